/*
 * Builds and shows a modal alert dialog whose body is an inflated layout, with its text view set
 * to the caller's string, and a single negative button that dismisses it. The context passed to
 * the constructor is used for both the builder and the inflater, and the last dialog shown is kept
 * in a field.
 */
package ebook.tea.sichuan.chengdu.com.ebook.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ebook.tea.sichuan.chengdu.com.ebook.R;

public class Adv {

    private Context mContext;
    private Dialog mDownloadDialog;

    public Adv(Context context) {
        mContext = context;
    }

    // 显示软件广告
    public void showDownloadDialog(String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_adv);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.adv_activity, null);
        TextView t = (TextView) v.findViewById(R.id.tv_adv);
        t.setText(info);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Each call overwrites mDownloadDialog, so only the most recent dialog stays referenced.
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
    }

}
