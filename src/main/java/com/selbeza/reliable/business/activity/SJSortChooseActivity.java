/*
 * Shows a paged, pull-to-refresh list of merchants for one business type, with a popup to pick a
 * category and one to pick a sort order. onCreate reads the type and sort from the intent, builds
 * the views, then calls request(), which asks GoodsRequest for a page. Replies come back through
 * handler, which updates shangJiaBeans and the page counter index. Pull-down resets index to 1 and
 * pull-up moves to the next page only when isLoad is true. Picking a category or sort resets index
 * and requests page 1 again. The type "more" hides the filter bar and uses a separate list request
 * with no category list.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.ShangJiaListAdapter;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.SortTypeBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SJSortChooseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private RelativeLayout rl_title_left;
    private RelativeLayout rl_paixu;
    private RelativeLayout rl_category;
    private TextView tv_paixu;
    private TextView tv_category;
    private PullToRefreshListView listView;
    /**
     * Owned by this activity and shared by reference with adapter, so handler changes it in place
     * and then notifies the adapter instead of replacing the list.
     */
    private List<ShangJiaBean> shangJiaBeans = new ArrayList<ShangJiaBean>();
    private ShangJiaListAdapter adapter;
    /**
     * Page number of the last page requested, starting at 1. Replies of page 1 replace the list
     * and later pages append to it.
     */
    private int index = 1;
    private GoodsRequest request;
    /**
     * True only after the last reply held a full page of 10, so onPullUpToRefresh only asks for
     * more then.
     */
    private boolean isLoad = false;
    private EditText et_keyword;
    private LinearLayout layout_sort;

    private List<SortTypeBean> SortType;
    private TextView currentTextView;
    private PopupWindow popupWindow;
    BussinessTypeAdapter Bussinessadapter;
    ListView list;
    /**
     * Category list from reply 104. It stays null until that reply arrives, or for good when the
     * type is "more", since no category request is made then.
     */
    private List<ShangJiaBean> ShangJiaItemBeans;
    private String BusinessTypeID;
    /**
     * Keeps the type passed in, because category picks overwrite BusinessTypeID, and the search
     * screen is still given the original one.
     */
    private String OriginalBusinessTypeID;
    /**
     * Defaults to "0", the first entry built in getSortType, unless the intent carries "Sort".
     */
    private String SortTypeID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = GoodsRequest.getIntance();
        if (getIntent().hasExtra("BusinessTypeID")) {
            BusinessTypeID = getIntent().getStringExtra("BusinessTypeID");
            OriginalBusinessTypeID = getIntent().getStringExtra("BusinessTypeID");
        }
        if (getIntent().hasExtra("Sort")) {
            SortTypeID = getIntent().getStringExtra("Sort");
        }
        // Views are built before the first request, because handler calls
        // listView.onRefreshComplete() and adapter.notifyDataSetChanged() on every reply.
        initView();
        request();
    }

    public void initView() {
        initTitle();
        initListView();
        getSortType();
        initSortType();
        initSearch();
    }

    public void request() {
        // BusinessTypeID is only set from the "BusinessTypeID" extra, so this expects that extra
        // to be present.
        if (BusinessTypeID.equals("more")) {
            request.getShangjiaMoreList(handler, index, "");
        }
        else {
            request.getShangjiaSortList(handler, index, BusinessTypeID, "", SortTypeID);
            // The category list is fetched again on every call, including each pull-down and
            // pull-up. Each reply just replaces ShangJiaItemBeans.
            request.getShangjiaSortItemList(handler, BusinessTypeID);
        }

    }

    public void initTitle() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initSortType() {
        layout_sort = (LinearLayout) findViewById(R.id.layout_sort);
        rl_paixu = (RelativeLayout) findViewById(R.id.rl_paixu);
        tv_paixu = (TextView) findViewById(R.id.tv_paixu);
        rl_category = (RelativeLayout) findViewById(R.id.rl_category);
        tv_category = (TextView) findViewById(R.id.tv_category);
        if (BusinessTypeID.equals("more")) {
            layout_sort.setVisibility(View.GONE);
        }
        rl_paixu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shaixuan(tv_paixu);
            }
        });
        rl_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                category(tv_category);
            }
        });

    }

    public void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        CommonUtils.initRefreshLabel(listView);
        // BOTH allows pull-down and pull-up. Reply 103 narrows this to PULL_FROM_START when a
        // short or empty page shows there is no more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ShangJiaListAdapter(this, shangJiaBeans);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reported position is one past the index in shangJiaBeans, so tapping the
                // first merchant gives position 1 and reads element 0.
                ShangJiaBean bean = shangJiaBeans.get(position - 1);
                Intent intent = new Intent(SJSortChooseActivity.this, ShangJiaDetailsActivity.class);
                Gson gson = new Gson();
                // The whole bean is sent to the details screen as a JSON string under
                // "shangjiabean" rather than as an ID.
                String json = gson.toJson(bean);
                intent.putExtra("shangjiabean", json);
                startActivity(intent);
            }
        });
    }

    private void getSortType() {
        SortType = new ArrayList<SortTypeBean>();
        // Each ID here is what gets sent as SortTypeID when the sort popup row is picked. Row
        // order matches SortTypeAdapter positions.
        SortType.add(new SortTypeBean("0", "智能排序"));
        SortType.add(new SortTypeBean("1", "距离优先"));
        SortType.add(new SortTypeBean("2", "好评优先"));
    }

    public void initSearch() {
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        // Not focusable, so a tap opens the search screen instead of bringing up the keyboard
        // here.
        et_keyword.setFocusable(false);
        et_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SJSortChooseActivity.this, ShangjiaSearchActivity.class);
                intent.putExtra("BusinessTypeID", OriginalBusinessTypeID);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sjfood;
    }

    private void shaixuan(TextView textView) {
        // currentTextView lets the popup's touch interceptor grey out the same label later; it is
        // set before the popup is shown.
        currentTextView = textView;
        initPopWindow(1);
        filterSelected(textView);
    }

    private void category(TextView textView) {
        currentTextView = textView;
        initPopWindow(0);
        filterSelected(textView);
    }

    private void initPopWindow(int type) {
        // A new popup, list and adapter are built on each tap; nothing is reused from an earlier
        // popup.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_list, null);
        LinearLayout ll_popu_root = (LinearLayout) contentView.findViewById(R.id.ll_popu_root);
        ll_popu_root.setOnClickListener(this);
        list = (ListView) contentView.findViewById(R.id.list);
        if (type == 0) {
            Bussinessadapter = new BussinessTypeAdapter();
            list.setAdapter(Bussinessadapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The new category keeps the current SortTypeID, and index is reset so reply
                    // page 1 replaces the list rather than appending.
                    BusinessTypeID = ShangJiaItemBeans.get(position).getBusinessTypeID();
                    index = 1;
                    request.getShangjiaSortList(handler, index, BusinessTypeID, "", SortTypeID);
                    popupWindow.dismiss();

                }
            });

        }
        else if (type == 1) {
            SortTypeAdapter adapter = new SortTypeAdapter();
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The new sort keeps the current BusinessTypeID, which may already be a
                    // category picked from the other popup.
                    SortTypeID = SortType.get(position).getSortTypeID();
                    index = 1;
                    request.getShangjiaSortList(handler, index, BusinessTypeID, "", SortTypeID);
                    popupWindow.dismiss();

                }
            });
        }
        // Sized to the full screen and shown below rl_category for both popup types, so it covers
        // the list beneath the filter bar.
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(this), ScreenUtils
                .getScreenHeight(this));
        popupWindow.setContentView(contentView);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch the popup sees. Returning false lets the touch go on to the
                // list rows and to dismissal.
                filterNotSelected(currentTextView);
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is set along with outside-touchable, which is what lets a touch outside
        // close the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(rl_category);
    }

    private void filterSelected(TextView textView) {
        textView.setTextColor(Color.parseColor("#ff0000"));
    }

    private void filterNotSelected(TextView textView) {
        textView.setTextColor(Color.parseColor("#9d9d9d"));
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is read for every message, including the failure codes, before the switch.
            String s = msg.obj.toString();
            listView.onRefreshComplete();
            switch (msg.what) {
                case 102:
                    List<ShangJiaBean> shangjiaitem = NewJsonUtils.parseArray(s, ShangJiaBean.class);
                    if (shangjiaitem != null) {
                        // Page 1 replaces the list. For example, a pull-down after three pages
                        // clears the 30 rows before adding the new ones.
                        if (index == 1) {
                            shangJiaBeans.clear();
                        }
                        // A short page shows the end toast. An empty page also steps index back,
                        // so after an empty reply for page 4 the next pull-up asks for page 4
                        // again.
                        if (shangjiaitem.size() < 10) {
                            Toast.makeText(SJSortChooseActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        }
                        if (shangjiaitem.size() == 0) {
                            if (index > 1) {
                                index--;
                            }
                            Toast.makeText(SJSortChooseActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        }
                        shangJiaBeans.addAll(shangjiaitem);
                        adapter.notifyDataSetChanged();
                        // Here a page of 10 or more counts as full; reply 103 below checks for
                        // exactly 10.
                        isLoad = shangjiaitem.size() >= 10;
                    }
                    break;
                case 103:
                    List<ShangJiaBean> temp = NewJsonUtils.parseArray(s, ShangJiaBean.class);
                    if (temp != null) {
                        if (temp.size() == 0) {
                            // An empty page 1 means nothing matches the filter, so the old rows
                            // are cleared. An empty later page only rolls index back and keeps the
                            // rows already shown.
                            if (index == 1) {
                                shangJiaBeans.clear();
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                if (index > 1) {
                                    index--;
                                }
                            }
                            Toast.makeText(SJSortChooseActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            // Turning off pull-up along with isLoad stops further paging until a
                            // full page restores BOTH.
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        }
                        else if (temp.size() > 0) {
                            if (index == 1) {
                                shangJiaBeans.clear();
                            }
                            // a full page of 10 means more may follow
                            if (temp.size() == 10) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLoad = true;
                            }
                            else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLoad = false;
                            }
                        }
                        // Runs after both branches; for the empty case it adds nothing but
                        // notifies again.
                        shangJiaBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case -102:
                case -103:
                    // A failed request undoes the increment from onPullUpToRefresh, so the next
                    // pull-up retries the same page. Page 1 is never moved below 1.
                    if (index > 1) {
                        index--;
                    }
                    break;
                case 104:// 分类列表
                    // Only stores the list. An open category popup already holds its adapter and
                    // is not notified, so new data shows the next time the popup is built.
                    ShangJiaItemBeans = NewJsonUtils.parseArray(s, ShangJiaBean.class);
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Also runs request() with the current BusinessTypeID and SortTypeID, so a refresh keeps
        // the chosen category and sort.
        index = 1;
        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // isLoad is set by messages 102 and 103 when a full page arrives, so pull-up asks for
        // another page only then.
        if (isLoad) {
            index++;
            request();
        }
        else {
            // Without this call the pull-up indicator would keep spinning, since no request is
            // made and so no handler reply ends it.
            listView.onRefreshComplete();
        }
    }

    class SortTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always three rows, from the list filled in getSortType before any popup can open.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for each position and convertView is not used.
            View view = LayoutInflater.from(SJSortChooseActivity.this).inflate(R.layout.item_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.tv1);
            textView.setText(SortType.get(position).getSortTypeName());
            return view;
        }
    }

    /**
     * This lists the categories from message 104. The list is empty until that reply has arrived.
     */
    class BussinessTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ShangJiaItemBeans == null ? 0 : ShangJiaItemBeans.size();
        }

        @Override
        public Object getItem(int position) {

            // Only reached for positions below getCount, so ShangJiaItemBeans is non-null here.
            return ShangJiaItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(SJSortChooseActivity.this).inflate(R.layout.item_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.tv1);
            // The row shows the name, while the click listener in initPopWindow reads the ID at
            // the same position.
            textView.setText(ShangJiaItemBeans.get(position).getBusinessTypeName());
            return view;
        }
    }
}
