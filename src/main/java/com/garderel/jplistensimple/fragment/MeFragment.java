/*
 * Shows the signed-in user and rows that open the app's other screens, several of them only after
 * sign-in. onCreateView inflates the binding, pairs the presenter with this view and wires every
 * row. onResume and the sign-out button redraw the user part through showUser, which reads
 * AccountManager's shared state. Some rows read local tables first (grammar, exam titles); others
 * fetch from a server with Retrofit callbacks and open the next screen only if the fragment is
 * still attached. The fragment also serves as the presenter's MeView, offering domainComplete and
 * toast, and onDestroyView unpairs the two.
 */
package com.garderel.jplistensimple.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.oralshow.activity.lesson.LessonPlayActivity;
import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.network.UrlConstant;
import com.example.oralshow.sqlite.dao.TalkLessonDao;
import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.CollectActivity;
import com.garderel.jplistensimple.activity.GrammarDetailActivity;
import com.garderel.jplistensimple.activity.LogoutUserActivity;
import com.garderel.jplistensimple.activity.SentenceAndWordEvaluatingActivity;
import com.garderel.jplistensimple.activity.TitleEvaluteActivity;
import com.garderel.jplistensimple.activity.VipCenterActivity;
import com.garderel.jplistensimple.activity.WordAllListActivity;
import com.garderel.jplistensimple.databinding.FragmentMeBinding;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.EverydaySentenceDayBean;
import com.garderel.jplistensimple.entity.GrammarBean;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.mvp.presenter.MePresenter;
import com.garderel.jplistensimple.mvp.view.MeContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.GrammarDao;
import com.garderel.jplistensimple.statistics.StatisticsActivity;
import com.garderel.jplistensimple.sqlite.dao.TitleInfoDao;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home's "Me" tab: the user, and the rows that lead to the user's screens.
 */
public class MeFragment extends Fragment implements MeContract.MeView {
    /**
     * Set anew in each onCreateView; showUser reads it, so showUser must run only while a view
     * exists, as it does from onResume and the sign-out click.
     */
    private FragmentMeBinding binding;
    /**
     * Made once per fragment and kept across view rebuilds: paired in each onCreateView and
     * detached in each onDestroyView.
     */
    private final MePresenter presenter = new MePresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMeBinding.inflate(inflater, container, false);
        // Pairs the presenter with this fragment before any click can reach it; the update row's
        // presenter call relies on that pairing.
        presenter.attchView(this);
        // Tapping the user block only asks for sign-in, by posting a LoginEventbus; when already
        // signed in, the tap does nothing.
        binding.userInfo.setOnClickListener(v -> {
            if (!AccountManager.newInstance().isLogin()) EventBus.getDefault().post(new LoginEventbus());
        });
        binding.logoutButton.setOnClickListener(v -> {
            // Sign-out clears the account and the favourite marks, then showUser redraws at once,
            // since onResume will not run again while the screen stays up.
            AccountManager.newInstance().logout();
            showUser();
        });
        // Unregistering needs a signed-in user; otherwise the tap falls back to a sign-in request,
        // as the collect-all and statistics rows below also do.
        binding.txtUnregist.setOnClickListener(v -> {
            if (AccountManager.newInstance().isLogin()) {
                startActivity(new Intent(getContext(), LogoutUserActivity.class));
            } else {
                EventBus.getDefault().post(new LoginEventbus());
            }
        });
        // One listener is shared by both VIP views, so either view opens the VIP centre.
        View.OnClickListener vip = v -> startActivity(new Intent(getContext(), VipCenterActivity.class));
        binding.llVip.setOnClickListener(vip);
        binding.vipRelativelayout.setOnClickListener(vip);
        // Both word rows open the same list screen; the TYPE extra picks either all words or only
        // collected ones.
        binding.rlWord.setOnClickListener(v -> startActivity(new Intent(getContext(), WordAllListActivity.class)
                .putExtra(WordAllListActivity.TYPE, WordAllListActivity.ALL_WORD)));
        binding.rlCollectWord.setOnClickListener(v -> startActivity(new Intent(getContext(), WordAllListActivity.class)
                .putExtra(WordAllListActivity.TYPE, WordAllListActivity.COLLECT_WORD)));
        binding.rlCollectGrammar.setOnClickListener(v -> openGrammar());
        binding.rlDaySentence.setOnClickListener(v -> openDaySentence());
        binding.rlCollectTitle.setOnClickListener(v -> chooseTitle());
        binding.rlCollectAll.setOnClickListener(v -> {
            if (AccountManager.newInstance().isLogin()) {
                startActivity(new Intent(getContext(), CollectActivity.class));
            } else {
                EventBus.getDefault().post(new LoginEventbus());
            }
        });
        binding.rlCollectOralshow.setOnClickListener(v -> openOralShow());
        binding.rlTongji.setOnClickListener(v -> {
            if (AccountManager.newInstance().isLogin()) {
                startActivity(new Intent(getContext(), StatisticsActivity.class));
            } else {
                EventBus.getDefault().post(new LoginEventbus());
            }
        });
        // Asks the presenter for update info, passing the app type, the version code as text and
        // the version name.
        binding.rlUpdateLesson.setOnClickListener(v ->
                presenter.getDomain(BuildConfig.APP_TYPE, String.valueOf(BuildConfig.VERSION_CODE), BuildConfig.VERSION_NAME));
        binding.tvProtocol.setOnClickListener(v -> startActivity(Web.buildIntent(getContext(),
                CommonUtils.getUserAgreementUrl(getContext()), getString(R.string.me_protocol))));
        binding.tvPrivacyPolicy.setOnClickListener(v -> startActivity(Web.buildIntent(getContext(),
                CommonUtils.getPrivacyPolicyUrl(getContext()), getString(R.string.me_privacy))));
        binding.txtVersion.setText("V" + BuildConfig.VERSION_NAME);
        return binding.getRoot();
    }

    /** The grammar points the user collected, or, with none, all of them, from the first. */
    private void openGrammar() {
        // Collected grammar comes first; only an empty collection falls back to the full list, and
        // with both empty the tap does nothing.
        List<GrammarBean> grammar = GrammarDao.getInstance().getCollectedGrammar();
        if (grammar.isEmpty()) grammar = GrammarDao.getInstance().getAllGrammar();
        if (grammar.isEmpty()) return;
        // The detail screen gets the whole list as an ArrayList copy, starts at index 0, and takes
        // its lesson id from the first item's source id.
        startActivity(new Intent(getContext(), GrammarDetailActivity.class)
                .putExtra("grammerList", new ArrayList<>(grammar))
                .putExtra("startPosition", 0)
                .putExtra("lessonid", String.valueOf(grammar.get(0).getSourceid()))
                .putExtra("source", 1));
    }

    /** The titles of the exam content, to read one of them. */
    private void chooseTitle() {
        List<DetailInfoBean.ItemListBean.TitleInfoBean> titles = new TitleInfoDao(getContext()).queryAll();
        // names runs parallel to titles by index, so the index a tap reports picks the matching
        // title: tapping the third name (which = 2) starts the reading screen with
        // titles.get(2).getTitleNum().
        String[] names = new String[titles.size()];
        for (int i = 0; i < names.length; i++) names[i] = titles.get(i).getTitleName();
        new AlertDialog.Builder(requireContext()).setTitle(R.string.me_exam_titles)
                .setItems(names, (dialog, which) -> TitleEvaluteActivity.start(getContext(), titles.get(which).getTitleNum()))
                .show();
    }

    /**
     * The oral-show lessons, from the server; those not kept yet go into the lesson table, and the
     * first opens with the list.
     */
    private void openOralShow() {
        // Uses the oral-show module's own Retrofit manager, written out in full because the app's
        // HttpRetrofitManager is the one imported.
        com.example.oralshow.network.retrofit.HttpRetrofitManager.getInstance().getRetrofitService().getLessons(UrlConstant.LESSONS)
                .enqueue(new Callback<List<TalkLesson>>() {
                    @Override
                    public void onResponse(Call<List<TalkLesson>> call, Response<List<TalkLesson>> response) {
                        // A missing or empty body is handled as a failure by reusing onFailure
                        // with a null cause, so there is a single toast path.
                        if (response.body() == null || response.body().isEmpty()) {
                            onFailure(call, null);
                        } else if (isAdded()) {
                            TalkLessonDao dao = new TalkLessonDao(getContext());
                            // Lessons are stored under the current user id as text, which is "0"
                            // when signed out, because getUserId returns 0 then.
                            String userId = String.valueOf(AccountManager.newInstance().getUserId());
                            for (TalkLesson lesson : response.body()) {
                                // Only lessons for which hasTalkLesson returns 0 are inserted, so
                                // repeated taps add no duplicates; with five lessons, two of them
                                // already stored, three rows are added.
                                if (dao.hasTalkLesson(lesson.getVoaId()) == 0) dao.insertSingleLesson(userId, lesson);
                            }
                            // Opens the first lesson and hands over the whole list as an ArrayList
                            // copy.
                            startActivity(new Intent(getContext(), LessonPlayActivity.class)
                                    .putExtra("talklesson", response.body().get(0))
                                    .putExtra("talklessonList", new ArrayList<>(response.body())));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<TalkLesson>> call, Throwable t) {
                        // Skipped when the fragment is detached, since the toast needs the
                        // fragment's context.
                        if (isAdded()) toast("获取口语秀失败");
                    }
                });
    }

    /** Today's word and sentence, from the server. */
    private void openDaySentence() {
        // Today as eight digits, year then month then day, by the device clock; this is sent as
        // the date parameter of the request.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        HttpRetrofitManager.getInstance().getRetrofitService().getDaySentence(Constant.DAY_SENTENCE_URL, today)
                .enqueue(new Callback<EverydaySentenceDayBean>() {
                    @Override
                    public void onResponse(Call<EverydaySentenceDayBean> call, Response<EverydaySentenceDayBean> response) {
                        // A missing body or missing data goes through onFailure, which gives one
                        // failure toast.
                        if (response.body() == null || response.body().getData() == null) {
                            onFailure(call, null);
                        } else if (isAdded()) {
                            // Passes the data object straight to the evaluating screen under
                            // "listBean".
                            startActivity(new Intent(getContext(), SentenceAndWordEvaluatingActivity.class)
                                    .putExtra("listBean", response.body().getData()));
                        }
                    }

                    @Override
                    public void onFailure(Call<EverydaySentenceDayBean> call, Throwable t) {
                        if (isAdded()) toast("获取每日一句失败");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the user part each time the tab returns, so a sign-in or sign-out done on
        // another screen shows up here.
        showUser();
    }

    private void showUser() {
        AccountManager account = AccountManager.newInstance();
        boolean login = account.isLogin();
        // When signed out, the name field shows the sign-in hint, and both the sign-out and
        // unregister controls are hidden.
        binding.tvUsername.setText(login ? account.getUserName() : getString(R.string.me_login_hint));
        binding.logoutButton.setVisibility(login ? View.VISIBLE : View.GONE);
        binding.txtUnregist.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void domainComplete(DomainBean domainBean) {
        // Shows the reported version in a dialog whose OK button only dismisses it; requireContext
        // throws if the fragment is no longer attached.
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.me_new_version, domainBean.getVersion()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the attchView pairing made in onCreateView, so the presenter is paired only while
        // a view exists.
        presenter.detachView();
    }
}
