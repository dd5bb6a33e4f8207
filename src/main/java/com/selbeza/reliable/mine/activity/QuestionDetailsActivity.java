/*
 * Shows the answer to one common question. It reads the Question that the list sent as JSON in the
 * json extra, rebuilds it with Gson, and renders its content as HTML in a WebView.
 */
package com.selbeza.reliable.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.bean.Question;

/**
 * 常见问题详情页面
 */
public class QuestionDetailsActivity extends BaseActivity {

    /**
     * 布局组件
     */
    private TextView content;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("常见问题");
        webView = (WebView) findViewById(R.id.wv_doc);
    }

    private void init() {
        String json = getIntent().getStringExtra("json");
        Gson gson = new Gson();
        Question question = gson.fromJson(json, Question.class);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The content is loaded as UTF-8 HTML with no base URL, so relative links or images in it
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null,question.getContent(),"text/html", "UTF-8",null);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_doc_see;
    }

}
