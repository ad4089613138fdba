/*
 * Home menu whose tiles open the reading, notes, outline, summary and question screens. onCreate
 * starts two background loads, of books and of titles, and each reports to its own handler. Those
 * handlers set a flag, and two tiles wait for both flags before passing the lists on to
 * MainActivity. onCreate also checks the app version through SysconfigNet unless Constant.CANCEL
 * is set. Another tile downloads the question bank page by page: networkTaskInit and hd call each
 * other in turn while a progress dialog is shown, until the server reports no more pages.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.Utils;
import com.dao.Constant;
import com.dao.SelectDao;
import com.dao.TitleDao;
import com.entity.Book;
import com.entity.Sysconfig;
import com.entity.Title;
import com.net.BookNet;
import com.net.NetUtil;
import com.net.SelectNet;
import com.net.SysconfigNet;
import com.net.TitleNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.update.UpdateManager;

import java.io.Serializable;
import java.util.List;

public class HomeActivity extends BaseActivity {
	private Button btnUser;
	private LinearLayout ll_right_toolbar;
	private LinearLayout llYdzd;
	private LinearLayout llGkzd;
	private LinearLayout llKsdg;
	private LinearLayout llKszj;
	private LinearLayout llDzx;
	private LinearLayout llDzl;
	private LinearLayout llSljj;
	// 版本更新
	private UpdateManager update;

	ProgressDialog pd = null;

	private SelectDao sDao = null;

	private List<Sysconfig> sysconfigs;

	/**
	 * The earlier list is cleared before the new one replaces it. Only the first Sysconfig is
	 * passed to UpdateManager.checkUpdate, and an empty or null result does nothing.
	 */
	Handler handVersion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (sysconfigs != null) {
				sysconfigs.clear();
			}
			sysconfigs = (List<Sysconfig>) msg.obj;
			if (sysconfigs != null && sysconfigs.size() > 0) {
				Sysconfig sysconfig = sysconfigs.get(0);
				update.checkUpdate(sysconfig);
			}
		}
	};

	Runnable networkTaskVersion = new Runnable() {
		@Override
		public void run() {
			SysconfigNet sysconfigNet = new SysconfigNet();
			sysconfigNet.get(HomeActivity.this, handVersion);
		}
	};

	private List<Book> books = null;
	private List<Title> titles = null;

	/**
	 * Each flag is set once its handler has run, even if the list it received is null. Both are
	 * needed before the MainActivity tiles will open.
	 */
	private boolean bookFlag = false;
	private boolean titleFlag = false;

	Handler handGroup = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			books = (List<Book>) msg.obj;

			bookFlag = true;
		}
	};

	Runnable networkTaskGroup = new Runnable() {
		@Override
		public void run() {
			BookNet groupNet = new BookNet();
			groupNet.get(HomeActivity.this, handGroup);
		}
	};

	Handler handChild = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			titles = (List<Title>) msg.obj;

			titleFlag = true;
		}
	};

	Runnable networkTaskChild = new Runnable() {
		@Override
		public void run() {
			TitleNet titleNet = new TitleNet();
			titleNet.get(HomeActivity.this, handChild);
		}
	};

	/**
	 * The two requests run at the same time on separate threads, so books and titles can arrive in
	 * either order.
	 */
	private void initData() {
		new Thread(networkTaskGroup).start();
		new Thread(networkTaskChild).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		initData();

		btnUser = (Button) findViewById(R.id.toolbar_right_btn);
		btnUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						UserActivity.class);
				startActivity(intent);
			}
		});

		ll_right_toolbar = (LinearLayout) findViewById(R.id.ll_right_toolbar);
		ll_right_toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						UserActivity.class);
				startActivity(intent);
			}
		});

		llYdzd = (LinearLayout) findViewById(R.id.llYdzd);
		llYdzd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Constant.TODAY chooses the target. For values from 1 to 45 it opens
				// ChapterDetailActivity, with a title looked up through TitleDao. If the lookup
				// throws, the parentheses are left empty. Values above 45 open ViewPlayerActivity
				// with torder 2. Zero or less shows a network error instead.
				if (Constant.TODAY > 0) {
					Intent intent = null;
					String title = "";
					if (Constant.TODAY <= 45) {
						intent = new Intent(HomeActivity.this,
								ChapterDetailActivity.class);
						intent.putExtra("id", Constant.TODAY);

						try {
							TitleDao tDao = new TitleDao(HomeActivity.this);
							Title obj = tDao.getItemById(Constant.TODAY);
							title = obj.getName();
						} catch (Exception e) {
						}
						title = "昨日阅读最多(" + title + ")";
						intent.putExtra("title", title);
					} else if (Constant.TODAY > 45) {
						intent = new Intent(HomeActivity.this,
								ViewPlayerActivity.class);
						intent.putExtra("id", Constant.TODAY);
						intent.putExtra("torder", 2);
					}
					startActivity(intent);
				} else {
					Utils.show(HomeActivity.this, "无法获取数据，请检查网络！");
				}
			}
		});
		llGkzd = (LinearLayout) findViewById(R.id.llGkzd);
		llGkzd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						QuestionActivity.class);
				intent.putExtra("title", "学习笔记");
				startActivity(intent);
			}
		});
		llKsdg = (LinearLayout) findViewById(R.id.llKsdg);
		llKsdg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						ChapterDetailActivity.class);
				intent.putExtra("id", 14);
				intent.putExtra("dg", 1);
				intent.putExtra("title", "大纲范围");
				startActivity(intent);
			}
		});
		llKszj = (LinearLayout) findViewById(R.id.llKszj);
		llKszj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						ChapterDetailActivity.class);
				intent.putExtra("id", 15);
				intent.putExtra("dg", 1);
				intent.putExtra("title", "C语言知识点精华总结");
				startActivity(intent);
			}
		});
		llDzx = (LinearLayout) findViewById(R.id.llDzx);
		llDzx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the data is not ready, the loads are started again and the user is asked to
				// wait. A second tap after both handlers have run then opens the screen.
				if (bookFlag && titleFlag) {
					Intent intent = new Intent(HomeActivity.this,
							MainActivity.class);
					intent.putExtra("books", (Serializable) books);
					intent.putExtra("titles", (Serializable) titles);

					intent.putExtra("op", 1);
					startActivity(intent);
				} else {
					// 重新加载
					initData();
					Utils.show(HomeActivity.this, "正在加载数据，请稍候!");
				}
			}
		});
		llDzl = (LinearLayout) findViewById(R.id.llDzl);
		llDzl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local count for type 1 seeds total, which update(1) turns into the first
				// page number. sDao is created in onCreate, which has returned before any click
				// can happen.
				total = sDao.getNum(1);
				update(1);
			}
		});

		llSljj = (LinearLayout) findViewById(R.id.llSljj);
		llSljj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bookFlag && titleFlag) {
					Intent intent = new Intent(HomeActivity.this,
							MainActivity.class);
					intent.putExtra("books", (Serializable) books);
					intent.putExtra("titles", (Serializable) titles);

					intent.putExtra("op", 3);
					startActivity(intent);
				} else {
					// 重新加载
					initData();
					Utils.show(HomeActivity.this, "正在加载数据，请稍候!");
				}
			}
		});

		pd = new ProgressDialog(this);
		pd.setTitle("请稍等");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		pd.setMessage("正在更新题库......");
		pd.getWindow().setGravity(Gravity.CENTER);
		pd.setMax(100);
		pd.setCanceledOnTouchOutside(false);

		// 本地数据库
		sDao = new SelectDao(this);

		// The UpdateManager is created before the version thread starts, because handVersion calls
		// it as soon as a result arrives.
		update = new UpdateManager(HomeActivity.this);
		if (!Constant.CANCEL) {
			new Thread(networkTaskVersion).start();
		}
	}

	@Override
	public void onNetChange(int netWorkState) {
		if (netWorkState != NetUtil.NETWORK_NONE) {
			Constant.NETSTATUS = true;
		} else {
			Constant.NETSTATUS = false;
		}
	}

	/**
	 * snum and unum are the page counters sent to SelectNet.init for modes 1 and 2. uflag holds
	 * the mode chosen by the last update() call. total is the local record count that seeds snum.
	 */
	private int snum = 0;
	private int uflag = 1;
	private int unum = 0;
	private int total = 1;
	/**
	 * A positive arg1 means another page was received: progress moves on (snum 10 shows 30, unum
	 * 10 shows 50), the counter goes up, and the next request is started. Otherwise the download
	 * is over. After a short sleep on the UI thread the dialog closes, and success is judged only
	 * by whether the local store now holds type-1 records.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.arg1 > 0) {
				if (uflag == 1) {
					if (snum <= 100) {
						int pro = snum * 3;
						pd.setProgress(pro);
						snum++;
					} else {
						pd.setProgress(100);
					}
				} else if (uflag == 2) {
					if (unum <= 100) {
						int pro = unum * 5;
						pd.setProgress(pro);
						unum++;
					} else {
						pd.setProgress(100);
					}
				}
				new Thread(networkTaskInit).start();
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				pd.setProgress(100);
				pd.dismiss();

				// 查询成功才打开
				if (sDao.getNum(1) > 0) {
					if (uflag == 1) {
						Intent intent = new Intent(HomeActivity.this,
								SelectDetailActivity.class);
						startActivity(intent);
					} else {
						Utils.show(HomeActivity.this, "题库更新完成！");
					}
				} else {
					Utils.show(HomeActivity.this, "题库更新失败，请检查网络！");
				}
			}
		}
	};

	/**
	 * Sends the counter that belongs to the current mode, and always with type 1. Any uflag other
	 * than 1 or 2 sends nothing, and the loop ends.
	 */
	Runnable networkTaskInit = new Runnable() {
		@Override
		public void run() {
			SelectNet net = new SelectNet();

			if (uflag == 1) {
				net.init(HomeActivity.this, hd, snum, 1);
			} else if (uflag == 2) {
				net.init(HomeActivity.this, hd, unum, 1);
			}
		}
	};

	/**
	 * Does nothing while NETSTATUS is false. Mode 1 starts at total/50, with a minimum of 1, so
	 * total 120 gives page 2 and total 30 gives page 1. Mode 2 always starts at page 1.
	 */
	public void update(int flag) {
		uflag = flag;
		if (Constant.NETSTATUS) {
			if (uflag == 1) {
				pd.show();
				snum = total / 50;
				snum = (snum != 0) ? snum : 1;
				new Thread(networkTaskInit).start();
			} else if (uflag == 2) {
				pd.show();
				unum = 1;
				new Thread(networkTaskInit).start();
			}
		}
	}
}
