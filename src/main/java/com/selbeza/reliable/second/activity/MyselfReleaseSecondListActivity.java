/*
 * Shows the signed-in user's own second-hand listings in a grid and lets them open one or add a
 * new one. onCreate binds the title bar and grid around the temp list, then requests the list; the
 * Handler replaces temp's contents with the parsed result and refreshes the adapter. Any screen
 * started with request code 0 that returns result code 0 triggers a fresh request.
 */
package com.selbeza.reliable.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.adapter.ReleaseAdapter;
import com.selbeza.reliable.second.bean.SecondHandsDTO;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布二手列表
 */
public class MyselfReleaseSecondListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The Handler refills this same list in place and then notifies mAdapter, which was built with
     * it.
     */
    List<SecondHandsDTO> temp;
    MyGridView gv_elease;
    ReleaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitView must run before getList so temp and mAdapter exist by the time the Handler
        // writes into them.
        InitData();
        InitView();
        getList();
    }

    public void InitView() {
        temp = new ArrayList<>();
        tv_title_center_text.setText("我的二手");
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_right_text.setVisibility(View.VISIBLE);
        ll_title_right.setOnClickListener(this);
        tv_title_right_text.setText("闲置添加");
        mAdapter = new ReleaseAdapter(this, temp);
        gv_elease = (MyGridView) findViewById(R.id.gv_release);
        gv_elease.setAdapter(mAdapter);

        gv_elease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyselfReleaseSecondListActivity.this, SecondDetailActivity.class);
                // position is used as an index into temp, the list given to mAdapter.
                intent.putExtra("secondid",temp.get(position).getSHGoodsID());
                intent.putExtra("seconduserid",temp.get(position).getReleaseUserID());
                // Request code 0 makes a return from the detail screen reload the list through
                // onActivityResult.
                startActivityForResult(intent,0);
            }
        });

    }

    public void InitData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.ll_title_right:
                // With no signed-in user the login screen opens instead; it also uses request code
                // 0, so coming back from it reloads the list too.
                if (AppUtils.getApplication().getUser_2() != null) {
                    Intent intent = new Intent(this, SecondAddActivity.class);
                    intent.putExtra("order", "add");
                    startActivityForResult(intent,0);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class),0);

                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_second_list;
    }

    public void getList() {
        showProgressDialog();
        GoodsRequest.getIntance().getMineSecondList(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 equals RESULT_CANCELED, so a plain back press from the child screen also
        // counts and reloads the list.
        if (requestCode==0&&resultCode==0){
            getList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; no key reaches the superclass, and every key is
        // reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null for every message, since toString runs before what is
            // checked; the progress dialog closes for any code.
            String data = msg.obj.toString();
            disMissDialog();
            // result of the "my second-hand goods" request
            if (msg.what == 202) {
                // Clearing first makes each response replace the shown list instead of adding to
                // it.
                temp.clear();
                List<SecondHandsDTO> list = Json2list.getList(data, SecondHandsDTO.class);
                temp.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
