/*
 * Shows one daily learning-statistics card (listen, speak, word, test, course or read) and fills
 * it with figures fetched from a server. Each figure is drawn as a bold, colored number followed
 * by a smaller unit. instance() stores the type and date as arguments. onCreateView inflates and
 * labels the card once with placeholder zeros, and onResume starts a one-time lazy load. getData
 * builds a type-specific URL and enqueues it with Retrofit; the callbacks write into the shared
 * my* string fields and post messages to mHandler, which shows or hides the waiting dialog and
 * calls setData to render. refreshData reloads for another day once the view exists.
 */
package com.garderel.jplistensimple.statistics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.TongjiListenRes;
import com.garderel.jplistensimple.entity.Yanyu;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.statistics.bean.TongjiSpeakRes;
import com.garderel.jplistensimple.statistics.bean.TongjiWordRes;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticsFragment extends Fragment {


    /**
     * Formats today's date for the listen request signature only; the date shown and requested
     * comes from the date field instead.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private static final String TAG = "StatisticsFragment";

    private Context mContext;
    private View view;
    /**
     * The type selects the index into the parallel arrays below and the branch taken in getData,
     * initDefaultData and setData. The date is sent in every request and is replaced by
     * refreshData.
     */
    private String type;
    private String date;
    //模拟懒加载
    private boolean isViewCreate;
    /**
     * isViewCreate is set in onViewCreated. isLoadData keeps lazyLoad from fetching again on later
     * onResume calls.
     */
    private boolean isLoadData;


    private String start = "0";//统计开始位置
    private String total = "1";//统计条目数
    /**
     * These arrays are parallel and indexed by position in types. For example, "speak" is index 1,
     * giving the title 口语评测学习报告, left label 句数, middle 平均分, right 排名 and icon ic_s_eval.
     */
    private String[] strLefts = new String[]{"时长", "句数", "已背单词数", "已做习题数", "已做课程数", "阅读量"};
    private String[] strTypes = new String[]{"听力学习报告", "口语评测学习报告", "单词学习报告", "习题测试报告", "微课学习报告", "阅读学习报告",};
    private String[] strMiddles = new String[]{"排名", "平均分", "排名", "", "", "单词数"};
    private String[] strRights = new String[]{"单词数", "排名", "正确率", "正确率", "时长", "WPM"};
    private Integer[] intIcons = new Integer[]{R.drawable.ic_s_listen, R.drawable.ic_s_eval, R.drawable.ic_s_word,
            R.drawable.ic_s_test, R.drawable.ic_s_course, R.drawable.ic_s_read};
    private String[] types = new String[]{"listen", "speak", "word", "test", "course", "read"};

    /**
     * Response callbacks write these fields and setData then rewrites them in place with units
     * appended, so after rendering they hold display text until the next response overwrites them.
     * myTotalTest and myTotalRight start as null rather than empty.
     */
    private String myWords = "";
    private String myWpm = "";
    private String myCnt = "";
    private String myTotalTime = "";
    private String myTotalWord = "";
    private String myRanking = "";
    private String myScores = "";
    private String myCount = "";
    private String myTotalTest;
    private String myTotalRight;

    private CustomDialog waitDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Request
     * callbacks post here with what=0 to render, 1 to show the waiting dialog and 2 to dismiss it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setData();
                    break;
                case 1:
                    // The isShowing checks keep overlapping loads from showing the dialog twice or
                    // dismissing an already hidden one.
                    if (!waitDialog.isShowing()) {
                        waitDialog.show();
                    }
                    break;
                case 2:
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Passing type and date through arguments lets onCreateView read them back, including after
     * the system recreates the fragment.
     */
    public static StatisticsFragment instance(String type, String date) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only after onCreateView has returned the inflated view, so lazyLoad and refreshData
        // do nothing until the value TextViews exist.
        isViewCreate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }


    /**
     * Called from every onResume, but it reaches getData at most once per instance, because
     * nothing here clears isLoadData.
     */
    private void lazyLoad() {
        //视图已创建且数据未加载时才加载
        if (!isViewCreate || isLoadData) {
            return;
        }
        isLoadData = true;
        getData();
    }


    /**
     * Filled by initView(View). The *_1 views hold column labels and the *_2 views hold the styled
     * values.
     */
    RoundTextView tv_detail;
    TextView tv_type, tv_bottom;
    TextView tv_left_1, tv_left_2;
    ImageView iv_type, iv_middle;
    TextView txt_yanyu;
    TextView tv_right_1, tv_right_2;
    TextView tv_middle_1, tv_middle_2;
    LinearLayout ll_middle;

    private void initView(View view) {
        iv_type = view.findViewById(R.id.iv_type);
        tv_type = view.findViewById(R.id.tv_type);

        tv_left_1 = view.findViewById(R.id.tv_left_1);
        tv_left_2 = view.findViewById(R.id.tv_left_2);

        tv_middle_1 = view.findViewById(R.id.tv_middle_1);
        tv_middle_2 = view.findViewById(R.id.tv_middle_2);

        tv_right_1 = view.findViewById(R.id.tv_right_1);
        tv_right_2 = view.findViewById(R.id.tv_right_2);

        ll_middle = view.findViewById(R.id.ll_middle);
        iv_middle = view.findViewById(R.id.iv_middle);

        tv_detail = view.findViewById(R.id.tv_detail);
        tv_bottom = view.findViewById(R.id.tv_bottom);
        txt_yanyu = view.findViewById(R.id.txt_yanyu);
        // Opens the list screen for the same type, with "D" as its period argument.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // The inflated view is cached in a field, so a second onCreateView returns it without
        // inflating or re-initialising.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_statistics, null, false);
            initView(view);
            type = getArguments().getString("type");
            // Only falls back to the argument date when none is set, so a date already set through
            // refreshData is kept.
            if (TextUtils.isEmpty(date)) {
                date = getArguments().getString("date");
            }
            waitDialog = WaittingDialog.showDialog(getActivity());
            // This must run after mContext and type are assigned, since it matches on type and
            // reads an asset through mContext.
            initView();
        }
        return view;
    }


    /**
     * If type matches no entry in types, the labels and icon keep their layout defaults. The
     * proverb is picked at random from the yanyu.json asset; an empty list would make nextInt(0)
     * throw IllegalArgumentException.
     */
    private void initView() {
        for (int i = 0; i < types.length; i++) {
            if (type.equals(types[i])) {
                iv_type.setImageResource(intIcons[i]);
                tv_type.setText(strTypes[i]);
                tv_left_1.setText(strLefts[i]);
                tv_middle_1.setText(strMiddles[i]);
                tv_right_1.setText(strRights[i]);
                break;
            }
        }
        initDefaultData();
        // This local type is the Gson target type and shadows the field only for the rest of this
        // method.
        Type type = new TypeToken<List<Yanyu>>() {
        }.getType();
        List<Yanyu> yanyuList = new Gson().fromJson(CommonUtils.getJson("yanyu.json", mContext), type);
        txt_yanyu.setText(yanyuList.get(new Random().nextInt(yanyuList.size())).getText());


    }

    void detail() {
        StatisticsListActivity.instance(mContext, type, "D");
    }

    /**
     * Placeholder zeros show until data arrives. The second getSSB argument is the length of the
     * trailing unit left unstyled: "0 句" has length 3 and unit 1, so only "0 " is emphasized.
     * "word" and "course" get no placeholders, and "test" hides the middle column.
     */
    private void initDefaultData() {
        switch (type) {
            case "speak":
                tv_left_2.setText(getSSB("0 " + "句", 1));
                tv_middle_2.setText(getSSB("0 " + "分", 1));
                tv_right_2.setText(getSSB("0 " + "名", 1));
                break;
            case "listen":
                tv_left_2.setText(getSSB("0 h", 1));
                tv_middle_2.setText(getSSB("0 " + "名", 1));
                tv_right_2.setText(getSSB("0 " + "个", 1));
                break;
            case "test":
                ll_middle.setVisibility(View.GONE);
                iv_middle.setVisibility(View.GONE);
                tv_left_2.setText(getSSB("0 " + "个", 1));
                tv_right_2.setText(getSSB("0" + "%", 0));
                break;
            case "read":
                tv_left_2.setText(getSSB("0 " + "篇", 1));
                tv_middle_2.setText(getSSB("0 " + "个", 1));
                tv_right_2.setText(getSSB("0 " + "/min", 4));
                break;
        }
    }

    private void getData() {
        // Appending "" turns the user id into the string used in every URL.
        String userId = AccountManager.newInstance().getUserId() + "";
        switch (type) {
            case "speak":
                if ("biaori".equals("biaori")) {
                    CommonUtils.getLessonSource(SPUtil.Instance().loadInt1("1"));
                }
                // Each request branch shows the dialog first, and its success and failure
                // callbacks both post 2 to dismiss it.
                mHandler.sendEmptyMessage(1);
                StringBuilder speakUrl = new StringBuilder(Constant.Tongji_Speak);
                speakUrl.append("userId=").append(userId)
                        .append("&newstype=all")
                        .append("&language=Japan")
                        .append("&type=D")
                        .append("&date=").append(date);
                Log.d(TAG, "speak url: " + speakUrl);
                HttpRetrofitManager.getInstance().getRetrofitService().getTongjiSpeak(speakUrl.toString())
                        .enqueue(new Callback<TongjiSpeakRes>() {
                            @Override
                            public void onResponse(Call<TongjiSpeakRes> call, Response<TongjiSpeakRes> response) {
                                // The dialog is dismissed on any response. Fields are updated and
                                // rendering is posted only for successful HTTP codes, so an error
                                // response leaves the previous values on screen.
                                mHandler.sendEmptyMessage(2);
                                if (response.isSuccessful()) {
                                    myCount = response.body().getTotal();
                                    myRanking = response.body().getRankNum() + "";
                                    myScores = response.body().getAvg() + "";
                                    mHandler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void onFailure(Call<TongjiSpeakRes> call, Throwable t) {
                                mHandler.sendEmptyMessage(2);
                            }
                        });
                break;
            case "listen":

                mHandler.sendEmptyMessage(1);
                StringBuilder sign = new StringBuilder();
                // The sign is the MD5 of userId + "D01" + today's date. For user 42 that is
                // "42D01" followed by today's yyyy-MM-dd string.
                sign.append(userId).append("D01").append(SDF.format(new Date()));
                String pass = MD5.getMD5ofStr(sign.toString());
                StringBuilder listenUrl = new StringBuilder();
                // Paging and mode are fixed in the query string (type=D, total=1, start=0,
                // mode=listening), and only uid, sign and date vary.
                listenUrl.append(Constant.Tongji_Listen)
                        .append("type=D&total=1&start=0&mode=listening&uid=")
                        .append(userId).append("&sign=").append(pass).append("&date=").append(date);
                Log.d(TAG, "listen url: " + listenUrl.toString());
                HttpRetrofitManager.getInstance().getRetrofitService().getTongjiListen(listenUrl.toString()).
                        enqueue(new Callback<TongjiListenRes>() {
                            @Override
                            public void onResponse(Call<TongjiListenRes> call, Response<TongjiListenRes> response) {
                                mHandler.sendEmptyMessage(2);
                                if (response.isSuccessful()) {
                                    myTotalTime = response.body().getTotalTime() + "";
                                    myTotalWord = response.body().getTotalWord() + "";
                                    myRanking = response.body().getMyranking() + "";
                                    mHandler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void onFailure(Call<TongjiListenRes> call, Throwable t) {
                                mHandler.sendEmptyMessage(2);
                            }
                        });
                break;
            case "word":
                mHandler.sendEmptyMessage(1);
                StringBuilder url = new StringBuilder();
                url.append(Constant.Tongji_Word)
                        .append("chooseType=home&userId=")
                        .append(userId)
                        .append("&appId=YOUR_APP_ID")
                        .append("&date=").append(date);
                Log.d(TAG, "word url: " + url.toString());
                HttpRetrofitManager.getInstance().getRetrofitService().getTongjiWord(url.toString())
                        .enqueue(new Callback<TongjiWordRes>() {
                            @Override
                            public void onResponse(Call<TongjiWordRes> call, Response<TongjiWordRes> response) {
                                // Word results render only when the body's result field is "200".
                                // The dismiss after this block still runs for every response.
                                if (response.isSuccessful()) {
                                    if ("200".equals(response.body().getResult())) {
                                        myWords = response.body().getTotal() + "";
                                        // In this branch myWpm carries the rank number and myCnt
                                        // the precision text; setData's "word" case labels them
                                        // that way.
                                        myWpm = response.body().getRankNum() + "";
                                        myCnt = response.body().getPrecision();
                                        mHandler.sendEmptyMessage(0);
                                    }

                                }
                                mHandler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onFailure(Call<TongjiWordRes> call, Throwable t) {
                                mHandler.sendEmptyMessage(2);

                            }
                        });
                break;
            // "test", "course", "read" and any other type issue no request, so the dialog is not
            // shown and the placeholders stay.
            case "test":
                break;
            default:

                break;
        }

    }

    /**
     * Runs on the handler for message 0 and turns the raw strings into display text with units.
     * Each branch expects the fields filled by the matching getData branch.
     */
    private void setData() {
        DecimalFormat df = new DecimalFormat("0.0");
        switch (type) {
            case "speak":
                myCount = myCount + " " + "句";
                myRanking = getRank(myRanking);
                tv_left_2.setText(getSSB(myCount, 1));
                myScores = myScores + " " + "分";
                tv_middle_2.setText(getSSB(myScores, 1));
                tv_right_2.setText(getSSB(myRanking, 1));
                break;
            case "listen":

                // myTotalTime is in seconds and must be an integer string, otherwise parseInt
                // throws. For example, 45 gives "45 s", 95 gives 95/60.0 = 1.58, shown as "1.6
                // min", and 7200 gives "2.0 h".
                int totalTime = Integer.parseInt(myTotalTime);
                if (totalTime < 60) {
                    myTotalTime = myTotalTime + " s";
                    tv_left_2.setText(getSSB(myTotalTime, 1));
                } else if (totalTime < 3600) {
                    myTotalTime = df.format(totalTime / 60.0) + " min";
                    // The unit here is 3 because " min" leaves "1.6 " emphasized after the last 3
                    // characters, "min", are excluded.
                    tv_left_2.setText(getSSB(myTotalTime, 3));
                } else {
                    myTotalTime = df.format(totalTime / 3600.0) + " h";
                    tv_left_2.setText(getSSB(myTotalTime, 1));
                }
                myRanking = getRank(myRanking);
                tv_middle_2.setText(getSSB(myRanking, 1));
                myTotalWord = getLargeNum(myTotalWord) + " " + "个";
                tv_right_2.setText(getSSB(myTotalWord, 1));
                break;
            case "test":
                myTotalTest = getLargeNum(myTotalTest) + " " + "个";
                // myTotalRight is a fraction, and the int cast truncates: 0.876 becomes 87 and is
                // shown as "87%" with no unstyled suffix.
                myTotalRight = (int) (Double.parseDouble(myTotalRight) * 100) + "%";
                tv_left_2.setText(getSSB(myTotalTest, 1));
                tv_right_2.setText(getSSB(myTotalRight, 0));
                break;
            case "course":
                break;
            case "read":
                // Read values get their units here: myCnt becomes "N 篇", myWords is shortened via
                // getLargeNum, and myWpm ends in " /min", whose last 4 characters stay unstyled.
                myCnt = myCnt + " " + "篇";
                myWords = getLargeNum(myWords) + " " + "个";
                myWpm = myWpm + " /min";
                tv_left_2.setText(getSSB(myCnt, 1));
                tv_middle_2.setText(getSSB(myWords, 1));
                tv_right_2.setText(getSSB(myWpm, 4));
                break;
            case "word":
                myWords = myWords + " " + "个";
                tv_left_2.setText(getSSB(myWords, 1));
                myWpm = myWpm + " " + "名";
                tv_middle_2.setText(getSSB(myWpm, 1));
                // myCnt is shown exactly as the server sent it, with unit 0 so the whole text is
                // emphasized.
                tv_right_2.setText(getSSB(myCnt, 0));
                break;
        }
    }

    /**
     * Styles characters 0 to length-unit and leaves the trailing unit at normal size. For "12 名"
     * with unit 1, "12 " is styled. The ClickableSpan is used only for its updateDrawState hook;
     * its onClick does nothing. A unit longer than the text would give a negative span end.
     */
    private SpannableStringBuilder getSSB(String text, int unit) {
        int normal = text.length() - unit;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                // 设置加粗
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // TextPaint.setTextSize takes raw pixels, so this size is not scaled by screen
                // density.
                ds.setTextSize(44);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 0, normal, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    /**
     * The input must parse as a double. Values above 9999 become ten-thousands with one decimal,
     * so 12345 becomes 1.2345 and is shown as "1.2w". Smaller values are returned exactly as
     * passed, so "9999" stays "9999".
     */
    private String getLargeNum(String str) {
        double num = Double.parseDouble(str);
        //超过9999小数点后保留一位数字
        if (num > 9999) {
            num = num / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            str = df.format(num) + "w";
        }
        return str;
    }

    /**
     * The input must be an integer string. Ranks above 9999 collapse to "1W 名", and others keep
     * their digits, so 123 gives "123 名".
     */
    private String getRank(String str) {
        int num = Integer.parseInt(str);

        str = num > 9999 ? "1W" : str;
        str = str + " " + "名";
        return str;

    }


    /**
     * Ignored before the view exists or when the date is unchanged. Otherwise it stores the new
     * date and refetches directly, without going through lazyLoad or touching isLoadData.
     */
    public void refreshData(String date) {
        if (!isViewCreate || date.equals(this.date)) {
            return;
        }
        this.date = date;
        getData();
    }
}
