/*
 * Shows one second-hand listing and lets its publisher edit, delete or mark it sold. Creation
 * reads the listing id and publisher id from the launching intent, builds the views, then requests
 * the details. Every network reply arrives on one Handler keyed by msg.what: 207 fills the photo
 * pager, its dot indicators and the publisher and goods fields, while 208 and 209 confirm sold and
 * delete and close the screen with result 0. When the signed-in user owns the listing, an edit
 * button and the delete and sold actions appear. Otherwise call and message actions appear, and
 * what they do depends on the trading state in the reply.
 */
package com.selbeza.reliable.second.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.market.adapter.ViewPagerAdapter;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.bean.SecondHandsDTO;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<View> imageViews;
    private LinearLayout ll_dot;
    private ImageView dot;
    private ViewPagerAdapter adapter;
    /**
     * Filled by initDot with one indicator per adapter page, and indexed by page position in
     * onPageSelected.
     */
    private ImageView[] dots = null;
    /**
     * Defaults to empty so the ownership comparison in initView still has a string to compare when
     * the extra is absent.
     */
    private String userid="";
    /**
     * Set from the detail reply; an empty value makes call() show a toast instead of opening the
     * dialer.
     */
    String phone="";
    /**
     * Listing id from the "secondid" extra, sent with the detail, sold and delete requests.
     */
    private String secondId;
    private SecondHandsDTO handsDTO;
    /**
     * Photo entries parsed from the reply's "photo" key, also handed to the edit screen as JSON.
     */
    List<SecondHandsDTO> images;
    private LinearLayout second_details_delete;
    private LinearLayout second_details_saled;
    private LinearLayout ll_second_details_self;
    private LinearLayout ll_second_details_other;
    private LinearLayout second_details_leave;
    private LinearLayout second_details_phone;
    private TextView tv_russet_second;
    private TextView tv_title_right_text;
    TextView tv_time;//发布时间
    TextView tv_name;//用户名
    TextView tv_price;//单价
    TextView tv_goodsname;//商品名称
    TextView tv_goodsdesc;//商品详情
    ImageView iv_touxaing;
    @Override
    public int getLayout() {
        return R.layout.activity_second_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getdetail();
    }
    public void initView(){
        // Extras are read first because the ownership check further down compares userid with the
        // signed-in user.
        if (getIntent().hasExtra("secondid")){
            secondId=getIntent().getStringExtra("secondid");
        }
        if (getIntent().hasExtra("seconduserid")){
            userid=getIntent().getStringExtra("seconduserid");
        }
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("物品详情");
        ll_title_left.setOnClickListener(this);
        // The adapter is given this same list, so initViewPagerData only has to append views and
        // notify it.
        imageViews=new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter=new ViewPagerAdapter(this,imageViews);
        viewPager.setAdapter(adapter);
        ll_dot = (LinearLayout) findViewById(R.id.dot);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three dots and position 4, the modulo picks dot 1, keeping the index inside
                // the array even if the pager reports more pages than dots.
                int size = dots.length;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        dots[i].setBackgroundResource(R.mipmap.dot_normal);
                    }
                    dots[position % size].setBackgroundResource(R.mipmap.dot_focus);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_time=(TextView) findViewById(R.id.tv_second_details_time);
        tv_name=(TextView) findViewById(R.id.tv_second_details_name);
        tv_price=(TextView) findViewById(R.id.tv_second_details_price);
        tv_goodsname=(TextView) findViewById(R.id.tv_second_details_goodsname);
        tv_goodsdesc=(TextView) findViewById(R.id.tv_goods_desc);
        tv_russet_second=(TextView) findViewById(R.id.tv_state_second);
        iv_touxaing=(ImageView) findViewById(R.id.iv_touxiang_second);
        ll_title_right.setOnClickListener(this);
        tv_title_right_text= (TextView) findViewById(R.id.tv_title_right_text);
        ll_second_details_other= (LinearLayout) findViewById(R.id.ll_second_details_other);
        ll_second_details_self= (LinearLayout) findViewById(R.id.ll_second_details_self);
        second_details_delete= (LinearLayout) findViewById(R.id.second_details_delete);
        second_details_saled= (LinearLayout) findViewById(R.id.second_details_saled);
        second_details_leave= (LinearLayout) findViewById(R.id.second_details_leave);
        second_details_phone= (LinearLayout) findViewById(R.id.second_details_phone);
        // Ownership needs a signed-in user whose id equals the publisher id from the intent, so a
        // user who is not signed in always gets the visitor layout. Only the owner branch routes
        // the delete and sold buttons to this activity's onClick.
        if (AppUtils.getApplication().getUser_2()!=null&&userid.equals(AppUtils.getApplication().getUser_2().getUserId())){
            ll_title_right.setVisibility(View.VISIBLE);
            tv_title_right_text.setText("编辑");
            ll_second_details_self.setVisibility(View.VISIBLE);
            ll_second_details_other.setVisibility(View.GONE);
            second_details_delete.setOnClickListener(this);
            second_details_saled.setOnClickListener(this);
        }else {
            ll_second_details_other.setVisibility(View.VISIBLE);
            ll_second_details_self.setVisibility(View.GONE);
            ll_title_right.setVisibility(View.GONE);
        }
    }
    /**
     * Creates one full-width ImageView per photo entry, loading each from Constant.IP plus the
     * entry's image path.
     */
    private void initViewPagerData(List<SecondHandsDTO> list) {//初始化轮播图
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView=new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            ImageUtils.showImage(Constant.IP + list.get(i).getImgUrl(),imageView);
            imageViews.add(imageView);
        }
        // initDot sizes its array from adapter.getCount(), so it has to run after the new views
        // are in imageViews.
        initDot();
        adapter.notifyDataSetChanged();
    }
    private void initDot() {//初始化圆点
        // Every dot shares this 15 by 15 pixel parameter object with 4 px horizontal and 3 px
        // vertical margins.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(15,15);
        params.setMargins(4,3,4,3);
        dots = new ImageView[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            dot = new ImageView(this);
            dot.setLayoutParams(params);
            dots[i] = dot;
            dots[i].setTag(i);
            // The pager opens on page 0, so the first dot starts focused and the rest normal.
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.dot_focus);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            ll_dot.addView(dots[i]);
        }
    }
    public void getdetail(){
        // The reply comes back to handler with what 207 and carries the detail JSON.
        GoodsRequest.getIntance().getSecondDetail(handler,secondId);
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed before branching, so it closes for every reply
            // code.
            disMissDialog();
            String result=msg.obj.toString();
            switch (msg.what){
                case 207:
                    // When the reply has no photos, the pager and the dot row stay empty.
                    images= Json2list.getList(result,SecondHandsDTO.class,"photo");
                    if (images!=null&&images.size()>0){
                        initViewPagerData(images);
                        adapter.notifyDataSetChanged();
                    }
                    // Publisher and goods fields come from the "faburen" key and are shown only
                    // when it carries a publisher id.
                    handsDTO=(SecondHandsDTO) Json2list.getSingle(result,SecondHandsDTO.class,"faburen");
                    if (handsDTO!=null&&!StringUtils.isEmpty(handsDTO.getReleaseUserID())){
                        tv_name.setText(handsDTO.getNickname());
                        // The release time arrives with a "T" between date and time, which is
                        // turned into a space for display.
                        tv_time.setText(handsDTO.getReleaseDate().replace("T"," "));
                        tv_price.setText("￥"+handsDTO.getGoodsPrice());
                        tv_goodsname.setText(handsDTO.getGoodsName());
                        tv_goodsdesc.setText(handsDTO.getGoodsDesc());
                        phone=handsDTO.getReleaseUserPhone();
                        // The avatar URL is built from the publisher id together with the ext
                        // value.
                        ImageUtils.showImage(Constant.getUserHeadUrl(handsDTO.getReleaseUserID(),handsDTO.getExt()),iv_touxaing);
                        // A trading value of "false" means the item is still for sale, so the
                        // phone button dials and the message button shows a coming-soon toast. Any
                        // other value makes both buttons show the trade-success tip.
                        if (handsDTO.getIsTrading().equals("false")){
                            tv_russet_second.setText(getString(R.string.text_trading));
                            second_details_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    call();
                                }
                            });
                            second_details_leave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScreenUtils.showMessage("敬请期待");
                                }
                            });
                        }else {
                            tv_russet_second.setText(getString(R.string.text_traded));
                            second_details_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScreenUtils.showMessage(getString(R.string.tip_trade_success));
                                }
                            });
                            second_details_leave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScreenUtils.showMessage(getString(R.string.tip_trade_success));
                                }
                            });
                        }

                    }

                    break;
                case 208:
                    Toast.makeText(SecondDetailActivity.this,"商品已卖出",Toast.LENGTH_SHORT).show();
                    // Result 0 is the same code that onActivityResult watches for from the edit
                    // screen.
                    setResult(0);
                    finish();
                    break;
                case 209:
                    Toast.makeText(SecondDetailActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    setResult(0);
                    finish();
                    break;

            }
        }
    };
    @Override
    public void onClick(View v) {
        // Handles only the title bar and the owner's buttons; the call and message buttons get
        // their own listeners when the detail reply arrives.
        switch (v.getId()){
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.ll_title_right:
                gotoSecondAddActivity();
                break;
            case R.id.second_details_delete:
                final TipDialog dialog=new TipDialog(SecondDetailActivity.this,"确定删除?");
                dialog.setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming closes the dialog. The screen only closes when the 209 reply
                // arrives.
                dialog.setConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        delete();
                    }
                });
                dialog.show();
                break;
            case R.id.second_details_saled:
                // Marking as sold runs at once with no confirmation, and its reply is 208.
                saled();
                break;
        }
    }
    /**
     * The edit screen gets the photo list as JSON, the "edit" mode flag and the listing object,
     * and is started with request code 0.
     */
    private void gotoSecondAddActivity(){
        Gson gson=new Gson();
        Intent intent=new Intent(SecondDetailActivity.this,SecondAddActivity.class);
        intent.putExtra("image",gson.toJson(images));
        intent.putExtra("order","edit");
        intent.putExtra("detail",handsDTO);
        startActivityForResult(intent,0);
    }
    private void saled(){
        showProgressDialog();
        GoodsRequest.getIntance().setSecondSaled(handler,secondId);
    }
    private void delete(){
        showProgressDialog();
        GoodsRequest.getIntance().setSecondDelete(handler,secondId);
    }
    private void leave(){
        // A user who is not signed in is sent to login. Otherwise, once details have loaded, a
        // chat opens with the publisher's user name.
        if (AppUtils.getApplication().getUser_2()==null) {
            startActivity(new Intent(this, LoginActivity.class));
        }else {
            if (handsDTO != null) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", handsDTO.getUserName());
                intent.putExtra("isappbackground", false);
                startActivity(intent);
            }
        }
    }
    private void call(){
        if (StringUtils.isEmpty(phone)){
            Toast.makeText(this,"对方没有留电话，在线留言把(*^__^*)！",Toast.LENGTH_LONG).show();
        }else {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the edit screen returns result 0, this screen passes result 0 on to its own caller
        // and closes as well.
        if (requestCode==0&&resultCode==0){
            setResult(0);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
