package com.garderel.jplistensimple.activity;

import android.os.Bundle;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.util.SharedDaoHleper;

/**
 * Asks a newly signed-in user to complete their profile. The users it has asked ("userids") are
 * kept, so that each is asked once.
 */
public class CompelePerInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compele_per_info);
        setBackListener();
        mTitle.setText(R.string.complete_info_title);
        SharedDaoHleper.setPerSonalInfoUsers(getIntent().getStringExtra("userids"));
        findViewById(R.id.btn_done).setOnClickListener(v -> finish());
    }
}
