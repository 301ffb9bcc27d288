package com.garderel.jplistensimple.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.R;

/**
 * A screen with the app's title bar (R.id.title, and R.id.button_back to go back).
 */
public class BaseActivity extends AppCompatActivity {
    protected TextView mTitle;

    /** Binds the title bar of the content view: the title, and the back button to finish. */
    protected void setBackListener() {
        mTitle = findViewById(R.id.title);
        View back = findViewById(R.id.button_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }
}
