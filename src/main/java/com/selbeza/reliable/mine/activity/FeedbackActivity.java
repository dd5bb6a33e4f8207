/*
 * Lets the user type feedback, shows how many of 500 characters remain, and submits the text
 * through GoodsRequest. The response arrives on the handler under code 171, and a toast confirms
 * success only when the parsed message value is 1.
 */
package com.selbeza.reliable.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;

import java.util.Locale;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView remain;
    private EditText feedback;
    private Button submit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
    }

    private void getListener() {
        submit.setOnClickListener(this);
        ll_title_left.setOnClickListener(this);
    }

    private void initView() {
        remain = findViewById(R.id.text_input_remain);
        feedback = findViewById(R.id.feedback);
        feedback.addTextChangedListener(this);
        submit = findViewById(R.id.submit);
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("意见反馈");

    }

    /**
     * Handles both the submit button and the title bar's back area, registered in getListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitSuggestion();
                break;
            case R.id.ll_title_left:
                finish();
                break;
        }

    }

    private void submitSuggestion() {
        // The result comes back later on handler, not as a return value.
        GoodsRequest.getIntance().submitSuggestion(handler, feedback.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 更新剩余数字
        //get current remaining number
        int curCount = s != null ? s.length() : 0;
        // Remaining count is 500 minus the current length, counting every character, e.g. 12 typed
        // characters show 488.
        remain.setText(String.format(Locale.getDefault(), "您还可以输入%d个汉字", 500 - curCount));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 171:
                    // Any other result value shows nothing, and the typed text stays in the field.
                    if (Json2list.getMsg(json) == 1) {
                        Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
