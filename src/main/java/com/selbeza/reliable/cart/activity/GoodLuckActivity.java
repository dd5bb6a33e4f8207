/*
 * Runs a two-tab welfare screen: the first tab lists goods offered before purchase, which can be
 * added to the cart, and the second is a grid of face-down cards the user flips while chances
 * remain. onCreate starts both list requests, and every reply comes back through one handler that
 * switches on msg.what to update lists, visibility and state. A flip goes from touch-down to a
 * single-card request, then reply 91 calls open(), which scales the card, rotates it while
 * interpolatedTime fills in the won goods and a dialog, and finally otherItemRotate turns the
 * other cards. The fields isClicked, mId and isGain carry state between these callbacks.
 */
package com.selbeza.reliable.cart.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.adapter.AfterGridAdapter;
import com.selbeza.reliable.cart.bean.GoodLuck;
import com.selbeza.reliable.cart.dialog.FuDaiDialog;
import com.selbeza.reliable.redpocket.anim.RotateAnimation;
import com.selbeza.reliable.redpocket.util.Constants;
import com.selbeza.reliable.view.MyGridView;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodLuckActivity extends BaseActivity implements RotateAnimation.InterpolatedTimeListener{

    private TextView tv_tab1;
    private TextView tv_tab2;
    /**
     * Both tab labels in order, so index 0 and 1 passed to ScreenUtils.changeTab select the first
     * and second tab.
     */
    private List<TextView> textViews;
    private LinearLayout ll_before_goods;
    private CommonAdapter<GoodLuck> mBeforeAdapter;
    private List<GoodLuck> beforeGoodLucks;
    private ImageView iv_add_intocart;
    private TextView tv_before_tip;

    private LinearLayout nothing;
    private TextView tv_tip_content;

    private ScrollView sl_after;
    /**
     * Cards of the flip grid; stays null until the first 88 or -88 reply, and is padded to nine
     * entries when the server sends eight.
     */
    private List<GoodLuck> afterGoodLucks;
    private TextView tv_chance;
    private MyGridView mGridView;
    private AfterGridAdapter mAdapter;

    /**
     * Remaining flip chances from the last 88 reply, shown in tv_chance and handed to the adapter.
     */
    private int count;

    /**
     * Set when the picked card starts rotating and cleared after its face is filled once, so the
     * dialog opens only once per flip.
     */
    private boolean enableRefreshFirst;
    /**
     * Gate for filling the other cards' faces during otherItemRotate; it is set for each card and
     * never cleared.
     */
    private boolean enableRefreshSecond;

    /**
     * Card view and grid position recorded on the touch-down that sent the single-card request;
     * open() and otherItemRotate use them once the reply arrives.
     */
    private View mView;
    private int currentPos;

    /**
     * Goods won on the current flip, parsed from reply 91 and shown on the card face and in the
     * dialog.
     */
    private GoodLuck checkedGoodLuck;

    /**
     * Id of the tab now shown; starts on the first tab and lets onClick ignore taps on the current
     * tab.
     */
    private int mId = R.id.tv_tab1;
    /**
     * True from the touch-down that requests a card until the adapter's reset callback. While it is
     * true, a touch-down on a card sends no new request.
     */
    private boolean isClicked = false;
    /**
     * Set after reply 89; once true, the back button closes the screen directly instead of first
     * sending the close request.
     */
    private boolean isGain;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // Every reply must carry a non-null obj, since it is turned into a string before the
            // switch.
            String content = msg.obj.toString();
            switch (msg.what) {
                // Codes come in pairs: a positive value for a successful reply and its negative
                // for a failed one, except 90 and -90, which both close the screen.
                case 106:
                    beforeGoodLucks = NewJsonUtils.parseArray(content,GoodLuck.class);
                    if (beforeGoodLucks.size() > 0){
                        ll_before_goods.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                        mBeforeAdapter.setmDatas(beforeGoodLucks);
                    }else{
                        ll_before_goods.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                    }
                    break;
                case -106:
                    ll_before_goods.setVisibility(View.GONE);
                    nothing.setVisibility(View.VISIBLE);
                    tv_tip_content.setText("来宝还未来得及给您准备商品");
                    break;
                case 88:
                    // Visibility changes only while the second tab is showing, so a late reply
                    // does not cover the first tab's list.
                    if (mId == R.id.tv_tab2){
                        sl_after.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                    }
                    afterGoodLucks = NewJsonUtils.parseArray(content,GoodLuck.class,"GoodsList");
                    GoodLuck goodluck = new GoodLuck();
                    // With eight cards, an empty GoodLuck goes in at index 4, the middle of nine,
                    // which otherItemRotate never turns; e.g. cards 0..7 become 0..3, blank, 4..7.
                    if (null != afterGoodLucks && afterGoodLucks.size() == 8){
                        afterGoodLucks.add(4,goodluck);
                    }
                    String countStr = NewJsonUtils.getStringByName2(content, "Count");
                    // A missing or empty "Count" is read as zero chances, so no touch listener is
                    // set below.
                    if (StringUtils.isEmpty(countStr))
                        countStr = "0";
                    count  = Integer.parseInt(countStr);
                    mAdapter.setCount(count);
                    mAdapter.setDatas(true,count,afterGoodLucks);
                    tv_chance.setText("您有"+count+"次翻牌机会");
                    if (count>0){
                        mAdapter.setOnItemTouchedListener(new AfterGridAdapter.OnItemTouchedListener() {
                            @Override
                            public boolean onItemTouch(View view, MotionEvent event, int position) {
                                // The view and position are recorded on a touch-down that sends a
                                // request. Returning false leaves the event to the grid.
                                if (event.getAction() == MotionEvent.ACTION_DOWN){
                                    if (isClicked){
                                        return false;
                                    }
                                    mView = view;
                                    currentPos = position;
                                    isClicked = true;
                                    GoodsRequest.getIntance().getOneAfterGoods(handler);
                                }
                                return false;
                            }
                        });
                    }
                    break;
                case -88:
                    sl_after.setVisibility(View.GONE);
                    afterGoodLucks = new ArrayList<>();
                    if (mId == R.id.tv_tab2){
                        nothing.setVisibility(View.VISIBLE);
                        tv_tip_content.setText("此家超市暂时还未参与此项活动");
                    }
                    break;
                case 91:
                    // Only now is the recorded card animated, because the face has to show the
                    // goods the server picked.
                    checkedGoodLuck = NewJsonUtils.parseObject(content, GoodLuck.class);
                    open(mView);
                    break;
                case -91:
                    // A failed pick releases the lock so the next touch-down can request again.
                    isClicked = false;
                    break;
                case 89:
                    ScreenUtils.showMessage("领取成功");
                    isGain = true;
                    iv_add_intocart.setVisibility(View.GONE);
                    tv_before_tip.setText("商品已成功加入购物车");
                    break;
                case 90:
                case -90:
                    // Reached after the close request from the back button, whether it worked or
                    // not.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        showProgressDialog();
        // Both requests share the handler; their replies arrive as 106 or -106 and 88 or -88 in
        // whatever order the server answers.
        GoodsRequest.getIntance().getBeforeBuying(handler);
        GoodsRequest.getIntance().getAfterBuyingList(handler);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_good_luck;
    }

    private void getListener() {
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        iv_add_intocart.setOnClickListener(this);
    }

    private void initView() {

        tv_title_center_text.setText("福利");

        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before goods are taken, leaving sends the close request and the screen closes
                // when its reply arrives.
                if (!isGain){
                    GoodsRequest.getIntance().closeGoodLuck(handler);
                }else{
                    finish();
                }
            }
        });

        tv_title_right_text.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("活动说明");
        tv_title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodLuckActivity.this,IntroduceActivity.class);
                intent.putExtra("KEY_IMAGE",R.mipmap.cart_fudai_shuoming);
                startActivity(intent);
            }
        });

        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        textViews = new ArrayList<>();
        textViews.add(tv_tab1);
        textViews.add(tv_tab2);
        ScreenUtils.getTextViewList(tv_tab1,tv_tab2);

        ll_before_goods = (LinearLayout) findViewById(R.id.ll_before_goods);
        iv_add_intocart = (ImageView) findViewById(R.id.iv_add_intocart);
        tv_before_tip = (TextView) findViewById(R.id.tv_before_tip);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        beforeGoodLucks = new ArrayList<>();
        mBeforeAdapter = new CommonAdapter<GoodLuck>(this,R.layout.item_before_goodluck) {
            @Override
            public void convert(ViewHolder holder, GoodLuck luck) {
                holder.setImageByUrl(R.id.goods_image,luck.getImg1());
                // The alternate name is shown when present; otherwise the plain goods name.
                if (StringUtils.isEmpty(luck.getAnotherName())){
                    holder.setText(R.id.goods_name,luck.getGoodsName());
                }else{
                    holder.setText(R.id.goods_name,luck.getAnotherName());
                }
                holder.setText(R.id.goods_price,String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), luck.getActualSaleUnitPrice()));
                // The original price is shown with a strike-through only when it is above the sale
                // price; otherwise its view is hidden so a recycled row shows no old value.
                if (luck.getSaleUnitPrice()>luck.getActualSaleUnitPrice()){
                    holder.setVisible(R.id.goods_guideprice,View.VISIBLE);
                    holder.setText(R.id.goods_guideprice,String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), luck.getSaleUnitPrice()));
                    TextView goods_guideprice = (TextView) holder.getView(R.id.goods_guideprice);
                    goods_guideprice.setPaintFlags(goods_guideprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    holder.setVisible(R.id.goods_guideprice,View.GONE);
                }

                // The iv_done mark is hidden for received items and shown for the rest.
                if (luck.isIsReceive()){
                    holder.setVisible(R.id.iv_done,View.GONE);
                }else {
                    holder.setVisible(R.id.iv_done,View.VISIBLE);
                }

            }
        };
        gridView.setAdapter(mBeforeAdapter);

        sl_after = (ScrollView) findViewById(R.id.sl_after);
        tv_chance = (TextView) findViewById(R.id.tv_chance);
        mGridView = (MyGridView) findViewById(R.id.fu_gridview);
        mAdapter = new AfterGridAdapter(this, Constants.getUrls(2));
        mGridView.setAdapter(mAdapter);
        // Called by the adapter when the grid goes back to face-down; restores the card images and
        // releases the touch lock.
        mAdapter.setmOnresetListener(new AfterGridAdapter.OnResetListener() {
            @Override
            public void onReset() {
                mAdapter.setUrls(Constants.getUrls(2));
                isClicked = false;
            }
        });

        nothing = (LinearLayout) findViewById(R.id.nothing);
        tv_tip_content = (TextView) findViewById(R.id.tv_tip_content);
    }

    /**
     * Flips every card except the picked one and the blank middle slot, filling each face from
     * afterGoodLucks at the same index.
     */
    private void otherItemRotate(){
        // Grid children are taken by adapter index, so the loop depends on the child at position i
        // being the card at position i.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i == currentPos || i == 4){
                continue;
            }
            final int pos = i;
            View view = mGridView.getChildAt(i);
            enableRefreshSecond = true;
            float px = view.getWidth() / 2f;
            float py = view.getHeight() / 2f;
            RotateAnimation animation = new RotateAnimation(px,py);
            animation.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                @Override
                public void interpolatedTime(float percent, View v) {
                    if (enableRefreshSecond){
                        if (percent > .5f){
                            ((ImageView)v.findViewById(R.id.grid_image)).setVisibility(View.GONE);
                            ((RelativeLayout)v.findViewById(R.id.rl_goods)).setVisibility(View.VISIBLE);
                            ImageView imgImage = (ImageView) v.findViewById(R.id.goods_image);
                            TextView name = (TextView) v.findViewById(R.id.goods_name);
                            TextView price = (TextView) v.findViewById(R.id.goods_price);
                            TextView guidePrice = (TextView) v.findViewById(R.id.goods_guideprice);
                            // Faces are filled only when the list holds exactly nine entries, the
                            // padded size from reply 88.
                            if (afterGoodLucks != null && afterGoodLucks.size() == 9){
                                ImageUtils.showImage(afterGoodLucks.get(pos).getImg1(),imgImage);
                                name.setText(afterGoodLucks.get(pos).getGoodsName());
                                price.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), afterGoodLucks.get(pos).getWelfarePrice()));
                                if (afterGoodLucks.get(pos).getWelfarePrice()<afterGoodLucks.get(pos).getGuidedPrice()){
                                    guidePrice.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), afterGoodLucks.get(pos).getGuidedPrice()));
                                }
                                // The strike-through is added even when the guide price text is
                                // not set, so it affects only text already in that view.
                                guidePrice.setPaintFlags(guidePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        }
                    }
                    // Alpha drops from 1 to 0 over the first half and rises back to 1 over the
                    // second, e.g. percent 0.25 gives 0.5, 0.5 gives 0 and 0.75 gives 0.5, so the
                    // face swap happens while the card is invisible.
                    if (percent > .5f){
                        ViewHelper.setAlpha(v,(percent-.5f)*2);
                    }else{
                        ViewHelper.setAlpha(v,1-percent*2);
                    }
                }
            },view);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_tab1:
                if (mId != R.id.tv_tab1){
                    ScreenUtils.changeTab(0,textViews);
                    sl_after.setVisibility(View.GONE);
                    ll_before_goods.setVisibility(View.VISIBLE);
                    mBeforeAdapter.setmDatas(beforeGoodLucks);
                    // The first tab shows the empty-state view when the cached list is empty,
                    // keeping whatever tip text was last set.
                    if (beforeGoodLucks.size() == 0){
                        ll_before_goods.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                    }else{
                        ll_before_goods.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                    }
                    mId = R.id.tv_tab1;
                }
                break;
            case R.id.tv_tab2:
                if (mId != R.id.tv_tab2){
                    ScreenUtils.changeTab(1,textViews);
                    sl_after.setVisibility(View.VISIBLE);
                    ll_before_goods.setVisibility(View.GONE);
                    nothing.setVisibility(View.GONE);
                    mBeforeAdapter.notifyDataSetChanged();
                    // A null list, meaning no 88 or -88 reply yet, leaves the grid visible; only
                    // an empty list shows the tip.
                    if (afterGoodLucks != null && afterGoodLucks.size() == 0){
                        sl_after.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                        tv_tip_content.setText("此家超市暂时还未参与此项活动");
                    }
                    mId = R.id.tv_tab2;
                }

                break;
            case R.id.iv_add_intocart:
                // The reply, 89, marks the goods as taken and hides this button.
                GoodsRequest.getIntance().addBeforeGoodsIntoCart(handler);
                break;
        }

    }


    /**
     * 打开翻牌
     */
    private void open(final View v) {
        // Grows the card to 110% around its centre over 500 ms and holds that size, then the end
        // callback starts the flip.
        ScaleAnimation sa1 = new ScaleAnimation(1.0f,1.1f,1.0f,1.1f,Animation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        sa1.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(sa1);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Allows one face fill in interpolatedTime for this flip.
                enableRefreshFirst = true;
                // Uses mView rather than v; both are the card recorded on touch-down, because open
                // is only called with mView.
                float px = mView.getWidth() / 2f;
                float py = mView.getHeight() / 2f;
                final RotateAnimation rotateAnimation = new RotateAnimation(px,py);
                rotateAnimation.setInterpolatedTimeListener(GoodLuckActivity.this,mView);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The other cards start turning 500 ms after the picked card finishes, so
                        // the win shows first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                otherItemRotate();
                            }
                        },500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mView.startAnimation(rotateAnimation);
                // Keeps the touch lock on during the flip; only the adapter's reset callback
                // releases it.
                isClicked = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(set);
    }

    @Override
    public void interpolatedTime(float percent, View v) {
        // Runs once per flip: on the first frame past halfway it swaps the card back for the goods
        // face and opens the dialog, then clears the flag.
        if (enableRefreshFirst){
            if (percent > .5f){
                ((ImageView)v.findViewById(R.id.grid_image)).setVisibility(View.GONE);
                ((RelativeLayout)v.findViewById(R.id.rl_goods)).setVisibility(View.VISIBLE);
                ImageView imgImage = (ImageView) v.findViewById(R.id.goods_image);
                TextView name = (TextView) v.findViewById(R.id.goods_name);
                TextView price = (TextView) v.findViewById(R.id.goods_price);
                TextView guidePrice = (TextView) v.findViewById(R.id.goods_guideprice);
                // With no parsed goods the face stays empty, but the flag is still cleared below.
                if (checkedGoodLuck != null) {
                    final FuDaiDialog fuDaiDialog = new FuDaiDialog(GoodLuckActivity.this,checkedGoodLuck);
                    fuDaiDialog.setCanceledOnTouchOutside(false);
                    fuDaiDialog.setSure(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming redraws the grid with the current count and list, then
                            // asks for the list again so the next 88 reply brings the new count.
                            mAdapter.setDatas(true,count,afterGoodLucks);
                            GoodsRequest.getIntance().getAfterBuyingList(handler);
                            fuDaiDialog.dismiss();
                        }
                    });
                    fuDaiDialog.show();
                    ImageUtils.showImage(checkedGoodLuck.getImg1(),imgImage);
                    name.setText(checkedGoodLuck.getGoodsName());
                    price.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), checkedGoodLuck.getWelfarePrice()));
                    if (checkedGoodLuck.getWelfarePrice()<checkedGoodLuck.getGuidedPrice()){
                        guidePrice.setText(String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), checkedGoodLuck.getGuidedPrice()));
                    }
                    // As in otherItemRotate, the strike-through applies to whatever text the view
                    // holds, set above only when the welfare price is below the guide price.
                    guidePrice.setPaintFlags(guidePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                enableRefreshFirst = false;
            }
        }
        if (percent > .5f){
            ViewHelper.setAlpha(v,(percent-.5f)*2);
        }else{
            ViewHelper.setAlpha(v,1-percent*2);
        }
    }
}
