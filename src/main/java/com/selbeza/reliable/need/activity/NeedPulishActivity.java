/*
 * Collects a title and content for a new need and submits them through GoodsRequest.setFaBu once
 * both are non-empty. The Handler treats what 200 as success, shows a toast, sets result 0 and
 * finishes, which the list screen, started with request code 1, takes as the signal to reload.
 */
package com.selbeza.reliable.need.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;

/**
 * @类名: NeedPulishActivity
 * @包名: com.selbeza.reliable.need.activity
 * @描述: 发布需求界面
 */
public class NeedPulishActivity extends BaseActivity {
    private EditText et_content;
    private TextView et_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_need_pulish;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 200: {
                    // 发布成功
                    Toast.makeText(NeedPulishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    // Result 0 is the code NeedListActivity.onActivityResult checks for request
                    // code 1.
                    setResult(0);
                    finish();
                    break;
                }
            }
        }
    };

    private void getListener() {
        // 右边发布点击
        tv_title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects an empty string, so a title of spaces still
                // passes.
                if (TextUtils.isEmpty(et_title.getText().toString())) {
                    Toast.makeText(NeedPulishActivity.this, "标题为空不能发布", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(NeedPulishActivity.this, "内容为空不能发布", Toast.LENGTH_SHORT).show();
                } else {
                    setRequestFaBu();
                }
            }
        });
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED, whose value is 0, the same
                // code the list screen checks, so leaving this way also triggers a reload.
                finish();
            }
        });
    }

    // 初始化 视图
    private void initView() {
        tv_title_center_text.setText("发布需求");
        tv_title_right_text.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("提交");
        et_content = (EditText) findViewById(R.id.et_content);
        et_title = (TextView) findViewById(R.id.et_title);
    }

    // 设置发布需求
    private void setRequestFaBu() {
        // Content is passed before title, in that order.
        GoodsRequest.getIntance().setFaBu(handler, et_content.getText().toString(), et_title.getText().toString());
    }
}
