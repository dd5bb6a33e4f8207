/*
 * Lets the user pick a city for a car search and hands the choice back to the caller. onCreate
 * builds the views, asks GoodsRequest for the city list filtered by the search box text, and the
 * handler fills CarCityAdapter with the reply. The search button repeats that request with the
 * current text. Typing alone only toggles the clear icon. Tapping a row returns its code and name
 * with result code 222 and closes the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.CarSearchBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.List;

/**
 * 选择城市列表页面
 */
public class ChooseCarSearchCityListActivity extends BaseActivity {

    private ListView listView;

    private CarCityAdapter adapter;

    private EditText etSearch;
    private ImageView ivDeleteText;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        initView();
        showProgressDialog();
        // The search box is still empty here, so the first request carries an empty filter string.
        GoodsRequest.getIntance().getCarSearchCityList(handler, etSearch.getText().toString());
        getListener();
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                // Row positions map straight onto the adapter list because this list view gets no
                // header view.
                CarSearchBean car = (CarSearchBean) adapter.getList().get(position);
                it.putExtra("regionid", car.getCCode());
                it.putExtra("regionname", car.getRegionName());
                // Callers receive 222 as the result code, the same value the other city picker
                // returns.
                setResult(222, it);
                finish();
            }
        });

    }

    /**
     * 初始化视图
     */
    private void initView() {
        Button btn_search = (Button) findViewById(R.id.btn_close);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only shows or hides the clear icon; no request is sent until the search
                // button is pressed.
                if (!TextUtils.isEmpty(s)) {
                    ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both clicks are routed to onClick below, since this activity is registered as their
        // View.OnClickListener.
        ivDeleteText.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_title_center_text.setText("选择城市");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        adapter = new CarCityAdapter(this);
        listView.setAdapter(adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_choose_car_city;
    }

    @Override
    public void onClick(View paramView) {
        super.onClick(paramView);
        switch (paramView.getId()) {
            // The view with id btn_close acts as the search button here and resends the list
            // request with whatever is typed.
            case R.id.btn_close:
                showProgressDialog();
                GoodsRequest.getIntance().getCarSearchCityList(handler, etSearch.getText().toString());


                break;
            case R.id.ivDeleteText:
                // Clearing the text does not refresh the list, so the last results stay on screen.
                etSearch.setText("");
                ivDeleteText.setVisibility(View.GONE);
                break;
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // The progress dialog is dismissed before the reply text in msg.obj is read, whatever
            // the message type.
            String result = msg.obj.toString();
            switch (msg.what) {
                case 42:

                    List<CarSearchBean> city = NewJsonUtils.parseArray(result, CarSearchBean.class);
                    // isFlag ends true only when the parsed list is non-null and has at least one
                    // entry, so an empty or unparsable reply leaves the previous rows in the
                    // adapter.
                    boolean isFlag = city != null;

                    if (city == null || city.size() == 0) {
                        isFlag = isFlag & false;
                    } else {
                        isFlag = isFlag & true;
                    }
                    if (isFlag) {
                        adapter.setList(city);

                    }

                    break;

            }
        }
    };
}
