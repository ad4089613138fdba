package com.dalvanix.superc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.superc.R;
import com.dalvanix.superc.entity.FileListItem;

import java.util.List;

/**
 * 文件列表适配器：每行显示图标、名称和大小
 */
public class FileListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FileListItem> items;

	public FileListAdapter(Context context, List<FileListItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FileListItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_list_item, parent, false);
		}
		FileListItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageBitmap(item.getIcon());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_size)).setText(item.getSize());
		return convertView;
	}
}
