/*
 * Shows mobile data-plan products for an 11-character phone number and opens a payment dialog with
 * type "2" for the tapped product. Edits to the number go through show(), which either starts a
 * list fetch or clears the grid, the carrier label and item clicks. Each fetch creates its own
 * costHandler, and only the one still stored in the field passes its reply on to handler; earlier
 * ones just dismiss the progress dialog. The screen reuses the phone-cost layout and also exposes
 * an explanation page and a recharge-record list.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.LinkPeopleListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.SelectPayDialog;
import com.selbeza.reliable.home.bianmin.adapter.PhoneLLAdapter;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.List;

/**
 * 手机流量充值
 **/
public class PhoneLLActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CleanEditeText phone_no;
    private TextView tv_cost_recoder;
    private TextView tv_phone_belong;
    private TextView tv_shuoming;
    private PhoneLLAdapter mAdapter;
    private GridView gridView;
    private ImageView contants;
    private View line;
    /**
     * Optional "id" extra, forwarded untouched to SelectPayDialog and null when the intent lacks
     * it.
     */
    private String ID;
    /**
     * Identifies the latest fetch; it is set to null whenever the number stops being 11 characters
     * long.
     */
    private Handler costHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().unDestroyActivityList.add(this);
        InitView();
        getListener();
    }

    public void getCostList() {
        showProgressDialog();
        costHandler = new Handler() {
            public void handleMessage(Message msg) {
                // A reply is handled only by the handler that is still current, so typing a second
                // 11-character number drops the first number's products. The stale handler only
                // dismisses the dialog.
                if (this == costHandler) {
                    handler.handleMessage(msg);
                } else {
                    disMissDialog();
                }
            }
        };
        GoodsRequest.getIntance().getCostOrFlowList(costHandler, "2", phone_no.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    public void InitView() {
        if (getIntent().hasExtra("id"))
            ID = getIntent().getStringExtra("id");
        mAdapter = new PhoneLLAdapter(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        phone_no = (CleanEditeText) findViewById(R.id.phone_no);
        tv_phone_belong = (TextView) findViewById(R.id.tv_phone_belong);
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("手机流量充值");
        tv_cost_recoder = (TextView) findViewById(R.id.tv_cost_recoder);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        line = findViewById(R.id.line);
        // This layout is shared with PhoneCostActivity; the explanation link and its divider are
        // made visible for this screen.
        tv_shuoming.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        contants = (ImageView) findViewById(R.id.iv_jiantou);
        // The watcher is added later in getListener, so show() has to be called here for the
        // prefilled name to load any products.
        if (AppUtils.getApplication().getUser_2() != null) {
            phone_no.setText(AppUtils.getApplication().getUser_2().getUserName());
            show();
        }
    }

    public void getListener() {
        phone_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                show();
            }
        });
        tv_cost_recoder.setOnClickListener(this);
        tv_shuoming.setOnClickListener(this);
        contants.setOnClickListener(this);
    }

    private void show() {
        // Any 11 characters start a fetch, since the content is not checked, only the length.
        if (phone_no.getText().toString().length() == 11) {
            getCostList();
        } else {
            // Clearing costHandler makes a pending reply stale, so an old response cannot
            // repopulate the emptied grid.
            costHandler = null;
            mAdapter.clearDatas();
            tv_phone_belong.setText("");
            gridView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks exist only after a non-empty list is loaded, so position is valid for
        // getDatas(); type "2" matches the value used for the list fetch and the record screen.
        new SelectPayDialog(PhoneLLActivity.this, phone_no.getText().toString().trim(), ((Tool) mAdapter.getDatas().get(position)).getProductID(), ID, "2").show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cost_recoder:
                Intent intent = new Intent(this, CostRecoderListActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_shuoming:
                Intent intent1 = new Intent(this, ExplainActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_jiantou:
                Intent intent2 = new Intent(this, LinkPeopleListActivity.class);
                startActivityForResult(intent2, 100);
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is converted before any what value is checked, so every message here must carry
            // a non-null obj; the progress dialog is closed in all cases.
            String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 167:
                    List<Tool> list = NewJsonUtils.parseArray(json, Tool.class, "bmlist");
                    // If the list is empty or unparsable, the previous products and listener stay,
                    // while the carrier label is still refreshed.
                    if (list != null && list.size() > 0) {
                        mAdapter.setDatas(list);
                        gridView.setOnItemClickListener(PhoneLLActivity.this);
                    }
                    tv_phone_belong.setText(NewJsonUtils.getResultJSONObject(json).optString("provincecompany"));
                    break;
            }
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting the picked phone fires the watcher, which fetches products immediately when it
        // has 11 characters.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            String phone = data.getStringExtra("phone");
            phone_no.setText(phone);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_phone_cost;
    }
}
