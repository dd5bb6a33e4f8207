/*
 * Shows a grid of phone top-up amounts from PhoneCostAdapter and keeps this activity in the
 * application's list of live activities from onCreate until onDestroy. onCreate calls InitView
 * before getListener because the click listener is attached to gridView, which InitView looks up.
 * getList posts a form request to Constant.COMMON_URL with fixed action and operation values and
 * the current university id, and shows a toast if the request fails.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bianmin.adapter.PhoneCostAdapter;
import com.selbeza.reliable.net.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机充值界面
 */
public class PhoneCastActivity extends BaseActivity {
    private GridView gridView;//面值
    private RequestQueue requestQueue;
    private PhoneCostAdapter mAdapter;
    /**
     * Face values in grid order: the clicked position indexes this array directly, so position 0
     * gives 10 and position 4 gives 100.
     */
    private int [] moneys={10,20,30,50,100,300};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().unDestroyActivityList.add(this);
        InitView();
        getListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_phone_case;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
        // Cancels every queued request in the shared queue whose tag is this activity.
        requestQueue.cancelAll(this);
    }

    public void InitView() {
        // The queue is shared through AppUtils and must be assigned here, because onDestroy calls
        // cancelAll on it.
        requestQueue = AppUtils.getRequestQueue();
        mAdapter = new PhoneCostAdapter(this);
        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);

        // The title bar views are fields of BaseActivity: the left area is shown and the centre
        // title is set to the page name.
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("便民");
    }

    /**
     * 网络请求
     */
    public void getList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.COMMON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                Toast.makeText(PhoneCastActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when the request is sent, so the university id is read at
                // send time, not when getList runs.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "GoodsTypeInfo_get");
                params.put("operation", "12");
                params.put("universityid", AppUtils.getApplication().getUniversityid());
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    public void getListener(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index of the tapped cell, so the amount comes straight from
                // moneys.
                int money = moneys[position];
            }
        });
    }
}
