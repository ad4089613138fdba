package ebook.tea.sichuan.chengdu.com.ebook.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dao.Constant;
import com.entity.Sysconfig;

import ebook.tea.sichuan.chengdu.com.ebook.R;

/**
 * Offers a newer version: the update button opens its download page, the later button stops the
 * check for the rest of the day.
 */
public class UpdateManager {

    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    // 检测软件更新
    public void checkUpdate(Sysconfig sysconfig) {
        if (sysconfig.getVersion() > getVersionCode()) {
            showNoticeDialog(sysconfig);
        }
    }

    // 获取当前软件版本号
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 显示软件更新对话框
    private void showNoticeDialog(final Sysconfig sysconfig) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(sysconfig.getInfo());
        builder.setPositiveButton(R.string.soft_update_updatebtn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sysconfig.getWebpath())));
                    }
                });
        builder.setNegativeButton(R.string.soft_update_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 当天不再提示
                        Constant.CANCEL = true;
                        Constant.CANCEL_D = Constant.getDate();
                    }
                });
        builder.create().show();
    }
}
