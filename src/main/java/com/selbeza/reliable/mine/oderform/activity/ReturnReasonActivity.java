/*
 * Collects a written reason, a quantity and optional photos for returning or exchanging one
 * ordered item, then passes them with the order's fields to ReturnWayActivity. onCreate runs
 * initView before getListener, because getListener fills the num view and attaches listeners to
 * the views initView looks up. Photos live in the static Bimp lists. Tapping next uploads each
 * bitmap through GoodsRequest, and the handler adds each returned url to sb. It counts replies in
 * countIndex until that equals the photo count, then calls gotoNext. onResume clears sb and
 * countIndex so each round starts empty.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.enumeration.ReturnOperation;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.photo.Bimp;
import com.selbeza.reliable.photo.GridAdapter;
import com.selbeza.reliable.photo.PopupWindows;
import com.selbeza.reliable.photo.ShowPhotoActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;
import com.selbeza.reliable.view.MyGridView;

import org.json.JSONObject;

/**
 * @描述：退货理由活动
 */
public class ReturnReasonActivity extends BaseActivity {

    private TextView tv_next;
    private CleanEditeText et_reason;
    private ImageView sub;
    private TextView num;
    private ImageView add;
    private MyGridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * Upper bound for the quantity stepper: the item count read from the order, truncated to an
     * int.
     */
    private int sumNum;
    private int pickaddrsize;
    private String addr;
    private String time;
    private String sendWay;
    private int days;
    private String ogid;
    private String username;
    private String usertel;
    /**
     * Successful upload replies received in the current round; gotoNext fires when this equals
     * Bimp.bmp.size().
     */
    private int countIndex = 0;
    /**
     * Comma-terminated list of uploaded image urls, for example "u1,u2,"; gotoNext drops the last
     * comma.
     */
    private StringBuilder sb;
    private String universityid;
    private String selfaddrid;

    private ReturnOperation returnOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the application-wide activity list and removed again in onDestroy.
        AppUtils.getApplication().RegisterActivitise.add(ReturnReasonActivity.this);

        initView();
        getListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_reason;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the photo grid from Bimp when the screen returns, for example from
        // ShowPhotoActivity, and discards any partial upload round.
        adapter.update();
        sb = new StringBuilder();
        countIndex = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.reset();
        AppUtils.getApplication().RegisterActivitise.remove(ReturnReasonActivity.this);
    }

    private void getListener() {
        String json = getIntent().getStringExtra("json");
        OrderFormGoods orderFormGoods = new Gson().fromJson(json,OrderFormGoods.class);
        sendWay = orderFormGoods.getSendWay();
        days = orderFormGoods.getDays();
        pickaddrsize = orderFormGoods.getZtaddrsize();
        addr = orderFormGoods.getAddr();
        time = orderFormGoods.getPriodtime();
        ogid = orderFormGoods.getOGID();
        username = orderFormGoods.getUsername();
        usertel = orderFormGoods.getUsertel();
        universityid = orderFormGoods.getUniversityid();
        selfaddrid = orderFormGoods.getSelfaddrid();

        ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
        TextView tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        TextView tv_num = (TextView) findViewById(R.id.tv_num);
        ImageUtils.showImage(orderFormGoods.getImg1(), iv_image);
        tv_goods_name.setText(orderFormGoods.getGoodsName());
        // The count arrives as a decimal string; parsing it as a double and casting truncates it,
        // so "3.0" becomes 3 and "2.9" becomes 2. The stepper starts at this full count.
        sumNum = (int) Double.parseDouble(orderFormGoods.getNum());
        tv_num.setText(String.format("共%s件", String.valueOf(sumNum)));

        num.setText(String.valueOf(sumNum));

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the last photo is the add slot. With 2 photos, positions 0 and 1
                // open the preview with that index as "ID", and position 2 opens PopupWindows.
                if (position == Bimp.bmp.size()) {
                    new PopupWindows(ReturnReasonActivity.this, noScrollgridview, 0);
                } else {
                    Intent intent = new Intent(ReturnReasonActivity.this,
                            ShowPhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(et_reason.getText().toString())) {
                    ScreenUtils.showMessage("请填写退货理由");
                    return;
                }
                // With no photos, sb is still empty from onResume, so gotoNext adds no "imgs"
                // extra.
                if (Bimp.bmp.size() == 0) {

                    gotoNext();
                } else {
                    // Each tap starts a fresh round, so urls from an earlier round are not sent
                    // twice. One request goes out per bitmap, together with the Bimp.drr entry at
                    // the same index.
                    sb = new StringBuilder();
                    countIndex = 0;
                    for (int i = 0; i < Bimp.bmp.size(); i++) {

                        Bitmap bitmap = Bimp.bmp.get(i);

                        showProgressDialog();
                        GoodsRequest.getIntance().updateReturnGoodsImage(handler, bitmap, Bimp.drr.get(i));
                    }
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quantity can't exceed the ordered count; with sumNum 3 and num showing 3, only
                // the message appears.
                if (Integer.parseInt(num.getText().toString()) < sumNum) {
                    addNum();
                } else {
                    ScreenUtils.showMessage("已经到达最多数量");
                }
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subNum();
            }
        });


    }

    /**
     * Sends the reason, the chosen quantity as a string and the order fields copied in
     * getListener, plus returnOperation, which may be null.
     */
    private void gotoNext() {

        Intent intent = new Intent(ReturnReasonActivity.this, ReturnWayActivity.class);

        intent.putExtra("reason",et_reason.getText().toString());
        intent.putExtra("num", num.getText().toString());
        intent.putExtra("ogid", ogid);
        intent.putExtra("sendway", sendWay);
        intent.putExtra("days", days);
        intent.putExtra("pickaddr", pickaddrsize);
        intent.putExtra("addr", addr);
        intent.putExtra("time", time);
        intent.putExtra("username", username);
        intent.putExtra("usertel", usertel);
        intent.putExtra("universityid", universityid);
        intent.putExtra("selfaddrid", selfaddrid);
        intent.putExtra("returnOperation", returnOperation);


        // Only set when at least one upload succeeded; "u1,u2," is cut at its last comma to
        // "u1,u2".
        if (sb.length() > 0) {
            intent.putExtra("imgs", sb.substring(0, sb.toString().lastIndexOf(",")));
        }

        startActivity(intent);
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("申请退/换货");
        et_reason = (CleanEditeText) findViewById(R.id.et_reason);
        noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
        adapter = new GridAdapter(this, 5);
        noScrollgridview.setAdapter(adapter);
        tv_next = (TextView) findViewById(R.id.tv_next);
        sub = (ImageView) findViewById(R.id.sub);
        num = (TextView) findViewById(R.id.num);
        add = (ImageView) findViewById(R.id.add);

        LinearLayout goodsway = (LinearLayout) findViewById(R.id.ll_refund_way);
        // Without this extra, returnOperation stays null and the refund-way row is hidden; only
        // APPLY_RETURN shows it.
        if (getIntent().hasExtra("returnOperation")) {
            returnOperation = (ReturnOperation) getIntent().getSerializableExtra("returnOperation");
        }
        if (returnOperation == ReturnOperation.APPLY_RETURN) {
            goodsway.setVisibility(View.VISIBLE);
        } else {
            goodsway.setVisibility(View.GONE);
        }

    }

    /**
     * Never lets the quantity drop below 1. Stepping from 2 to 1 swaps in the unclickable minus
     * image, and addNum restores the clickable one.
     */
    private void subNum() {
        if (num.getText().toString().equals("1")) {

        } else {
            if (num.getText().toString().equals("2")) {
                sub.setBackgroundResource(R.mipmap.market_category2_details_sub_unclickable);
            }
            num.setText(Integer.parseInt(num.getText().toString()) - 1 + "");
        }
    }

    private void addNum() {
        sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
        num.setText(Integer.parseInt(num.getText().toString()) + 1 + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 0, the grid is refreshed only when the result is OK and Bimp.drr is
        // still below Bimp.maxCount; otherwise the last drr entry is removed.
        if (requestCode == 0) {
            if (Bimp.drr.size() < Bimp.maxCount && resultCode == RESULT_OK) {
                adapter.notifyDataSetChanged();
            } else {
                Bimp.drr.remove(Bimp.drr.size() - 1);
            }
        }
    }

    /**
     * Receives each upload reply on the main thread and dismisses the progress dialog once per
     * reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();

            String json = msg.obj.toString();

            // 23: image upload succeeded, -23: upload failed
            switch (msg.what) {
                case 23:
                    JSONObject obj = NewJsonUtils.getResultJSONObject(json);
                    // The url comes from the parsed result object and is followed by a comma,
                    // which gotoNext strips.
                    sb.append(obj.opt("url")).append(",");

                    countIndex++;

                    // Replies can arrive in any order, so the count is used rather than the index.
                    // With 3 photos, gotoNext runs on the third successful reply.
                    if (countIndex == Bimp.bmp.size()) {

                        gotoNext();
                    }


                    break;
                case -23:
                    // A failed upload doesn't advance countIndex, so gotoNext is not reached this
                    // round. Tapping next again resets sb and uploads every photo again.
                    ScreenUtils.showMessage(NewJsonUtils.getErrMsg(json));
                    break;
            }
        }
    };



}
