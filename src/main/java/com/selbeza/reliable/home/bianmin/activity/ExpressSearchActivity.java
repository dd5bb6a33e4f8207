/*
 * Lets the user pick a courier company, enter or scan a tracking number, and look up that parcel's
 * logistics. Picking a company opens ExpressComponyDialog with this activity's handler, and
 * message 0 on that handler stores the chosen Express and shows its name. Two text watchers attach
 * or remove the search button's click listener as the fields change, and a click runs search(),
 * which sends the company code, the tracking number and the optional "id" extra through
 * GoodsRequest. Message 166 is parsed as the tracking result and either opens ExpressInfoActivity
 * or shows a toast.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.ExpressComponyDialog;
import com.selbeza.reliable.home.bianmin.bean.Express;
import com.selbeza.reliable.home.bianmin.bean.ExpressInfo;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.CleanEditeText;
import com.zxing.MipcaActivityCapture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递查询
 **/
public class ExpressSearchActivity extends BaseActivity {
    private RelativeLayout rl_choose_express_company;
    private CleanEditeText express_company;
    /**
     * Set only by handler message 0, and search() reads its code, so a company has to arrive
     * through that message before a search.
     */
    private Express express;
    private CleanEditeText express_id;
    private TextView tv_search;
    private ImageView iv_code;
    /**
     * Optional "id" extra from the starting intent; it stays null when absent and is passed
     * unchanged to searchExpress.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching remove in onDestroy keeps the shared application list from holding this
        // activity after it is destroyed.
        AppUtils.getApplication().unDestroyActivityList.add(this);
        InitView();
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    public void InitView() {
        if (getIntent().hasExtra("id"))
            id = getIntent().getStringExtra("id");
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("快递查询");
        rl_choose_express_company = (RelativeLayout) findViewById(R.id.rl_choose_express_company);
        express_company = (CleanEditeText) findViewById(R.id.express_company);
        express_id = (CleanEditeText) findViewById(R.id.express_id);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_code = (ImageView) findViewById(R.id.iv_code);

        // The button starts inert; the watchers enable it by attaching a click listener, because
        // setOnClickListener also marks the view clickable.
        tv_search.setClickable(false);
    }

    public void search() {
        GoodsRequest.getIntance().searchExpress(handler, express.getCode(), express_id.getText().toString(), id);
    }

    public void getListener() {
        rl_choose_express_company.setOnClickListener(this);
        express_company.setOnClickListener(this);
        iv_code.setOnClickListener(this);

        express_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This acts only while a tracking number is present, and with the number empty the
                // button keeps its current state. Example: number "1234", company cleared gives
                // the pressed background and no listener; picking a company again restores the
                // selector and the listener.
                if (!TextUtils.isEmpty(express_id.getText().toString())) {
                    if (!TextUtils.isEmpty(express_company.getText().toString())) {
                        tv_search.setBackgroundResource(R.drawable.bianmin_btn_selector);
                        tv_search.setOnClickListener(ExpressSearchActivity.this);
                    } else {
                        tv_search.setBackgroundResource(R.drawable.bianmin_pressed);
                        tv_search.setOnClickListener(null);
                    }
                }
            }
        });

        express_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the company watcher, gated on a company being shown. Together the two
                // keep the button active only while both fields are non-empty.
                if (!TextUtils.isEmpty(express_company.getText().toString())) {
                    if (!TextUtils.isEmpty(express_id.getText().toString())) {
                        tv_search.setBackgroundResource(R.drawable.bianmin_btn_selector);
                        tv_search.setOnClickListener(ExpressSearchActivity.this);
                    } else {
                        tv_search.setBackgroundResource(R.drawable.bianmin_pressed);
                        tv_search.setOnClickListener(null);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The row and the company field both open the picker, which is given this activity's
        // handler; a chosen Express is received in that handler as message 0.
        switch (v.getId()) {
            case R.id.rl_choose_express_company:
            case R.id.express_company:
                new ExpressComponyDialog(this, handler).show();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.iv_code:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not the result code. setText
        // fires the tracking-number watcher, so a scan can enable the search button straight away.
        if (requestCode == 100) {
            if (data == null)
                return;
            express_id.setText(data.getStringExtra("result"));
        }
    };

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj must be an Express. Showing its name fires the company watcher, so
                    // the button updates at once if a tracking number is already entered.
                    express = (Express) msg.obj;
                    express_company.setText(express.getName());
                    break;
                case 166:
                    try {
                        // The response is unwrapped by NewJsonUtils.getResult, checked by org.json
                        // and then bound by fastjson. Only the org.json step throws JSONException,
                        // and that shows the same toast as an empty result.
                        ExpressInfo info = JSON.parseObject(new JSONObject(NewJsonUtils.getResult(msg.obj.toString())).toString(), ExpressInfo.class);
                        // A null info, or a missing or empty list, falls back to the same toast as
                        // a parse error. Putting info into the intent relies on ExpressInfo being
                        // Serializable or Parcelable.
                        if (info != null && info.getList() != null && info.getList().size() != 0) {
                            Intent intent = new Intent(ExpressSearchActivity.this, ExpressInfoActivity.class);
                            intent.putExtra("expressinfo", info);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExpressSearchActivity.this, "暂无物流信息", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ExpressSearchActivity.this, "暂无物流信息", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_express_search;
    }
}
