/*
 * Shows a paged ranking list for one topic, and only for a logged-in user; otherwise it shows a
 * login panel whose button posts a LoginEventbus. The topic id and optional score come from the
 * fragment arguments, and the score picks the topic string sent with each request. A full reload
 * starts from onResume, a swipe or switchData, and each one calls RankPresenter.refresh. Scrolling
 * to the end calls loadMore. The presenter calls back through the RankMvpView methods at the
 * bottom to toggle the spinner, the empty view and endless loading, and to fill the adapter.
 */
package com.garderel.jplistensimple.rank.evaluteRank;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RankFragment extends Fragment implements RankMvpView {
    private static final String TAG = "RankFragment";

    /**
     * Rows requested per call, for both the first page and each later page.
     */
    private static final int PAGE_SIZE = 20;

    SwipeRefreshLayout mSwipeContainer;
    RelativeLayout mNoDataContainer;
    EndlessListRecyclerView mRankingRecyclerView;
    RelativeLayout relative_login;
    TextView login_btn;

    private String topic;
    RankPresenter mPresenter;
    RankingAdapter mAdapter;
    private Context mContext;

    /**
     * When the user is logged out, no request is made, so the spinner is stopped here because no
     * presenter callback would stop it.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AccountManager.newInstance().isLogin()) {
                relative_login.setVisibility(View.GONE);
                int userId = AccountManager.newInstance().getUserId();
                boolean oldEndlessState = mRankingRecyclerView.getEndless();
                // The current endless flag is passed so the presenter can restore it if the
                // request fails.
                mPresenter.refresh(userId, topicId, PAGE_SIZE, topic, oldEndlessState);
            } else {
                relative_login.setVisibility(View.VISIBLE);
                setSwipeRefreshing(false);
            }
        }
    };

    /**
     * Fires when the list scrolls to its end while endless loading is enabled; the presenter turns
     * endless off during the request, so one page is requested at a time.
     */
    private EndlessListRecyclerView.OnEndlessListener mEndlessListener = new EndlessListRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            if (AccountManager.newInstance().isLogin()) {
                relative_login.setVisibility(View.GONE);
                int userId = AccountManager.newInstance().getUserId();
                // The adapter's last rank becomes the start offset of the next request, where a
                // refresh uses 0.
                int lastRank = mAdapter.getLastRank();
                mPresenter.loadMore(userId, topicId, lastRank, PAGE_SIZE, topic);
            } else {
                relative_login.setVisibility(View.VISIBLE);
                setSwipeRefreshing(false);
            }
        }
    };

    private int topicId;
    /**
     * Stays 0 unless a "SCORE" argument is given, and 0 selects the default topic "biaori".
     */
    private int score = 0;

    public RankFragment() {
        // Required empty public constructor
    }

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    /**
     * The topic id travels as a string and is parsed with Integer.parseInt in onCreate, so it must
     * hold an integer.
     */
    public static RankFragment newInstance(String topicId) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putString("TOPICID", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both values are parsed as integers in onCreate; a nonzero score later picks the topic
     * through CommonUtils.getLessonSource.
     */
    public static RankFragment newInstanceForScore(String topicId, String score) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putString("TOPICID", topicId);
        args.putString("SCORE", score);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new RankingAdapter();
        mPresenter = new RankPresenter();
        // With no arguments (the no-arg newInstance), topicId and score keep 0, which yields topic
        // id 0 and topic "biaori".
        if (getArguments() != null) {
            topicId = Integer.parseInt(getArguments().getString("TOPICID"));
            if (getArguments().getString("SCORE") != null){
                score = Integer.parseInt(getArguments().getString("SCORE"));
            }
        }
    }

    private void initView(View root) {
        mSwipeContainer = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_container);
        mNoDataContainer = (RelativeLayout) root.findViewById(R.id.relative_container);
        mRankingRecyclerView = (EndlessListRecyclerView) root.findViewById(R.id.recycler);
        relative_login = (RelativeLayout) root.findViewById(R.id.relative_login);
        login_btn = (TextView) root.findViewById(R.id.login_btn);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rank, container, false);
        initView(root);
        mContext = getContext();
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; the fragment itself does not react to it, and the list
                // reloads in the next onResume.
                EventBus.getDefault().post(new LoginEventbus());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here and detached in onDestroyView, so presenter callbacks reach the view only
        // while its widgets exist.
        mPresenter.attachView(this);
        mSwipeContainer.setOnRefreshListener(mRefreshListener);
        mSwipeContainer.setColorSchemeResources(
                R.color.blue, R.color.purple, R.color.orange, R.color.red);
        // Endless loading stays off until the first refresh returns rows, so no loadMore can run
        // before page one.
        mRankingRecyclerView.setEndless(false);
        mRankingRecyclerView.setAdapter(mAdapter);
        mRankingRecyclerView.setOnEndlessListener(mEndlessListener);
        // Example: score 0 gives topic "biaori"; any other score is mapped through
        // CommonUtils.getLessonSource.
        if (score != 0){
            topic = CommonUtils.getLessonSource(score);
        }else {
            topic = "biaori";
        }
        mAdapter.setRankVoaId(topicId);
        mAdapter.setmTopic(topic);
    }


    /**
     * Re-reads the arguments and repeats the topic choice from onViewCreated, so the same fragment
     * can reload after its arguments change.
     */
    public void switchData(){
        if (getArguments() != null) {
            topicId = Integer.parseInt(getArguments().getString("TOPICID"));
            if (getArguments().getString("SCORE") != null){
                score = Integer.parseInt(getArguments().getString("SCORE"));
            }
        }
        if (score != 0){
            topic = CommonUtils.getLessonSource(score);
        }else {
            topic = "biaori";
        }
        // The adapter is only null before onCreate has run.
        if (mAdapter != null) {
            mAdapter.setRankVoaId(topicId);
            mAdapter.setmTopic(topic);
        }
        // relative_login is set only in onCreateView, so before the view exists this updates state
        // but starts no request.
        if (relative_login != null){
            if (AccountManager.newInstance().isLogin()) {
                relative_login.setVisibility(View.GONE);
                int userId = AccountManager.newInstance().getUserId();
                boolean oldEndlessState = mRankingRecyclerView.getEndless();
                mPresenter.refresh(userId, topicId, PAGE_SIZE, topic, oldEndlessState);
            } else {
                relative_login.setVisibility(View.VISIBLE);
                setSwipeRefreshing(false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("rank", "onResume");
        // A refresh runs on every resume, so coming back after logging in loads the list at once.
        if (AccountManager.newInstance().isLogin()) {
            relative_login.setVisibility(View.GONE);
            int userId = AccountManager.newInstance().getUserId();
            boolean oldEndlessState = mRankingRecyclerView.getEndless();
            mPresenter.refresh(userId, topicId, PAGE_SIZE, topic, oldEndlessState);
        } else {
            relative_login.setVisibility(View.VISIBLE);
            setSwipeRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaching first also disposes the pending request, so no callback touches the views
        // being destroyed.
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void setSwipeRefreshing(boolean swipeRefreshing) {
        mSwipeContainer.setRefreshing(swipeRefreshing);
    }

    @Override
    public void setNoDataVisible(boolean noDataVisible) {
        mNoDataContainer.setVisibility(noDataVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecyclerVisible(boolean recyclerVisible) {
        mRankingRecyclerView.setVisibility(recyclerVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mRankingRecyclerView.setEndless(endless);
    }

    /**
     * Replaces the whole list; myRanking is the second value of the presenter's result pair and
     * goes to the adapter with the rows.
     */
    @Override
    public void onLatestLoaded(List<SpeakRank> data, SpeakRank myRanking) {
        mAdapter.setData(data, myRanking);
    }

    /**
     * Appends a later page after the rows already shown.
     */
    @Override
    public void onMoreLoaded(List<SpeakRank> data) {
        mAdapter.addData(data);
    }
}
