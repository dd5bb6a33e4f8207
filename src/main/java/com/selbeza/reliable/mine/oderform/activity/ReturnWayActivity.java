/*
 * Collects how goods go back for a return or exchange and submits the request. initView fills the
 * fields from the launch extras, including whether door pickup (returnType 1) or self drop-off
 * (returnType 2) is preset. The tab clicks in getListener switch between the two forms, and
 * chooser activities started for results fill in the region, date, time, drop-off point and
 * drop-off time through onActivityResult. Submit checks the fields of the active mode, shows a
 * progress dialog and sends everything through GoodsRequest with the handler as callback. The
 * screen joins the application's RegisterActivitise list on create and leaves it on destroy, so a
 * successful reply can finish all registered screens together.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseSchoolRegsionActivity;
import com.selbeza.reliable.activity.ChooseSelfTimeActivity;
import com.selbeza.reliable.activity.ChooseZTAddrListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.enumeration.ReturnOperation;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.Locale;

public class ReturnWayActivity extends BaseActivity {

    private TextView tv_submit;//申请提交

    /**
     * Default that is sent when the launching intent has no "num" extra.
     */
    private String num = "0";//数量
    private String reason;//原因
    private String imgs;//售后图片
    private String ogid;

    private int returnType = 1;//1上门，2自提
    private TextView tv_send_normal;//自提正常状态
    private TextView tv_send_selected;//自提被选中状态
    private TextView tv_get_normal;//上门正常状态
    private TextView tv_get_selected;//上门被选中状态
    private RelativeLayout rl_addr;

    private RelativeLayout rl_date;
    private RelativeLayout rl_time;
    private LinearLayout ll_userinfo;

    private LinearLayout ll_ztinfo;

    private CleanEditeText cet_name;
    private CleanEditeText cet_phone, cet_addr;
    private TextView tv_area, tv_date, tv_time,tv_tip_days;
    private TextView tv_address, tv_zt_time;
    private RelativeLayout rl_zt_time, rl_zt_addr;
    /**
     * Stays null if the "returnOperation" extra is absent, and then submit sends type 2.
     */
    private ReturnOperation returnOperation;
    /**
     * Set from the "selfaddrid" extra or from a chosen drop-off point, and required before the
     * drop-off time chooser opens.
     */
    private String selfaddrid;//自提点ID

    /**
     * Read from the "pickaddr" extra in both sendway branches of initView. Otherwise it stays 0,
     * and tapping self drop-off shows a message instead of switching.
     */
    private int pickaddrsize;//自提点个数

    /**
     * Registration comes first so this screen is in the list the handler finishes. initView must
     * run before getListener because the listeners are attached to the views it looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        getListener();
    }

    private void getListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone and name are checked in both modes; for example, a 10-character
                // phone is rejected by the length check below.
                if (TextUtils.isEmpty(cet_phone.getText().toString())) {
                    ScreenUtils.showMessage("手机号不能为空");
                    return;
                }

                if (cet_phone.getText().toString().length() < 11) {
                    ScreenUtils.showMessage("输入正确的11位手机");
                    return;
                }

                if (TextUtils.isEmpty(cet_name.getText().toString())) {
                    ScreenUtils.showMessage("联系人不能为空");
                    return;
                }

                // Address, date and time are required only for door pickup. For self drop-off the
                // drop-off point and time are required instead.
                if (returnType == 1) {
                    if (TextUtils.isEmpty(cet_addr.getText().toString())) {
                        ScreenUtils.showMessage("详细地址不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_date.getText().toString())) {
                        ScreenUtils.showMessage("取件日期不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(tv_time.getText().toString())) {
                        ScreenUtils.showMessage("取件时间不能为空");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(tv_address.getText().toString())) {
                        ScreenUtils.showMessage("请选择自提点");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_zt_time.getText().toString())) {
                        ScreenUtils.showMessage("请选择自提时间");
                        return;
                    }
                }

                // The handler dismisses this dialog when any message arrives.
                showProgressDialog();

                String address;
                String time;
                if (returnType == 1) {
                    // Door pickup joins date and time with one space, so "D" and "T" give "D T".
                    // The address is region plus detail with no separator, so "A3" and "Room 5"
                    // give "A3Room 5".
                    time = tv_date.getText().toString() + " " + tv_time.getText().toString();
                    address=tv_area.getText().toString()+cet_addr.getText().toString();
                } else {
                    time = tv_zt_time.getText().toString();
                    address=tv_address.getText().toString();
                }

                // The last argument is 1 only for APPLY_RETURN; any other value, including a null
                // returnOperation, sends 2.
                if (returnOperation == ReturnOperation.APPLY_RETURN) {
                    GoodsRequest.getIntance().applyReturnOrChangeGoods(handler, ogid,
                            num, reason, returnType, cet_phone.getText().toString(),
                            cet_name.getText().toString(), address,
                            time, imgs, 1);
                } else {
                    GoodsRequest.getIntance().applyReturnOrChangeGoods(handler, ogid,
                            num, reason, returnType, cet_phone.getText().toString(),
                            cet_name.getText().toString(), address,
                            time, imgs, 2);
                }
            }
        });

        //自提被点击
        tv_send_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to drop-off needs a positive point count from the launch extras;
                // otherwise only a message is shown and the mode stays unchanged.
                if (pickaddrsize<=0){
                    ScreenUtils.showMessage("该商圈暂时没有开通自提点");
                }else {
                    // Any earlier drop-off time, including one preset from the "time" extra, is
                    // cleared and must be chosen again before submit passes.
                    tv_zt_time.setText("");
                    tv_send_normal.setVisibility(View.GONE);
                    tv_send_selected.setVisibility(View.VISIBLE);
                    tv_get_normal.setVisibility(View.VISIBLE);
                    tv_get_selected.setVisibility(View.GONE);
                    ll_userinfo.setVisibility(View.GONE);
                    ll_ztinfo.setVisibility(View.VISIBLE);
                    returnType = 2;
                }
            }
        });

        //上门被点击
        tv_get_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_send_normal.setVisibility(View.VISIBLE);
                tv_send_selected.setVisibility(View.GONE);
                tv_get_normal.setVisibility(View.GONE);
                tv_get_selected.setVisibility(View.VISIBLE);
                ll_userinfo.setVisibility(View.VISIBLE);
                ll_ztinfo.setVisibility(View.GONE);
                returnType = 1;
            }
        });


        //选择区域（只有上门才有）
        rl_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnWayActivity.this, ChooseSchoolRegsionActivity.class);
                // The region chooser gets the university id from the application, while the
                // drop-off chooser below reads "universityid" from this screen's own intent.
                intent.putExtra("universityId", AppUtils.getApplication().getUniversityid());
                startActivityForResult(intent, 1);
            }
        });

        //选择自提点 (只有自提点才有)
        rl_zt_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnWayActivity.this, ChooseZTAddrListActivity.class);
                intent.putExtra("universityid", ReturnWayActivity.this.getIntent().getStringExtra("universityid"));
                // Request code 1 is shared with the region chooser; onActivityResult tells them
                // apart by result code, 1 for a region and 0 for a drop-off point.
                startActivityForResult(intent, 1);

            }
        });

        //(只有上门才有)
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code DATA (100). The date result may also update qftypeGoods, which
                // the time chooser below receives, so picking the date first changes what the time
                // chooser is given.
                startActivityForResult(new Intent(ReturnWayActivity.this, OrderFormSendDateActivity.class)
                                .putExtra("timeType", SendTime.GOODS_SEND_TIME).putExtra("way", "return"),
                        DATA);
            }
        });

        //(只有上门才有)
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current qftypeGoods, which is "1" unless a date result supplied
                // another value.
                startActivityForResult(new Intent(ReturnWayActivity.this, ChooseTimeActivity.class)
                                .putExtra("timeType", SendTime.GOODS_SEND_TIME).putExtra("qftype", qftypeGoods),
                        200);
            }
        });


        rl_zt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time chooser is opened with the chosen point's id, so it can open only once
                // selfaddrid is known.
                if (StringUtils.isEmpty(selfaddrid)) {
                    ScreenUtils.showMessage("请选择自提点");
                    return;
                }

                startActivityForResult(new Intent(ReturnWayActivity.this, ChooseSelfTimeActivity.class)
                        .putExtra("id", selfaddrid), 1111);

            }
        });
    }

    /**
     * Shared with onActivityResult, which resets it to "1" whenever a date result comes back
     * without a "qftype" extra.
     */
    private String qftypeGoods = "1";
    private int DATA = 100;

    protected void onDestroy() {
        super.onDestroy();
        // Undoes the add in onCreate, taking this screen out of the list the handler finishes.
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initView() {
        // A missing extra leaves the field at its default; for example, num stays "0".
        if (this.getIntent().hasExtra("num")) {
            this.num = getIntent().getStringExtra("num");
        }
        if (this.getIntent().hasExtra("reason")) {
            this.reason = getIntent().getStringExtra("reason");
        }
        if (this.getIntent().hasExtra("ogid")) {
            this.ogid = getIntent().getStringExtra("ogid");
        }
        if (this.getIntent().hasExtra("imgs")) {
            this.imgs = getIntent().getStringExtra("imgs");
        }
        if (this.getIntent().hasExtra("returnOperation")) {
            returnOperation = (ReturnOperation) getIntent().getSerializableExtra("returnOperation");
        }
        tv_title_center_text.setText("商品退回方式");
        ll_title_left.setVisibility(View.VISIBLE);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_send_normal = (TextView) findViewById(R.id.tv_send_normal);
        tv_send_selected = (TextView) findViewById(R.id.tv_send_selected);
        tv_get_normal = (TextView) findViewById(R.id.tv_get_normal);
        tv_get_selected = (TextView) findViewById(R.id.tv_get_selected);

        ll_userinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        ll_ztinfo = (LinearLayout) findViewById(R.id.ll_ztinfo);

        rl_addr = (RelativeLayout) findViewById(R.id.rl_addr);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_zt_time = (RelativeLayout) findViewById(R.id.rl_zt_time);
        cet_name = (CleanEditeText) findViewById(R.id.cet_name);
        cet_phone = (CleanEditeText) findViewById(R.id.cet_phone);
        cet_addr = (CleanEditeText) findViewById(R.id.cet_addr);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_tip_days=(TextView)findViewById(R.id.tv_tip_days);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_zt_time = (TextView) findViewById(R.id.tv_zt_time);
        rl_zt_addr = (RelativeLayout) findViewById(R.id.rl_zt_addr);

        if (this.getIntent().hasExtra("username")) {
            String username = getIntent().getStringExtra("username");
            cet_name.setText(username);
        }
        if (this.getIntent().hasExtra("usertel")) {
            String usertel = getIntent().getStringExtra("usertel");
            cet_phone.setText(usertel);
        }
        if (this.getIntent().hasExtra("days")) {
            int days = getIntent().getIntExtra("days",0);
            // Formats with the device locale, so days 7 puts 7 into the message; a "days" extra
            // that is not an int reads as 0.
            tv_tip_days.setText(String.format(Locale.getDefault(),"请您在%d天内送至自提点,超时将自动取消退货订单!",days));
        }

        if (this.getIntent().hasExtra("time")) {
            String time = getIntent().getStringExtra("time");
            tv_zt_time.setText(time);
        }

        // Only a non-empty sendway changes the layout: "0" presets door pickup and any other value
        // presets drop-off. With no sendway, the layout's own visibility and returnType 1 remain.
        if (this.getIntent().hasExtra("sendway")) {
            String sendway = getIntent().getStringExtra("sendway");
            if (!TextUtils.isEmpty(sendway)) {
                if (sendway.equals("0")) {
                    //上门
                    tv_get_selected.setVisibility(View.VISIBLE);
                    tv_send_normal.setVisibility(View.VISIBLE);
                    ll_userinfo.setVisibility(View.VISIBLE);
                    ll_ztinfo.setVisibility(View.GONE);
                    // In both branches "addr" goes to the field of that mode: the detail address
                    // here, and the drop-off point text in the other branch.
                    if (this.getIntent().hasExtra("addr")) {
                        String addr = getIntent().getStringExtra("addr");
                        cet_addr.setText(addr);
                    }

                    if (this.getIntent().hasExtra("pickaddr")){
                        pickaddrsize = getIntent().getIntExtra("pickaddr",0);
                    }
                } else {
                    //自提
                    if (this.getIntent().hasExtra("addr")) {
                        String addr = getIntent().getStringExtra("addr");
                        tv_address.setText(addr);
                    }
                    if (this.getIntent().hasExtra("selfaddrid")) {
                        selfaddrid = getIntent().getStringExtra("selfaddrid");
                    }
                    if (this.getIntent().hasExtra("pickaddr")){
                        pickaddrsize = getIntent().getIntExtra("pickaddr",0);
                    }

                    tv_send_selected.setVisibility(View.VISIBLE);
                    tv_get_selected.setVisibility(View.GONE);
                    // Presetting drop-off sets returnType directly, without the pickaddrsize check
                    // that the tab click applies.
                    returnType = 2;
                    ll_userinfo.setVisibility(View.GONE);
                    ll_ztinfo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched on request code and result code together: request code 1 with result
        // 1 is a region, and with result 0 it is a drop-off point.
        if (requestCode == 1 && resultCode == 1) {
            //选择区域
            if (data == null) return;
            String regionAndBuildingNo = data.getStringExtra("regionAndBuildingNo");
            // After the region is shown, the drop-off point text is cleared, so drop-off mode
            // fails the submit check until a point is picked again.
            tv_area.setText(regionAndBuildingNo);

            //清空自提点
            tv_address.setText("");
        } else if (requestCode == DATA && resultCode == 0) {
            //选择日期
            if (data == null) return;
            String date = data.getStringExtra("datetime");

            // The date chooser may return a qftype; without one, the default "1" is restored
            // instead of keeping an earlier value.
            if (data.hasExtra("qftype")) {
                this.qftypeGoods = data.getStringExtra("qftype");
            } else {
                this.qftypeGoods = "1";
            }

            tv_date.setText(date);
        } else if (requestCode == 200 && resultCode == 0) {
            //选择时间
            if (data == null) return;
            String time = data.getStringExtra("time");
            tv_time.setText(time);
        } else if (requestCode == 1 && resultCode == 0) {
            //选定自提点信息
            if (data != null) {
                ZTBean ztbean = (ZTBean) data.getSerializableExtra("ztbean");
                tv_address.setText(ztbean.getPickupCAddress());
                // The new id changes what the drop-off time chooser is opened with, so the old
                // time, which belonged to the previous point, is cleared.
                this.selfaddrid = ztbean.getID();
                //清空时间
                tv_zt_time.setText("");
            }
        } else if (requestCode == 1111 && resultCode == 0 && data != null) {
            //选择自提点的时间
            String time = data.getStringExtra("time");
            tv_zt_time.setText(time);
        }
        // The base class sees every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passed to GoodsRequest on submit. Every message it gets dismisses the progress dialog, and
     * only what 22 leads to further action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            msg.obj.toString();
            switch (msg.what) {
                case 22:

                    ScreenUtils.showMessage("申请成功");
                    // Finishes every screen in RegisterActivitise, this one included, so all
                    // registered screens close together.
                    for (Activity a : AppUtils.getApplication().RegisterActivitise) {
                        a.finish();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_return_way;
    }
}
