/*
 * Shows a paged list of merchants loaded by Volley POST requests, filtered by a search keyword, a
 * merchant category and a sort order. The filter choices and the page number live in fields, and
 * getList reads them inside getParams when the request is sent, so every change just updates a
 * field, sets index back to 1 and calls getList. Pulling down reloads page 1, while pulling up
 * asks for the next page only when the last page came back full. Categories are fetched once at
 * creation and the sort options are fixed. When started with "from" equal to "main", the list is
 * loaded in onResume instead of onCreate.
 */
package com.selbeza.reliable.business.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.ShangJiaListAdapter;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.SortTypeBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 商家列表页
 */

public class ShangJiaListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {


    private EditText et_keyword;
    private ImageView iv_delete;

    private PullToRefreshListView listView;
    private ShangJiaListAdapter adapter;
    private List<ShangJiaBean> shangJiaBeans;
    private List<ShangJiaBean> ShangJiaType;
    private List<SortTypeBean> SortType;
    /**
     * One-based page number sent as dataindex; it is raised before a load-more request and lowered
     * again if that page fails or comes back empty.
     */
    private int index = 1;
    /**
     * Sent as BusinessTypeID until the user picks a category from the popup.
     */
    private String BusinessTypeID = "-1";
    /**
     * Matches the id of the first entry that getSortType builds.
     */
    private String SortTypeID = "0";

    private LinearLayout shangjia_shangxuan;
    private RelativeLayout rl_category;
    private TextView tv_category;
    private RelativeLayout rl_paixu;
    private TextView tv_paixu;

    RequestQueue requestQueue;
    /**
     * True only when the last page held exactly 10 rows, which is the only case in which a pull-up
     * requests another page.
     */
    private boolean isLoad = false;
    /**
     * True while a list request is pending, so the category request's callbacks leave the shared
     * progress dialog open for it.
     */
    private boolean isListLoading = false;
    /**
     * The filter label whose popup is open; the popup's touch interceptor turns it grey again.
     */
    private TextView currentTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        // Screens started from "main" load in onResume, so skipping here avoids sending the same
        // request twice at start-up.
        if (!"main".equals(getIntent().getStringExtra("from"))) {
            getList();
        }
        getShangJiaType();
        getSortType();
        // Must run after initView, because it attaches listeners to views that initView looks up.
        getListener();
    }

    //商家排序类型
    private void getSortType() {
        // A fixed list whose ids "0", "1" and "2" are sent as the Sort parameter.
        SortType = new ArrayList<>();
        SortType.add(new SortTypeBean("0", "智能排序"));
        SortType.add(new SortTypeBean("1", "距离优先"));
        SortType.add(new SortTypeBean("2", "好评优先"));
    }

    //商家分类
    private void getShangJiaType() {
        // ShangJiaType is replaced only when the message is "succ"; otherwise it stays the empty
        // list set in initView, and the category popup shows no rows.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String s) {
                if (!isListLoading) {
                    disMissDialog();
                }
                dismissErrorPage();
                // This response also ends the pull-to-refresh animation and closes the shared
                // progress dialog, but only while no list request is pending.
                if (!isListLoading) {
                    listView.onRefreshComplete();
                }
                if ("succ".equals(JsonUtils.getMsg(s))) {
                    ShangJiaType = Json2list.getList(s, ShangJiaBean.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the dialog is closed, and only when no list request owns it.
                if (!isListLoading) {
                    disMissDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("action", "B_BusinessType_get");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a screen opened from "main" reloads with the current filters
        // each time it returns to the foreground.
        if ("main".equals(getIntent().getStringExtra("from"))) {
            getList();
        }
    }

    private void getList() {
        // The flag is set before the request is queued so that a category response arriving first
        // will not close this dialog.
        showProgressDialog();
        isListLoading = true;
        //获取商家列表
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String s) {
                // The success and error paths both clear the flag, close the dialog and end the
                // refresh animation, so the list is never left spinning.
                isListLoading = false;
                disMissDialog();
                listView.onRefreshComplete();
                if ("succ".equals(JsonUtils.getMsg(s))) {
                    List<ShangJiaBean> temp = Json2list.getList(s, ShangJiaBean.class);
                    if (temp != null) {
                        // Empty page example: asking for page 3 and getting no rows sets index
                        // back to 2, turns off pull-up and shows the end-of-list toast. An empty
                        // page 1 instead clears the rows already shown.
                        if (temp.size() == 0) {
                            //请求出来的数据为空
                            if (index == 1) {
                                //只是数据为空
                                shangJiaBeans.clear();
                                adapter.notifyDataSetChanged();
                            } else if (index > 1) {
                                index--;
                            }
                            Toast.makeText(ShangJiaListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        } else if (temp.size() > 0) {
                            if (index == 1) {
                                //首次加载
                                shangJiaBeans.clear();
                            }
                            // 10 equals the datasize sent, so a full page suggests more may
                            // follow; a page of 7 rows is treated as the last and turns off
                            // pull-up.
                            if (temp.size() == 10) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLoad = true;
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLoad = false;
                            }
                        }
                        shangJiaBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }

                } else if (index > 1) {
                    index--;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isListLoading = false;
                disMissDialog();
                listView.onRefreshComplete();
                // Same rollback as a failed reply; page 1 is never lowered.
                if (index > 1) {
                    index--;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("action", "bjGoodsInfoList_get");
                map.put("operation", "4");
                // Volley calls getParams when it builds the request body, so these values are the
                // fields as they stand at send time.
                map.put("Sort", SortTypeID);
                map.put("BusinessTypeID", BusinessTypeID);
                map.put("dataindex", index + "");
                map.put("datasize", "10");
                // Locale.US keeps a dot as the decimal separator whatever the device locale, and
                // %f gives six decimals, for example 31.230416.
                map.put("dqLatitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
                map.put("dqLongitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
                map.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
                // The keyword is sent only when the search box is not empty; with no keyword the
                // parameter is left out.
                if (!TextUtils.isEmpty(et_keyword.getText().toString())) {
                    map.put("BusinessName", et_keyword.getText().toString());
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void getListener() {
        //listview点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView places its loading header as row 0, so the click position
                // is one above the index in shangJiaBeans.
                ShangJiaBean shangJiaBean = shangJiaBeans.get(position - 1);
                Intent intent = new Intent(ShangJiaListActivity.this, ShangJiaDetailsActivity.class);
                Gson gson = new Gson();
                // The bean is passed as a JSON string extra named "shangjiabean" to the details
                // screen.
                String jsonData = gson.toJson(shangJiaBean);
                intent.putExtra("shangjiabean", jsonData);
                startActivity(intent);
            }
        });
        //监听
        listView.setOnRefreshListener(this);
        //分类
        rl_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenlei(tv_category);
            }
        });
        //排序
        rl_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shaixuan(tv_paixu);
            }
        });
    }

    private void initView() {
        //搜索商家
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        et_keyword.addTextChangedListener(new EditChangedListener());

        // Both lists exist before the adapter is built and before any request callback can touch
        // them.
        shangJiaBeans = new ArrayList<>();
        ShangJiaType = new ArrayList<>();
        requestQueue = AppUtils.getRequestQueue();

        tv_title_center_text.setText("商家");
        //控制标题栏中左边按钮的显示或隐藏
        if ("main".equals(getIntent().getStringExtra("from"))) {
            // INVISIBLE hides the back button but keeps its space in the title bar.
            ll_title_left.setVisibility(View.INVISIBLE);
        } else {
            ll_title_left.setVisibility(View.VISIBLE);
        }

        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Starts with both pull directions; getList narrows this after each reply.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ShangJiaListAdapter(this, shangJiaBeans);
        listView.setAdapter(adapter);

        shangjia_shangxuan = (LinearLayout) findViewById(R.id.shangjia_shangxuan);
        shangjia_shangxuan.setVisibility(View.VISIBLE);

        rl_category = (RelativeLayout) findViewById(R.id.rl_category);
        tv_category = (TextView) findViewById(R.id.tv_category);

        rl_paixu = (RelativeLayout) findViewById(R.id.rl_paixu);
        tv_paixu = (TextView) findViewById(R.id.tv_paixu);

    }

    @Override
    public void onClick(View view) {
        // Clicks on the popup's root layout also arrive here, because initPopWindow registers this
        // activity as their listener.
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always restarts from page 1; getList clears the old rows once page 1
        // arrives.
        index = 1;
        getList();
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Without a full last page, a pull-up only stops the animation and sends nothing.
        if (isLoad) {
            index++;
            getList();
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Built afresh each time a filter is opened; picking a row dismisses it.
     */
    private PopupWindow popupWindow;

    /**
     * A type of 0 shows the categories; any other value shows the sort options.
     */
    private void initPopWindow(final int type) {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_list, null);
        LinearLayout ll_popu_root = (LinearLayout) contentView.findViewById(R.id.ll_popu_root);
        ll_popu_root.setOnClickListener(this);
        ListView list = (ListView) contentView.findViewById(R.id.list);
        if (type == 0) {
            BussinessTypeAdapter adapter = new BussinessTypeAdapter();
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Storing the id before getList matters, because getParams reads
                    // BusinessTypeID when the request is sent.
                    BusinessTypeID = ShangJiaType.get(position).getBusinessTypeID();
                    index = 1;
                    getList();
                    popupWindow.dismiss();
                }
            });
        } else {
            SortTypeAdapter adapter = new SortTypeAdapter();
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same flow as for categories: store the sort id, restart from page 1, reload
                    // and close.
                    SortTypeID = SortType.get(position).getSortTypeID();
                    index = 1;
                    getList();
                    popupWindow.dismiss();
                }
            });
        }

        //窗口设置充满屏幕
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        popupWindow.setContentView(contentView);

        //响应触摸事件

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                filterNotSelected(currentTextView);
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示窗口
        popupWindow.showAsDropDown(rl_category);
    }

    private void filterSelected(TextView currentTextView) {
        // Red marks the label whose popup is open.
        currentTextView.setTextColor(Color.parseColor("#ff0000"));
    }

    private void filterNotSelected(TextView currentTextView) {
        // Grey is the label's colour when its popup is not open.
        currentTextView.setTextColor(Color.parseColor("#9d9d9d"));
    }

    private void fenlei(TextView textView) {
        // The label is stored before the popup is built so the touch interceptor greys the right
        // one; it is then turned red.
        currentTextView = textView;
        initPopWindow(0);
        filterSelected(textView);
    }

    private void shaixuan(TextView textView) {
        // Same order as fenlei, but opening the sort list.
        currentTextView = textView;
        initPopWindow(1);
        filterSelected(textView);
    }

    //EditText监听器
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit restarts paging at 1 and sends a new request that searches with the current
            // text.
            adapter.notifyDataSetChanged();
            index = 1;
            if (s.length() != 0) {
                iv_delete.setVisibility(View.VISIBLE);
                // The clear button's listener is set again on each edit; clearing the text empties
                // the box, hides the button and reloads.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_keyword.setText("");
                        iv_delete.setVisibility(View.GONE);
                        getList();
                    }
                });
                getList();
            }
            // Emptying the box hides the clear button and reloads the list with no BusinessName
            // filter.
            if (s.length() == 0) {
                iv_delete.setVisibility(View.GONE);
                getList();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //排序的adapter
    class SortTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come from the fixed SortType list.
            return SortType.size();
        }

        @Override
        public Object getItem(int position) {
            return SortType.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for each position; convertView is not reused.
            View inflate = LayoutInflater.from(ShangJiaListActivity.this).inflate(R.layout.item_dialog, null);
            TextView tv = (TextView) inflate.findViewById(R.id.tv1);
            tv.setText(SortType.get(position).getSortTypeName());
            return inflate;
        }
    }

    //分类的adapter
    class BussinessTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Stays at zero rows until the category request succeeds.
            return ShangJiaType.size();
        }

        @Override
        public Object getItem(int position) {
            return ShangJiaType.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows the category name, and the popup's click handler reads the id at the
            // same position.
            View inflate = LayoutInflater.from(ShangJiaListActivity.this).inflate(R.layout.item_dialog, null);
            TextView tv = (TextView) inflate.findViewById(R.id.tv1);
            tv.setText(ShangJiaType.get(position).getBusinessTypeName());
            return inflate;
        }
    }


}
