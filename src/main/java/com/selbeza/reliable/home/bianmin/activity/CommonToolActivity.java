/*
 * Shows a grid of convenience tools together with a weather panel for the current or chosen city.
 * onCreate sets up the views and then sends two requests through GoodsRequest, both of which reply
 * to the one handler. Code 163 carries weather JSON split into sk, today and future parts, and
 * code 164 carries the tool list. The handler refills the list shared with the grid adapter and
 * fills the weather views through initToday and initFuture. Tapping a tool routes by its name to a
 * recharge, violation or express screen. The title's right button opens a city picker whose result
 * updates the city and requests the weather again.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseCityListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bianmin.adapter.CommonToolAdapter;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.market.bean.Weather;
import com.selbeza.reliable.market.bean.WeatherSk;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonToolActivity extends BaseActivity {
    private CommonToolAdapter mAdapter;
    private GridView gridView;
    /**
     * Backs the grid adapter. Only the handler's code 164 branch refills it, and onItemClick reads
     * the tapped entry from it by position, so its order must match what the grid shows.
     */
    private List<Tool> list = new ArrayList<>();
    private LinearLayout ll_days;
    private TextView tv_city, tv_address;
    private TextView current_temperature, weather, temperature_range, wind, update_time;
    private ImageView icon_big, iv_refresh;
    private ScrollView weather_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed again in onDestroy, so the application's unDestroyActivityList
        // holds this activity only between those two calls.
        AppUtils.getApplication().unDestroyActivityList.add(this);

        AppUtils.getApplication().RequestLocation();

        // Order matters: InitView must run first, because getListener attaches to gridView and
        // iv_refresh and getWeather reads the city from tv_city, all of which InitView sets up.
        InitView();
        getListener();
        getWeather();
        getList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_tool;
    }

    public void InitView() {
        // The adapter is given the same list field that the handler later clears and refills
        // before calling notifyDataSetChanged.
        mAdapter = new CommonToolAdapter(this, list);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);

        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("便民服务");
        iv_title_right_img.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.icon_city);
        // Both the right title container and its image forward to onClick, which opens the city
        // picker for either id.
        ll_title_right.setOnClickListener(this);
        iv_title_right_img.setOnClickListener(this);

        /*定位*/
        ll_days = (LinearLayout) findViewById(R.id.ll_weather);
        weather_bg = (ScrollView) findViewById(R.id.weather_bg);
        tv_city = (TextView) findViewById(R.id.tv_weather_city);
        tv_address = (TextView) findViewById(R.id.tv_address);
        current_temperature = (TextView) findViewById(R.id.current_temperature);
        weather = (TextView) findViewById(R.id.weather);
        temperature_range = (TextView) findViewById(R.id.temperature_range);
        wind = (TextView) findViewById(R.id.wind);
        update_time = (TextView) findViewById(R.id.update_time);
        icon_big = (ImageView) findViewById(R.id.icon_big);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);

        AppUtils.getApplication().RequestLocation();
        // The weather request made right after InitView sends this city text as its query.
        tv_city.setText(AppUtils.getApplication().getCity());
        tv_address.setText(AppUtils.getApplication().getAddress());
    }

    private void getWeather() {
        // The dialog is closed in the handler, which dismisses it on every message, whether
        // weather or tool list.
        showProgressDialog();
        // Queries by the city text currently shown, so after a pick in onActivityResult the new
        // region name is used. The reply arrives on the handler as code 163.
        GoodsRequest.getIntance().getWeather(handler, tv_city.getText().toString(), "1");
    }

    /**
     * 未来几天天气
     *
     * @param future
     */
    private void initFuture(List<Weather> future) {
        // Cleared first so that a refresh replaces the day rows rather than appending to them.
        ll_days.removeAllViews();
        // Shows at most four days. With six future entries only indices 0 to 3 get rows, and with
        // two entries only those two do.
        for (int i = 0; i < 4 && i < future.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_weather_day, null);

            TextView week = (TextView) view.findViewById(R.id.week);
            TextView weather = (TextView) view.findViewById(R.id.weather);
            TextView temperature_range = (TextView) view.findViewById(R.id.temperature_range);
            TextView wind = (TextView) view.findViewById(R.id.wind);
            ImageView icon_small = (ImageView) view.findViewById(R.id.icon_small);

            week.setText(future.get(i).getWeek());
            weather.setText(future.get(i).getWeather());
            temperature_range.setText(future.get(i).getTemperature());
            wind.setText(future.get(i).getWind());

            // Branches are checked in order, so a description that starts with 多云 but also
            // contains 晴 gets the overcast icon. Text that matches no branch keeps the icon from
            // the item layout.
            if (future.get(i).getWeather().startsWith("阴")
                    || future.get(i).getWeather().startsWith("多云")
                    || future.get(i).getWeather().startsWith("雾")) {
                icon_small.setImageResource(R.mipmap.iconyintian_small);
            } else if (future.get(i).getWeather().contains("晴")) {
                icon_small.setImageResource(R.mipmap.iconqingtian_small);
            } else if (future.get(i).getWeather().contains("阵雨") || future.get(i).getWeather().contains("雷阵雨")
                    || future.get(i).getWeather().contains("雨") || future.get(i).getWeather().contains("小雨")
                    || future.get(i).getWeather().contains("中雨") || future.get(i).getWeather().contains("大雨")
                    || future.get(i).getWeather().contains("暴雨") || future.get(i).getWeather().contains("大暴雨")
                    || future.get(i).getWeather().contains("冻雨") || future.get(i).getWeather().contains("特大暴雨")) {
                icon_small.setImageResource(R.mipmap.iconyutian_small);
            } else if (future.get(i).getWeather().contains("阵雪") || future.get(i).getWeather().contains("小雪")
                    || future.get(i).getWeather().contains("中雪") || future.get(i).getWeather().contains("大雪")
                    || future.get(i).getWeather().contains("暴雪")) {
                icon_small.setImageResource(R.mipmap.iconxuetian_small);
            }

            ll_days.addView(view);
        }
    }

    /**
     * 今日天气
     *
     * @param today
     * @param sk
     */
    private void initToday(Weather today, WeatherSk sk) {
        // Appends the degree sign only when it is missing: 25 becomes 25℃, while 25℃ is shown
        // unchanged.
        if (!sk.getTemp().endsWith("℃")) {
            current_temperature.setText(sk.getTemp() + "℃");
        } else {
            current_temperature.setText(sk.getTemp());
        }
        temperature_range.setText(today.getTemperature());
        weather.setText(today.getWeather());
        wind.setText(today.getWind());
        update_time.setText("更新于" + sk.getTime());

        // Follows the same ordered matching as initFuture, with dust and haze words added to the
        // overcast group. Each branch also swaps the scroll view background so that icon and
        // background match. A description matching none of them leaves both as they were,
        // including values from an earlier refresh.
        if (today.getWeather().startsWith("阴")
                || today.getWeather().startsWith("多云")
                || today.getWeather().startsWith("雾")
                || today.getWeather().startsWith("沙尘暴")
                || today.getWeather().startsWith("浮尘")
                || today.getWeather().startsWith("扬沙")
                || today.getWeather().startsWith("强沙尘暴")
                || today.getWeather().startsWith("霾")) {
            icon_big.setImageResource(R.mipmap.iconyintian_big);
            weather_bg.setBackgroundResource(R.mipmap.yintian);
        } else if (today.getWeather().contains("晴")) {
            icon_big.setImageResource(R.mipmap.iconqingtian_big);
            weather_bg.setBackgroundResource(R.mipmap.qingtian);
        } else if (today.getWeather().contains("阵雨") || today.getWeather().contains("雷阵雨")
                || today.getWeather().contains("雨") || today.getWeather().contains("小雨")
                || today.getWeather().contains("中雨") || today.getWeather().contains("大雨")
                || today.getWeather().contains("暴雨") || today.getWeather().contains("大暴雨")
                || today.getWeather().contains("冻雨") || today.getWeather().contains("特大暴雨")) {
            icon_big.setImageResource(R.mipmap.iconyutian_big);
            weather_bg.setBackgroundResource(R.mipmap.yutian);
        } else if (today.getWeather().contains("阵雪") || today.getWeather().contains("小雪")
                || today.getWeather().contains("中雪") || today.getWeather().contains("大雪")
                || today.getWeather().contains("暴雪")) {
            icon_big.setImageResource(R.mipmap.iconxuetian_big);
            weather_bg.setBackgroundResource(R.mipmap.xuetian);
        }
    }

    public void getList() {
        // The reply comes back to the handler as code 164.
        GoodsRequest.getIntance().getBianMinList(handler);
    }

    public void getListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tool's display name picks the target screen. Any name not listed keeps
                // method at -1, and the tap does nothing.
                int method = -1;
                switch (list.get(position).getName()) {
                    case "手机充话费":
                        method = 0;
                        break;
                    case "手机充流量":
                        method = 1;
                        break;
                    case "违章查询":
                        method = 2;
                        break;
                    case "快递查询":
                        method = 3;
                        break;
                    default:
                        break;
                }
                switch (method) {
                    case 0:
                        // Phone credit and data recharge need a logged-in user. When getUser_2 is
                        // null, the tap opens LoginActivity instead of the tool screen.
                        if (AppUtils.getApplication().getUser_2() == null) {
                            Intent intent = new Intent(CommonToolActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CommonToolActivity.this, PhoneCostActivity.class);
                            // Each target screen receives the tool's ID as a string extra named
                            // id.
                            intent.putExtra("id", String.valueOf(list.get(position).getID()));
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (AppUtils.getApplication().getUser_2() == null) {
                            Intent intent = new Intent(CommonToolActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CommonToolActivity.this, PhoneLLActivity.class);
                            intent.putExtra("id", String.valueOf(list.get(position).getID()));
                            startActivity(intent);
                        }
                        break;
                    // Violation lookup and express lookup open without a login check.
                    case 2:
                        Intent intent = new Intent(CommonToolActivity.this, CarSearchActivity.class);
                        intent.putExtra("id", String.valueOf(list.get(position).getID()));
                        startActivity(intent);
                        break;
                    case 3:
                        Intent intent1 = new Intent(CommonToolActivity.this, ExpressSearchActivity.class);
                        intent1.putExtra("id", String.valueOf(list.get(position).getID()));
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the weather again for the city text currently shown.
                getWeather();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_right_img:
            case R.id.ll_title_right:
                // Request code 222 is matched in onActivityResult, which also requires result code
                // 222.
                startActivityForResult(new Intent(this, ChooseCityListActivity.class), 222);
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field on the activity's main thread, so messages are handled there and can
     * update views directly. Every message dismisses the progress dialog before the switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String response = msg.obj.toString();
            switch (msg.what) {
                case 164:
                    // The list is cleared before parsing, so a reply that fails to parse or is too
                    // short leaves no entries backing the grid.
                    list.clear();
                    List<Tool> list2 = NewJsonUtils.parseArray(response, Tool.class);
                    // A reply with zero or one element shows no tools. In that case
                    // setFirst(false) is called and notifyDataSetChanged is skipped.
                    if (list2 == null || list2.size() <= 1) {
                        mAdapter.setFirst(false);
                        return;
                    }
                    // The first parsed element is always dropped, so a reply of five tools shows
                    // four.
                    list2.remove(0);
                    list.addAll(list2);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 163:
                    // Today's panel is filled only when both the sk and today objects parse. The
                    // future rows are handled separately after it.
                    WeatherSk sk = NewJsonUtils.parseObject(response, WeatherSk.class, "sk");
                    Weather today = NewJsonUtils.parseObject(response, Weather.class, "today");
                    if (today != null && sk != null) {
                        initToday(today, sk);
                    }

                    List<Weather> future = NewJsonUtils.parseArray(response, Weather.class, "future");
                    // An empty or missing future array leaves the previous day rows in place.
                    if (future == null || future.size() == 0) {
                        return;
                    }
                    initFuture(future);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 222:
                if (resultCode == 222) {
                    // A null result intent stops here. An intent without regionname still triggers
                    // a weather refresh using the city already shown.
                    if (data == null) return;
                    if (data.hasExtra("regionname")) {
                        String regionName = data.getStringExtra("regionname");
                        tv_city.setText(regionName);
                        // The address comes from the located position, so it is cleared once a
                        // city is picked by hand.
                        tv_address.setText("");
                    }
                    getWeather();
                }
                break;
        }
    }
}
