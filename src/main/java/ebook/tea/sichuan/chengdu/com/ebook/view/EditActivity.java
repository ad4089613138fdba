/*
 * Lets the user register a new account or edit the signed-in one, depending on whether
 * Constant.LOGINUSER is set when the screen opens. A tap on the toolbar text runs save(), which
 * checks the form on the UI thread and then starts networkTask on a new thread. networkTask builds
 * a User and calls UserNet.reg, which reports back through handler. On a non-empty result,
 * saveUser stores the returned user locally, makes it the global login user and closes the screen.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.Utils;
import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.History;
import com.entity.User;
import com.net.NetUtil;
import com.net.UserNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.controls.VerifyCode;

import java.util.List;

public class EditActivity extends BaseActivity {
	private TextView tvSave;
	private EditText etLoginId;
	private EditText etLoginName;
	private EditText etLoginQQ;
	private EditText etLoginPwd;
	private EditText etLoginRPwd;
	private EditText etConfirm;
	private RadioButton radStudy;
	private RadioButton radTest;
	// 验证码
	private VerifyCode vc;

	/**
	 * Created as a field while the activity is being built, so its messages are handled on the UI
	 * thread. msg.obj is taken to be the user list from UserNet.reg. A null or empty list counts
	 * as failure, and the error text depends on whether a user was already signed in (edit) or not
	 * (register).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<User> users = (List<User>) msg.obj;
			if (users != null && users.size() > 0) {
				Constant.LOGINUSER = users.get(0);
				saveUser(Constant.LOGINUSER);
			} else {
				if (Constant.LOGINUSER == null) {
					Utils.show(EditActivity.this, "无法注册用户，请检查网络！");
				} else {
					Utils.show(EditActivity.this, "无法编辑用户，请检查网络！");
				}
			}
		}
	};

	/**
	 * Runs off the UI thread and reads the form again instead of taking values from save().
	 * Interest is 1 when the study radio is checked and 2 otherwise. The email field is filled
	 * with LocalUtils.getPesudoUniqueID(), not with anything the user typed.
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			String tel = etLoginId.getText().toString().trim();
			String pwd = etLoginPwd.getText().toString().trim();
			String name = etLoginName.getText().toString().trim();

			User user = new User();
			user.setTel(tel);
			user.setPwd(pwd);
			user.setName(name);
			user.setQq(etLoginQQ.getText().toString().trim());
			radStudy = (RadioButton) findViewById(R.id.rad_study);
			int interest = radStudy.isChecked() ? 1 : 2;
			user.setInterest(interest);
			user.setEmail(LocalUtils.getPesudoUniqueID());

			UserNet userNet = new UserNet();
			userNet.reg(EditActivity.this, handler, user);
		}
	};

	/**
	 * Copies every User field into a History record with exit set to 1 and serializes it through
	 * LocalUtils. Only then does it set the global user and finish the activity, so the record is
	 * written before the screen closes.
	 */
	private void saveUser(User user) {
		History history = new History();
		history.setId(user.getId());
		history.setName(user.getName());
		history.setTel(user.getTel());
		history.setQq(user.getQq());
		history.setEmail(user.getEmail());
		history.setVip(user.getVip());
		history.setRanid(user.getRanid());
		history.setProid(user.getProid());
		history.setCityid(user.getCityid());
		history.setIstea(user.getIstea());
		history.setInterest(user.getInterest());
		history.setPwd(user.getPwd());
		history.setUlevel(user.getUlevel());
		history.setExit(1);
		// 序列化
		LocalUtils.serialize(history);
		Constant.LOGINUSER = user;
		finish();
	}

	/**
	 * Each check shows a message and returns early, so the network thread starts only when every
	 * check passes.
	 */
	private void save() {
		String tel = etLoginId.getText().toString().trim();
		String pwd = etLoginPwd.getText().toString().trim();
		String rpwd = etLoginRPwd.getText().toString().trim();
		String name = etLoginName.getText().toString().trim();

		if (tel == null || tel.isEmpty() || pwd == null || pwd.isEmpty()
				|| name == null || name.isEmpty()) {
			Utils.show(EditActivity.this, "账号、密码或姓名不能为空!");
			return;
		}

		if (pwd.length() < 8) {
			Utils.show(EditActivity.this, "密码长度必须大于8位!");
			return;
		} else {
			// The -1 sentinel only stays when the value does not parse. For example, "12345678"
			// parses and is rejected, while "abc12345" fails to parse, does not match the digits
			// pattern and is accepted. "-1234567" parses to a number other than -1 and is
			// rejected.
			int pwdNumber = -1;
			try {
				pwdNumber = Integer.valueOf(pwd);
			} catch (Exception ex) {

			}
			if (pwdNumber != -1 || pwd.matches("[0-9]+")) {
				Utils.show(EditActivity.this, "密码不能全是数字!");
				return;
			}

		}
		if (!pwd.equals(rpwd)) {
			Utils.show(EditActivity.this, "密码和确认码不一致!");
			return;
		}
		try {
			String verifyCode = etConfirm.getText().toString();
			try {
				// The comparison ignores case. On a mismatch, invalidate() redraws the view so
				// that a new code is shown.
				vc = (VerifyCode) (findViewById(R.id.vc_random));
				if (!vc.getCodeString().toLowerCase()
						.equals(verifyCode.toLowerCase())) {
					Utils.show(EditActivity.this, "验证码错误，请重试!");
					vc.invalidate();// 更换验证码
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}

		new Thread(networkTask).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		etLoginId = (EditText) findViewById(R.id.et_login_id);
		etLoginName = (EditText) findViewById(R.id.et_login_name);
		etLoginQQ = (EditText) findViewById(R.id.et_login_qq);
		etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
		etLoginRPwd = (EditText) findViewById(R.id.et_login_rpwd);
		etConfirm = (EditText) findViewById(R.id.et_login_confirm);

		radStudy = (RadioButton) findViewById(R.id.rad_study);
		radTest = (RadioButton) findViewById(R.id.rad_test);

		tvSave = (TextView) findViewById(R.id.toolbar_right_tv);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		item = "edit";
		// login success
		if (Constant.LOGINUSER != null) {
			etLoginId.setText(Constant.LOGINUSER.getTel());
			// 禁止登录名编辑
			etLoginId.setEnabled(false);

			etLoginName.setText(Constant.LOGINUSER.getName());
			etLoginQQ.setText(Constant.LOGINUSER.getQq());
			etLoginPwd.setText(Constant.LOGINUSER.getPwd());
			etLoginPwd.setEnabled(false);

			if (Constant.LOGINUSER.getInterest() == 1) {
				radStudy.setChecked(true);
			} else {
				radTest.setChecked(true);
			}
		}

		new Thread(networkAcc).start();
	}

	@Override
	public void onNetChange(int netWorkState) {
		// Writes the shared Constant.NETSTATUS flag. HomeActivity.update reads this flag before it
		// starts a question-bank download.
		if (netWorkState != NetUtil.NETWORK_NONE) {
			Constant.NETSTATUS = true;
		} else {
			Constant.NETSTATUS = false;
		}
	}

}
