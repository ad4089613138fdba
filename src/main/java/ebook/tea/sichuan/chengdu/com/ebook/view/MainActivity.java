/*
 * Shows a two-level list of books and their titles, filtered by the selected bottom tab and the
 * logged-in user's interest, and marks each title free or VIP-only. Book and title lists arrive as
 * intent extras; initData and each tab switch call bindData, which fills all through setBookOp and
 * then rebuilds the shared groups and child arrays that MyExpandableListAdapter reads. The static
 * Constant.LOGINUSER decides interest and VIP level and is restored from local storage when the
 * window gains focus. Background threads look up the device location and fetch an update notice,
 * and each returns its result through a main-thread Handler.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Criteria;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.AdvEntity;
import com.entity.Book;
import com.entity.History;
import com.entity.MyLocation;
import com.entity.Title;
import com.entity.User;
import com.net.AdvNet;
import com.net.LocateNet;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.commons.BottomNavigationViewHelper;
import ebook.tea.sichuan.chengdu.com.ebook.commons.LocationUtils;
import ebook.tea.sichuan.chengdu.com.ebook.update.Adv;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own side-drawer listener, and a separate anonymous listener handles the bottom
 * tabs.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Group labels and groupOps are filled together in bindData, so index i in each list refers to
     * the same book.
     */
    private List<String> groups=new ArrayList<>();
    private List<Integer> groupOps=new ArrayList<>();
    /**
     * The child arrays are jagged and parallel: row i holds the titles of groups[i], and [i][j] in
     * each array describes the same title. A book with no titles leaves its row null.
     */
    private String[][] childs=null;
    private Integer[][] child_ids=null;
    private Integer[][] child_orders=null;
    private Integer[][] child_frees=null;

    private ExpandableListView expandableListView;

    /**
     * Both lists come unchanged from the launching intent, and all holds the books setBookOp
     * picked for the current tab.
     */
    private List<Book> books;
    private List<Title> titles;
    private List<Book> all=new ArrayList<>();

    private Adv adv;


    private boolean isbind=false;
    //获取地理位置，后台登记激活应用的地区数据
    Handler handLocate=new Handler(){
        // The handler is created while the activity is constructed on the main thread, so
        // LocateNet's reply is handled there; msg.obj is read as a MyLocation.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyLocation location=(MyLocation)msg.obj;
        }
    };
    //进入新线程
    Runnable locateTask = new Runnable() {
        // Runs the location lookup off the main thread, as onCreate starts it on a new Thread.
        public void run() {
            //这里写入子线程需要做的工作
            getBestLocation();
        }
    };

    /**
     * Stay 0 until getBestLocation gets a non-null fix.
     */
    private double lat=0d;
    private double lng=0d;

    private LinearLayout ll_right_toolbar;

    // 第1步：创建Handler对象
    Handler handAdv=new Handler(){
        // Receives the AdvNet reply on the main thread, which the dialog needs; a null entity
        // shows nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdvEntity entity=(AdvEntity)msg.obj;
            if(entity!=null){
                adv.showDownloadDialog(entity.getInfo());
            }
        }
    };

    //自升级
    Runnable networkTaskAdv = new Runnable() {
        // Started from initData on its own thread; AdvNet posts its result to handAdv.
        public void run() {
            //这里写入子线程需要做的工作
            new AdvNet().get(MainActivity.this, handAdv);
        }
    };

    private BottomNavigationView navigation=null;

    private TextView tvTitle;
    private Button btnUser;
    /**
     * Set to 1 by default, replaced in onCreate by the intent's op extra, and changed by each
     * bottom tab; onResume selects the tab matching this value.
     */
    private int op=1;//1：精品教程 2：视频教程 3：例题讲解 4：编程提高

    /**
     * Created in onCreate before initData, because show() installs it on the list.
     */
    private MyExpandableListAdapter adapter=null;

    private String myTitle="C语言学习考试教程";

    /**
     * Sets op and the toolbar title, then rebuilds the list. The title wording depends on the
     * user's interest, and every interest except 1 gets the exam wording.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Defaults to 1 when no user is logged in, so guests get the learning wording and book
            // selection.
            int interest=1;
            if(Constant.LOGINUSER!=null){
                interest=Constant.LOGINUSER.getInterest();
            }
            // Returning true marks the tapped item as selected; ids this switch does not handle
            // return false.
            switch (item.getItemId()) {
                case R.id.navigation_home:{
                    if(interest==1){
                        myTitle="C语言学习 - 零基础精品教程";
                    }else{
                        myTitle="C语言考试 - 零基础精品教程";
                    }
                    op=1;
                    tvTitle.setText(myTitle);
                    reload();
                    return true;
                }
                case R.id.navigation_dashboard: {
                    op=2;
                    if(interest==1){
                        myTitle="C语言学习 - 零基础视频教程";
                    }else{
                        myTitle="C语言考试 - 零基础视频教程";
                    }
                    tvTitle.setText(myTitle);
                    reload();
                    return true;
                }
                case R.id.navigation_notifications: {
                    op=3;
                    if(interest==1){
                        myTitle="C语言学习 - 编程例题讲解";
                    }else{
                        myTitle="C语言考试 - 编程例题讲解";
                    }
                    tvTitle.setText(myTitle);
                    reload();
                    return true;
                }
                // Tab 4 sets op to 4 for every interest; only the title differs.
                case R.id.navigation_subject:{
                    if(interest==1){
                        op=4;
                        myTitle="C语言学习 - 编程能力提高";
                        tvTitle.setText(myTitle);
                        reload();
                    }else{
                        op=4;
                        myTitle="C语言考试 - 考试相关资料";
                        tvTitle.setText(myTitle);
                        reload();
                    }
                    return true;
                }
                // Opens the external editor with an empty text and does not touch op or the list.
                case R.id.navigation_complies:{
                    compilec("");
                    return true;
                }
            }
            return false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and a hidden action bar leave the custom toolbar and the bottom bar as the
        // only chrome.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去除系统信息栏
        setContentView(R.layout.content_main);

        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }


        expandableListView=(ExpandableListView)findViewById(R.id.expandableListView);
        expandableListView.setGroupIndicator(null);
        // Returning true consumes the group click, so groups cannot be collapsed by tapping;
        // reload expands every group.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Used later by handAdv to show the update dialog.
        adv=new Adv(this);

        adapter=new MyExpandableListAdapter(this);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // One color state list drives both text and icon tint, so checked and unchecked items
        // change color together.
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.navigation_menu_item_color); // 保留原色
        navigation.setItemTextColor(csl);
        navigation.setItemIconTintList(csl);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // 去除动画
        BottomNavigationViewHelper.disableShiftMode(navigation);

        tvTitle=(TextView)findViewById(R.id.toolbar_left_tv);

        // Needs adapter and navigation to exist already: bindData reads the bottom menu and show()
        // sets the adapter.
        initData();

        //异步线程获取当前手机对应地理位置
        new Thread(locateTask).start();

        // Read after initData, so the first list built uses the default op of 1. onResume then
        // selects this tab and the list is rebuilt for it.
        op=getIntent().getIntExtra("op",1);

        btnUser=(Button)findViewById(R.id.toolbar_right_btn);
        // The button and the whole right toolbar area both open UserActivity.
        btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this, UserActivity.class);
                startActivity(intent);
            }
        });

        ll_right_toolbar = (LinearLayout) findViewById(R.id.ll_right_toolbar);
        ll_right_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this, UserActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Linear scan of titles keeping those whose book id equals id; returns an empty list, never
     * null, when titles is null or empty or none match.
     */
    private List<Title> searchTitles(int id){
        List<Title> aim=new ArrayList<>();
        if(titles!=null&&titles.size()>0){
            for(Title t:titles){
                if(t.getBid()==id){
                    aim.add(t);
                }
            }
        }
        return aim;
    }



    /**
     * Used once by initData, where the adapter is first attached; later tab changes go through
     * reload instead.
     */
    private void refresh(){
        show();
    }

    /**
     * Rebuilds all from books for the current op and interest, keeping the order of books. An op
     * outside 1 to 4, an interest outside 1 to 3, or a null books list leaves all empty.
     */
    private void setBookOp(){
        all.clear();
        // Same guest default of 1 as the tab listener, so both pick matching titles and books.
        int interest=1;
        if(Constant.LOGINUSER!=null){
            interest=Constant.LOGINUSER.getInterest();
        }
        // Tab 1 picks the book with id 6 for all three interests.
        if(op==1){
            if(books!=null&&books.size()>0){
                for(Book b:books){
                    //基础精品教程
                    switch(interest){
                        case 1:{//兴趣爱好 - 编程学习
                            if(b.getId()==6)
                                all.add(b);
                            break;
                        }
                        case 2:{//兴趣爱好 - 考试
                            if(b.getId()==6)
                                all.add(b);
                            break;
                        }
                        case 3:{//兴趣爱好 - 其它
                            if(b.getId()==6)
                                all.add(b);
                            break;
                        }
                    }
                }
            }
        }else if(op==2){
            // Tab 2 keeps books with lanid 2 and blevel 2; interest 2 also accepts blevel 1. For
            // example, a book with lanid 2 and blevel 1 appears only for interest 2.
            if(books!=null&&books.size()>0){
                for(Book b:books){
                    //视频教程
                    switch(interest){
                        case 1:{//兴趣爱好 - 编程学习
                            if(b.getLanid()==2&&b.getBlevel()==2)
                                all.add(b);
                            break;
                        }
                        case 2:{//兴趣爱好 - 考试
                            if(b.getLanid()==2&&(b.getBlevel()==1||b.getBlevel()==2))
                                all.add(b);
                            break;
                        }
                        case 3:{//兴趣爱好 - 其它
                            if(b.getLanid()==2&&b.getBlevel()==2)
                                all.add(b);
                            break;
                        }
                    }
                }
            }
        }else if(op==3){
            // Tab 3 applies the same level rule as tab 2 to books with lanid 3.
            if(books!=null&&books.size()>0){
                for(Book b:books){
                    //例题讲解
                    switch(interest){
                        case 1:{//兴趣爱好 - 编程学习
                            if(b.getLanid()==3&&b.getBlevel()==2)
                                all.add(b);
                            break;
                        }
                        case 2:{//兴趣爱好 - 考试
                            if(b.getLanid()==3&&(b.getBlevel()==1||b.getBlevel()==2))
                                all.add(b);
                            break;
                        }
                        case 3:{//兴趣爱好 - 其它
                            if(b.getLanid()==3&&b.getBlevel()==2)
                                all.add(b);
                            break;
                        }
                    }
                }
            }
        }else if(op==4){
            //编程能力提高
            switch (interest){
                // Interests 1 and 3 get only book 4, while interest 2 gets books 3, 4 and 5, in
                // their order within books.
                case 1:
                    if(books!=null&&books.size()>0){
                        for(Book b:books){
                            if(b.getId()==4){
                                all.add(b);
                            }
                        }
                    }
                    break;
                case 2:
                    if(books!=null&&books.size()>0){
                        for(Book b:books){
                            if(b.getId()==3||b.getId()==4||b.getId()==5){
                                all.add(b);
                            }
                        }
                    }
                    break;
                case 3:
                    if(books!=null&&books.size()>0){
                        for(Book b:books){
                            if(b.getId()==4){
                               all.add(b);
                            }
                        }
                    }
                    break;
                default:break;
            }

        }
    }

    /**
     * Rebuilds the list model from scratch: filter books, then for each book a group label, an
     * icon type and the arrays of titles, ids, orders and free flags. Only groupOps, groups and
     * the child arrays are read by the adapter, and they must be replaced together so their
     * indexes stay aligned.
     */
    private void bindData(){
        refreshBottom();
        // 1 means no VIP access; 2 is given only when the logged-in user's vip value is at least
        // 5, such as 5 or 7, while 4 or a guest stays at 1.
        int vip= 1;
        if(Constant.LOGINUSER!=null){
            //只有VIP开通用户才能收听收看！
            if(Constant.LOGINUSER.getVip()>=5){
                vip = 2;
            }
        }
        // all must be refilled before the group arrays are sized from it.
        setBookOp();
        // When setBookOp selects no books, the groups stay empty and this block is skipped.
        groups.clear();
        groupOps.clear();
        // Arrays are sized by the number of selected books; e.g. three books with 4, 0 and 2
        // titles give rows of length 4, null and 2.
        if(all!=null&&all.size()>0){
            int size=all.size();
            childs=new String[size][];//二级数据,初始化一级长度
            child_ids=new Integer[size][];
            child_orders=new Integer[size][];
            child_frees=new Integer[size][];

            for(int i = 0; i < size; i++) {//给二级集合增加name值
                Book book=all.get(i);
                String bname=book.getName();
                // border 2 gives groupOps 2, which getGroupView draws with the play icon; any
                // other value gives 1 and the word icon.
                if(book.getBorder()==2){
                    groups.add(bname);
                    groupOps.add(2);
                }else{
                    groups.add(bname);
                    groupOps.add(1);
                }
                // Titles keep their order in titles, which becomes the child order on screen.
                List<Title> ts=searchTitles(book.getId());
                // A book with no titles keeps null rows, and getChildrenCount reports 0 for it.
                if(ts!=null&&ts.size()>0){
                    int size2=ts.size();
                    childs[i] = new String[size2];
                    child_ids[i]=new Integer[size2];
                    child_orders[i]=new Integer[size2];
                    child_frees[i]=new Integer[size2];
                    for (int j = 0; j < size2; j++) {//添加二级目录
                        String title=ts.get(j).getName();
                        int torder=ts.get(j).getTorder();
                        // These book and title names are always free (flag 1), whatever the user's
                        // VIP state; every other title is free only for VIP users.
                        if(bname.equals("考试大纲")||bname.equals("考试经验")||bname.equals("公共基础")
                                ||(bname.equals("编程经典")&&title.equals("编程练习题目1~10"))
                                ||(bname.equals("C语言程序和流程图")&&title.equals("什么是C语言?"))
                                ||(bname.equals("C语言程序和流程图")&&title.equals("什么是程序?"))
                                ||(bname.equals("C语言main函数和注释")&&title.equals("Hello World"))
                                ||(bname.equals("C语言变量和数据类型")&&title.equals("什么是变量"))
                                ||(bname.equals("历年真题")&&(title.equals("2009.3全国计算机等级考试二级C语言真题及答案")||title.equals("2009.3计算机等级考试二级C语言真题及答案")))
                                ||(bname.equals("历年真题")&&(title.equals("2009.9全国计算机等级考试二级C语言真题及答案")||title.equals("2009.3计算机等级考试二级C语言真题及答案")))
                                ||((bname.equals("二级C语言教程")||bname.equals("C语言教程")||bname.equals("C语言教材"))&&title.equals("第一章、C语言介绍"))
                                ||((bname.equals("C语言算法精讲")||bname.equals("if结构算法示例"))&&title.equals("同时被3和7整除"))
                                ||((bname.equals("二级C语言教程")||bname.equals("C语言教程")||bname.equals("C语言教材"))&&title.equals("第二章、C语言数据类型"))){
                            childs[i][j] =title;
                            child_frees[i][j] =1;
                        }else{
                            // With vip 1 the title is flagged 2, which shows the VIP icon and
                            // makes a click go to recharge or login.
                            if(vip==1){
                                childs[i][j] =title;
                                child_frees[i][j] =2;
                            }else{
                                childs[i][j] =title;
                                child_frees[i][j] =1;
                            }
                        }
                        // Ids and orders are stored for every title so the click handler can pass
                        // them to redirect.
                        child_ids[i][j] =ts.get(j).getId();
                        child_orders[i][j]=torder;
                    }
                }
            }
        }
    }

    /**
     * Renames the first four bottom items to match the interest; only the fourth label differs
     * between interests 1 and 2.
     */
    private void refreshBottom(){
        Menu bottomMenu=navigation.getMenu();
        int interest=1;
        if(Constant.LOGINUSER!=null){
            interest=Constant.LOGINUSER.getInterest();
        }
        MenuItem home=bottomMenu.findItem(R.id.navigation_home);
        MenuItem dashboard=bottomMenu.findItem(R.id.navigation_dashboard);
        MenuItem notifications=bottomMenu.findItem(R.id.navigation_notifications);
        MenuItem subject=bottomMenu.findItem(R.id.navigation_subject);
        // Interest 3 keeps whatever labels the items already had.
        switch(interest){
            case 1:{
                home.setTitle("精品教程");
                dashboard.setTitle("视频教程");
                notifications.setTitle("讲例题");
                subject.setTitle("编程提高");
                break;
            }
            case 2:{
                home.setTitle("精品教程");
                dashboard.setTitle("视频教程");
                notifications.setTitle("讲例题");
                subject.setTitle("考试相关");
                break;
            }
            case 3:{
                break;
            }
        }
    }

    /**
     * Runs on the locateTask thread. The criteria ask for fine accuracy, altitude, medium bearing
     * accuracy and low power.
     */
    private void getBestLocation() {

        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //获取海拔
        criteria.setAltitudeRequired(true);
        //获取方向信息
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        //设置定位精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        // A null result skips the report and leaves lat and lng at 0.
        Location location = LocationUtils.getBestLocation(this, criteria);

        if(location!=null){
            lat=location.getLatitude();
            lng=location.getLongitude();
            // Sends the coordinates as one "lat,lng" string, e.g. 12.5 and 45.25 become
            // "12.5,45.25"; the reply goes to handLocate.
            new LocateNet().get(this,handLocate,lat+","+lng,"010");
        }
    }

    /**
     * Loads the intent's books and titles and builds the first list before the background tasks
     * start, so the list does not depend on them.
     */
    private void initData(){
        books = (List<Book>) getIntent().getSerializableExtra("books");
        titles = (List<Title>) getIntent().getSerializableExtra("titles");
        // Runs with op still at its default, because onCreate reads the op extra only after
        // initData returns.
        refresh();
        // Sets the inherited item field to "main" before starting the inherited networkAcc task on
        // a new thread.
        item="main";
        new Thread(networkAcc).start();

        // Constant.CANCEL is cleared whenever today's Constant.getDate() value differs from the
        // stored CANCEL_D.
        if(!Constant.getDate().equals(Constant.CANCEL_D)){
            Constant.CANCEL=false;
        }

        //自动升级
        new Thread(networkTaskAdv).start();



    }

    /**
     * Restores a saved login when the window gains focus and no user is logged in. It runs on
     * every focus gain until a user is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if(hasFocus&&Constant.LOGINUSER==null){
            //获取本地登陆信息
            History h=LocalUtils.deserialize();
            // Only a History with exit equal to 1 is turned into a user; a missing record or any
            // other exit value leaves the user null.
            if(h!=null&&h.getExit()==1){
                User user = new User();
                user.setId(h.getId());
                user.setName(h.getName());
                user.setTel(h.getTel());
                user.setQq(h.getQq());
                user.setEmail(h.getEmail());
                user.setVip(h.getVip());
                user.setIstea(h.getIstea());
                user.setRanid(h.getRanid());
                user.setProid(h.getProid());
                user.setCityid(h.getCityid());
                user.setInterest(h.getInterest());
                user.setPwd(h.getPwd());
                user.setUlevel(h.getUlevel());
                // Setting the static user here does not rebuild the list; the VIP flags and labels
                // change at the next bindData, such as a tab switch.
                Constant.LOGINUSER=user;
            }
        }
    }

    /**
     * Used by every tab change, after the adapter is attached. The adapter is notified through its
     * handler and each group is expanded, because group clicks are blocked and cannot open them.
     */
    private void reload(){
        bindData();
        if(adapter!=null){
            adapter.refreshData();
        }
        // Expanding by index covers exactly the groups bindData just made.
        if(groups!=null){
            int size=groups.size();
            for(int i=0;i<size;i++){
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Called once from refresh to rebuild the data and attach the adapter; later changes go
     * through reload.
     */
    private void show(){
        bindData();

        expandableListView.setAdapter(adapter);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Selecting the tab for op behaves like a tap, so the bottom listener sets the title and
     * reloads; an op outside 1 to 4 selects nothing.
     */
    @Override
    protected void onResume() {
        if(navigation!=null){
            switch(op){
                case 1:
                    navigation.setSelectedItemId(R.id.navigation_home);
                    break;
                case 2:
                    navigation.setSelectedItemId(R.id.navigation_dashboard);
                    break;
                case 3:
                    navigation.setSelectedItemId(R.id.navigation_notifications);
                    break;
                case 4:
                    navigation.setSelectedItemId(R.id.navigation_subject);
                    break;
                default:break;
            }
        }
        super.onResume();


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the external editor activity and passes the text in the "con" extra; both callers
     * pass an empty string.
     */
    private void compilec(String con){
        Intent intent = new Intent(this, com.dalvanix.superc.MainActivity.class);
        intent.putExtra("con",con );
        this.startActivity(intent);
    }

    /**
     * Handles the side drawer: the name, phone and QQ entries return false and do nothing, while
     * share, compile and the VIP entry act and return true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int i = item.getItemId();
        if (i == R.id.nav_name) {
            return false;
        } else if (i == R.id.nav_tel) {
            return false;
        } else if (i == R.id.nav_qq) {
            return false;
        } else if (i == R.id.nav_share) {
            // Opens a share with a fixed title and message through LocalUtils.
            LocalUtils.shareText(this,"C语言课堂分享","C语言课堂分享","最新C语言课堂App，正版C语言基础编程文字和视频教程，支持手机编程，请免费下载体验吧：http://203.0.113.10/");
            return true;
        } else if (i == R.id.nav_compiles) {
            compilec("");
            return true;
        } else if (i == R.id.nav_v) {
            startActivity(new Intent(MainActivity.this, WelfareActivity.class));
            return true;
        }

        return false;
    }

    /**
     * Group positions searched by isExists.
     */
    private List<Integer> clicks=new ArrayList<>();

    /**
     * Returns the first index in clicks whose value equals g, or -1 when it is absent or clicks is
     * empty.
     */
    private int isExists(int g){
        int children=clicks.size();
        if(children>0){
            for(int i=0;i<children;i++){
                int grp=clicks.get(i);
                if(grp==g){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps the static Constant.NETSTATUS current so any code that reads it sees whether a network
     * is present.
     */
    @Override
    public void onNetChange(int netMobile) {
        // NETWORK_NONE is the only value treated as offline; any other value marks the network as
        // available.
        if (netMobile == NetUtil.NETWORK_NONE) {//如果是-1，则代表没网络了
            Constant.NETSTATUS =false;
        } else {//否则就是代表网络变化过
            Constant.NETSTATUS =true;

        }
    }

    /**
     * Reads the activity's groups, groupOps and child arrays directly instead of holding copies,
     * so it always shows what the last bindData built.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private Handler handler;

        public MyExpandableListAdapter(Context context) {
            this.context = context;
            // A plain Handler made in the constructor is bound to the main thread, so
            // notifyDataSetChanged runs there even when refreshData is called elsewhere.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    notifyDataSetChanged();
                    super.handleMessage(msg);
                }
            };
        }

        /**
         * The refresh is queued rather than immediate, so it runs after reload's expandGroup calls
         * return.
         */
        public void refreshData() {
            handler.sendEmptyMessage(1);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Guards against books whose titles row was left null, returning 0 for them.
            if(childs!=null&&childs[i]!=null){
                return childs[i].length;
            }else{
                return 0;
            }
        }

        @Override
        public Object getGroup(int i) {
            // groups is built at field setup and only cleared, never set to null, so the list
            // branch is the one taken.
            if(groups!=null){
                return groups.get(i);
            }else{
                return 0;
            }
        }

        @Override
        public Object getChild(int i, int i1) {
            return childs[i][i1];
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        /**
         * Ids are positions, which stay stable only because the data is replaced wholesale and
         * followed by a full notify.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row when given one, inflating only for new rows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_group, null);
            }
            ImageView icon=(ImageView)convertView.findViewById(R.id.iv_group);
            int type=1;
            // If groupOps has no entry at this position, the icon type stays 1 and the word icon
            // is shown.
            try{
                type=groupOps.get(groupPosition);
            }catch(Exception e){

            }
            if(type==1){
                icon.setImageDrawable(getResources().getDrawable(R.drawable.word));
            }else if(type==2){
                icon.setImageDrawable(getResources().getDrawable(R.drawable.play));
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_group);
            try{
                tv.setText(groups.get(groupPosition));
            }catch(Exception e){
            }
            return convertView;
        }

        /**
         * Builds one title row: it sets the text, chooses the VIP or free icon from the free flag
         * and attaches a click handler that checks access before opening the title.
         */
        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_child, null);
            }
            ImageView head=(ImageView)convertView.findViewById(R.id.iv_child);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_child);
            // Exceptions here and below are swallowed, so a missing entry leaves the row showing
            // whatever the recycled view held.
            try{
                tv.setText(childs[groupPosition][childPosition]);
            }catch(Exception e){
            }

            try{
                String bname=groups.get(groupPosition);
                final String title=childs[groupPosition][childPosition];
                final int id=child_ids[groupPosition][childPosition];
                final int order=child_orders[groupPosition][childPosition];
                final int free=child_frees[groupPosition][childPosition];
                // Flag 2 shows the VIP icon and any other value shows the free icon.
                if(free==2){
                    head.setImageDrawable(getResources().getDrawable(R.drawable.vip));
                }else{
                    head.setImageDrawable(getResources().getDrawable(R.drawable.free));
                }
                // The listener is set again on every bind because recycled rows would otherwise
                // keep the previous title's handler.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users below VIP 5 open free titles and are sent to
                        // WelfareActivity for locked ones, users at 5 or more open everything, and
                        // guests open free titles or go to LoginActivity.
                        if(Constant.LOGINUSER!=null){
                            if(Constant.LOGINUSER.getVip()<5){
                                if(free==1){
                                    redirect(order,id,title,order);
                                }else{
                                    //充值
                                    Intent intent=new Intent(context, WelfareActivity.class);
                                    startActivity(intent);
                                }
                            }else{
                                redirect(order,id,title,order);
                            }
                        }else{
                            //用户未登录
                            if(free==1){
                                redirect(order,id,title,order);
                            }else{
                                //登录
                                Intent intent=new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }catch(Exception e){

            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * The order value alone picks the screen: 1 opens the text chapter with id and title, 2
         * opens the player with id and torder, and any other value opens nothing. Callers pass the
         * title's order as both order and torder.
         */
        private void redirect(int order,int id,String title,int torder){
            if(order==1){
                Intent intent = new Intent(context, ChapterDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                startActivity(intent);
            }else if(order==2){
                Intent intent=new Intent(context, ViewPlayerActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("torder", order);
                startActivity(intent);
            }
        }
    }



}
