/*
 * Shows a city list sorted by the first pinyin letter of each name, with a header row for the
 * located city and a letter side bar for jumping. onCreate sets the application's location flag,
 * starts a location request and hands the application tv_city as the view for the located city. It
 * then requests the list filtered by the search text. Each reply of type 43 gets its first letters
 * computed, is sorted with CityComparator and is pushed into CitySortAdapter. A tap either returns
 * the region with result 222, or, when the caller passed KEY_FROM, opens the address list screen
 * instead.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.University;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.sort.CharacterParser;
import com.selbeza.reliable.sort.CityComparator;
import com.selbeza.reliable.sort.SideBar;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市列表页面
 */
public class ChooseCityListActivity extends BaseActivity {
    private Button btn_search;
    private ListView listView;
    private CitySortAdapter adapter;
    private EditText etSearch;
    private ImageView ivDeleteText;
    /**
     * Holds the last received cities. The adapter is built on it in initView and later gets new
     * lists through updateListView.
     */
    private List<University> universities;
    private TextView tv_city;
    private ImageView iv_location;

    private SideBar sideBar;
    private TextView dialog;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;


    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private CityComparator pinyinComparator;



    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        initView();

        // The flag is set to 1 before the location request, and the same value is set again when
        // the location icon is tapped.
        AppUtils.getApplication().flag = 1;

		//重新定位
        AppUtils.getApplication().RequestLocation();
		//在获取到位置后返回城市
		AppUtils.getApplication().mLocationResult = tv_city;
        showProgressDialog();
        GoodsRequest.getIntance().getCityList(handler, etSearch.getText().toString());

        getListener();
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With KEY_FROM, the screen stays open and forwards the choice. Without it, the
                // choice is returned to the caller and the screen closes.
                if (getIntent().hasExtra("KEY_FROM")) {
                    String from = getIntent().getStringExtra("KEY_FROM");
                    // Only the two bind-screen sources are handled; any other KEY_FROM value makes
                    // a tap do nothing.
                    switch (from) {
                        case "vipbindactivity":
                        case "buycardbindactivity":
                            Intent it = new Intent(ChooseCityListActivity.this, ChooseUserAddreListActivity.class);
                            it.putExtra("from", getIntent().getStringExtra("KEY_FROM"));
                            // Position 0 is the located-city header, so list rows are one ahead of
                            // the adapter: position 3 reads adapter entry 2. The header supplies
                            // only a name, with no regionid extra.
                            if (position != 0) {
                                University vip = (University) ((CitySortAdapter) adapter).getList().get(position - 1);
                                it.putExtra("regionid", vip.getRegionID());
                                it.putExtra("regionname", vip.getRegionName());
                            } else {
                                it.putExtra("regionname", tv_city.getText().toString());
                            }

                            startActivity(it);
                            break;
                        default:
                            break;
                    }
                } else {

                    Intent it = new Intent();
                    if (position != 0) {
                        University vip = (University) ((CitySortAdapter) adapter).getList().get(position - 1);
                        it.putExtra("regionid", vip.getRegionID());
                        it.putExtra("regionname", vip.getRegionName());
                    } else {
                        it.putExtra("regionname", tv_city.getText().toString());
                    }


                    // Result code 222 carries regionname, plus regionid for any row except the
                    // header.
                    setResult(222, it);
                    finish();
                }
            }
        });

    }

    /**
     * 初始化视图
     */
    private void initView() {
        btn_search = (Button) findViewById(R.id.btn_close);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteText.setVisibility(View.GONE);
                }


                // Unlike in the other city picker, every text change here, including clearing the
                // box, sends a new list request behind a progress dialog.
                showProgressDialog();
                GoodsRequest.getIntance().getCityList(handler, etSearch.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivDeleteText.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        universities = new ArrayList<>();
        tv_title_center_text.setText("选择城市");
        ll_title_left.setVisibility(View.VISIBLE);

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new CityComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar displays the touched letter in this dialog text view.
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no city starts with the touched letter, so the list does not
                // move.
                if (position != -1) {
                    // getPositionForSection gives a position inside the adapter, and the header
                    // count is added because the list view counts the header too. If the letter B
                    // first appears at adapter position 3 with one header, the list jumps to row
                    // 4.
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }

            }
        });


        View view = LayoutInflater.from(this).inflate(R.layout.city_header, null);
        tv_city = (TextView) view.findViewById(R.id.tv_city);

        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        iv_location.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        // The header is added before setAdapter, an order that older Android list views require.
        listView.addHeaderView(view);
        // The list is still empty at this point; real data arrives later through the handler.
        Collections.sort(universities, pinyinComparator);
        adapter = new CitySortAdapter(this, universities);
        listView.setAdapter(adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_choose_city;
    }

    @Override
    public void onClick(View paramView) {
        super.onClick(paramView);
        switch (paramView.getId()) {
            case R.id.btn_close:
                showProgressDialog();
                GoodsRequest.getIntance().getCityList(handler, etSearch.getText().toString());


                break;
            case R.id.ivDeleteText:
                etSearch.setText("");
                ivDeleteText.setVisibility(View.GONE);
                break;
            case R.id.iv_location:

				// Tapping the location icon restarts the application's location client and points
				// mLocationResult at the header's tv_city again.
				AppUtils.getApplication().flag=1;

				AppUtils.getApplication().mLocationClient.start();
				AppUtils.getApplication().mLocationResult= tv_city;
                break;
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String result = msg.obj.toString();
            switch (msg.what) {
                case 43:

                    // A reply that does not parse into a list is ignored, and the current rows
                    // stay.
                    List<University> uni = Json2list.getList(result, University.class);
                    if (uni != null) {
                        // universities keeps the received order, while the sorted list is the one
                        // given to the adapter.
                        universities.clear();
                        universities.addAll(uni);
                        for (int i = 0; i < uni.size(); i++) {
                            // The first letter is the upper-cased first character of the region
                            // name's pinyin: a name whose pinyin is shanghai gets S. Letters are
                            // set before the sort, so the comparator and the adapter both see
                            // them.
                            String pinyin = characterParser.getSelling(uni.get(i).getRegionName());
                            String sortString = pinyin.substring(0, 1).toUpperCase();

                            uni.get(i).setFirstLetter(sortString);
                        }
                        Collections.sort(uni, pinyinComparator);
                        adapter.updateListView(uni);
                    }
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
