/*
 * Message detail screen: initView looks up the text views, and initData fills them from the Words
 * JSON passed in the "json" extra and keeps its PMID. setRead then reports that id as read through
 * GoodsRequest. The call order in onCreate matters, since the id exists only after initData runs.
 * The reply only closes any progress dialog; its content is not used.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.bean.Words;
import com.selbeza.reliable.request.GoodsRequest;

/**
 * 类的实现描述：系统消息详情
 */
public class WordsDetailsActivity extends BaseActivity {

    private TextView msgTitle,msgTime,msgContent;

    private String msgId;

    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.obj.toString();
            disMissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setRead();
    }
    //初始化数据
    private void initData(){
        Intent intent=getIntent();
        String json=intent.getStringExtra("json");
        Words words = new Gson().fromJson(json,Words.class);
        msgId = words.getPMID();
        msgTitle.setText(words.getMessageTitle());
        msgTime.setText(words.getPushTime());
        msgContent.setText(words.getMessageContent());
    }
    //初始化界面
    private void initView(){
        tv_title_center_text.setText("消息详情");
        ll_title_left.setVisibility(View.VISIBLE);


        msgTitle = (TextView) findViewById(R.id.words_details_title);
        msgTime = (TextView) findViewById(R.id.words_details_time);
        msgContent = (TextView) findViewById(R.id.words_details_content);

    }

    private void setRead(){
        GoodsRequest.getIntance().setWordRead(handler, msgId);
    }
    @Override
    public int getLayout() {
        return R.layout.activity_words_details;
    }
}
