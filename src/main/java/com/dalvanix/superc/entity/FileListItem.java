package com.dalvanix.superc.entity;

import android.graphics.Bitmap;

/**
 * 文件列表的一项。type：1 上级目录，2 文件夹或服务器上的文件，3 本地文件
 */
public class FileListItem {

	private Bitmap icon;
	private String name;
	private String size;
	private int type;
	private int id;
	private int uid;

	public FileListItem(Bitmap icon, String name, String size, int type,
			int id, int uid) {
		this.icon = icon;
		this.name = name;
		this.size = size;
		this.type = type;
		this.id = id;
		this.uid = uid;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}
}
