package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.util.Web;

/** A web page with a title, inside the app. */
public class MyWebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public static void startActivity(Context context, String url, String title) {
        context.startActivity(Web.buildIntent(context, url, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackListener();
        mTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView web = findViewById(R.id.web_view);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
