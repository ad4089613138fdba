/*
 * Drives the course list opened from Home's tutorials tile: its four bottom tabs, title rows with
 * free or vip marks, the drawer entries, the advert dialog and location reporting. The groups a
 * tab shows depend on the logged-in user's interest. Whether a title opens depends on login and
 * vip level, so after changing a user on the server the tests log in again and select the tabs
 * again. Rows are found through the ExpandableListAdapter, and started screens are followed with
 * nextScreen.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dao.Constant;
import com.net.LocateNet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class CourseListTest extends ScreenTest {

    /** The course list as Home's tutorials tile opens it. */
    private MainActivity courseList() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Waits for both flags Home sets before clicking its tile.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(home, "bookFlag")
                && ReflectionHelpers.<Boolean>getField(home, "titleFlag"));
        home.findViewById(R.id.llDzx).performClick();
        return open(MainActivity.class);
    }

    private static List<String> groups(MainActivity list, int tab) {
        ((BottomNavigationView) list.findViewById(R.id.navigation)).setSelectedItemId(tab);
        waitFor(() -> true);
        ExpandableListAdapter adapter = ((ExpandableListView) list.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        // Each group object is the group's name.
        for (int i = 0; i < adapter.getGroupCount(); i++) names.add((String) adapter.getGroup(i));
        return names;
    }

    /** The row of a title, as the list shows it. */
    private static View row(MainActivity list, String title) {
        ExpandableListView view = list.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Builds a new view for each child and compares its tv_child text; the first match
                // wins, and a missing title fails with the title as the message.
                View row = adapter.getChildView(g, c, false, null, view);
                if (title.equals(((TextView) row.findViewById(R.id.tv_child)).getText().toString())) return row;
            }
        }
        throw new AssertionError(title);
    }

    private static int mark(View row) {
        // The drawable resource the mark image was created from tells a free title from a vip one.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_child)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourTabsFilterTheBooksByInterest() {
        login("13800000001", "abcdefgh1");
        MainActivity list = courseList();
        // For the first user, each tab holds a single book.
        assertEquals(Arrays.asList("C语言程序和流程图"), groups(list, R.id.navigation_home));
        assertEquals(Arrays.asList("C语言main函数和注释"), groups(list, R.id.navigation_dashboard));
        assertEquals(Arrays.asList("if结构算法示例"), groups(list, R.id.navigation_notifications));
        assertEquals(Arrays.asList("编程经典"), groups(list, R.id.navigation_subject));

        // The list reads the login each time a tab is selected, so selecting the tabs again shows
        // the second user's larger sets without reopening the list.
        login("13800000002", "abcdefgh2");
        assertEquals(Arrays.asList("C语言程序和流程图"), groups(list, R.id.navigation_home));
        assertEquals(Arrays.asList("C语言main函数和注释", "二级C语言视频"), groups(list, R.id.navigation_dashboard));
        assertEquals(Arrays.asList("if结构算法示例"), groups(list, R.id.navigation_notifications));
        assertEquals(Arrays.asList("考试大纲", "编程经典", "历年真题"), groups(list, R.id.navigation_subject));
        assertEquals("C语言考试 - 考试相关资料", ((TextView) list.findViewById(R.id.toolbar_left_tv)).getText().toString());

        Constant.LOGINUSER.setInterest(0);
        // With interest set to 0, the first tab shows no groups.
        assertEquals(List.of(), groups(list, R.id.navigation_home));
    }

    @Test
    public void loggedOutFreeTitlesOpenAndPaidOnesAskForLogin() {
        MainActivity list = courseList();
        groups(list, R.id.navigation_home);
        View free = row(list, "什么是C语言?");
        // Logged out, a free title opens the chapter with its id and title, and a vip title leads
        // to login.
        assertEquals(R.drawable.free, mark(free));
        free.performClick();
        Intent chapter = nextScreen(ChapterDetailActivity.class);
        assertEquals(1, chapter.getIntExtra("id", 0));
        assertEquals("什么是C语言?", chapter.getStringExtra("title"));
        View paid = row(list, "C语言的发展");
        assertEquals(R.drawable.vip, mark(paid));
        paid.performClick();
        nextScreen(LoginActivity.class);
    }

    @Test
    public void belowVip5PaidTitlesOpenTheVipPageAndVip5OpensThem() throws Exception {
        login("13800000001", "abcdefgh1");
        MainActivity list = courseList();
        groups(list, R.id.navigation_home);
        // For a user below vip 5, a vip title opens the vip page instead of the chapter.
        row(list, "C语言的发展").performClick();
        nextScreen(WelfareActivity.class);

        // The new level shows only after logging in again, because the list reads it from
        // Constant.LOGINUSER.
        server.setVip("13800000001", 5);
        login("13800000001", "abcdefgh1");
        groups(list, R.id.navigation_home);
        View paid = row(list, "C语言的发展");
        // At vip 5 the vip title is marked free and opens chapter 3.
        assertEquals(R.drawable.free, mark(paid));
        paid.performClick();
        assertEquals(3, nextScreen(ChapterDetailActivity.class).getIntExtra("id", 0));
        groups(list, R.id.navigation_dashboard);
        row(list, "注释的写法").performClick();
        // A video title opens the player with the id and torder extras.
        Intent video = nextScreen(ViewPlayerActivity.class);
        assertEquals(47, video.getIntExtra("id", 0));
        assertEquals(2, video.getIntExtra("torder", 0));
    }

    @Test
    public void editorTabAndDrawerEntries() {
        MainActivity list = courseList();
        ((BottomNavigationView) list.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_complies);
        // The editor tab starts the editor with an empty con extra.
        assertEquals("", nextScreen(com.dalvanix.superc.MainActivity.class).getStringExtra("con"));

        NavigationView drawer = list.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_compiles, 0);
        nextScreen(com.dalvanix.superc.MainActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_v, 0);
        nextScreen(WelfareActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // The share entry goes through a chooser, which has no component class, so it is read from
        // the shadow instead of nextScreen.
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("最新C语言课堂App"));
    }

    /** The texts of the advert dialogs shown so far. */
    private static List<String> adverts() {
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView adv = d.findViewById(R.id.tv_adv);
            // Only dialogs that have a tv_adv view count as adverts.
            if (adv != null) shown.add(adv.getText().toString());
        }
        return shown;
    }

    @Test
    public void newAdvertShowsOnce() {
        courseList();
        waitFor(() -> !adverts().isEmpty());
        assertEquals(Arrays.asList("C语言课堂新课程上线，欢迎学习！"), adverts());

        courseList();
        // Two main accesses show that both opens reached the server; settle then covers the advert
        // request, and the count must stay at one.
        waitFor(() -> server.table("accesses").stream().filter(a -> a.optString("Item").startsWith("main")).count() == 2);
        settle();
        assertEquals(1, adverts().size());
    }

    @Test
    public void locationIsReportedWhenTheDeviceHasOne() {
        ShadowLocationManager gps = shadowOf((LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        courseList();
        settle();
        // With no location enabled, nothing is reported.
        assertTrue(server.table("locations").isEmpty());

        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.07);
        // The fix is set before the list opens and is reported as latitude,longitude.
        gps.simulateLocation(here);
        courseList();
        waitFor(() -> !server.table("locations").isEmpty());
        assertEquals("30.66,104.07", server.table("locations").get(0).optString("L"));
    }

    @Test
    public void locationLookupAnswersWhenTheServiceGivesNothing() {
        // With the server stopped the lookup gets no answer, yet the handler must still be called.
        server.stop();
        boolean[] answered = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answered[0] = true;
            }
        };
        // The lookup runs on its own thread, whose default name starts with Thread-, so stopServer
        // waits for it too.
        new Thread(() -> new LocateNet().get(org.robolectric.RuntimeEnvironment.getApplication(), handler, "30.66,104.07", "010")).start();
        waitFor(() -> answered[0]);
    }
}
