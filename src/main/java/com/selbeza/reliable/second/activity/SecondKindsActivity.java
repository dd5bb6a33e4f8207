/*
 * Shows second-hand items of one category in a grid, using the title and category id passed in the
 * "title" and "typeid" extras. The list is requested on create, and a reply with what 210 replaces
 * the grid's contents. Tapping an item opens SecondDetailActivity with that item's goods id and
 * publisher id, which the detail screen uses to load the listing and choose the owner or visitor
 * actions.
 */
package com.selbeza.reliable.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.adapter.ReleaseAdapter;
import com.selbeza.reliable.second.bean.SecondHandsDTO;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class SecondKindsActivity extends BaseActivity {
        GridView gv;
        ReleaseAdapter mAdapter;
        /**
         * Backing list shared with the adapter; it is changed in place so the grid sees updates
         * after notifyDataSetChanged.
         */
        List<SecondHandsDTO> temp;
    @Override
    public int getLayout() {
        return R.layout.activity_second_kinds;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
        getList();
    }

    public void InitView(){
        temp=new ArrayList<>();
        tv_title_center_text.setText(getIntent().getStringExtra("title"));
        gv= (GridView) findViewById(R.id.gv_second_kinds);
        mAdapter=new ReleaseAdapter(this,temp);
        gv.setAdapter(mAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes temp directly because the adapter was built on this same
                // list.
                SecondHandsDTO dto=temp.get(position);
                Intent intent=new Intent(SecondKindsActivity.this,SecondDetailActivity.class);
                intent.putExtra("secondid",dto.getSHGoodsID());
                intent.putExtra("seconduserid",dto.getReleaseUserID());
                startActivity(intent);
            }
        });
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void getList(){
        // The category id extra is forwarded unchanged, and the reply arrives on handler with what
        // 210.
        GoodsRequest.getIntance().getSecondKindList(handler,getIntent().getStringExtra("typeid"));
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every reply, whatever its code.
            disMissDialog();
            String result = msg.obj.toString();
            switch (msg.what){
                case 210:
                    // Clearing before adding makes each reply replace the grid's contents instead
                    // of appending duplicates.
                    temp.clear();
                    List<SecondHandsDTO> list = Json2list.getList(result, SecondHandsDTO.class);
                    temp.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };
}
