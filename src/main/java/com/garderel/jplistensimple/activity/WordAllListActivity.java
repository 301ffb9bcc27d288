/*
 * Shows a word list in one of three modes picked by the TYPE extra: the words of the current
 * level, the user's collected words, or error words starting at the POSITION page. Words are read
 * from a WordDao and appended to mWordList, which is given to the WordListAdapter. ALL_WORD first
 * runs a thesaurus check and update, and loads pages only in that update's success callback, which
 * also sets the total page count used by load-more. The collected list is kept current by
 * UpdateCollectEventbus events, a sync button handled through mHandler, and presenter callbacks
 * that remove uncollected items. The presenter is attached and EventBus is registered in onCreate;
 * both are released in onDestroy.
 */
package com.garderel.jplistensimple.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.adapter.WordListAdapter;
import com.garderel.jplistensimple.databinding.ActivityWordListBinding;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.entity.eventbus.UpdateCollectEventbus;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.WordPdfBean;
import com.garderel.jplistensimple.mvp.presenter.WordAllListPresenter;
import com.garderel.jplistensimple.mvp.view.WordAllListContract;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ThesaurusCheckAndUpdateUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.WordUpdateHttp;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordAllListActivity extends AppCompatActivity implements WordAllListContract.WordAllListView {

    /**
     * Intent extra giving the first page to load in ERROR_WORD mode; it defaults to 1.
     */
    public static final String POSITION = "position";
    /**
     * Intent extra selecting the mode. Any value other than ALL_WORD or COLLECT_WORD takes the
     * error-list path in onCreate and getWord.
     */
    public static final String TYPE = "type";

    public static final int ALL_WORD = 0;

    public static final int COLLECT_WORD = 1;

    public static final int ERROR_WORD = 2;

    /**
     * Message codes for mHandler. GET_SUCCESS reloads the collected words from the database, and
     * GET_FAIL shows a toast.
     */
    public static final int GET_SUCCESS = 1;
    public static final int GET_FAIL = 11;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private LinearLayout wl_ll_bottom;
    private ActivityWordListBinding binding;
    private WordListAdapter mAdapter;
    /**
     * Filled in place and passed to the adapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<Word> mWordList = new ArrayList<>();
    /**
     * Pages are 1-based. mTotalPage stays 1 until the ALL_WORD update succeeds, so a load-more
     * before that only shows the "all words fetched" toast.
     */
    private int mPage = 1, mTotalPage = 1;

    private int mType;
    private CustomDialog mAlertDialog;
    private LoadingView waitDialog;
    private HashMap<String, Word> mUniqueWordMap = new HashMap<>();
    private boolean isReverse = false;

    private WordDao mWordDao;
    private WordAllListPresenter wordAllListPresenter;

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_view);
        wl_ll_bottom = (LinearLayout) findViewById(R.id.wl_ll_bottom);
        binding.headView.toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWordListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EventBus.getDefault().register(this);
        wordAllListPresenter = new WordAllListPresenter();
        wordAllListPresenter.attchView(this);
        initView();
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == ALL_WORD) {
            // Posting defers the update until onCreate has returned, so mWordDao and mAdapter
            // exist by the time its callback calls getWord.
            new Handler().post(new UpdateWord());

            wl_ll_bottom.setVisibility(View.GONE);
            // The stored level picks the title through getName; UpdateWord later adds the word
            // count.
            int level = SharedDaoHleper.getNlevel(0);
            binding.headView.title.setText(getName(level));
        } else if (mType == COLLECT_WORD) {
            binding.headView.title.setText("我的单词");
            wl_ll_bottom.setVisibility(View.GONE);
            canUpdate();
        } else {
            binding.headView.title.setText("错误列表");
            // The error list can open at any page, not only the first.
            mPage = getIntent().getIntExtra(POSITION, 1);
        }
        waitDialog = new LoadingView(this);
        mAlertDialog = new CustomDialog(this, R.style.dialog_style);
        mWordDao = new WordDao(this);
        // The adapter gets mType and the shared list; the list is still empty at this point.
        mAdapter = new WordListAdapter(this, mWordList, mType);

        // ALL_WORD loads its words once the thesaurus update has finished
        if (mType == COLLECT_WORD) {
            getWord(mPage);
        } else if (mType != ALL_WORD) {
            getWord(mPage);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mAdapter.setOnItemClickListener(new WordListAdapter.OnRecyclerViewItemClickListener() {
            @Override

            public void onItemClickListener(View view, int position) {
                if (view.getId() == R.id.img_detail) {
                    Intent intent = new Intent(WordAllListActivity.this, WordDetailActivity.class);
                    // For every mode except ALL_WORD, the shown list is stored as JSON before the
                    // detail screen starts, and commit writes it synchronously so it is saved
                    // first. ALL_WORD passes only the position.
                    if (mType != 0)
                        MyApplication.getInstance().getSharedPreferences("DATA_TRANSMISSION", MODE_PRIVATE).edit()
                                .putString("WORD_LIST", new Gson().toJson(mWordList)).commit();
                    intent.putExtra("WordDetailActivity_POSITION", position);
                    startActivity(intent);
                } else {
                    // Any other clicked view removes the word from the server collection with
                    // "del". The row is removed locally only when cancelCollect is called with
                    // that id.
                    Word word = mAdapter.getmWords().get(position);
                    final int userId = AccountManager.newInstance().getUserId();
                    wordAllListPresenter.updateWordCollect(userId + "", word.getId() + "", "del", "274");
                }

            }
        });
        // Pull-to-refresh is always off, and load-more is on only in ALL_WORD mode.
        refreshLayout.setEnableRefresh(false);
        if (mType == ERROR_WORD || mType == COLLECT_WORD)
            refreshLayout.setEnableLoadMore(false);
        else refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with mTotalPage 3 and mPage 1, two load-mores fetch pages 2 and 3;
                // the third shows the toast and ends the load-more animation.
                if (mPage < mTotalPage) {
                    mPage++;
                    getWord(mPage);
                } else {
                    ToastUtil.showToast(WordAllListActivity.this, "已获取所有单词");
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != wordAllListPresenter)
            wordAllListPresenter.detachView();
    }

    /**
     * Maps a level index from 0 to 17 to a book title; any other value falls back to the N1 title.
     */
    private String getName(int position) {
        switch (position) {
            case 0:
                return "日语N1上册单词";
            case 1:
                return "日语N1下册单词";
            case 2:
                return "日语N2上册单词";
            case 3:
                return "日语N2下册单词";
            case 4:
                return "日语N3上册单词";
            case 5:
                return "日语N3下册单词";
            case 6:
                return "标日初级上册单词";
            case 7:
                return "标日初级下册单词";
            case 8:
                return "标日中级上册单词";
            case 9:
                return "标日中级下册单词";
            case 10:
                return "标日高级上册单词";
            case 11:
                return "标日高级下册单词";
            case 12:
                return "大家的日语上册单词";
            case 13:
                return "大家的日语下册单词";
            case 14:
                return "高中单词";
            case 15:
                return "高中日语1单词";
            case 16:
                return "高中日语2单词";
            case 17:
                return "高中日语3单词";
            default:
                return "日语N1单词";
        }
    }

    /**
     * Adds a PDF export button and a sync button to the header; onCreate calls this only in
     * COLLECT_WORD mode.
     */
    private void canUpdate() {
        ImageView img_right2 = (ImageView) findViewById(R.id.img_right2);
        img_right2.setVisibility(View.VISIBLE);
        img_right2.setImageResource(R.drawable.vector_pdf);
        img_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = AccountManager.newInstance().getUserId();
                String artifact = null;
                String bookVersion = null;
                // For the three listed package names, bookVersion becomes N1, N2 or N3 and
                // artifact stays null. Any other package sends artifact "query" with a null
                // bookVersion.
                if (!(getPackageName().equalsIgnoreCase("com.garderel.jp1listensimple") || getPackageName().equalsIgnoreCase("com.garderel.jp2listensimple") || getPackageName().equalsIgnoreCase("com.garderel.jp3listensimple"))) {
                    artifact = "query";
                } else {
                    bookVersion = getPackageName().equalsIgnoreCase("com.garderel.jp1listensimple") ? "N1" :
                            getPackageName().equalsIgnoreCase("com.garderel.jp2listensimple") ? "N2" :
                                    getPackageName().equalsIgnoreCase("com.garderel.jp3listensimple") ? "N3" : null;
                }
                wordAllListPresenter.getWordToPDF(userId, artifact, bookVersion);
            }
        });
        binding.headView.imgRight.setVisibility(View.VISIBLE);
        binding.headView.imgRight.setImageResource(R.drawable.vector_sync);
        binding.headView.imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager mAccountManager = AccountManager.newInstance();
                // Users who are not logged in get a login event instead of a sync.
                if (!mAccountManager.isLogin()) {
                    EventBus.getDefault().post(new LoginEventbus());
                } else {
                    // Passes mHandler along; its GET_SUCCESS and GET_FAIL cases below handle the
                    // sync result.
                    WordUpdateHttp wordUpdateHttp = new WordUpdateHttp(WordAllListActivity.this, mHandler);
                    wordUpdateHttp.getCollectionWordFunc();
                }
            }
        });

    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * activity. It returns true for every message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case GET_SUCCESS: {
                    // The list is replaced rather than appended to, so repeated syncs do not
                    // duplicate rows.
                    mWordList.clear();
                    mWordList.addAll(mWordDao.getCollectWord());
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case GET_FAIL: {
                    Toast.makeText(WordAllListActivity.this, "获取收藏信息失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            return true;
        }
    });

    /**
     * Appends one page for ALL_WORD and for the error mode. COLLECT_WORD ignores page and appends
     * the whole collected set, so a second call would list those words twice; load-more is off in
     * that mode.
     */
    private void getWord(int page) {
        if (mType == ALL_WORD) {
            mWordList.addAll(mWordDao.getWord(page));
        } else if (mType == COLLECT_WORD) {
            mWordList.addAll(mWordDao.getCollectWord());
        } else {
            mWordList.addAll(mWordDao.getErrorWord(page));
        }

        // Only pages after the first come from load-more, so only those end its animation.
        if (page > 1) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 一定要有,收藏单词会有更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCollectEventbus eventbus) {
        // Only the collected list follows: words are matched by id. An uncollected word is removed
        // if it is listed, and a collected word is appended only if it is not already listed.
        if (mType != COLLECT_WORD) return;
        // Set when any listed word has the event word's id; it decides whether the word may be
        // appended below.
        boolean isExits = false;
        Word word = eventbus.getWord();
        for (int i = 0; i < mWordList.size(); i++) {
            Word word1 = mWordList.get(i);
            if (word1.getId() == word.getId()) {
                isExits = true;
                if (!word.isCollect()) {
                    mWordList.remove(word1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (!isExits) {
            if (word.isCollect()) {
                mWordList.add(word);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void toast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getWordToPDF(WordPdfBean wordPdfBean) {
        // The dialog shows the returned file path, and "打开" parses that path as a URI and opens it
        // with an ACTION_VIEW intent.
        new AlertDialog.Builder(WordAllListActivity.this)
                .setTitle("pdf")
                .setMessage(wordPdfBean.getFilePath())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(wordPdfBean.getFilePath())));
                    }
                }).show();
    }

    @Override
    public void cancelCollect(String id) {

        /*只知道单词 id，只好遍历查找对应的单词*/
        List<Word> words = mAdapter.getmWords();
        // Only the first word with a matching id is uncollected in the database and removed from
        // the adapter by index. If nothing matches, nothing changes, and a non-numeric id makes
        // parseInt throw NumberFormatException.
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word.getId() == Integer.parseInt(id)) {
                mWordDao.collect(word.getId(), false);
                mAdapter.removeItem(i);
                return;
            }
        }
    }

    /**
     * Checks and updates the thesaurus for only the currently stored level, then fills the first
     * page.
     */
    class UpdateWord implements Runnable {

        @Override
        public void run() {
            Map<Integer, String> nameLevelMap = new HashMap<>();
            final int level = SharedDaoHleper.getNlevel(0);
            // The map and the list each hold just that one level.
            nameLevelMap.put(level, getName(level));
            List<Integer> levelList = new ArrayList<>();
            levelList.add(level);
            ThesaurusCheckAndUpdateUtil thesaurusCheckAndUpdateUtil = new ThesaurusCheckAndUpdateUtil(nameLevelMap, WordAllListActivity.this, levelList);
            thesaurusCheckAndUpdateUtil.startUpdate();
            thesaurusCheckAndUpdateUtil.setmTheasurusCallBack(new ThesaurusCheckAndUpdateUtil.TheasurusCallBack() {
                @Override
                public void success() {
                    // Views and the list are touched only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LevelHelper.initLevelHelperOneLevel(level);
                            int nlevel = SharedDaoHleper.getNlevel(0);
                            // Appends the level's word count to the title, for example
                            // "日语N2上册单词(1200)" for a level of 1200 words.
                            binding.headView.title.setText(getName(nlevel) + "(" + LevelHelper.getTotalWordNum() + ")");
                            // The page count for this level bounds load-more paging.
                            mTotalPage = LevelHelper.getGatewayCount()[nlevel];
                            getWord(mPage);
                        }
                    });
                }
            });
        }
    }
}
