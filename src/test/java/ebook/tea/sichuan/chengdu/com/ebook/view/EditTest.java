/*
 * Checks the profile editor reached from the user page. It is filled in from the logged-in user
 * and keeps the phone and password fields disabled. On save it updates the in-memory user, the
 * local copy that LocalUtils.deserialize reads back, and the user's row on the server.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dao.Constant;
import com.dao.LocalUtils;

import org.junit.Test;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;
import ebook.tea.sichuan.chengdu.com.ebook.controls.VerifyCode;

public class EditTest extends ScreenTest {

    @Test
    public void profileIsPrefilledLockedAndSaved() {
        login("13800000001", "abcdefgh1");
        open(UserActivity.class, new Intent()).findViewById(R.id.btn_edit).performClick();
        EditActivity edit = open(EditActivity.class);
        EditText tel = edit.findViewById(R.id.et_login_id);
        EditText pwd = edit.findViewById(R.id.et_login_pwd);
        EditText name = edit.findViewById(R.id.et_login_name);
        assertEquals("13800000001", tel.getText().toString());
        assertEquals("张三", name.getText().toString());
        assertFalse(tel.isEnabled());
        assertFalse(pwd.isEnabled());

        name.setText("张三丰");
        ((EditText) edit.findViewById(R.id.et_login_rpwd)).setText("abcdefgh1");
        ((EditText) edit.findViewById(R.id.et_login_confirm))
                .setText(((VerifyCode) edit.findViewById(R.id.vc_random)).getCodeString());
        edit.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("张三丰", Constant.LOGINUSER.getName());
        assertEquals("张三丰", LocalUtils.deserialize().getName());
        assertEquals("张三丰", server.table("users").get(0).optString("Name"));
        // Two rows show that the save changed the existing user instead of adding a new one.
        assertTrue(server.table("users").size() == 2);
    }
}
