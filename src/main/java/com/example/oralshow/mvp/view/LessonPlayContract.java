package com.example.oralshow.mvp.view;

public interface LessonPlayContract {
    interface LessonPlayView {
        void showLoading(String message);

        void hideLoading();

        void toast(String msg);

        /** A collect request went through: state is its type, "insert" or "del". */
        void updateCollect(String state, String operate, String success);
    }
}
