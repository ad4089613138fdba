/*
 * Plays the video for the chapter id passed in the Intent extra "id". onCreate starts networkTask
 * on a background thread; it asks ChapterNet for that chapter and reports back through handler.
 * handler plays the first Chapter's ccontent while Constant.NETSTATUS is true, or shows a failure
 * message and closes the activity when the list is null or empty. play passes the string through
 * LocalUtils.content and gives it to the VideoView with a MediaController. It then stretches the
 * view to fill its RelativeLayout parent and starts playback.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.Utils;
import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.Chapter;
import com.net.ChapterNet;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.R;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

/**
 * vitamio 视频播放
 */
public class ViewPlayerActivity extends BaseActivity {
    private RelativeLayout mRelatviLayout;
    private VideoView vvPlayer;
    /**
     * Chapter id from the Intent; 0 when the extra is absent.
     */
    private int id;
    LinearLayout linearLayout;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Chapter> items = (List<Chapter>) msg.obj;
            if (items != null && items.size() > 0) {
                Chapter chapter = items.get(0);
                // If the list is non-empty but NETSTATUS is false, nothing plays and the activity
                // stays open.
                if (Constant.NETSTATUS) {
                    ViewPlayerActivity.this.play(chapter.getCcontent());
                }
            } else {
                Utils.show(ViewPlayerActivity.this, "播放视频教程失败，请检查网络！");
                finish();
            }
        }
    };

    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            new ChapterNet().get(ViewPlayerActivity.this, handler, id);
        }
    };

    private void initData() {
        new Thread(networkTask).start();
    }

    @Override
    public void onNetChange(int netMobile) {
        //监听网络
        if (netMobile == NetUtil.NETWORK_NONE) {
            // Shared flag that handler checks before calling play.
            Constant.NETSTATUS = false;
        } else {

            Constant.NETSTATUS = true;
        }
    }

    private void play(String url) {

        // A null or empty content string returns without touching the player.
        if (url == null || "".equals(url)) {
            return;
        }

        vvPlayer = (VideoView) findViewById(R.id.vv);
        // Any exception in this block is caught and ignored, so playback simply never starts.
        try {
            url = LocalUtils.content(url, "x+8v_z3m");
            vvPlayer.setVideoPath(url);
            MediaController controller = new MediaController(this);
            vvPlayer.setMediaController(controller);
            // Each of the four ALIGN_PARENT rules pins one edge, so the video fills the whole
            // parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            vvPlayer.setLayoutParams(params);
            vvPlayer.start();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_player);
        Vitamio.isInitialized(getApplicationContext());
        // Must be read before initData, since networkTask sends this id to ChapterNet.
        id = getIntent().getIntExtra("id", 0);
        initData();
        // item is set to "player?" followed by the id, and networkAcc is then started on its own
        // thread.
        item = "player?" + id;
        new Thread(networkAcc).start();
    }

}
