/*
 * Binds a membership card: the user types a card number and the answer to a question fetched from
 * the server, and tv_bind sends both with the question id and a university id through
 * GoodsRequest.bindVIP. onCreate builds the views, then the listeners, then requests the question
 * list, which arrives on handler as message 117. Message 120 finishes the activity. The two text
 * watchers keep tv_bind clickable only while both fields hold non-blank text.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseCityListActivity;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bean.VIPQ;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.List;

public class VipBindActivity extends BaseActivity {

  /**
   * Starts as the stored user value under "UNIVERSITYID"; an "id" extra read in initView overrides
   * it, and the result is sent with the bind request.
   */
  private String universityid = AppUtils.getUserInfo("UNIVERSITYID");
  private CleanEditeText cet_vipno;//会员卡号
  private CleanEditeText cet_vipq;//问题
  private TextView tv_bind;//绑定按钮
  /**
   * Id of the first question returned; it stays null until message 117 brings at least one entry.
   */
  private String qid;

  private TextView tv_shangquan;

  private RelativeLayout rl_shangquan;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    getLisener();
    GoodsRequest.getIntance().getVIPQ(handler);
  }

  private void getLisener() {
    rl_shangquan.setOnClickListener(this);
    ll_title_right.setOnClickListener(this);
    // tv_bind gets no click listener anywhere else, so it stays inert until a watcher sees both
    // fields filled.
    cet_vipno.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // s is the new text of cet_vipno; for example, typing into cet_vipno while cet_vipq is blank
      // greys the button and removes its listener.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(cet_vipq.getText().toString().trim()) && !StringUtils.isEmpty(
            s.toString().trim())) {
          tv_bind.setBackgroundResource(R.drawable.btn_selector1);
          tv_bind.setOnClickListener(VipBindActivity.this);
        } else {
          tv_bind.setBackgroundResource(R.drawable.grey_coner_bg);
          tv_bind.setOnClickListener(null);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    cet_vipq.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Mirrors the cet_vipno watcher, with s now holding the new text of cet_vipq.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(cet_vipno.getText().toString().trim()) && !StringUtils.isEmpty(
            s.toString().trim())) {
          tv_bind.setBackgroundResource(R.drawable.btn_selector1);
          tv_bind.setOnClickListener(VipBindActivity.this);
        } else {
          tv_bind.setBackgroundResource(R.drawable.grey_coner_bg);
          tv_bind.setOnClickListener(null);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The dialog is dismissed for every message, before its content is read.
      disMissDialog();
      final String json = msg.obj.toString();
      switch (msg.what) {
       case 117:
        // Only the first question is used: its text becomes the answer field's hint and its id
        // becomes qid, while an empty list leaves both unchanged.
        final List<VIPQ> vipqs = (List<VIPQ>) NewJsonUtils.parseArray(json, VIPQ.class);
        if(vipqs.size()>0) {
          cet_vipq.setHint(vipqs.get(0).getQuestions());
          qid = vipqs.get(0).getId()+"";
          if (StringUtils.isEmpty(qid)) {
            tv_bind.setOnClickListener(null);
            tv_bind.setPadding(10, 10, 10, 10);
            tv_bind.setBackgroundResource(R.drawable.grey_coner_bg);
          }
        }

        break;
        case 120:
          finish();
          break;
      }
    }
  };

  private void initView() {
    tv_title_center_text.setText("绑定会员卡");
    ll_title_left.setVisibility(View.VISIBLE);
    ll_title_right.setVisibility(View.VISIBLE);
    tv_title_right_text.setVisibility(View.VISIBLE);
    tv_title_right_text.setText("绑卡规则");
    cet_vipno = (CleanEditeText) findViewById(R.id.cet_vipno);
    cet_vipq = (CleanEditeText) findViewById(R.id.cet_vipq);
    tv_bind = (TextView) findViewById(R.id.tv_bind);
    tv_shangquan = (TextView) findViewById(R.id.tv_shangquan);
    rl_shangquan = (RelativeLayout) findViewById(R.id.rl_shangquan);
    // rl_shangquan is shown only when a KEY_FROM extra is present; its click opens
    // ChooseCityListActivity with KEY_FROM set to "vipbindactivity".
    if(getIntent().hasExtra("KEY_FROM")){
      rl_shangquan.setVisibility(View.VISIBLE);
    }else {
      rl_shangquan.setVisibility(View.GONE);
    }
    if(getIntent().hasExtra("name")){
      tv_shangquan.setText(getIntent().getStringExtra("name"));
    }
    if(getIntent().hasExtra("id")){
      universityid = getIntent().getStringExtra("id");
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.rl_shangquan:
        Intent intent = new Intent(this, ChooseCityListActivity.class);
        intent.putExtra("KEY_FROM", "vipbindactivity");
        startActivity(intent);
        break;
      case R.id.ll_title_right:
        Intent intent1 = new Intent(this, IntroduceActivity.class);
        intent1.putExtra("KEY_IMAGE", R.mipmap.vipintroduction);
        startActivity(intent1);
        break;
      case R.id.tv_bind:
        String vipNoStr = cet_vipno.getText().toString().trim();
        String vipQStr = cet_vipq.getText().toString().trim();
        // qid is still null here if the question list has not arrived yet.
        GoodsRequest.getIntance().bindVIP(handler, vipNoStr, qid,vipQStr,universityid);
        break;
    }
  }

  @Override public int getLayout() {
    return R.layout.activity_vip_bind;
  }
}
