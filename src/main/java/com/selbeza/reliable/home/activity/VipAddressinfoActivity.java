/*
 * Confirms a VIP goods exchange order through two tabs, tv_ps and tv_zt, each with its own
 * address, date, time and remark fields. onCreate asks GoodsRequest for the default address, and
 * the shared handler takes message 30 as that address and codes 215 and -215 as a cue to open
 * SMPayResultActivity with a success flag of true or false. Clicks launch picker activities for
 * results, and onActivityResult routes each reply by request code into the views and into the
 * addressId, psAddressId, bean, DeliveryDateTime, goodsTime and ztGoodsTime state. The sure button
 * then submits the state of whichever tab mCurrentId names.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseSelfTimeActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.activity.GetSelfAddrActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.address.utils.AddressJsonUtils;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormSendDateActivity;
import com.selbeza.reliable.mine.oderform.pay.SMPayResultActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.ArrayList;
import java.util.List;

public class VipAddressinfoActivity extends BaseActivity {
  /**
   * View id of the selected tab; it starts at tv_ps to match the pressed style initView gives
   * tv_ps, and it decides which tab's fields sure submits and where a picked date is shown.
   */
  private int        mCurrentId = R.id.tv_ps;

  private LinearLayout ll_psinfo;

  private LinearLayout llps_address;
  private LinearLayout llzt_address;
  private RelativeLayout rlps_address;

  private RelativeLayout rlps_send_date_goods;
  private RelativeLayout rlps_send_time_goods;
  private TextView tvps_choose;
  private TextView tvps_time_goods;
  private TextView receiverps_name;
  private TextView receiverps_address;
  private TextView receiverps_phone;
  private TextView tvps_date_goods;
  private EditText goodsps_remark;


  private LinearLayout ll_ztinfo;

  private RelativeLayout rlzt_address;
  private RelativeLayout rlzt_send_date_goods;
  private RelativeLayout rlzt_send_time_goods;
  private TextView tvzt_choose;
  private TextView receiverzt_name;
  private TextView receiverzt_address;
  private TextView receiverzt_phone;
  private TextView tvzt_date_goods;
  private TextView tvzt_periodtime;
  private EditText goodszt_remark;
  private TextView sure;


  /**
   * Request code for the date picker, used by both tabs, so onActivityResult chooses the target
   * date view from mCurrentId.
   */
  private final int GOODS_DATE = 5;

  private String goodsuniversityid;
  private String goodsnum;
  private String sgid;


  /**
   * Shared by both tabs: holds the visible tab's address id, and is sent for either mode.
   */
  private String addressId;//收件或提货地址id
  /**
   * Address id picked or loaded for tv_ps, kept apart from addressId so a switch back from tv_zt
   * can restore it; null until one is known.
   */
  private String psAddressId;
  private String addruniversityid;


  private SendTime timeType;
  /**
   * Date from the date picker; one value serves both tabs and is submitted by sure for either of
   * them.
   */
  private String DeliveryDateTime;
  /**
   * qftype from the date picker result, or "1" when that result has none; it is passed to the
   * tv_ps time picker and is still null if no date was picked before that picker opens.
   */
  private String qftypeGoods;
  private final int REQUESTCODE_GOODS_TIME = 1;

  /**
   * The delivery time; the pickup period is kept in ztGoodsTime.
   */
  private String goodsTime; //送货时间
  private String ztGoodsTime;

  /**
   * Tab views in the order tv_ps, tv_zt; change() depends on this order, treating index 0 as the
   * left tab and the last index as the right tab.
   */
  private List<TextView> textViews = null;

  /**
   * Pickup point returned by GetSelfAddrActivity; its ID becomes addressId again whenever tv_zt is
   * clicked.
   */
  private ZTBean bean;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Adds this screen to the application's activity list; onDestroy removes it, so the two calls
    // stay paired.
    AppUtils.getApplication().RegisterActivitise.add(this);
    initView();
    initlisener();
    // The reply arrives on handler as message 30, and getDefaultAddress writes into the views, so
    // initView must run before this request.
    GoodsRequest.getIntance().getDefaultAddr(handler);
  }

  /**
   * The SendTime goes along as an extra, and the picked date comes back through onActivityResult
   * under requestcode.
   */
  private void gotoOrderFormSendDateActivity(SendTime timeType, int requestcode){
    Intent intent = new Intent(this, OrderFormSendDateActivity.class);
    intent.putExtra("timeType",timeType);
    startActivityForResult(intent, requestcode);
  }

  private void initlisener() {
    rlzt_address.setOnClickListener(this);
    tvzt_choose.setOnClickListener(this);
    rlzt_send_date_goods.setOnClickListener(this);
    rlzt_send_time_goods.setOnClickListener(this);

    rlps_address.setOnClickListener(this);
    tvps_choose.setOnClickListener(this);
    rlps_send_date_goods.setOnClickListener(this);
    rlps_send_time_goods.setOnClickListener(this);
    sure.setOnClickListener(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    AppUtils.getApplication().RegisterActivitise.remove(this);
  }

  private void initView() {

    // Each extra is optional and stays null when absent; a null universityid makes the comparison
    // in getDefaultAddress fail, so no default address is shown.
    if(getIntent().hasExtra("universityid")) {
      goodsuniversityid = getIntent().getStringExtra("universityid");
    }
    if(getIntent().hasExtra("sgid")) {
      sgid = getIntent().getStringExtra("sgid");
    }
    if(getIntent().hasExtra("num")) {
      goodsnum = getIntent().getStringExtra("num");
    }

    ll_title_left.setVisibility(View.VISIBLE);
    tv_title_center_text.setText("确认订单");


    TextView tv_ps = (TextView) findViewById(R.id.tv_ps);
    TextView tv_zt = (TextView) findViewById(R.id.tv_zt);
    textViews = new ArrayList<TextView>();
    textViews.add(tv_ps);
    textViews.add(tv_zt);


    // tv_ps is styled as pressed because mCurrentId starts at R.id.tv_ps, and change() ignores a
    // click on the current tab, so the two must agree.
    tv_ps.setBackgroundResource(R.mipmap.bg_left_pressed);
    tv_ps.setTextColor(getResources().getColor(R.color.white));
    tv_ps.setOnClickListener(this);

    tv_zt.setOnClickListener(this);


    ll_psinfo = (LinearLayout) findViewById(R.id.ll_psinfo);

    //有地址时加载该布局
    llps_address = (LinearLayout) findViewById(R.id.llps_address);
    rlps_address = (RelativeLayout) findViewById(R.id.rlps_address);
    rlps_send_date_goods = (RelativeLayout) findViewById(R.id.rlps_send_date_goods);
    rlps_send_time_goods = (RelativeLayout) findViewById(R.id.rlps_send_time_goods);
    tvps_choose = (TextView) findViewById(R.id.tvps_choose);
    tvps_time_goods = (TextView) findViewById(R.id.tvps_time_goods);
    receiverps_name = (TextView) findViewById(R.id.receiverps_name);
    receiverps_address = (TextView) findViewById(R.id.receiverps_address);
    receiverps_phone = (TextView) findViewById(R.id.receiverps_phone);
    tvps_date_goods = (TextView) findViewById(R.id.tvps_date_goods);
    goodsps_remark = (EditText) findViewById(R.id.goodsps_remark);


    //有地址加载（自提）
    llzt_address = (LinearLayout) findViewById(R.id.llzt_address);

    ll_ztinfo = (LinearLayout) findViewById(R.id.ll_ztinfo);
    rlzt_address = (RelativeLayout) findViewById(R.id.rlzt_address);
    rlzt_send_date_goods = (RelativeLayout) findViewById(R.id.rlzt_send_date_goods);
    rlzt_send_time_goods = (RelativeLayout) findViewById(R.id.rlzt_send_time_goods);
    tvzt_choose = (TextView) findViewById(R.id.tvzt_choose);
    receiverzt_name = (TextView) findViewById(R.id.receiverzt_name);
    receiverzt_address = (TextView) findViewById(R.id.receiverzt_address);
    receiverzt_phone = (TextView)findViewById(R.id.receiverzt_phone);
    tvzt_date_goods = (TextView) findViewById(R.id.tvzt_date_goods);
    tvzt_periodtime = (TextView) findViewById(R.id.tvzt_periodtime);
    goodszt_remark = (EditText) findViewById(R.id.goodszt_remark);
    sure = (TextView) findViewById(R.id.sure);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.rlzt_address:
      case R.id.tvzt_choose://自提地址选择
        Intent intent = new Intent(this, GetSelfAddrActivity.class);
        // While the name view still shows its placeholder text, an empty username is sent instead
        // of that text.
        if (receiverzt_name.getText().toString().equals("姓名")) {
          intent.putExtra("username", "");
        } else {
          intent.putExtra("username", receiverzt_name.getText().toString());
        }
        intent.putExtra("phone", receiverzt_phone.getText().toString());
        // Request code 100 is matched in onActivityResult, which stores the returned ZTBean and
        // its ID.
        startActivityForResult(intent, 100);
        break;
      case R.id.rlzt_send_date_goods://自提日期
        gotoOrderFormSendDateActivity(SendTime.GOODS_SEND_TIME, GOODS_DATE);
        break;
      case R.id.rlzt_send_time_goods://自提时间
        // The time picker needs a pickup point, so it is blocked until an address is shown; by
        // then addressId holds that point's ID, which is passed on as "id".
        if(TextUtils.isEmpty(receiverzt_address.getText().toString().trim())){
          Toast.makeText(this, "请先选择自提地址", Toast.LENGTH_SHORT).show();
          return;
        }
        Intent intent1 = new Intent(this, ChooseSelfTimeActivity.class);
        intent1.putExtra("id", addressId);
        startActivityForResult(intent1, 1111);
        break;
      case R.id.rlps_send_date_goods://收件日期选择
        gotoOrderFormSendDateActivity(SendTime.GOODS_SEND_TIME, GOODS_DATE);
        break;
      case R.id.rlps_send_time_goods://收件时间选择
        gotoChooseTimeAcitvity(SendTime.GOODS_SEND_TIME, qftypeGoods, REQUESTCODE_GOODS_TIME);
        break;
      case R.id.tvps_choose://收件地址选择
      case R.id.rlps_address:
        Intent intent2 = new Intent(this, AddressManagerListActivity.class);
        // The picked address comes back under request code 0 as a JSON string in the "json" extra.
        intent2.putExtra("order", "selectAddress");
        intent2.putExtra("issupermarket", true);
        startActivityForResult(intent2, 0);
        break;
      case R.id.tv_zt:
        change(R.id.tv_zt, 1);
        // addressId takes the stored pickup point's ID, or null if none was picked, so sure sends
        // the id that belongs to the visible tab.
        addressId = bean != null ? bean.getID() : null;
        ll_ztinfo.setVisibility(View.VISIBLE);
        ll_psinfo.setVisibility(View.GONE);
        break;
      case R.id.tv_ps:
        change(R.id.tv_ps, 0);
        // Going back to tv_ps restores its address id, and fetches the default address only when
        // none is held yet.
        addressId = psAddressId;
        if (psAddressId == null) {
          GoodsRequest.getIntance().getDefaultAddr(handler);
        }
        ll_psinfo.setVisibility(View.VISIBLE);
        ll_ztinfo.setVisibility(View.GONE);
        break;
      case R.id.sure:
        // Mode flag is "1" for tv_zt and "0" for tv_ps; DeliveryDateTime and the tab's time are sent
        // as-is and may be null if nothing was picked.
        if(mCurrentId == R.id.tv_zt){//自提
          GoodsRequest.getIntance()
              .sureExchangeVIPGoods(handler, goodsuniversityid, sgid, goodsnum, "1",
                  addressId, receiverzt_name.getText().toString(),
                  receiverzt_address.getText().toString(),
                  receiverzt_phone.getText().toString(), DeliveryDateTime,
                  ztGoodsTime, goodszt_remark.getEditableText().toString());
        }else {//收件
          GoodsRequest.getIntance()
              .sureExchangeVIPGoods(handler, goodsuniversityid, sgid, goodsnum, "0",
                  addressId, receiverps_name.getText().toString(),
                  receiverps_address.getText().toString(),
                  receiverps_phone.getText().toString(), DeliveryDateTime,
                  goodsTime, goodsps_remark.getEditableText().toString());
        }
        break;
    }
  }

  private void gotoChooseTimeAcitvity(SendTime timeType, String qftype, int requestcode) {
    Intent intent = new Intent(this, ChooseTimeActivity.class);
    intent.putExtra("timeType", timeType);
    intent.putExtra("qftype", qftype);
    startActivityForResult(intent, requestcode);
  }

  /**
   * Restyles the tab strip: the chosen index gets white text and the pressed left, middle or right
   * background by its position, and every other index gets the normal background and title_bg
   * text. With two tabs, tv_zt is index 1, which equals size minus 1, so it takes the right
   * background and never the middle one. A click on the already current id changes nothing.
   */
  private void change(int id, int index) {
    //点击当前项时不做处理
    if (mCurrentId != id) {
      if(index == 0){
        textViews.get(index).setBackgroundResource(R.mipmap.bg_left_pressed);
      }else if(index == textViews.size()-1){
        textViews.get(index).setBackgroundResource(R.mipmap.bg_right_pressed);
      }else {
        textViews.get(index).setBackgroundResource(R.mipmap.bg_middle_pressed);
      }

      textViews.get(index).setTextColor(getResources().getColor(R.color.white));
      for (int j = 0; j < textViews.size(); j++) {
        if (j != index) {
          if(j == 0){
            textViews.get(j).setBackgroundResource(R.mipmap.bg_left_normal);
          }else if(j == textViews.size()-1){
            textViews.get(j).setBackgroundResource(R.mipmap.bg_right_normal);
          }else {
            textViews.get(j).setBackgroundResource(R.mipmap.bg_middle_normal);
          }
          textViews.get(j).setTextColor(getResources().getColor(R.color.title_bg));
        }
      }
      mCurrentId = id;
    }
  }



  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every branch below reads from data, and each one accepts only result code 0.
    if(data == null){
      return;
    }
    //收件地址选择返回的接口
    if (requestCode == 0 && resultCode == 0) {
      String json = data.getStringExtra("json");
      // The address list's pick is parsed from JSON into SelfAddress.
      SelfAddress selfAddress = (SelfAddress) new Gson().fromJson(json,SelfAddress.class);
      receiverps_name.setText(selfAddress.getReceiveUserName());
      receiverps_phone.setText(selfAddress.getMobilePhone());
      // The shown address joins university, region, building and detail with no separators.
      receiverps_address.setText(selfAddress.getUniversity() + selfAddress.getRegionName() + selfAddress.getBiulind() + selfAddress
          .getDetailAddress());
      addressId = selfAddress.getRSID();
      // Copied into psAddressId so that switching to tv_zt and back keeps this pick.
      psAddressId = addressId;
      // The university id here comes from the application, not from the picked address.
      addruniversityid = AppUtils.getApplication().getUniversityid();
      tvps_choose.setVisibility(View.GONE);
      llps_address.setVisibility(View.VISIBLE);
    }
    //自提地址选择返回接口
    else if (requestCode == 100 && resultCode ==0) {
      if (data != null) {
        receiverzt_name.setText(data.getStringExtra("name"));
        receiverzt_phone.setText(data.getStringExtra("phone"));
        // The pickup point arrives as a Serializable ZTBean, and its ID is read at once, so the
        // reply must include it.
        bean = (ZTBean) data.getSerializableExtra("ztbean");
        addressId = bean.getID();
        receiverzt_address.setText(bean.getPickupCAddress());
        tvzt_choose.setVisibility(View.GONE);
        llzt_address.setVisibility(View.VISIBLE);
      } else if (requestCode == 5 && resultCode == 0) {
        if(data == null)
          return;
        DeliveryDateTime = data.getStringExtra("datetime");
        tvzt_date_goods.setText(DeliveryDateTime);
      }
    }
    // 选择日期的回调
    else if (requestCode == GOODS_DATE && resultCode == 0) {
      DeliveryDateTime = data.getStringExtra("datetime");
      timeType = (SendTime) data.getSerializableExtra("timeType");
      // A date result without qftype resets qftypeGoods to "1"; for example, a second pick that
      // omits it replaces an earlier returned value.
      if (data.hasExtra("qftype")) {
        qftypeGoods = data.getStringExtra("qftype");
      }else{
        qftypeGoods = "1";
      }
      // 自提和收件共用同一请求码，按当前页签显示日期
      if (mCurrentId == R.id.tv_zt) {
        tvzt_date_goods.setText(DeliveryDateTime);
      } else {
        tvps_date_goods.setText(DeliveryDateTime);
      }
    }
    //选择时间回调
    else if (requestCode == REQUESTCODE_GOODS_TIME && resultCode == 0) {
      // This time applies only to tv_ps; the tv_zt time comes back under request code 1111.
      goodsTime = data.getStringExtra("time");
      tvps_time_goods.setText(goodsTime);
    }
    //自提时间
    else if (requestCode == 1111 && resultCode == 0) {
      if (data == null) {
        return;
      }
      ztGoodsTime = data.getStringExtra("time");
      tvzt_periodtime.setText(ztGoodsTime);
    }
  }

  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Every message must carry a non-null obj, whose text is treated as the JSON reply.
      final String json = msg.obj.toString();
      Intent intent = null;
      boolean isOK = true;
      switch (msg.what) {
        // Codes -215 and 215 open the same result screen, differing only in the issuccess flag,
        // false or true.
        case -215:
          intent = new Intent(VipAddressinfoActivity.this, SMPayResultActivity.class);
          isOK =false;
          intent.putExtra("issuccess", isOK);
          startActivity(intent);
          break;
        case 215:
          intent = new Intent(VipAddressinfoActivity.this, SMPayResultActivity.class);
          isOK =true;
          intent.putExtra("issuccess", isOK);
          startActivity(intent);
          break;
        case 30:
          getDefaultAddress(json);
          break;
      }
    }
  };

  /**
   * Sets the tv_ps address id from the default address only when that address is shown. A null
   * parse result changes nothing.
   */
  private void getDefaultAddress(String json) {
    SelfAddress selfAddress = AddressJsonUtils.getDefaultAddress(json);
    if (selfAddress != null) {
      String address =
          selfAddress.getUniversity() + selfAddress.getRegionName() + selfAddress.getBiulind() + selfAddress
              .getDetailAddress();
      // Only an address in the goods' university is shown; for example, goods university "12"
      // against address university "7" hides the address and shows the choose button.
      addruniversityid = selfAddress.getUniversityID();
      if(addruniversityid.equals(goodsuniversityid)) {
        psAddressId = selfAddress.getRSID();
        // On the tv_zt tab, addressId holds the pickup point, so it is left alone; a later tv_ps
        // click restores it from psAddressId.
        if (mCurrentId == R.id.tv_ps) {
          addressId = psAddressId;
        }
        llps_address.setVisibility(View.VISIBLE);
        tvps_choose.setVisibility(View.GONE);
        receiverps_name.setText(selfAddress.getReceiveUserName());
        receiverps_phone.setText(selfAddress.getMobilePhone());
        receiverps_address.setText(address);
      }else {
        llps_address.setVisibility(View.GONE);
        tvps_choose.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override public int getLayout() {
    return R.layout.activity_vipaddress;
  }
}
