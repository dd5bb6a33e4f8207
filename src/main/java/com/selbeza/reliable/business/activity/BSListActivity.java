/*
 * Shows a paged, pull-to-refresh list of businesses for one business type, with a two-tab
 * drop-down menu for choosing a sub-category and a sort order. onCreate reads the type ids and
 * CustomType from the intent, then builds the title, menu and list before request() asks
 * GoodsRequest for a page of businesses and for the category list. Replies arrive at the handler,
 * which fills the shared BSBeen list and notifies the one adapter chosen by CustomType. Pull-down
 * restarts at page 1, pull-up advances only after a full page of 10, and a menu choice restarts at
 * page 1 with the new filter. Tapping a row opens a meal, restaurant, hotel or common detail
 * screen, chosen by CustomType.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSCommonListAdapter;
import com.selbeza.reliable.business.adapter.BSHotelListAdapter;
import com.selbeza.reliable.business.adapter.BSRestaurantListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.SortTypeBean;
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.view.menuview.BaseHolder;
import com.selbeza.reliable.view.menuview.SelectMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the list's refresh listener in initListView, so pull-down and pull-up reach
 * separate callbacks below.
 */
public class BSListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private SelectMenuView main;

    ListView list;
    private PullToRefreshListView listView;
    /**
     * Backing list shared by reference with whichever adapter initListView creates; the handler
     * clears and appends to it in place and then calls notifyDataSetChanged.
     */
    private  List<BSBean> BSBeen = new ArrayList<>();
    private BSCommonListAdapter commonAdapter;//通用商家列表adapter
    private GoodsRequest request;
    private List<SortTypeBean> SortType;
    private List<BSBean> ShangJiaItemBeans;//商家item
    private String BusinessTypeID;//商家itemID
    /**
     * Stays as the intent gave it, so the category list is fetched for the parent type even after
     * BusinessTypeID is narrowed to a child or to a menu choice.
     */
    private String OriginalBusinessTypeID;
    private String childbusinesstypename;
    private String childbusinesstypeid;

    /**
     * 1-based page number sent with each business-list request; pull-down and menu choices reset
     * it to 1, pull-up raises it, and empty or failed replies lower it again.
     */
    private int index = 1;
    /**
     * True only after a reply held a full page, which is what lets pull-up request the next page.
     */
    private boolean isLoad = false;
    private BSRestaurantListAdapter restaurantAdapter;//餐饮adapter
    /**
     * Selects adapter and detail screen: 2 hotel, 0 common, 6 meal list, 7 restaurant details; any
     * value other than 0 and 2 uses the restaurant adapter. It is 0 when the extra is absent.
     */
    private int CustomType;//商家类别

    private BSHotelListAdapter  hotelAdapter;//客栈Adapter
    /**
     * Default matches the first entry added by getSortType.
     */
    private String SortTypeID ="0";
    /**
     * Tab whose options currently fill stringList (0 category, 1 sort); onChanged uses it to
     * decide whether a chosen position indexes ShangJiaItemBeans or SortType.
     */
    private int currentId;
    private BaseHolder mBaseHolder;
    /**
     * Drop-down labels, built in the same order as the list they came from, so a label's position
     * is also the position of its bean.
     */
    private List<String> stringList;
    /**
     * Slot 0 is the category tab and slot 1 the sort tab, filled in initTop in the same order as
     * views and imageViews.
     */
    private TextView[] textViews;
    private View[] views;
    private ImageView[] imageViews;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = GoodsRequest.getIntance();
        // request() calls equals on BusinessTypeID, so the launching intent must supply this extra
        // or childbusinesstypeid.
        if (getIntent().hasExtra("BusinessTypeID")) {
            BusinessTypeID = getIntent().getStringExtra("BusinessTypeID");
            OriginalBusinessTypeID=getIntent().getStringExtra("BusinessTypeID");
        }
        if(getIntent().hasExtra("CustomType")) {
            CustomType = getIntent().getIntExtra("CustomType", 0);
        }
        // A child category replaces the list filter but not OriginalBusinessTypeID; message 104
        // also matches this id to label the category tab.
        if(getIntent().hasExtra("childbusinesstypeid")){
            childbusinesstypeid=getIntent().getStringExtra("childbusinesstypeid");
            BusinessTypeID=childbusinesstypeid;
        }

        // CustomType is read before this call because initListView picks the adapter from it.
        initView();
        request();
    }


    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so each message needs a non-null obj; in case 46 the string
            // goes unused because obj is already a list.
            String goodsString = msg.obj.toString();
            disMissDialog();
            listView.onRefreshComplete();
            switch (msg.what) {
                //商家分类列表
                case 104:
                    // The tab-0 labels are rebuilt only while tab 0 is current; otherwise the
                    // beans are stored and onViewClicked rebuilds the labels when tab 0 is chosen.
                    ShangJiaItemBeans = NewJsonUtils.parseArray(
                            goodsString, BSBean.class);
                    if (currentId == 0) {
                        stringList.clear();
                    }
                    for(BSBean bsBean:ShangJiaItemBeans){
                        // With no child id in the intent, equals compares against null and no bean
                        // matches, so the tab keeps its layout text.
                        if(bsBean.getBusinessTypeID().equals(childbusinesstypeid)){
                            textViews[0].setText(bsBean.getBusinessTypeName());
                        }
                        if (currentId == 0) {
                            stringList.add(bsBean.getBusinessTypeName());
                        }
                    }
                    if (currentId == 0) {
                        main.init(mBaseHolder,stringList);
                    }
                    break;
                case 102:
                    // A null parse result leaves the rows and the page counter untouched.
                    List<BSBean> BSBeanList = NewJsonUtils.parseArray(goodsString, BSBean.class);
                    if(BSBeanList!=null) {

                        //如果第一页，说明是重新刷新页面，要把集合清空再布局
                        if (index == 1) {
                            // Page 1 replaces the rows; later pages append.
                            BSBeen.clear();
                        }

                        //如果返回的数目小于10，说明已经加载到最后了
                        if (BSBeanList.size() < 10) {
                            Toast.makeText(BSListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        }
                        if (BSBeanList.size() == 0) {
                            if (index > 1) {
                                // Example: pull-up to page 3 returns nothing, so index falls back
                                // to 2, and isLoad becomes false below, so further pull-ups just
                                // stop the spinner.
                                index--;
                            }
                            Toast.makeText(BSListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        }

                        //无论有没有数据，都添加到集合中，因为这里包含第一页（重新加载）
                        BSBeen.addAll(BSBeanList);
                        // 10 is the page size: 10 items allow another pull-up, while 4 items end
                        // paging.
                        isLoad = BSBeanList.size() >= 10;


                        //判断是餐饮还是通用的布局然后更新

                            if (CustomType == 2) {
                                // Same tests as initListView, so only the adapter that was created
                                // is notified; the other two fields stay null.
                                hotelAdapter.notifyDataSetChanged();//客栈
                            } else {
                                if ( CustomType == 0) {
                                    commonAdapter.notifyDataSetChanged();//通用
                                } else {
                                    restaurantAdapter.notifyDataSetChanged();//餐饮
                                }
                            }


                    }
                    break;
                    //商家列表分页接口
                case 46:
                    // This reply carries a ready list rather than JSON, and unlike case 102 it
                    // also changes the pull mode.
                    List<BSBean> shangJiaItemBeans = (List<BSBean>) msg.obj;
                    if (shangJiaItemBeans != null) {
                        if (shangJiaItemBeans.size() == 0) {
                            // An empty first page still clears and redraws, so rows from the
                            // previous filter do not stay on screen.
                            if (index == 1) {
                                BSBeen.clear();
                                if ( CustomType==2 ) {
                                    hotelAdapter.notifyDataSetChanged();//客栈
                                } else {
                                    if ( CustomType ==0) {
                                        commonAdapter.notifyDataSetChanged();//通用
                                    } else {
                                        restaurantAdapter.notifyDataSetChanged();//餐饮
                                    }
                                }
                            } else if (index > 1) {
                                index--;
                            }
                            Toast.makeText(BSListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            // Only pull-down remains offered; the mode returns to BOTH only when a
                            // later reply here holds exactly 10 items.
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        } else if (shangJiaItemBeans.size() > 0) {
                            if (index == 1) {
                                BSBeen.clear();
                            }
                            if (shangJiaItemBeans.size() == 10) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                                isLoad = true;
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                isLoad = false;
                            }
                        }

                        // In the empty case this adds nothing, but the adapter is still notified.
                        BSBeen.addAll(shangJiaItemBeans);

                        //判断是餐饮还是通用的布局然后更新

                            if ( CustomType==2 ) {
                                hotelAdapter.notifyDataSetChanged();//客栈
                            } else {
                                if ( CustomType ==0) {
                                    commonAdapter.notifyDataSetChanged();//通用
                                } else {
                                    restaurantAdapter.notifyDataSetChanged();//餐饮
                                }
                            }

                    }
                    break;
                case -46:
                case -102:
                    // Failure replies undo the increment from pull-up so the same page is asked
                    // for next time; the shown rows are kept.
                    if (index > 1) {
                        index--;
                    }
                    break;
            }
        }

        ;
    };

    //初始化视图
    public void initView() {
        initTitle();
        initTop();
        initListView();
        getSortType();
    }

    private void initTop() {
         mBaseHolder = new BaseHolder(this);
         stringList = new ArrayList<>();

        textViews = new TextView[2];
        views = new View[2];
        imageViews = new ImageView[2];

         main = (SelectMenuView) findViewById(R.id.main);
        // Passing main as root attaches the menu layout to it and returns main, so the lookups
        // below search inside main.
        View customView = View.inflate(this, R.layout.layout_search_menu, main);
        RelativeLayout rlConten = (RelativeLayout) customView.findViewById(R.id.rl_content);
        TextView subject = (TextView) customView.findViewById(R.id.subject);
        ImageView imgSub = (ImageView) customView.findViewById(R.id.img_sub);
        TextView comprehensiveSorting = (TextView) customView.findViewById(R.id.comprehensive_sorting);
        ImageView imgCS = (ImageView) customView.findViewById(R.id.img_cs);
        View llSub = customView.findViewById(R.id.ll_subject);
        View llComp = customView.findViewById(R.id.ll_sort);

        views[0] = llSub;
        views[1] = llComp;

        textViews[0] = subject;
        textViews[1] = comprehensiveSorting;

        imageViews[0] = imgSub;
        imageViews[1] = imgCS;



        main.setmMainLayout(customView);
        main.setmContentLayout(rlConten);
        main.setViews(llSub,llComp);
        //刷新数据
        main.refresh();
        //设置回调，用于获取选择结果
        main.setOnMenuSelectDataChangedListener(new SelectMenuView.OnMenuSelectDataChangedListener() {
            @Override
            public void onChanged(String select, int index) {

               // With duplicate labels the first match wins.
               int ID=stringList.indexOf(select);

                if(currentId ==0){
                    BusinessTypeID=ShangJiaItemBeans.get(ID).getBusinessTypeID();

                }else {
                    SortTypeID=SortType.get(ID).getSortTypeID();
                }

                // A new filter starts again at page 1 (the activity's page counter, not the tab
                // index parameter that shadows it inside this listener).
                BSListActivity.this.index = 1;
                // Requests directly instead of through request(), so no progress dialog is shown
                // and categories are not fetched again; the old rows remain until the page-1 reply
                // clears them.
                request.getBuinessList(handler,BusinessTypeID,SortTypeID, PreferenceUtil.getPreferenceUtil()
                                .getString("KEY_CITY"), BSListActivity.this.index,"",CustomType);
                // Here index is the tab argument, so the chosen label replaces the caption of the
                // tab that was opened.
                textViews[index].setText(select);

                main.dismissPopupWindow();
                resetTabExtend();

            }

            @Override
            public void onViewClicked(View v, int index) {
                main.handleClickView();
                resetTabExtend();
                setTabExtend(index);
                //切换条目重新加载集合

                if(currentId !=index) {
                    // Labels are rebuilt only when switching tabs; reopening the same tab keeps
                    // the current list.
                    switch (index) {
                        case 0:
                            stringList.clear();
                            for (BSBean bean : ShangJiaItemBeans) {
                                stringList.add(bean.getBusinessTypeName());
                            }
                            main.init(mBaseHolder, stringList);
                            break;
                        case 1:
                            stringList.clear();
                            for (SortTypeBean bean : SortType) {
                                stringList.add(bean.getSortTypeName());
                            }
                            main.init(mBaseHolder, stringList);
                            break;
                    }
                    currentId=index;
                }

            }

            @Override
            public void onSelectedDismissed() {
                main.dismissPopupWindow();
                resetTabExtend();
            }
        });
    }


    public void request() {
        // The "more" type uses its own paged request and skips both the progress dialog and the
        // category fetch.
        if (BusinessTypeID.equals("more")) {
            request.getShangjiaMoreList(handler, index, "");
        } else {
            showProgressDialog();

            request.getBuinessList(handler,BusinessTypeID,SortTypeID,PreferenceUtil.getPreferenceUtil()
                    .getString("KEY_CITY"),index,"",CustomType);

            // Sent on every non-"more" request, including each pull-up page.
            request.getShangjiaSortItemList(handler, OriginalBusinessTypeID);

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sjfood;
    }

    public void initTitle() {
        tv_title_center_text.setText(getIntent().getStringExtra("name"));
        ll_title_left.setVisibility(View.VISIBLE);
    }

    public void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        CommonUtils.initRefreshLabel(listView);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Types other than 0 and 2, such as 6 and 7, share the restaurant adapter, which is told
        // the type.
        if( CustomType ==2){
            hotelAdapter = new BSHotelListAdapter(this, BSBeen);
            listView.setAdapter(hotelAdapter);

        }else if ( CustomType ==0) {
            commonAdapter = new BSCommonListAdapter(this, BSBeen);
            listView.setAdapter(commonAdapter);
        }else{
            restaurantAdapter = new BSRestaurantListAdapter(this, BSBeen);
            restaurantAdapter.setCustomType(CustomType);
            listView.setAdapter(restaurantAdapter);

        }
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Click positions count one row ahead of the data, hence the minus one; the first
                // business is at position 1.
                BSBean bsBean = BSBeen.get(position - 1);
                // Type 6 passes the business to the meal list as a BSPayParam; the other types
                // open detail screens with the business id and average score.
                if (CustomType==6) {
                    Intent intent = new Intent(BSListActivity.this, MealListActivity.class);
                    BSPayParam bean=new BSPayParam();
                    bean.setBsname(bsBean.getBusinessName());
                    bean.setBsid(bsBean.getBusinessID());
                    bean.setBsimage(bsBean.getAppearance1());
                    bean.setBsaddress(bsBean.getBusinessAddress());
                    intent.putExtra("payparam",bean);
                    startActivity(intent);


                } else {
                    if ( CustomType==7) {//餐饮
                        Intent intent = new Intent(BSListActivity.this, BSRestaurantDetailsActivity.class);
                        intent.putExtra("businessid", bsBean.getBusinessID());
                        intent.putExtra("score", bsBean.getAverageScore());
                        startActivity(intent);
                    } else {
                        if ( CustomType==2) {//客栈
                            Intent intent = new Intent(BSListActivity.this, BSHotelDetailsActivity.class);
                            intent.putExtra("businessid", bsBean.getBusinessID());
                            intent.putExtra("score", bsBean.getAverageScore());
                            startActivity(intent);
                        } else {//通用
                            Intent intent = new Intent(BSListActivity.this, BSCommonDetailsActivity.class);
                            intent.putExtra("businessid", bsBean.getBusinessID());
                            intent.putExtra("score", bsBean.getAverageScore());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    private void getSortType() {
        // The order of these entries fixes their menu positions, and their ids are what gets sent
        // as SortTypeID.
        SortType = new ArrayList<>();
        SortType.add(new SortTypeBean("0","智能排序"));
        SortType.add(new SortTypeBean("1","距离优先"));
        SortType.add(new SortTypeBean("2","好评优先"));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The reply's index == 1 branch then replaces the rows.
        index = 1;
        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // isLoad is false until message 46 or 102 returns a full page, so pull-up then just stops
        // the spinner.
        if (isLoad) {
            index++;
            request();
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * 设置dropdownmenu为展开状态
     */
    private void setTabExtend(int i) {
        // Only tab i turns red with the red arrow, and an i outside 0..1 changes nothing; callers
        // reset both tabs first.
        for (int j = 0; j < views.length; j++) {
            if (j == i) {
                textViews[j].setTextColor(getResources().getColor(R.color.red));
                imageViews[j].setImageResource(R.mipmap.ic_soild_trangle1_red);
                break;
            }
        }
    }


    //重置按钮的样式 为黑色的字体以及显示向下的箭头
    private void resetTabExtend() {
        for (int j = 0; j < views.length; j++) {
            // Undoes setTabExtend for both tabs; runs after a selection, on dismiss, and before a
            // clicked tab is highlighted.
            textViews[j].setTextColor(getResources().getColor(R.color.bianmin_tip_primary));
            imageViews[j].setImageResource(R.mipmap.ic_soild_trangle1_grey);
        }
    }
}
