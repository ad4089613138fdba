/*
 * Checks LoginActivity's login path. A good login fills Constant.LOGINUSER, saves a History
 * through LocalUtils, reports the login to the server and opens home; bad input is refused with a
 * toast. enter() reopens the screen on every call and keeps it in the login field, so assertions
 * after it look at the latest screen.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.History;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;
import ebook.tea.sichuan.chengdu.com.ebook.controls.VerifyCode;

public class LoginTest extends ScreenTest {

    private LoginActivity login;

    /**
     * A null code means the captcha is typed as shown but upper-cased, which the passing logins
     * show is accepted. The shown code is returned so a test can tell whether it was redrawn.
     */
    private String enter(String tel, String pwd, String code) {
        login = open(LoginActivity.class, new android.content.Intent());
        ((EditText) login.findViewById(R.id.et_login_id)).setText(tel);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        VerifyCode vc = login.findViewById(R.id.vc_random);
        String shown = vc.getCodeString();
        ((EditText) login.findViewById(R.id.et_login_confirm)).setText(code == null ? shown.toUpperCase() : code);
        login.findViewById(R.id.btn_login).performClick();
        return shown;
    }

    @Test
    public void loginSavesTheUserReportsItAndOpensHome() {
        enter("13800000001", "abcdefgh1", null);
        open(HomeActivity.class);
        assertEquals("张三", Constant.LOGINUSER.getName());
        History saved = LocalUtils.deserialize();
        assertEquals("13800000001", saved.getTel());
        // Exit 1 is what StartTest needs in a saved History to restore the user, and logout writes
        // 0.
        assertEquals(1, saved.getExit());
        // The login record reaches the server after the screen has moved on, hence the wait before
        // reading the logins table.
        waitFor(() -> !server.table("logins").isEmpty());
        assertEquals("13800000001", server.table("logins").get(0).optString("Login"));
        assertInNoAddress("abcdefgh1");
    }

    @Test
    public void aServerThatAnswersInASecondStillLogsIn() {
        // Every server answer is delayed by 1000 ms, and the login must still complete and set the
        // user.
        server.delay(1000);
        enter("13800000001", "abcdefgh1", null);
        open(HomeActivity.class);
        assertEquals("张三", Constant.LOGINUSER.getName());
    }

    @Test
    public void wrongCaptchaIsRefusedAndTheCodeChanges() {
        // A wrong code is refused before any user is set, and the captcha is redrawn, so the shown
        // code no longer matches.
        String shown = enter("13800000001", "abcdefgh1", "####");
        assertEquals("输入验证码错误，请重试!", ShadowToast.getTextOfLatestToast());
        assertNotEquals(shown, ((VerifyCode) login.findViewById(R.id.vc_random)).getCodeString());
        assertNull(Constant.LOGINUSER);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        // An empty password is refused at once without the server, so its toast is read directly.
        enter("13800000001", "", null);
        assertEquals("账号或密码不能为空，请重试！", ShadowToast.getTextOfLatestToast());

        // A wrong password needs the server's answer, so its toast is awaited; afterwards no user
        // is set and the password field is cleared.
        enter("13800000001", "wrongpass1", null);
        waitFor(() -> "账号或密码错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Constant.LOGINUSER);
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_pwd)).getText().toString());
    }
}
