/*
 * Shows the lessons of book SOURCE, reloading them from the local lesson table on each resume and,
 * for a signed-in user, asking the presenter for the collected lessons so matching rows get a
 * star. Tapping a row opens LessonActivity; tapping download goes through askDownload: a guest is
 * asked to sign in, a VIP downloads at once, and anyone else first has DOWNLOAD_COST points taken
 * by the presenter, whose updateScore callback then starts the download. The download runs on its
 * own thread and posts the outcome back to the main thread to mark the row and show a toast.
 */
package com.garderel.jplistensimple.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oralshow.entity.UpdateScoreEntity;
import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.jps.LessonActivity;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.CollectBean;
import com.garderel.jplistensimple.mvp.presenter.HomeLessonPresenter;
import com.garderel.jplistensimple.mvp.view.HomeLessonContract;
import com.garderel.jplistensimple.service.MediaService;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.garderel.jplistensimple.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The home's lesson list: the lessons of the book with how much of each was heard, the ones the
 * user collected, and downloading a lesson's audio (VIPs free, others for points).
 */
public class LessonListFragment extends Fragment implements HomeLessonContract.HomeLessonView {
    /**
     * The book whose lessons LessonTitleDao returns.
     */
    public static final String SOURCE = "1";
    /** Points a download costs a user who is not VIP. */
    public static final int DOWNLOAD_COST = 10;
    /**
     * Attached in onCreateView and detached in onDestroyView.
     */
    private final HomeLessonPresenter presenter = new HomeLessonPresenter();
    /**
     * Shared with the adapter and refilled in place, so the adapter keeps the same list.
     */
    private final List<LessonBean> lessons = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_lesson_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Attached before onResume can ask for collected lessons.
        presenter.attchView(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilled on each resume so progress and downloads made on other screens show up.
        lessons.clear();
        lessons.addAll(new LessonTitleDao(getContext()).getLessons(SOURCE));
        adapter.notifyDataSetChanged();
        AccountManager account = AccountManager.newInstance();
        if (account.isLogin()) {
            // Guests get no collect query, so their rows keep the collect value the table gave.
            presenter.getCollect(account.getUserId(), BuildConfig.VERSION_NAME, account.getUserId() + "", 1, 100);
        }
    }

    @Override
    public void getCollectComplete(CollectBean collectBean) {
        // Every lesson is reset to 0 first, so one no longer in the server's list loses its star;
        // the loop compares every lesson with every collected entry, e.g. 30 lessons and 5
        // collected make 150 comparisons.
        for (LessonBean lesson : lessons) {
            lesson.setCollect(0);
            for (CollectBean.Lesson c : collectBean.getData()) {
                if (c.getVoaid().equals(lesson.getLessonid())) lesson.setCollect(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Points were taken for this lesson: its audio comes down now. */
    @Override
    public void updateScore(UpdateScoreEntity entity, LessonBean lessonBean, int position) {
        // Reached only after the presenter took the points, so the download starts from here.
        toast("已扣除" + DOWNLOAD_COST + "积分");
        download(lessonBean, position);
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    private void askDownload(LessonBean lesson, int position) {
        AccountManager account = AccountManager.newInstance();
        // The checks run in this order: sign-in first, then VIP; only a signed-in non-VIP is
        // charged.
        if (!account.isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
        } else if (account.isVip()) {
            download(lesson, position);
        } else {
            // On success the presenter calls updateScore with this same lesson and position, which
            // starts the download.
            presenter.updateScore(lesson, position, DOWNLOAD_COST, 1, "下载课程", BuildConfig.VERSION_NAME,
                    account.getUserId() + "", lesson.getLessonid());
        }
    }

    private void download(LessonBean lesson, int position) {
        // Worked out on the main thread before the thread starts, since requireContext throws once
        // the fragment is detached.
        File target = MediaService.localFile(requireContext(), lesson);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            // try-with-resources closes the response; an unsuccessful response writes nothing and
            // leaves ok false.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(lesson.getSound()).build()).execute()) {
                if (response.isSuccessful()) {
                    // If the folder cannot be made, opening the file throws IOException, which the
                    // catch below handles.
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        // read blocks until bytes arrive, so the loop ends only at end of stream,
                        // where read returns -1.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    ok = true;
                }
            } catch (IOException e) {
                // A partial file is removed, so the exists check in onBindViewHolder does not
                // count a broken download as done.
                target.delete();
            }
            // Copied to a final local so the posted lambda can read it.
            boolean done = ok;
            main.post(() -> {
                // Runs on the main thread, so the list and adapter are only touched there.
                lesson.setIsDownload(done ? 1 : 0);
                adapter.notifyItemChanged(position);
                // The fragment may have gone while the file came down; toast needs a context.
                if (isAdded()) toast(done ? "下载完成" : "下载失败");
            });
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is used and views are found
            // by id at each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LessonBean lesson = lessons.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.tv_lesson)).setText((lesson.getCollect() == 1 ? "★ " : "") + lesson.getLesson());
            ((TextView) v.findViewById(R.id.tv_lesson_cn)).setText(lesson.getLessonch());
            ((TextView) v.findViewById(R.id.tv_lesson_progress)).setText(lesson.getProgressListen() * 100 / 360 + "%");
            // Counts as downloaded if the row is marked or the file is already on disk.
            boolean downloaded = lesson.getIsDownload() == 1 || MediaService.localFile(v.getContext(), lesson).exists();
            TextView download = v.findViewById(R.id.tv_lesson_download);
            download.setText(downloaded ? R.string.lesson_downloaded : R.string.lesson_download);
            // A downloaded row gets no listener; otherwise the position is read at tap time, so it
            // follows the row if the list moves.
            download.setOnClickListener(downloaded ? null : d -> askDownload(lesson, holder.getAdapterPosition()));
            // The whole lesson goes to LessonActivity under EXTRA_LESSON.
            v.setOnClickListener(x -> startActivity(new Intent(getContext(), LessonActivity.class).putExtra(LessonActivity.EXTRA_LESSON, lesson)));
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }
    }
}
