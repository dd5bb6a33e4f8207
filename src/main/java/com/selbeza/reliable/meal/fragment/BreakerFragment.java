/*
 * Shows a week of breakfast menus: a horizontal strip of days, the chosen day's dishes below it,
 * and a cart badge that the add and remove buttons keep in step. onCreateView builds the views,
 * requests business hours and wires the adapter callbacks. Each onResume reposts the menu request,
 * whose success handler fills weekMeals and weekLists, selects day 0 and installs the day-click
 * listener. Both lists are created once and only refilled, because the two adapters hold those
 * same objects. Server calls are Volley form POSTs, and a call succeeds when JsonUtils.getMsg
 * returns "succ".
 */
package com.selbeza.reliable.meal.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.cart.activity.CartListActivity;
import com.selbeza.reliable.cart.bean.CartListItem;
import com.selbeza.reliable.meal.activity.MealActivity;
import com.selbeza.reliable.meal.adapter.WeekAdapter;
import com.selbeza.reliable.meal.adapter.ZaoCanAdapter;
import com.selbeza.reliable.meal.bean.WeekMeal;
import com.selbeza.reliable.meal.utils.MealUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreakerFragment extends Fragment {
    /**
     * Date of the selected day, sent as BookingDate when adding a dish. It is set by defaultFirst
     * and by the day-click listener.
     */
    private String bookingDate;

    /**
     * Dishes of the selected day. The same list object backs mealAdapter, so it is refilled in
     * place and indexed by the adapter's row position.
     */
    private List<WeekMeal.WeekList> weekLists;
    RequestQueue requestQueue;
    private HorizontalListView horizontalListView;// 星期
    ListView listViewMeal;
    /**
     * All days of the loaded week in server order. It backs weekAdapter and is indexed by
     * dateIndex.
     */
    private List<WeekMeal> weekMeals;
    private WeekAdapter weekAdapter;
    ZaoCanAdapter mealAdapter;
    private RelativeLayout rl_cart;
    private TextView num;
    /**
     * Server week id of the selected day, sent as WeekID and turned into a weekday label by
     * getWeek.
     */
    private String weekID;
    /**
     * Static, so one value is shared by every instance of this fragment; onDestroy resets it to 0.
     */
    private static int index = 0;
    /**
     * Cart contents loaded by getZaoList; showNum reads only the first element's listinfo.
     */
    private List<CartListItem> zaoCanNums;
    private TextView tv_business_time;
    private String businessStartTime = "";
    private String businessEndTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adds the host activity to the application's RegisterActivitise list; onDestroy removes
        // the same activity.
        AppUtils.getApplication().RegisterActivitise.add(getActivity());
        View view = inflater.inflate(R.layout.fragment_meal, container, false);
        // initView must run before getListener, which installs callbacks on the mealAdapter
        // created there. In the reverse order that adapter would still be null and the call would
        // throw NullPointerException.
        initView(view);
        getRequestBusinessTime();
        getListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(getActivity());
        index = 0;
    }

    /**
     * Builds the placeholder the ListView shows when there are no dishes: the icon is hidden and a
     * fixed message is set. The view is added to the ListView's parent so it is in the layout when
     * setEmptyView switches it in.
     */
    private void emptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.words_empty_view, null);
        ((ImageView) view.findViewById(R.id.iv)).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.tv)).setText("敬请期待~~");
        ((ViewGroup) listViewMeal.getParent()).addView(view);
        listViewMeal.setEmptyView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the menu on every resume, so the badge and counts are refreshed from the server
        // each time the fragment comes back to the foreground.
        getList();
    }

    public void initView(View view) {
        requestQueue = AppUtils.getRequestQueue();
        rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        num = (TextView) view.findViewById(R.id.num);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontalListView);
        horizontalListView.setVisibility(View.VISIBLE);
        listViewMeal = (ListView) view.findViewById(R.id.lv);
        weekLists = new ArrayList<>();
        weekMeals = new ArrayList<>();
        weekAdapter = new WeekAdapter(getActivity(), weekMeals);
        mealAdapter = new ZaoCanAdapter(getActivity(), weekLists);
        listViewMeal.setAdapter(mealAdapter);
        emptyView();
        // An empty footer 80 pixels tall pads the end of the list below the last dish.
        LinearLayout footer = new LinearLayout(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80));
        listViewMeal.addFooterView(footer);
        tv_business_time = (TextView) view.findViewById(R.id.tv_business_time);
    }

    /**
     * Handles data the same way as a successful getList response, but reads the JSON from the host
     * activity's intent extra "zao" instead of the network. An empty week list leaves the current
     * views unchanged.
     */
    private void getZaoData() {
        String response = getActivity().getIntent().getStringExtra("zao");
        showCartNum(response);
        final List<WeekMeal> temp = MealUtils.getWeekData(response);
        if (temp.size() == 0) {

        } else {
            defaultFirst(temp);
            chooseWeekForData(temp);
        }
    }

    /**
     * 加载早餐列表
     */
    public void getList() {
        ((MealActivity) getActivity()).showProgressDialog();
        // Posts the menu query with operation 47 and kind 2; userid and Token fall back to empty
        // strings when no user is logged in.
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached, when getActivity would
                // return null. isAdded guards the casts and toasts below.
                if (isAdded()) {
                    ((MealActivity) getActivity()).disMissDialog();
                    String msg = JsonUtils.getMsg(response);
                    if ("succ".equals(msg)) {
                        showCartNum(response);
                        List<WeekMeal> temp = MealUtils.getWeekData(response);
                        // An empty week keeps whatever lists were shown before. defaultFirst needs
                        // at least one day, since it reads index 0.
                        if (temp.size() == 0) {

                        } else {
                            defaultFirst(temp);
                            chooseWeekForData(temp);
                        }
                        Toast.makeText(getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (isAdded()) {
                    ((MealActivity) getActivity()).disMissDialog();
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "GoodsTypeInfo_get");
                params.put("operation", "47");
                params.put("kind", "2");
                params.put("universityid",
                        AppUtils.getApplication().getUniversityid());
                params.put("userid", AppUtils.getApplication().getUser_2() == null ? ""
                        : AppUtils.getApplication().getUser_2().getUserId());
                params.put("Token", AppUtils.getApplication().getUser_2() == null ? ""
                        : AppUtils.getApplication().getUser_2().getToken());
                return params;
            }
        };
        // CommonUtils.requestTime is applied to this request and to the cart fetch, but not to the
        // add, remove or business-hours requests.
        CommonUtils.requestTime(request);
        requestQueue.add(request);
    }

    /**
     * The listener keeps a reference to temp, so clicks index the list from the latest load.
     * Position lines up with weekMeals because defaultFirst fills weekMeals from the same list.
     */
    private void chooseWeekForData(final List<WeekMeal> temp) {
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                weekID = temp.get(position).getWeekID();
                bookingDate = temp.get(position).getDate();
                weekAdapter.changeSelected(position);
                weekLists.clear();
                // The list's contents are swapped rather than the field being reassigned, since
                // mealAdapter keeps its own reference to this list.
                weekLists.addAll(temp.get(position).getWeekLists());
                // The adapter hands this index back as dateIndex in the add and remove callbacks,
                // linking a dish row to its day in weekMeals.
                mealAdapter.setDateIndex(position);
                mealAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Selects day 0: copies its week id and date into the fields the add request uses, refills
     * both adapter-backed lists, and tells the adapters to redraw.
     */
    private void defaultFirst(final List<WeekMeal> temp) {
        weekID = temp.get(0).getWeekID();
        bookingDate = temp.get(0).getDate();
        weekLists.clear();
        weekMeals.clear();
        horizontalListView.setAdapter(weekAdapter);
        weekAdapter.changeSelected(0);
        weekAdapter.notifyDataSetChanged();
        weekMeals.addAll(temp);
        weekLists.addAll(temp.get(0).getWeekLists());
        mealAdapter.setDateIndex(0);
        mealAdapter.notifyDataSetChanged();
    }

    /**
     * Copies cart quantities onto the menu. For each day it scans the cart lines and matches them
     * by booking date and goods id. Each matching quantity is written into the dish's num, and the
     * day's total goes into sumNum. A cart date in yyyy-MM-dd form becomes yyyy.MM.dd, and
     * characters 5 to 10 are kept, giving MM.dd to compare with the day's date. Quantities are
     * parsed as double and truncated, so "2.0" counts as 2. Without cart data, nothing changes.
     */
    private void showNum(List<WeekMeal> temp) {
        if (zaoCanNums == null || zaoCanNums.size() == 0) {

        } else {
            for (int i = 0; i < temp.size(); i++) {
                int sumNum = 0;
                List<CartListItem.CartListInfo> tempZaoCanInfo = zaoCanNums.get(0).getListinfo();
                for (int j = 0; j < tempZaoCanInfo.size(); j++) {
                    if (temp.get(i).getDate()
                            .equals(tempZaoCanInfo.get(j).getBookingDate().replace("-", ".")
                                    .substring(5, 10))) {
                        int num = (int) Double.parseDouble(tempZaoCanInfo.get(j).getNum());
                        sumNum += num;
                        for (int k = 0; k < temp.get(i).getWeekLists().size(); k++) {
                            if (temp.get(i).getWeekLists().get(k).getGoodsID()
                                    .equals(tempZaoCanInfo.get(j).getGoodsID())) {
                                temp.get(i).getWeekLists().get(k).setNum(String.valueOf(num));
                            }
                        }
                    }
                }
                temp.get(i).setSumNum(String.valueOf(sumNum));
            }
        }
    }

    /**
     * 加载购物车数量
     */
    public void getZaoList() {
        // Fetches the cart with operation 45 and type 1, and stores the parsed items in zaoCanNums
        // for showNum. A reply whose msg is not "succ" leaves the previous value in place.
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (isAdded()) {
                    String msg = JsonUtils.getMsg(response);
                    if ("succ".equals(msg)) {
                        zaoCanNums = JsonUtils.getCartListItem(response);
                    }
                    Toast.makeText(getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "ShoppingCart_get");
                params.put("operation", "45");
                params.put("type", "1");
                params.put("UniversityId",
                        AppUtils.getApplication().getUniversityid());
                params.put("UserID", AppUtils.getApplication().getUser_2() == null ? ""
                        : AppUtils.getApplication().getUser_2().getUserId());
                return params;
            }
        };
        CommonUtils.requestTime(request);
        requestQueue.add(request);
    }

    /**
     * Adding requires a logged-in user; otherwise the login screen opens and no request is sent.
     * Removing goes straight to its request, whose getParams reads the user's id and token.
     */
    public void getListener() {
        mealAdapter.setOnAddClickListener(new ZaoCanAdapter.OnAddClickListener() {

            @Override
            public void onAddClick(int dateIndex, int position) {
                if (AppUtils.getApplication().getUser_2() == null) {
                    Intent intent = new Intent(BreakerFragment.this.getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    setRequestAddCart(dateIndex, position);
                }
            }
        });

        mealAdapter.setOnSubClickListener(new ZaoCanAdapter.OnSubClickListener() {

            @Override
            public void onSubClick(int dateIndex, int position) {
                setRequestSubCart(dateIndex, position);
            }
        });

        rl_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCartListActivity();
            }
        });
    }

    /**
     * Removes one unit of the dish at position for the day at dateIndex, using operation 43. On a
     * "succ" reply it lowers the badge, the day total and the dish count by one each. Other
     * replies and errors only close the dialog.
     */
    private void setRequestSubCart(final int dateIndex, final int position) {
        ((MealActivity) getActivity()).showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {

            @TargetApi(16)
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                ((MealActivity) getActivity()).disMissDialog();
                if (!"succ".equals(JsonUtils.getMsg(response))) {
                    return;
                }
                // Empty badge text is replaced by "0" first, so Integer.parseInt does not throw on
                // it.
                if (num.getText().toString().equals("")) {
                    num.setText("0");
                }
                num.setText((Integer.parseInt(num.getText().toString()) - 1) + "");
                int dateSumNum = Integer.parseInt(weekMeals.get(dateIndex).getSumNum());
                weekMeals.get(dateIndex).setSumNum(dateSumNum - 1 + "");
                weekAdapter.notifyDataSetChanged();
                // This local num shadows the badge TextView field for the rest of the handler. It
                // holds the dish's cart count; for example, "3" becomes "2".
                int num = Integer.parseInt(weekLists.get(position).getNum());
                weekLists.get(position).setNum(num - 1 + "");
                mealAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (isAdded()) {
                    ((MealActivity) getActivity()).disMissDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "ShoppingCart_get");
                params.put("operation", "43");
                params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                params.put("type", "1");
                // getParams runs when Volley builds the request body, so position and dateIndex
                // are resolved against the lists as they stand at send time.
                params.put("GoodsID", weekLists.get(position).getGoodsID());
                params.put("UniversityID",
                        AppUtils.getApplication().getUniversityid());
                params.put("BookingDate", weekMeals.get(dateIndex).getDate());

                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Adds one unit of the dish at position to the cart with operation 40. It sends the dish's
     * name, id, prices, unit and warehouse, along with the selected day's week id, weekday label
     * and booking date. On "succ" it raises the badge, the day total and the dish count by one
     * each.
     */
    private void setRequestAddCart(final int dateIndex, final int position) {
        ((MealActivity) getActivity()).showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {

            @TargetApi(16)
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                ((MealActivity) getActivity()).disMissDialog();
                String msg = JsonUtils.getMsg(response);
                if ("succ".equals(msg)) {
                    Toast.makeText(getActivity(), "添加购物车成功", Toast.LENGTH_SHORT).show();
                    // Empty badge text is replaced by "0" so parsing works: "" becomes "0" and
                    // then "1". The badge is then made visible in case showCartNum had hidden it.
                    if (num.getText().toString().equals("")) {
                        num.setText("0");
                    }
                    num.setText((Integer.parseInt(num.getText().toString()) + 1) + "");
                    num.setVisibility(View.VISIBLE);
                    int dateSumNum = Integer.parseInt(weekMeals.get(dateIndex).getSumNum());
                    weekMeals.get(dateIndex).setSumNum(dateSumNum + 1 + "");
                    weekAdapter.notifyDataSetChanged();
                    int num = Integer.parseInt(weekLists.get(position).getNum());
                    weekLists.get(position).setNum(num + 1 + "");
                    mealAdapter.notifyDataSetChanged();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (isAdded()) {
                    ((MealActivity) getActivity()).disMissDialog();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "ShoppingCart_get");
                params.put("operation", "40");
                params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                params.put("GoodsName",
                        weekLists.get(position).getAnotherName());
                params.put("GoodsID", weekLists.get(position).getGoodsID());
                params.put("UnitPrice", weekLists.get(position).getGoodsPrice());
                params.put("UnitName", weekLists.get(position).getUnitName());
                params.put("Num", "1");
                params.put("ActualUnitPrice",
                        weekLists.get(position).getGuidedPrice());
                params.put("EntrepotID",
                        weekLists.get(position).getMainEntrepotID());
                params.put("UniversityId",
                        AppUtils.getApplication().getUniversityid());
                // WeekName, WeekID and BookingDate come from the fields for the selected day, not
                // from dateIndex, so they reflect the last day chosen in the strip.
                params.put("WeekName", getWeek(weekID));
                params.put("WeekID", weekID);
                params.put("BookingDate", bookingDate);
                params.put("Typezaocan", "1");
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Sets the cart badge from the count in a server reply. An empty or "0" count hides the badge
     * but still stores "0", which keeps the text parseable for the add and remove handlers. Any
     * other value is shown as it is.
     */
    private void showCartNum(String msg) {

        if (TextUtils.isEmpty(JsonUtils.getCartGoodsNum(msg))
                || JsonUtils.getCartGoodsNum(msg).equals("0")) {
            num.setText("0");
            num.setVisibility(View.INVISIBLE);
        } else {
            num.setVisibility(View.VISIBLE);
            num.setText(JsonUtils.getCartGoodsNum(msg));
        }
    }

    /**
     * Fetches the business hours with action YingyeTime and writes them into the label as start
     * and end joined by a hyphen. A reply other than "succ", or a network error, leaves the label
     * as it was.
     */
    private void getRequestBusinessTime() {
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {
            @TargetApi(16)
            @Override
            public void onResponse(String response) {
                String msg = JsonUtils.getMsg(response);
                if ("succ".equals(msg)) {
                    BusinessTime businessTime = (BusinessTime) Json2list.getSingle(response, BusinessTime.class);
                    businessStartTime = businessTime.getStartTime();
                    businessEndTime = businessTime.getEndTime();
                    tv_business_time.setText("营业时间" + businessStartTime + "-" + businessEndTime);
                } else {

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "YingyeTime");
                params.put("universityid", AppUtils.getApplication().getUniversityid());
                return params;
            }
        };
        requestQueue.add(request);
    }

    private void gotoCartListActivity() {
        Intent intent = new Intent(getActivity(), CartListActivity.class);
        // Marks the launch with the extra cart="other" for CartListActivity to read.
        intent.putExtra("cart", "other");
        startActivity(intent);
    }

    /**
     * Maps a week id to a weekday label: "1" to "6" run from Monday to Saturday, and "0" is
     * Sunday. Any other id gives an empty string, which is then sent as WeekName.
     */
    private String getWeek(String weekID) {
        String week = "";
        switch (weekID) {
            case "1":
                week = "周一";
                break;
            case "2":
                week = "周二";
                break;
            case "3":
                week = "周三";
                break;
            case "4":
                week = "周四";
                break;
            case "5":
                week = "周五";
                break;
            case "6":
                week = "周六";
                break;
            case "0":
                week = "周日";
                break;
            default:
                break;
        }
        return week;
    }

}
