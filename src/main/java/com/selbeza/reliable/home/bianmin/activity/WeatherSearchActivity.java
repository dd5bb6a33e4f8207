/*
 * Shows the weather for the user's current city. InitView reads an optional "id" extra, binds the
 * views and fills the city and address labels from the application object. getWeather then posts
 * the city label text and ID to Constant.BIAN_MIN_URL. On result code 0, the "sk" and "today"
 * objects fill the large current-weather section through initToday, and the "future" array adds up
 * to four day rows through initFuture. Any other code shows the server's error message. onCreate
 * must call InitView before getWeather, because the request needs requestQueue and tv_city.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.selbeza.reliable.market.bean.Weather;
import com.selbeza.reliable.market.bean.WeatherSk;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气预报
 */
public class WeatherSearchActivity extends BaseActivity {

    /**
     * Shared queue from AppUtils: requests are tagged with this activity so that onDestroy can
     * cancel them.
     */
    private RequestQueue requestQueue;

    private TextView tv_city, tv_address, current_temperature, weather, temperature_range, wind, update_time;
    private LinearLayout ll_days;
    private ImageView icon_big;
    private ScrollView weather_bg;
    /**
     * Stays null when the intent carries no "id" extra, and is sent as the request's ID parameter.
     */
    private String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().unDestroyActivityList.add(this);
        InitView();
        getListener();
        getWeather();
    }

    /**
     * 请求网络加载天气信息
     */
    private void getWeather() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.BIAN_MIN_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String weatherJson) {

                            // A result code of 0 counts as success; any other code falls to the
                            // else branch and shows the error message parsed from the same JSON.
                            if (NewJsonUtils.getResultCode(weatherJson) == 0) {
                                WeatherSk sk = NewJsonUtils.parseObject(weatherJson, WeatherSk.class, "sk");
                                Weather today = NewJsonUtils.parseObject(weatherJson, Weather.class, "today");
                                // initToday reads from both objects, so the current section is
                                // filled only when both parsed.
                                if (today != null && sk != null) {
                                    //显示今天的天气
                                    initToday(today, sk);
                                }

                                // The future forecast is handled on its own, so day rows are still
                                // added when "today" or "sk" is missing.
                                List<Weather> months = NewJsonUtils.parseArray(weatherJson, Weather.class, "future");
                                if (months != null && months.size() != 0) {
                                    //显示未来几天的天气
                                    initFuture(months);
                                }
                            } else {
                                ScreenUtils.showMessage(NewJsonUtils.getErrMsg(weatherJson));
                            }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                Toast.makeText(WeatherSearchActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "WeatherCity_GetList");                //便民天气
                params.put("operation", "0");
                // The city is taken from the label InitView filled, read when Volley builds the
                // body.
                params.put("RegionName1", tv_city.getText().toString());
                params.put("ID", ID);
                // UserID is added only when the application holds a logged-in user, so anonymous
                // requests omit it.
                if (AppUtils.getApplication().getUser_2() != null)
                    params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
                return params;
            }
        };
        // Tagging with the activity is what lets cancelAll(this) in onDestroy find this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    private void initFuture(List<Weather> months) {
        // Builds up to four rows from the first four future entries and appends them after any
        // rows already in ll_days.
        for (int i = 0; i < Math.min(4, months.size()); i++) {
            // With a null parent, the item root's layout_ attributes are not applied; addView
            // later gives the row the LinearLayout's default layout params.
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_weather_day, null);
            TextView week = (TextView) inflate.findViewById(R.id.week);
            TextView weather = (TextView) inflate.findViewById(R.id.weather);
            TextView temperature_range = (TextView) inflate.findViewById(R.id.temperature_range);
            TextView wind = (TextView) inflate.findViewById(R.id.wind);
            ImageView icon_small = (ImageView) inflate.findViewById(R.id.icon_small);
            week.setText(months.get(i).getWeek());
            weather.setText(months.get(i).getWeather());
            temperature_range.setText(months.get(i).getTemperature());
            wind.setText(months.get(i).getWind());
            // The checks run in order: cloudy, overcast and fog by prefix, then sunny, rain and
            // snow by substring. For example, "多云转晴" starts with "多云" and gets the cloudy icon,
            // not the sunny one. If no check matches, the icon keeps its layout default.
            if (months.get(i).getWeather().startsWith("阴") || months.get(i).getWeather().startsWith("多云") || months.get(i).getWeather().startsWith("雾")) {
                icon_small.setImageResource(R.mipmap.iconyintian_small);
            } else if (months.get(i).getWeather().contains("晴")) {
                icon_small.setImageResource(R.mipmap.iconqingtian_small);
            } else if (months.get(i).getWeather().contains("雨") || months.get(i).getWeather().contains("阵雨") ||
                    months.get(i).getWeather().contains("雷阵雨") || months.get(i).getWeather().contains("雨") ||
                    months.get(i).getWeather().contains("小雨") || months.get(i).getWeather().contains("中雨") ||
                    months.get(i).getWeather().contains("大雨") || months.get(i).getWeather().contains("暴雨") ||
                    months.get(i).getWeather().contains("大暴雨") || months.get(i).getWeather().contains("冻雨") ||
                    months.get(i).getWeather().contains("特大暴雨")) {
                icon_small.setImageResource(R.mipmap.iconyutian_small);
            } else if (months.get(i).getWeather().contains("阵雪") || months.get(i).getWeather().contains("小雪") ||
                    months.get(i).getWeather().contains("中雪") || months.get(i).getWeather().contains("大雪") || months.get(i).getWeather().contains("暴雪")) {
                icon_small.setImageResource(R.mipmap.iconxuetian_small);
            }
            ll_days.addView(inflate);
        }
    }

    private void initToday(Weather mweather, WeatherSk sk) {
        // Adds the degree sign only when it is missing: "25" becomes "25℃", while "25℃" is shown
        // unchanged.
        if (!sk.getTemp().endsWith("℃"))
            current_temperature.setText(sk.getTemp() + "℃");
            else
            current_temperature.setText(sk.getTemp());
        temperature_range.setText(mweather.getTemperature());
        weather.setText(mweather.getWeather());
        wind.setText(mweather.getWind());
        // The update time from "sk" is shown after a fixed prefix.
        update_time.setText("更新于" + sk.getTime());
        // The same classification as in initFuture picks both the large icon and the page
        // background. A description that matches no branch leaves both as they were.
        if (mweather.getWeather().startsWith("阴") || mweather.getWeather().startsWith("多云") || mweather.getWeather().startsWith("雾")) {
            icon_big.setImageResource(R.mipmap.iconyintian_big);
            weather_bg.setBackgroundResource(R.mipmap.yintian);
        } else if (mweather.getWeather().contains("晴")) {
            icon_big.setImageResource(R.mipmap.iconqingtian_big);
            weather_bg.setBackgroundResource(R.mipmap.qingtian);
        } else if (mweather.getWeather().contains("雨") || mweather.getWeather().contains("阵雨") ||
                mweather.getWeather().contains("雷阵雨") ||  mweather.getWeather().contains("雨") || mweather.getWeather().contains("小雨") || mweather.getWeather().contains("中雨") ||
                mweather.getWeather().contains("大雨") || mweather.getWeather().contains("暴雨") || mweather.getWeather().contains("大暴雨") ||
                mweather.getWeather().contains("冻雨") || mweather.getWeather().contains("特大暴雨")) {
            icon_big.setImageResource(R.mipmap.iconyutian_big);
            weather_bg.setBackgroundResource(R.mipmap.yutian);
        } else if (mweather.getWeather().contains("阵雪") || mweather.getWeather().contains("小雪") ||
                mweather.getWeather().contains("中雪") || mweather.getWeather().contains("大雪") || mweather.getWeather().contains("暴雪")) {
            icon_big.setImageResource(R.mipmap.iconxuetian_big);
            weather_bg.setBackgroundResource(R.mipmap.xuetian);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
        // Cancels the weather request if it is still pending, because getWeather tagged it with
        // this activity.
        requestQueue.cancelAll(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_weather_search;
    }

    public void InitView() {
        // The id extra is optional; without it, ID stays null for the request.
        if (getIntent().hasExtra("id")) {
            ID = getIntent().getStringExtra("id");
        }
        // requestQueue must be set here, before onCreate calls getWeather.
        requestQueue = AppUtils.getRequestQueue();

        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("天气预报");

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

        // The city and address labels take whatever values the application holds when these lines
        // run. The city text then becomes the RegionName1 parameter in getWeather.
        AppUtils.getApplication().RequestLocation();
        tv_city.setText(AppUtils.getApplication().getCity());
        tv_address.setText(AppUtils.getApplication().getAddress());
    }

    private void getListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
