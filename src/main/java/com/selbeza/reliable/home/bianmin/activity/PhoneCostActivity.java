/*
 * Shows mobile top-up products for an 11-character phone number and opens a payment dialog for the
 * tapped product. Every change to the number runs show(): at 11 characters it fetches the list
 * with type "1", and otherwise it clears the grid, the carrier label and item clicks. Each fetch
 * gets a fresh costHandler that forwards its reply to handler only while it is still current, so
 * replies for replaced numbers just close the progress dialog. The number can also come from the
 * logged-in user or from the contact picker.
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
import com.selbeza.reliable.home.bianmin.adapter.PhoneCostAdapter;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.List;

/**
 * 手机话费充值
 **/
public class PhoneCostActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CleanEditeText phone_no;
    private TextView tv_cost_recoder;
    private TextView tv_phone_belong;
    private PhoneCostAdapter mAdapter;
    private GridView gridView;
    private ImageView contants;
    /**
     * Optional "id" extra; it is null when absent and goes to SelectPayDialog unchanged.
     */
    private String ID;
    /**
     * Handler of the newest fetch, or null once the number is no longer 11 characters. Each fetch
     * handler compares itself with this field to tell whether it is stale.
     */
    private Handler costHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            ID = getIntent().getStringExtra("id");
        mAdapter = new PhoneCostAdapter(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        phone_no = (CleanEditeText) findViewById(R.id.phone_no);
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("手机话费充值");
        tv_cost_recoder = (TextView) findViewById(R.id.tv_cost_recoder);
        tv_phone_belong = (TextView) findViewById(R.id.tv_phone_belong);
        contants = (ImageView) findViewById(R.id.iv_jiantou);
        // InitView runs before getListener adds the watcher, so this setText does not reach
        // show(); show() is therefore called directly to load products for the prefilled name.
        if (AppUtils.getApplication().getUser_2() != null) {
            phone_no.setText(AppUtils.getApplication().getUser_2().getUserName());
            show();
        }
    }

    public void getCostList() {
        showProgressDialog();
        costHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Example: entering 13800000000 and then replacing the last digit starts two
                // fetches. Only the second handler equals costHandler, so the first reply only
                // dismisses the dialog. handleMessage is called directly, so the reply is
                // processed at once rather than posted again.
                if (this == costHandler) {
                    handler.handleMessage(msg);
                } else {
                    disMissDialog();
                }
            }
        };
        GoodsRequest.getIntance().getCostOrFlowList(costHandler, "1", phone_no.getText().toString());
    }

    public void getListener() {
        tv_cost_recoder.setOnClickListener(this);
        contants.setOnClickListener(this);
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
    }

    private void show() {
        // Only the character count is tested, so any 11 characters trigger a fetch.
        if (phone_no.getText().toString().length() == 11) {
            getCostList();
        } else {
            // Nulling costHandler turns any reply still in flight into a stale one, so it cannot
            // refill the grid that is cleared here.
            costHandler = null;
            mAdapter.clearDatas();
            tv_phone_belong.setText("");
            gridView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_jiantou:
                Intent intent1 = new Intent(this, LinkPeopleListActivity.class);
                startActivityForResult(intent1, 100);
                break;
            case R.id.tv_cost_recoder:
                Intent intent = new Intent(this, CostRecoderListActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid gets this listener only after a non-empty list arrives, so position indexes
        // loaded data. The trimmed number, the product ID, ID and type "1" go to the payment
        // dialog.
        new SelectPayDialog(this, phone_no.getText().toString().trim(), ((Tool) mAdapter.getDatas().get(position)).getProductID(), ID, "1").show();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Because obj is read before the switch, every message sent here needs a non-null obj,
            // and the progress dialog closes for any what value.
            String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 167:
                    List<Tool> list = NewJsonUtils.parseArray(json, Tool.class, "bmlist");
                    // An empty or missing list leaves the adapter and click listener as they were,
                    // but the carrier label below is still set from "provincecompany".
                    if (list != null && list.size() > 0) {
                        mAdapter.setDatas(list);
                        gridView.setOnItemClickListener(PhoneCostActivity.this);
                    }
                    tv_phone_belong.setText(NewJsonUtils.getResultJSONObject(json).optString("provincecompany"));
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_phone_cost;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setText fires the number watcher, so a picked contact with an 11-character number starts
        // a fetch right away.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            String phone = data.getStringExtra("phone");
            phone_no.setText(phone);
        }
    }
}
