/*
 * Screen where the user enters a card number and password and binds the card for a university id.
 * Two TextWatchers each check their own new text together with the other field. They enable the
 * bind button, and attach the activity as its click listener, only while both trimmed values are
 * non-empty. A bind click sends the trimmed values through GoodsRequest with the handler as
 * callback. On message 218 the handler shows a success toast and finishes. Intent extras decide
 * whether the area row shows, its label, and which university id is sent.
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
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class BuyCardBindActivity extends BaseActivity {

    private TextView tv_shangquan;
    private RelativeLayout rl_shangquan;
    // 卡号
    private CleanEditeText cet_vipno;
    // 密码
    private CleanEditeText cet_vipq;
    // 绑定
    private TextView tv_bind;
    /**
     * Set from stored user info when the activity object is built, before onCreate. initView
     * replaces it when an "id" extra is present.
     */
    private String universityid = AppUtils.getUserInfo("UNIVERSITYID");

    /**
     * Every message dismisses the progress dialog. Only what == 218 has further handling; any
     * other code just closes the dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            msg.obj.toString();
            switch (msg.what) {
                case 218:
                    ScreenUtils.showMessage("绑定成功");
                    finish();
                    break;
            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because getLisener attaches listeners to the views that initView
        // looks up. In the reverse order those fields would still be null.
        initView();
        getLisener();
    }

    private void getLisener() {
        rl_shangquan.setOnClickListener(this);
        ll_title_right.setOnClickListener(this);
        // Watches the card number field and reads the password from cet_vipq. For example number
        // "123" with password "  " trims to empty, so the button turns grey and loses its
        // listener.
        cet_vipno.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (StringUtils.isEmpty(cet_vipq.getText().toString().trim())
                        || StringUtils.isEmpty(s.toString().trim())) {
                    tv_bind
                            .setBackgroundResource(R.drawable.grey_coner_bg);
                    // With the listener removed, taps on tv_bind do nothing, so a bind request
                    // cannot be sent while either field is blank.
                    tv_bind.setOnClickListener(null);
                } else {
                    tv_bind.setBackgroundResource(R.drawable.btn_selector1);
                    // The activity itself becomes the listener, so the click reaches the tv_bind
                    // case in onClick.
                    tv_bind.setOnClickListener(BuyCardBindActivity.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the card number watcher: here s is the password and the number is read from
        // cet_vipno.
        cet_vipq.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (StringUtils
                        .isEmpty(cet_vipno.getText().toString().trim())
                        || StringUtils.isEmpty(s.toString().trim())) {
                    tv_bind
                            .setBackgroundResource(R.drawable.grey_coner_bg);
                    tv_bind.setOnClickListener(null);
                } else {
                    tv_bind.setBackgroundResource(R.drawable.btn_selector1);
                    tv_bind.setOnClickListener(BuyCardBindActivity.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {
        tv_title_center_text.setText("绑定购物卡");
        ll_title_left.setVisibility(View.VISIBLE);
        cet_vipno = (CleanEditeText) findViewById(R.id.cet_vipno);
        cet_vipq = (CleanEditeText) findViewById(R.id.cet_vipq);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        tv_shangquan = (TextView) findViewById(R.id.tv_shangquan);
        rl_shangquan = (RelativeLayout) findViewById(R.id.rl_shangquan);
        // The area row appears only when the caller passed KEY_FROM. The extra's value is not
        // inspected.
        if (getIntent().hasExtra("KEY_FROM")) {
            rl_shangquan.setVisibility(View.VISIBLE);
        } else {
            rl_shangquan.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("name")) {
            tv_shangquan.setText(getIntent().getStringExtra("name"));
        }
        // An explicit "id" extra takes precedence over the stored UNIVERSITYID.
        if (getIntent().hasExtra("id")) {
            universityid = getIntent().getStringExtra("id");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_right:
                Intent i = new Intent(this, IntroduceActivity.class);
                // Passes a drawable resource id that the introduction screen receives under
                // KEY_IMAGE.
                i.putExtra("KEY_IMAGE", R.mipmap.vipintroduction);
                startActivity(i);
                break;
            case R.id.rl_shangquan:
                Intent intent = new Intent(this, ChooseCityListActivity.class);
                // Tags the launch with KEY_FROM so the city list is opened from this screen's
                // context.
                intent.putExtra("KEY_FROM", "buycardbindactivity");
                startActivity(intent);
                break;
            case R.id.tv_bind:
                String vipno = cet_vipno.getText().toString().trim();
                String vipq = cet_vipq.getText().toString().trim();
                // Both fields are trimmed again here, so surrounding spaces never reach the
                // request. The reply arrives on the handler.
                GoodsRequest.getIntance().bindBuyCard(handler, vipno, vipq, universityid);
                break;
        }
    }

    @Override
    public int getLayout() {
        // Layout resource handed to BaseActivity through its getLayout hook.
        return R.layout.activity_buycard_bind;
    };
}
