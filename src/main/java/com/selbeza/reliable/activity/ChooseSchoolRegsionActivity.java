/*
 * Lets the user pick a region from a pull-to-refresh list and returns it, or forwards an address
 * picked on a map screen. When the caller passes issupermarket as true, the list comes straight
 * from getSMRegionList. Otherwise a location fix is taken first, and its listener stores the
 * position in the application object and requests getBSRegionList with the page index and search
 * text. The handler treats both reply types the same way, replacing the list contents. Pulling
 * down resets the page to 1 and reloads, and typing non-empty search text reloads without a
 * dialog.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.University;
import com.selbeza.reliable.mine.address.activity.ChoiceAreaActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 选择区域
 */
public class ChooseSchoolRegsionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private UniversityListAdapter adapter;
    private CleanEditeText etSearch;
    private List<University> universities;
    private TextView tv_baidumap;
    /**
     * Page number sent with the location-based request. It is reset to 1 on pull-down and stepped
     * back by one when a page comes back empty.
     */
    private int index = 1;
    /**
     * Gates pull-up paging in onPullUpToRefresh, and the handler sets it to false when a reply is
     * empty.
     */
    private boolean isLoad;
    /**
     * Read once from the issupermarket extra, and false when the extra is absent. It picks the
     * data source and hides the map link.
     */
    private boolean isSuperMarket;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        initView();

        CommonUtils.initRefreshLabel(listView);

        requestRegionList(false);

        getListener();
    }

    private void requestRegionList(boolean isRefresh) {

        // isRefresh true only skips the progress dialog; the request path stays the same.
        if (!isRefresh) {
            showProgressDialog();
        }

        if(isSuperMarket){
            GoodsRequest.getIntance().getSMRegionList(handler, etSearch.getText().toString());
        }
        else{
            // The location path does not send a request directly; MyLocationListener sends it once
            // a fix arrives.
            initGPS();
        }

    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                // The position is shifted by one against universities, so position 1 selects entry
                // 0.
                University mUniversity = universities.get(position - 1);
                it.putExtra("regionname", mUniversity.getRegionName());
                it.putExtra("regionid", mUniversity.getRegionID());

                // Result code 1 is also used when forwarding a map address, so the caller can only
                // tell the two cases apart by which extras are present.
                setResult(1, it);
                finish();

            }
        });

        //设置PullToRefresh下拉刷新监听
        listView.setOnRefreshListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text reloads, so clearing the box keeps the current list.
                if (!StringUtils.isEmpty(etSearch.getText().toString())) {

                    requestRegionList(true);
                }
            }
        });
        tv_baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                Intent intent = new Intent(ChooseSchoolRegsionActivity.this, ChoiceAreaActivity.class);
                // onActivityResult checks for request code 0 to pick up the map screen's answer.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if(getIntent().hasExtra("issupermarket")){
            isSuperMarket = getIntent().getBooleanExtra("issupermarket",false);
        }
        universities = new ArrayList<>();
        tv_title_center_text.setText("选择区域");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Only pull-down is enabled, and the handler's empty-reply branch sets this same mode
        // again.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new UniversityListAdapter(this, universities, "region");
        listView.setAdapter(adapter);
        etSearch = (CleanEditeText) findViewById(R.id.etSearch);
        tv_baidumap = (TextView) findViewById(R.id.tv_baidumap);
        if (isSuperMarket) {
            tv_baidumap.setVisibility(View.GONE);
        } else {
            tv_baidumap.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_area;
    }

    @Override
    public void onClick(View paramView) {
        super.onClick(paramView);
        switch (paramView.getId()) {


        }
    }


    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;


    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                // A null fix is ignored without stopping the client, so no list request is sent
                // for it.
                return;
            }
            AppUtils.getApplication().setM_Latitude(location.getLatitude());
            AppUtils.getApplication().setM_Longitude(location.getLongitude());
            AppUtils.getApplication().setCity(location.getCity());
            AppUtils.getApplication().setAddress(location.getAddrStr());

            // The request uses the current page index and search text, and the client is stopped
            // right after it.
            GoodsRequest.getIntance().getBSRegionList(handler, index, etSearch.getText().toString());
            mLocationClient.stop();
            StringBuffer sb = new StringBuffer(256);
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            } else if (location.getLocType() == BDLocation.TypeServerError) {
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            }
        }
    }

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * Coordinate system requested from the location client, so the latitude and longitude saved to
     * the application are bd09ll values.
     */
    private String tempcoor = "bd09ll";

    private void initGPS() {
        // An earlier client is stopped before a new one replaces it, so reloads do not leave the
        // old client running.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor); //设置获取的百度坐标系
        option.setIsNeedAddress(true);//设置定位结果包含地址信息
        option.setOpenGps(true);//打开GPS
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        // start begins the client and requestLocation asks for a fix, which reaches
        // MyLocationListener.
        mLocationClient.requestLocation();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String result = msg.obj.toString();
            // The refresh indicator is closed for every reply, whatever its type.
            listView.onRefreshComplete(); // 刷新完毕
            switch (msg.what) {
                case 94:
                    List<University> uni = NewJsonUtils.parseArray(result, University.class);
                    if (uni != null) {
                        // The list is cleared before the size check, so an empty reply leaves the
                        // screen empty instead of keeping old rows. Each page replaces the
                        // previous one rather than being appended.
                        universities.clear();
                        adapter.notifyDataSetChanged();
                        if(uni.size() == 0){
                            // Stepping back keeps index on the last page that had data: an empty
                            // page 3 returns index to 2, and index never drops below 1.
                            if(index > 1){
                                index--;
                            }
                            // The message depends on the search box. Empty text means paging has
                            // reached the end, and non-empty text means the searched area returned
                            // nothing.
                            if(TextUtils.isEmpty(etSearch.getText().toString()))
                                ScreenUtils.showMessage("已经加载到最后");
                            else
                                ScreenUtils.showMessage("该小区不在本商圈，请搜索其他商圈");
                            isLoad = false;
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        else if (uni.size() > 0) {
                            universities.addAll(uni);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 44:
                    // Handled the same way as message 94.
                    List<University> uni1 = NewJsonUtils.parseArray(result, University.class);
                    if (uni1 != null) {
                        universities.clear();
                        adapter.notifyDataSetChanged();
                        if(uni1.size() == 0){
                            if(index > 1){
                                index--;
                            }
                            if(TextUtils.isEmpty(etSearch.getText().toString()))
                                ScreenUtils.showMessage("已经加载到最后");
                            else
                                ScreenUtils.showMessage("该小区不在本商圈，请搜索其他商圈");
                            isLoad = false;
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        else if (uni1.size() > 0) {
                            universities.addAll(uni1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        // The location client is stopped here so it is not left running after the screen closes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always goes back to the first page and shows the progress dialog.
        index = 1;
        requestRegionList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When isLoad is false, the refresh is closed at once and no request is sent.
        if(isLoad){
            index++;
            requestRegionList(false);
        }
        else{
            listView.onRefreshComplete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode
            , int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the map screen closes without setting one, returns without
        // setting a result.
        if(null == data){
            return;
        }

        // The map address is forwarded as baiduaddress plus coordinates, using 0.0 when a
        // coordinate extra is missing. The value read under longitude is passed on under the key
        // longtitude. Result code 1 and finish match a row tap.
        if (requestCode == 0 && resultCode == 0) {
            Intent it = new Intent();
            it.putExtra("baiduaddress", data.getStringExtra("baiduaddress"));
            it.putExtra("longtitude", data.getDoubleExtra("longitude", 0.0));
            it.putExtra("latitude", data.getDoubleExtra("latitude", 0.0));

            setResult(1, it);

            finish();
        }
    }
}
