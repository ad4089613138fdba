/*
 * Exercises RegActivity. A valid form registers, logs in and opens home, and every local check
 * refuses with its own toast before anything reaches the server. A phone number already registered
 * is refused by the server. register() fills every field and types either the captcha as shown or
 * that code with an extra character, so one helper covers right and wrong captchas.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.dao.Constant;
import com.dao.LocalUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;
import ebook.tea.sichuan.chengdu.com.ebook.controls.VerifyCode;

public class RegTest extends ScreenTest {

    private RegActivity reg;

    private void type(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private void register(String tel, String name, String pwd, String rpwd, boolean rightCode) {
        type(R.id.et_login_id, tel);
        type(R.id.et_login_name, name);
        type(R.id.et_login_qq, "12345");
        type(R.id.et_login_pwd, pwd);
        type(R.id.et_login_rpwd, rpwd);
        String code = ((VerifyCode) reg.findViewById(R.id.vc_random)).getCodeString();
        type(R.id.et_login_confirm, rightCode ? code : code + "x");
        reg.findViewById(R.id.btn_reg).performClick();
    }

    @Test
    public void registrationFromLoginLogsInAndOpensHome() {
        open(LoginActivity.class, new Intent()).findViewById(R.id.btn_reg).performClick();
        reg = open(RegActivity.class);
        ((android.widget.RadioButton) reg.findViewById(R.id.rad_test)).setChecked(true);
        register("13900000009", "王小明", "abcd12345", "abcd12345", true);
        open(HomeActivity.class);
        assertEquals("王小明", Constant.LOGINUSER.getName());
        assertEquals(2, Constant.LOGINUSER.getInterest());
        // Exit 1 shows registration also left the login saved, as a normal login does.
        assertEquals(1, LocalUtils.deserialize().getExit());
        // The new user is the third users row (index 2) and starts with Vip 0.
        JSONObject stored = server.table("users").get(2);
        assertEquals("13900000009", stored.optString("Tel"));
        assertEquals(0, stored.optInt("Vip"));
        assertInNoAddress("abcd12345");
    }

    @Test
    public void eachCheckRefusesBeforeAnythingIsSent() {
        reg = open(RegActivity.class, new Intent());
        // The cases run in order on one screen: empty phone, a 7-character password, all-digit
        // passwords of 8 and 14 characters, and a mismatched confirmation. The 8-digit case gets
        // the digit message, not the length one.
        String[][] cases = {
                {"", "王小明", "abcd12345", "abcd12345", "账号、密码或姓名不能为空!"},
                {"13900000009", "王小明", "abc1234", "abc1234", "密码长度必须大于8位!"},
                {"13900000009", "王小明", "12345678", "12345678", "密码不能全是数字!"},
                {"13900000009", "王小明", "12345678901234", "12345678901234", "密码不能全是数字!"},
                {"13900000009", "王小明", "abcd12345", "abcd12346", "密码和确认码不一致!"}};
        for (String[] c : cases) {
            register(c[0], c[1], c[2], c[3], true);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // A wrong captcha is refused and redrawn. users still has its 2 seeded rows, so none of
        // the six attempts reached the server.
        String before = ((VerifyCode) reg.findViewById(R.id.vc_random)).getCodeString();
        register("13900000009", "王小明", "abcd12345", "abcd12345", false);
        assertEquals("输入验证码错误，请重试!", ShadowToast.getTextOfLatestToast());
        assertFalse(before.equals(((VerifyCode) reg.findViewById(R.id.vc_random)).getCodeString()));
        assertEquals(2, server.table("users").size());
    }

    @Test
    public void aKnownTelWithAnotherPasswordIsRefused() {
        reg = open(RegActivity.class, new Intent());
        // The server refuses a known number, the app reports it with its network toast, and the
        // first row keeps its name.
        register("13800000001", "冒名", "abcd12345", "abcd12345", true);
        waitFor(() -> "无法注册用户，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", server.table("users").get(0).optString("Name"));
    }
}
