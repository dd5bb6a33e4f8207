/*
 * Shows a detail page in a WebView, titled from the "title" extra, with the back control closing
 * the screen. The page comes from an HTML "content" extra or a "link" URL.
 */
package com.selbeza.reliable.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;

/**
 * 轮播图详情
 */
public class LoopDetailsActivity extends BaseActivity implements View.OnClickListener {
    private WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        getListener();
    }

    /**
     * HTML is loaded with no base URL. When both extras are present, the link load runs second and
     * replaces the HTML.
     */
    private void initData() {
        if (getIntent().hasExtra("content")) {
            String content = getIntent().getStringExtra("content");
            wv_content.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        if (getIntent().hasExtra("link")) {
            String link = getIntent().getStringExtra("link");
            wv_content.loadUrl(link);
        }
    }

    private void getListener() {
        ll_title_left.setOnClickListener(this);
    }

    /**
     * Uses title views inherited from BaseActivity, and makes the back control visible here.
     */
    private void initView() {
        tv_title_center_text.setText(getIntent().getStringExtra("title"));
        ll_title_left.setVisibility(View.VISIBLE);
        wv_content = (WebView) findViewById(R.id.wv_content);
    }
    @Override
    public int getLayout() {
        return R.layout.activity_loop_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
        }
    }
}
