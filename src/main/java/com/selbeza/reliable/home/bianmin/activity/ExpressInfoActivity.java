/*
 * Shows the tracking entries of one shipment, which the caller passes in as the Serializable extra
 * expressinfo, as rows of a ListView through ExpressInfoAdapter.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bianmin.adapter.ExpressInfoAdapter;
import com.selbeza.reliable.home.bianmin.bean.ExpressInfo;

public class ExpressInfoActivity extends BaseActivity {
    private ExpressInfo info;
    private ListView listView;
    private ExpressInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_express_info;
    }

    private void initView() {
        if (getIntent().hasExtra("expressinfo")) {
            info = (ExpressInfo) getIntent().getSerializableExtra("expressinfo");
        }
        tv_title_center_text.setText("物流信息");
        ll_title_left.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ExpressInfoAdapter();
        listView.setAdapter(adapter);
        // Rows are set only when the extra was present and its list is non-empty. Otherwise
        // setDatas is never called.
        if (info!=null&&info.getList()!=null&&info.getList().size()!=0){
            adapter.setDatas((info.getList()));
        }
    }
}
