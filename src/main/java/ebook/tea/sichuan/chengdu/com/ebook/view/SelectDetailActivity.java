/*
 * Shows a swipeable run of multiple-choice questions, one question per ViewPager page. onCreate
 * reads the page count from SelectDao.getNum(1) into total, and SectionsPagerAdapter.getCount
 * returns that count. getItem builds a PlaceholderFragment for each 1-based page number; the
 * fragment loads the matching SelectTitle and wires the four option views. Tapping an option
 * reveals the pick, the expected answer and the analysis, and starts a thread that passes a
 * "select?" string to AccNet. Scrolling calls refresh, which updates the "i/total" counter and may
 * open WelfareActivity past page 10.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.dao.SelectDao;
import com.entity.SelectTitle;
import com.entity.Work;
import com.net.AccNet;
import com.net.NetUtil;
import com.net.WorkNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;

import java.util.List;

/**
 * 选择题详情
 */
public class SelectDetailActivity extends BaseActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TextView tvTitle;
    private TextView tvNum;
    private SelectDao selectDao;
    private Button toolbar_right_btn;
    private String title;
    private List<SelectTitle> titles = null;
    /**
     * Number of question pages; it is 0 until onCreate sets it, and the adapter's getCount returns
     * it directly.
     */
    private int total = 0;
    private int current = 1;
    private int id;
    private int num = 1;
    /**
     * Cleared by handlerWork once a non-empty Work list arrives.
     */
    private boolean isEmpty = true;
    /**
     * Holds the first Work's winfo after it has passed through LocalUtils.content; it stays null
     * until handlerWork receives a non-empty list.
     */
    private String info = null;

    /**
     * Copies connectivity into the shared Constant.NETSTATUS flag: false only for
     * NetUtil.NETWORK_NONE, true for any other value.
     */
    @Override
    public void onNetChange(int netMobile) {
        //监听网络
        if (netMobile == NetUtil.NETWORK_NONE) {
            Constant.NETSTATUS = false;
        } else {

            Constant.NETSTATUS = true;
        }
    }

    /**
     * i is the 1-based page number. Example: refresh(12) with a logged-in user whose vip is 3
     * starts WelfareActivity and shows "12/total", a vip of 5 only updates the text, and with no
     * logged-in user every call with i above 10 opens WelfareActivity.
     */
    public void refresh(int i) {
        if (i > 10) {
            if (Constant.LOGINUSER != null) {
                if (Constant.LOGINUSER.getVip() != 5) {
                    startActivity(new Intent(this, WelfareActivity.class));
                }
            } else {
                startActivity(new Intent(this, WelfareActivity.class));
            }
        }
        // The counter is updated on every call, whichever branch above ran.
        tvNum.setText(i + "/" + total);
    }

    /**
     * Expects msg.obj to be a List<Work>. A non-empty list shows the right toolbar button and
     * keeps the first item's winfo; a null or empty list hides the button and leaves isEmpty and
     * info unchanged.
     */
    Handler handlerWork = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Work> items = (List<Work>) msg.obj;
            if (items != null && items.size() > 0) {
                toolbar_right_btn.setVisibility(View.VISIBLE);
                isEmpty = false;
                Work wo = items.get(0);
                if (wo != null) {
                    info = LocalUtils.content(wo.getWinfo(), "x+8v_z3m");
                }
            } else {
                toolbar_right_btn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Calls WorkNet.get with this activity, handlerWork and id away from the main thread; results
     * come back through handlerWork.
     */
    Runnable networkTaskWork = new Runnable() {
        @Override
        public void run() {
            new WorkNet().get(SelectDetailActivity.this, handlerWork, id);
        }
    };

    private int startIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and the hidden action bar apply to this activity's window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.subject_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // total must be set before setAdapter below, because the adapter reports total as its page
        // count when it is attached.
        total = new SelectDao(getApplicationContext()).getNum(1);
        tvTitle = (TextView) findViewById(R.id.toolbar_title_tv);
        tvNum = (TextView) findViewById(R.id.toolbar_left_tv);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
        // onPageScrolled fires repeatedly while the user drags, with the position of the leftmost
        // visible page. Dragging from page 3 toward 4 keeps reporting position 2, so the counter
        // reads "3/total". Once position 3 settles it reads "4/total".
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                refresh(position + 1);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectDao = new SelectDao(this);
    }

    /**
     * 题目内容
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Argument key under which newInstance stores the 1-based page number for onCreateView to
         * read.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Static, so one value is shared by every fragment instance. Each option tap overwrites it
         * just before starting networkAccs, and that thread reads it when it runs.
         */
        private static String items = "";
        /**
         * Calls AccNet.get with the hosting activity, looked up when the thread runs, and the
         * current value of items.
         */
        Runnable networkAccs = new Runnable() {
            @Override
            public void run() {
                new AccNet().get(getActivity(), items);
            }
        };

        public PlaceholderFragment() {
        }

        /**
         * Puts the page number in the fragment arguments instead of a field, so the value travels
         * with the fragment's saved state.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            final TextView tvInfo = (TextView) rootView.findViewById(R.id.tv_info);
            final TextView tvA = (TextView) rootView.findViewById(R.id.tv_a);
            final TextView tvB = (TextView) rootView.findViewById(R.id.tv_b);
            final TextView tvC = (TextView) rootView.findViewById(R.id.tv_c);
            final TextView tvD = (TextView) rootView.findViewById(R.id.tv_d);
            final TextView tvG = (TextView) rootView.findViewById(R.id.tv_g);
            final TextView tvAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
            final TextView tvAnalyse = (TextView) rootView.findViewById(R.id.tv_analyse);
            // 1-based page number, used as the lookup key for the question.
            int num = getArguments().getInt(ARG_SECTION_NUMBER);
            SelectDao dao = new SelectDao(getContext());
            final SelectTitle st = dao.getItemByNum(num);
            // Declared final so that the click listeners below can capture it.
            final String ana;
            // When no question matches num, the inflated view is returned with none of its texts
            // set and no listeners.
            if (st != null) {
                final String answer = LocalUtils.content(st.getAnswer(), "x+8v_z3m");
                ana = LocalUtils.content(st.getAnalyse(), "x+8v_z3m");
                if (st != null) {
                    // Example: num 7 shows "7、" followed by the question text after it passes
                    // through LocalUtils.content.
                    tvInfo.setText(num + "、" + LocalUtils.content(st.getInfo(), "x+8v_z3m"));
                    tvA.setText("A、" + LocalUtils.content(st.getA(), "x+8v_z3m"));
                    tvA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty tvG text means no option has been picked on this page yet.
                            // After the first tap sets it, later taps on any option do nothing.
                            String cc = tvG.getText().toString();
                            if ("".equals(cc)) {
                                tvG.setText("你选择的是：A");
                                tvG.setVisibility(View.VISIBLE);
                                tvAnswer.setText("答案应该是：" + answer);
                                // The stored answer is lowercased before the compare, so "A" and
                                // "a" both count as correct.
                                if ("a".equals(answer.toLowerCase())) {
                                    tvG.setTextColor(Color.GREEN);
                                    // Format is "select?" plus chosen letter, "_", expected
                                    // answer, "_", question id. Example: for question 42, a
                                    // correct pick gives "select?a_a_42", and picking A when the
                                    // answer is "C" gives "select?a_C_42".
                                    items = "select?a_a_" + st.getId();
                                } else {
                                    items = "select?a_" + answer + "_" + st.getId();
                                    tvG.setTextColor(Color.RED);
                                }
                                new Thread(networkAccs).start();
                                //答案显示
                                tvAnswer.setVisibility(View.VISIBLE);
                                // The analysis view stays hidden when ana equals "-1+-1".
                                if (!"-1+-1".equals(ana)) {
                                    tvAnalyse.setText("分析：\n" + ana);
                                    tvAnalyse.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    tvB.setText("B、" + LocalUtils.content(st.getB(), "x+8v_z3m"));
                    tvB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String cc = tvG.getText().toString();
                            if ("".equals(cc)) {
                                tvG.setText("你选择的是：B");
                                tvG.setVisibility(View.VISIBLE);
                                tvAnswer.setText("答案应该是：" + answer);
                                tvAnswer.setVisibility(View.VISIBLE);
                                // Same flow as option A, with the letter b; here the answer line
                                // is made visible before the thread starts.
                                if ("b".equals(answer.toLowerCase())) {
                                    tvG.setTextColor(Color.GREEN);
                                    items = "select?b_b_" + st.getId();
                                } else {
                                    tvG.setTextColor(Color.RED);
                                    items = "select?b_" + answer + "_" + st.getId();
                                }
                                new Thread(networkAccs).start();
                                if (!"-1+-1".equals(ana)) {
                                    tvAnalyse.setText("分析：\n" + ana);
                                    tvAnalyse.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    tvC.setText("C、" + LocalUtils.content(st.getC(), "x+8v_z3m"));
                    tvC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String cc = tvG.getText().toString();
                            if ("".equals(cc)) {
                                tvG.setText("你选择的是：C");
                                tvG.setVisibility(View.VISIBLE);
                                tvAnswer.setText("答案应该是：" + answer);
                                tvAnswer.setVisibility(View.VISIBLE);
                                // Same flow as option A, with the letter c.
                                if ("c".equals(answer.toLowerCase())) {
                                    tvG.setTextColor(Color.GREEN);
                                    items = "select?c_c_" + st.getId();
                                } else {
                                    tvG.setTextColor(Color.RED);
                                    items = "select?c_" + answer + "_" + st.getId();
                                }
                                new Thread(networkAccs).start();
                                if (!"-1+-1".equals(ana)) {
                                    tvAnalyse.setText("分析：\n" + ana);
                                    tvAnalyse.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    });
                    tvD.setText("D、" + LocalUtils.content(st.getD(), "x+8v_z3m"));
                    tvD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String cc = tvG.getText().toString();
                            if ("".equals(cc)) {
                                tvG.setText("你选择的是：D");
                                tvG.setVisibility(View.VISIBLE);
                                tvAnswer.setText("答案应该是：" + answer);
                                tvAnswer.setVisibility(View.VISIBLE);
                                // Same flow as option A, with the letter d.
                                if ("d".equals(answer.toLowerCase())) {
                                    tvG.setTextColor(Color.GREEN);
                                    items = "select?d_d_" + st.getId();
                                } else {
                                    tvG.setTextColor(Color.RED);
                                    items = "select?d_" + answer + "_" + st.getId();
                                }
                                new Thread(networkAccs).start();
                                if (!"-1+-1".equals(ana)) {
                                    tvAnalyse.setText("分析：\n" + ana);
                                    tvAnalyse.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    // The pick, answer and analysis views start hidden and are shown only by the
                    // first option tap.
                    tvG.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.GONE);
                    tvAnalyse.setVisibility(View.GONE);
                }
            }
            return rootView;
        }
    }

    /**
     * Inner, not static, because getCount reads the activity's total field.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Converts the 0-based pager position to the 1-based number the fragment uses as its
            // question key.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return total;
        }
    }
}
