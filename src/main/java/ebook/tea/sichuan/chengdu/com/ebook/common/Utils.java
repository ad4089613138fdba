/*
 * Shows a message as a short-duration Android toast in the given context.
 */
package ebook.tea.sichuan.chengdu.com.ebook.common;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    //显示提示信息
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
