/*
 * Main second-hand screen: a grid of listed goods and a grid of categories, both filled from one
 * request. InitView builds the two lists and their adapters, then calls getList; the Handler
 * parses the one response twice, goods through getList3 and categories through getList4 with the
 * key data1, refilling each list in place. Tapping a good opens its detail, tapping a category
 * opens that category's screen, the search field opens the search screen, and the title's right
 * action opens adding or login. A return with request code 0 and result code 0 reloads both grids.
 */
package com.selbeza.reliable.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.SearchActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.adapter.ReleaseAdapter;
import com.selbeza.reliable.second.adapter.SecondKindsAdapter;
import com.selbeza.reliable.second.bean.SecondHandsDTO;
import com.selbeza.reliable.second.bean.SecondKinds;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends BaseActivity implements View.OnClickListener {

    List<SecondHandsDTO> secondHands;
    List<SecondKinds> secondKinds;
    GridView gv_elease, gv_kinds;
    EditText et_input;
    ReleaseAdapter mAdapter;
    SecondKindsAdapter mAdapter1;
    int REFRESH =0;
    ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
    }

    public void InitView() {
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
        tv_title_right_text.setVisibility(View.VISIBLE);
        secondHands = new ArrayList<>();
        secondKinds = new ArrayList<>();
        iv_search = (ImageView) findViewById(R.id.iv_search_second);
        tv_title_center_text.setText("昔物传情");
        tv_title_right_text.setText("闲置添加");
        mAdapter = new ReleaseAdapter(this, secondHands);
        mAdapter1 = new SecondKindsAdapter(this, secondKinds);
        gv_elease = (GridView) findViewById(R.id.gv_release);
        gv_kinds = (GridView) findViewById(R.id.gv_second_kinds);
        gv_elease.setAdapter(mAdapter);
        gv_kinds.setAdapter(mAdapter1);
        // The Handler writes into secondHands and secondKinds and notifies both adapters, so the
        // lists and adapters are created before this request.
        getList();
        gv_elease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes secondHands, the list given to mAdapter.
                SecondHandsDTO dto = secondHands.get(position);
                Intent it = new Intent(SecondActivity.this,
                        SecondDetailActivity.class);
                it.putExtra("secondid", dto.getSHGoodsID());
                it.putExtra("seconduserid", dto.getReleaseUserID());
                // Started with plain startActivity, so coming back from the detail screen does not
                // reload, unlike the add and login paths.
                startActivity(it);
            }
        });
        gv_kinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SecondActivity.this, SecondKindsActivity.class);
                // The category screen gets the category's value as typeid and its text as title.
                intent.putExtra("typeid", secondKinds.get(position).getValue());
                intent.putExtra("title", secondKinds.get(position).getText());
                startActivity(intent);
            }
        });

        et_input = (EditText) findViewById(R.id.et_keyword_second);
        // A click on the field opens SearchActivity rather than searching from this screen.
        et_input.setOnClickListener(this);
        ll_title_right.setOnClickListener(this);
        ll_title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_keyword_second:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.ll_title_right:
                addSecondGoods();
                break;
        }
    }

    private void addSecondGoods() {
        // A non-null getUser_2 is the signed-in test here; both branches use request code 0, so
        // coming back from either screen reloads the lists.
        if (AppUtils.getApplication().getUser_2() != null) {
            Intent intent = new Intent(this, SecondAddActivity.class);
            intent.putExtra("order", "add");
            startActivityForResult(intent,0);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),0);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_second;
    }

    public void getList() {
        showProgressDialog();
        GoodsRequest.getIntance().getMainSecondList(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 equals RESULT_CANCELED, so a plain back press from the add or login screen
        // also reloads both grids.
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
            // checked; the progress dialog closes whatever the code.
            String data = msg.obj.toString();
            disMissDialog();
            // result of the main second-hand list request (goods and kinds)
            if (msg.what == 203) {
                // secondHands is emptied even when parsing returns null. The adapter is then
                // notified only if results arrived.
                secondHands.clear();
                List<SecondHandsDTO> hand = Json2list.getList3(data, SecondHandsDTO.class);
                if (hand!=null){
                    secondHands.addAll(hand);
                    mAdapter.notifyDataSetChanged();
                }
                // Categories follow the same pattern as goods, read from the same response text
                // under data1, and are refilled and notified independently of the goods result.
                secondKinds.clear();

                List<SecondKinds> kinds = Json2list.getList4(data, SecondKinds.class,"data1");
                if (kinds != null) {
                    secondKinds.addAll(kinds);
                    mAdapter1.notifyDataSetChanged();
                }
            }
        }
    };

}
