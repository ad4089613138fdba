/*
 * Shows a paged, searchable list of remote file records and returns the tapped record's id and uid
 * to the caller. Loading runs networkTask on a new thread, which hands MyfileNet the search text,
 * op and page number num together with handlerLoad; handlerLoad's handleMessage runs on the UI
 * thread and appends the received MyFile list to listItems, the list behind the adapter. Rename
 * and delete go through sendSaveFile, networkTaskSave and handlerSave, and the shared field sop
 * tells each of these steps which operation is in flight, so sop must be set before sendSaveFile
 * starts the thread. The options menu also creates folders and files in the local directory
 * curPath and can list HOME_PATH from disk.
 */
package com.dalvanix.superc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dao.MyFileDao;
import com.entity.MyFile;
import com.net.MyfileNet;
import com.dalvanix.superc.R;
import com.dalvanix.superc.adapter.FileListAdapter;
import com.dalvanix.superc.control.FlexibleListView;
import com.dalvanix.superc.entity.FileListItem;
import com.dalvanix.superc.util.FileNameSort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileFlexListActivity extends Activity {

	private static final int COUNT_PER_BATCH = 10; // 每次加载的数据条数

	/**
	 * Read from the "op" intent extra and passed to every MyfileNet.get call; when it is 1, long
	 * presses offer rename and delete.
	 */
	private int op = 0;
	private String title = null;
	private TextView tvTitle;
	private EditText etMyname;
	private Button btnSearch;

	// 工作目录
	private final File HOME_PATH = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "superc");

	// 当前的目录
	private static File curPath = null;

	private FlexibleListView listView = null;
	private FileListAdapter adapter = null;
	/**
	 * Shared with the adapter, so every change is followed by adapter.notifyDataSetChanged() on
	 * the UI thread.
	 */
	private List<FileListItem> listItems = null;
	/**
	 * Decoded once in onCreate and reused for every row.
	 */
	private Bitmap fileIcon = null, folderIcon = null;
	private Toast toast = null;

	private int mDownOffset = 0; // 下拉偏移
	private int mPullOffset = 0; // 上拉偏移
	private int mStartPos = 0; // 开始位置
	/**
	 * Trimmed search text, empty until the search button is pressed; it is also sent as the name
	 * in delete requests.
	 */
	private String myname = "";

	/**
	 * 1-based page number for MyfileNet.get: a new search resets it to 1 and each pull-up
	 * increments it.
	 */
	private int num = 1;

	/**
	 * Built by sendSaveFile and read by networkTaskSave on its worker thread.
	 */
	private MyFile saveFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.file_flex_list_layout);

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
		if (fileIcon == null) {
			fileIcon = BitmapFactory.decodeResource(this.getResources(),
					R.mipmap.file);
		}

		if (folderIcon == null) {
			folderIcon = BitmapFactory.decodeResource(this.getResources(),
					R.mipmap.folder);
		}

		// setBounds is needed because setCompoundDrawables draws nothing for a drawable without
		// bounds; the button then gets a 40x40 icon on its right.
		Button btn = (Button) this.findViewById(R.id.bt_search);
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.i_search);
		drawable.setBounds(0, 0, 40, 40);
		btn.setCompoundDrawables(null, null, drawable, null);

		listItems = new ArrayList<FileListItem>();
		adapter = new FileListAdapter(this, listItems);

		tvTitle = (TextView) this.findViewById(R.id.tv_title);

		// An absent "op" extra gives 0, which hides the context menu items.
		title = getIntent().getStringExtra("tit");
		op = getIntent().getIntExtra("op", 0);

		tvTitle.setText(title);
		// curPath is static, so a directory set by an earlier instance carries over; only when it
		// is still null does it start at HOME_PATH.
		if (curPath == null) {
			curPath = HOME_PATH;
		}

		etMyname = (EditText) this.findViewById(R.id.et_myname);
		btnSearch = (Button) this.findViewById(R.id.bt_search);

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search restarts at page 1 and sets issearch to 2, so handlerLoad clears
				// the old rows before it adds the first page of results.
				myname = etMyname.getText().toString().trim();
				num = 1;
				issearch = 2;
				new Thread(networkTask).start();

			}
		});

		setupListView();
	}

	/**
	 * 初始化ListView
	 */
	private void setupListView() {
		listView = (FlexibleListView) findViewById(R.id.file_flex_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClick());
		// Registering the list makes long presses call onCreateContextMenu; the page-1 load starts
		// right after this.
		registerForContextMenu(listView);
		// 子项长按上下文菜单项

		new Thread(networkTask).start();

		// Pulling up fetches the next page with the current search text; rows are appended and
		// exists filters out duplicates. Pulling down does nothing.
		listView.setOnPullListener(new FlexibleListView.OnPullListener() {
			@Override
			public void onPullUp() {
				num++;
				new Thread(networkTask).start();
			}

			@Override
			public void onPullDown() {
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// This File only supplies rename's prefilled text; both remote actions work on the row's
		// id.
		File file = new File(curPath + File.separator
				+ adapter.getItem(info.position).getName());
		switch (item.getItemId()) {
		case 0:
			rename(file, info.position);
			break;
		// Item 1 is delete: sop becomes 1 before the request, and the current search text goes
		// along as the name.
		case 1:
			sop = 1;
			sendSaveFile(listItems.get(info.position).getId(), myname);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Removes a file, or a directory tree depth first: files are deleted directly,
		// subdirectories are emptied by recursion, and the directory itself goes last. The results
		// of delete() are ignored, and when listFiles returns null only the final delete is tried.
		if (file.isFile()) {
			file.delete();
			return;
		}

		File[] childFile = file.listFiles();

		if (childFile != null) {
			for (File f : childFile) {
				if (f.isFile()) {
					f.delete();
				} else {
					deleteFile(f);
					f.delete();
				}
			}
		}
		file.delete();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo info) {
		// 上级目录项不创建上下文菜单
		AdapterView.AdapterContextMenuInfo mInfo = (AdapterView.AdapterContextMenuInfo) info;

		if (listItems.get(mInfo.position).getType() == 1) {
			return;
		}

		// Items are added only for op 1: id 0 renames and id 1 deletes, matching the switch in
		// onContextItemSelected.
		if (op == 1) {
			menu.add(0, 0, 0, "重命名");
			menu.add(0, 1, 1, "删除");
		}
		super.onCreateContextMenu(menu, view, info);
	}

	/**
	 * Row position of the last match found by search, or -1; search sets it and the delete branch
	 * of handlerSave uses it and resets it.
	 */
	private int index = -1;

	/**
	 * Scans by id only, returns the first match and stores its position in index; when nothing
	 * matches, index keeps its old value.
	 */
	private FileListItem search(MyFile file) {
		if (listItems != null) {
			FileListItem fi = null;
			for (int i = 0; i < listItems.size(); i++) {
				fi = listItems.get(i);
				if (fi.getId() == file.getId()) {
					index = i;
					return fi;
				}
			}
		}

		return null;
	}

	/**
	 * Replaces saveFile and starts networkTaskSave; the caller sets sop first because the worker
	 * reads it when it runs.
	 */
	private void sendSaveFile(int id, String name) {
		saveFile = new MyFile();
		saveFile.setId(id);
		saveFile.setMyname(name);
		new Thread(networkTaskSave).start();
	}

	/**
	 * 重命名文件或面板
	 * 
	 * @param idx
	 * @param file
	 */
	private void rename(File file, final int idx) {

		// The dialog starts with the current name. An empty entry only shows a failure toast;
		// otherwise sop becomes 2 and the new name is sent for the row's id, and handlerSave
		// updates the row when the reply arrives.
		final EditText editText = new EditText(this);
		editText.setText(file.getName());
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
				"重命名").setView(editText);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String filename = editText.getText().toString();
						if (!filename.equals("")) {
							sop = 2;
							FileListItem fli = listItems.get(idx);
							sendSaveFile(fli.getId(), filename);
						} else {
							showToast("重命名失败");
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 清空列表
	 */
	private void clearList() {
		if (listItems != null) {
			listItems.clear();
		}
	}

	/**
	 * A row counts as present only when both its id and its name match; a null name never matches.
	 */
	private boolean exists(String name, int id) {
		if (listItems != null) {
			for (FileListItem item : listItems) {
				if (item.getId() == id
						&& (name != null && name.equals(item.getName()))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 将path文件夹中的所有文件和文件夹加载到列表
	 * 
	 * @param path
	 */
	private void loadList(File path) {
		// listFiles returns null when path is not a readable directory, and the current rows are
		// then kept as they are.
		File[] dirs = path.listFiles();
		if (dirs == null) {
			return;
		}
		Arrays.sort(dirs, new FileNameSort());
		// 清空列表中的数据
		clearList();
		// The ".." row is type 1 and is skipped at the filesystem root; directories become type 2
		// and files type 3 with a formatted size, all with id 0.
		if (!(path.getAbsolutePath()).equals("/")) { // 不是根目录
			listItems.add(new FileListItem(folderIcon, "..", "", 1, 0, 0));
		}
		// 遍历当前目录下的所有文件和文件夹
		for (File file : dirs) {
			if (file.isDirectory()) { // 如果是文件夹，加载到列表中
				listItems.add(new FileListItem(folderIcon, file.getName(), "",
						2, 0, 0));
			} else { // 如果是文件，加载到列表中
				listItems.add(new FileListItem(fileIcon, file.getName(),
						formetFileSize(file.length()), 3, 0, 0));
			}
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		// This sets the activity title, not tvTitle.
		setTitle(getShortPath(path.getAbsolutePath()));
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String formetFileSize(long size) {
		// Uses binary units: 1536 gives 1.5 and then "1.50Kb", and 3*1024*1024 gives "3.00Mb".
		// Byte counts from 1 to 1023 print as, for example, "512.00b". For 0 the "#.00" pattern
		// would give ".00", so that case is replaced with "0.0b".
		DecimalFormat df = new DecimalFormat("#.00");
		String sizeStr = "";
		if (size < 1024) {
			sizeStr = df.format((double) size) + "b";
			if (size == 0) {
				sizeStr = size + ".0b";
			}
		} else if (size < 1024 * 1024) {
			double sw = size / 1024.0;
			sizeStr = df.format(sw) + "Kb";
		} else if (size < 1024 * 1024 * 1024) {
			double sw = size / 1024.0 / 1024.0;
			sizeStr = df.format(sw) + "Mb";
		} else {
			double sw = size / 1024.0 / 1024.0 / 1024.0;
			sizeStr = df.format(sw) + "Gb";
		}
		return sizeStr;
	}

	/**
	 * 将/xxx/xxx/.../xxx/xxx/xxx.xxx 中间折叠
	 * 
	 * @param path
	 */
	public static String getShortPath(String path) {
		// Paths with fewer than three slashes come back whole. Otherwise everything from the
		// second-to-last slash is kept: "/storage/emulated/0/superc" has 4 slashes, the scan stops
		// at the 3rd, and the result is ".../0/superc".
		int count = 0;
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) == '/') {
				count++;
			}
		}
		if (count < 3) {
			return path;
		}
		int passed = 0;
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) == '/') {
				passed++;
			}
			if (passed == count - 1) {
				return "..." + path.substring(i, path.length());
			}
		}
		return path;
	}

	/**
	 * 弹出Toast
	 * 
	 * @param text
	 */
	private void showToast(CharSequence text) {
		// Reusing one Toast makes a new message replace the one on screen instead of queueing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * 子项单击事件监听器
	 */
	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			FileListItem fli = listItems.get(position);

			// Only type 2 rows end the activity, returning id and uid with result code 0. These
			// are remote records and also folders from loadList or the create-folder menu, whose
			// id is 0. The ".." and file rows do nothing.
			if (fli.getType() == 2) {
				Intent it = new Intent();
				it.putExtra("id", fli.getId());
				it.putExtra("uid", fli.getUid());
				setResult(0, it);
				finish();
			}
		}
	}

	Handler handlerLoad = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// issearch 2 marks the first reply after a new search: the old rows are cleared once,
			// and later pages append.
			if (issearch == 2) {
				clearList();
				issearch = 1;
			}

			List<MyFile> list = (List<MyFile>) msg.obj;

			// A null or empty list still refreshes the view.
			if (list != null && list.size() > 0) {
				for (MyFile n : list) {
					if (!exists(n.getMyname(), n.getId())) {
						listItems.add(new FileListItem(fileIcon, n.getMyname(),
								"", 2, n.getId(), n.getUid()));
					}
				}
			}

			adapter.notifyDataSetChanged();
			// Only the first page jumps to the top, so a pull-up keeps the scroll position.
			if (num == 1) {
				listView.setSelection(0);
			}
		}
	};

	private int issearch = 1;

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread, and myname, op and num are read when it runs, not when it
			// was started.
			MyfileNet n = new MyfileNet();

			n.get(FileFlexListActivity.this, handlerLoad, myname, op, num);

		}
	};

	Handler handlerSave = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			List<MyFile> list = (List<MyFile>) msg.obj;

			if (list != null && list.size() > 0) {
				// search matches the reply's first record by id and sets index. With sop 2 the
				// matched row is renamed in place. With sop 1 the record is removed from MyFileDao
				// and the row at index is dropped if one matched.
				FileListItem fli = search(list.get(0));
				if (fli != null && sop == 2) {
					fli.setName(list.get(0).getMyname());
					adapter.notifyDataSetChanged();
				} else if (sop == 1) {

					MyFileDao dao = new MyFileDao(
							FileFlexListActivity.this);

					dao.delete(list.get(0).getId());

					if (index != -1) {
						listItems.remove(index);
						index = -1;
					}
					adapter.notifyDataSetChanged();
				}
			}

			// sop is reset after every reply, empty ones included.
			sop = 0;
		}
	};
	private int sop = 0;

	Runnable networkTaskSave = new Runnable() {

		@Override
		public void run() {
			MyfileNet n = new MyfileNet();

			// Nothing is sent until sendSaveFile has set saveFile; sop goes along as the operation
			// code.
			if (saveFile != null) {

				n.reop(FileFlexListActivity.this, handlerSave, saveFile, sop);
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.file_list_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.menu_create_folder) { // 创建文件夹
			final EditText editText = new EditText(this); // 输入文件夹名的文本框
			// 设置对话框的标题、内容、按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setPositiveButton("创建", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!TextUtils.isEmpty(editText.getText())) {
								// The folder is made directly under curPath; mkdir returns false
								// if the folder already exists or the parent is missing. A new row
								// goes to position 1, after the ".." row, or to 0 if the list is
								// empty.
								File mkdir = new File(curPath + File.separator
										+ editText.getText());
								boolean succ = mkdir.mkdir();
								if (succ) {
									// 创建文件夹成功，列表中加入该文件夹
									listItems.add(listItems.isEmpty() ? 0 : 1, new FileListItem(folderIcon, editText
											.getText().toString(), "", 2, 0,
											0));
									adapter.notifyDataSetChanged();
									listView.setSelection(0);
								} else { // 创建失败
									showToast("文件夹创建失败");
								}
							} else { // 未输入文件夹名
								showToast("请输入文件夹名");
							}
						}
					}).setTitle("输入文件夹名").setView(editText);
			// 显示对话框
			AlertDialog dialog = builder.create();
			dialog.show();

		} else if (id == R.id.menu_create_file) { // 创建文件
			final EditText editText = new EditText(this); // 输入文件名的文本框
			// 设置对话框的标题、内容、按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setPositiveButton("创建", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!TextUtils.isEmpty(editText.getText())) {
								File mFile = new File(curPath + File.separator
										+ editText.getText());
								FileOutputStream fos = null;
								boolean succ = false;
								try {
									// Opening a FileOutputStream creates the file, or cuts an
									// existing one to zero length, so the new row shows "0.0b"
									// just as formetFileSize(0) would.
									fos = new FileOutputStream(mFile);
									succ = true;
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									try {
										if (fos != null) {
											fos.close();
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if (succ) {
									// 创建文件成功，列表中加入该文件
									listItems.add(listItems.isEmpty() ? 0 : 1, new FileListItem(fileIcon, editText
											.getText().toString(), "0.0b", 3, 0,
											0));
									adapter.notifyDataSetChanged();
									listView.setSelection(0);
								} else {
									// 创建失败
									showToast("文件创建失败");
								}
							} else {
								// 未输入文件名
								showToast("请输入文件名");
							}
						}
					}).setTitle("输入文件名").setView(editText);
			// 显示对话框
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (id == R.id.menu_open_workspace) { // 查看工作目录
			// Resets the shared curPath and replaces the rows with the local listing of HOME_PATH.
			curPath = HOME_PATH;
			loadList(curPath);
		}

		return super.onOptionsItemSelected(item);
	}
}
