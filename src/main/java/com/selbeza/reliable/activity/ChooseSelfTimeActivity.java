/*
 * Shows a list of pickup times fetched for the id passed in the launching intent and returns the
 * tapped time to the caller. onCreate builds the list and its click listener first, then shows a
 * progress dialog and asks GoodsRequest for the times. The reply arrives on the handler, which
 * dismisses the dialog and, for code 50, swaps the received list into both the times field and the
 * adapter. The click listener reads that same times field, so row positions and the returned value
 * stay in step.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.ArrayList;
import java.util.List;

public class ChooseSelfTimeActivity extends BaseActivity {

    private ListView listView;

    private String id;

    private CommonAdapter<String> adapter;

    private List<String> times;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // Only what == 50 replaces the data; any other code just closes the dialog and leaves
            // the current list, initially empty, in place.
            if (msg.what == 50) {
                times = (List<String>) msg.obj;
                adapter.setmDatas(times);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_time_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();

        showProgressDialog();
        // id stays null when the intent carried no "id" extra, and is passed on as it is.
        GoodsRequest.getIntance().getSelfTimes(handler, id);
    }


    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("time", times.get(i));
                // Returns the tapped time under the "time" key with result code 0, then closes
                // this screen.
                setResult(0, intent);
                finish();
            }
        });
    }


    private void initView() {
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        times = new ArrayList<>();
        tv_title_center_text.setText("自提时间");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.pulltolisview);
        adapter = new CommonAdapter<String>(this, R.layout.item_university) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.tv_university, s);
            }
        };
        listView.setAdapter(adapter);
    }

}
