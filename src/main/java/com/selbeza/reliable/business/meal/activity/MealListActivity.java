/*
 * Shows a restaurant's menu as two linked lists and keeps a shopping cart for it. The left list
 * holds category names and the right pinned-header list holds each category's goods, and clicks on
 * the left and scrolls on the right keep the two in step. onCreate runs initView, which reads the
 * intent extras, then requests goods; the handler receives the categories and builds the cart
 * panel and then the lists. Adapter callbacks change the shared productList and item counts, then
 * call setPrice, which totals the goods and hands off to canFee to add surcharges and the delivery
 * fee. Adding an item flies its image toward the cart on an overlay layer.
 */
package com.selbeza.reliable.business.meal.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.adapter.ShopCartAdapter;
import com.selbeza.reliable.business.meal.adapter.TestSectionedAdapter;
import com.selbeza.reliable.business.meal.assistant.ShopToDetailListener;
import com.selbeza.reliable.business.meal.assistant.onCallBackListener;
import com.selbeza.reliable.business.meal.bean.MealLeft;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.business.meal.view.PinnedHeaderListView;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements both listener interfaces so that the sectioned adapter and the cart adapter can call
 * back into this activity to add, change or remove cart items.
 */
public class MealListActivity extends BaseActivity implements onCallBackListener,ShopToDetailListener {

    private ListView lv_left;
    private PinnedHeaderListView lv_right;
    private TestSectionedAdapter sectionedAdapter;
    private List<String> strings;
    private TextView  tv_start_price;
    private TextView  tv_send_price;
    private TextView  btn_jiesuan;
    /**
     * Set to false by a left-list click so that the next onScroll of the right list skips
     * repainting the left highlights; that onScroll then sets it back to true.
     */
    private boolean isScroll=true;
    private List<MealRight> shopProductsAll;
    private List<MealRight> productList;
    /**
     * Picks the order flow. 1 shows takeaway info and the delivery fee and opens the takeaway
     * form, 3 opens the book form, and any other value opens the order form. When no extra is
     * given it stays 1.
     */
    private int restaurant=1;
    /**
     * Sent with the goods request. It is "1" when restaurant is 1 and "2" otherwise, and initView
     * sets it before onCreate makes the request.
     */
    private String takeawaytype="1";
    private List<MealLeft> productCategorizes;
    private FrameLayout cardLayout;
    private LinearLayout cardShopLayout;
    private BSPayParam bsPayParam;
    private ShopCartAdapter shopCartAdapter;
    private TextView tv_num;
    private RelativeLayout rl_cart;
    private  TextView total_price;
    /**
     * The last computed total: goods price plus surcharges, plus the delivery fee in mode 1.
     * checkout sends it as a string extra.
     */
    private double sumamount;
    private ImageView cart1;
    private FrameLayout animation_viewGroup;
    /**
     * Counts fly-to-cart animations still running. When the last one ends, the overlay is cleared.
     */
    private int number = 0;
    /**
     * When true, the next doAnim empties the overlay before it starts a new animation.
     */
    private boolean isClean = false;
    /**
     * Set only by clearcart, so that the single canFee call that follows leaves the delivery fee
     * out.
     */
    private boolean isClear = false;
    private LinearLayout ll_can_fee;
    private TextView tv_can_num;
    private TextView tv_can_fee;
    private View bg_layout;

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * its UI work runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A message with what -47 is received and ignored.
                case -47:
                    break;
                case 47:
                    // Unchecked cast. For what 47, the request is expected to put a List of
                    // MealLeft in obj.
                    productCategorizes=(List<MealLeft>)msg.obj;
                    if(productCategorizes!=null&& productCategorizes.size()>0) {
                        // Only the first category's business is checked. When it is closed, a
                        // dialog offers to leave (finish) or stay, but the menu is still built
                        // below.
                        if (productCategorizes.get(0).getBusienss().isIsOpen() == false) {
                                final TipDialog dialog = new TipDialog(MealListActivity.this, "非营业时间");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelText("留下看看");
                                dialog.setConfirmText("离开");
                                dialog.setConfirm(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setCancel(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.show();
                        }
                        // The cart views must be looked up and shopCartAdapter created before
                        // initData. initData attaches click and adapter callbacks that use
                        // cardLayout and shopCartAdapter.
                        initCartView(productCategorizes.get(0).getBusienss());
                        initData();
                    }
                    break;
                case 0:
                    try {
                        // Sent when the last running animation ends. It removes every flown image
                        // view, ignores any failure and clears isClean so that new animations skip
                        // the extra clear.
                        animation_viewGroup.removeAllViews();
                    }catch (Exception e){
                    }
                    isClean=false;
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_meal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the application's activity list here and removed again in onDestroy.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        // Depends on initView having set bsPayParam from the "payparam" extra and having chosen
        // takeawaytype.
        GoodsRequest.getIntance().getTakeawayGoods(handler,bsPayParam.getBsid(),takeawaytype);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView(){
        // Creates the overlay before the layout views are looked up, so that doAnim always has a
        // layer to draw into.
        animation_viewGroup=this.createAnimLayout();
        productList=new ArrayList<>();
        if(this.getIntent().hasExtra("payparam")){
            bsPayParam= (BSPayParam) this.getIntent().getSerializableExtra("payparam");
        }
        if(this.getIntent().hasExtra("restaurant")){
            // The key is checked first, so the default 0 is used only if the extra is not an int.
            restaurant = this.getIntent().getIntExtra("restaurant",0);
        }
        // Assumes the "payparam" extra was present. Otherwise bsPayParam is still null here.
        tv_title_center_text.setText(bsPayParam.getBsname());
        ll_title_left.setVisibility(View.VISIBLE);

        lv_right=(PinnedHeaderListView) findViewById(R.id.lv_right);

        lv_left=(ListView) findViewById(R.id.lv_left);
        tv_start_price= (TextView)findViewById(R.id.tv_start_price);
        tv_send_price= (TextView)findViewById(R.id.tv_send_price);
        btn_jiesuan= (TextView)findViewById(R.id.btn_jiesuan);
        total_price= (TextView)findViewById(R.id.total_price);
        LinearLayout ll_takeaway_info =(LinearLayout)findViewById(R.id.ll_takeaway_info);
        if(restaurant==1) {
            ll_takeaway_info.setVisibility(View.VISIBLE);
            takeawaytype="1";
        }
        else {
            takeawaytype="2";
            ll_takeaway_info.setVisibility(View.GONE);
        }
        rl_cart=(RelativeLayout) findViewById(R.id.rl_cart);
        tv_num=(TextView)findViewById(R.id.tv_num);
        cart1=(ImageView) findViewById(R.id.cart1);

    }

    /**
     * Builds both lists from productCategorizes, which must already hold the handler's data.
     */
    public void initData(){
        strings = new ArrayList<>();
        sectionedAdapter = new TestSectionedAdapter(this,productCategorizes);
        sectionedAdapter.SetOnSetHolderClickListener(new TestSectionedAdapter.HolderClickListener() {
            @Override
            public void onHolderClick(Drawable drawable, int[] start_location) {
             doAnim(drawable,start_location);
            }
        });
        // strings keeps the category order, so a left-list position equals the right list's
        // section index.
        for(MealLeft meallist:productCategorizes) {
            strings.add(meallist.getTypeName());
        }
        lv_right.setAdapter(sectionedAdapter);
        sectionedAdapter.setCallBackListener(this);
        CommonAdapter<String> adapter = new CommonAdapter<String>(this,R.layout.item_market_list_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv1, item);
            }
        };
        lv_left.setAdapter(adapter);
        adapter.setmDatas(strings);
        //设置左边listview的点击事件
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //将右边的listview拉到左边所象征的区域
                isScroll=false;
                // Only visible rows exist as children, so each child index is offset by the first
                // visible position before comparing it with the clicked position.
                for (int i = 0; i< lv_left.getChildCount(); i++) {
                    if(i + lv_left.getFirstVisiblePosition()==position ) {
                        lv_left.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                    }else {
                        lv_left.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                // Each section takes its item count plus one header row in the flat list. For
                // example, with sections of 3 and 5 items, clicking position 2 gives
                // (3+1)+(5+1)=10, and the header of section 2 scrolls to the top.
                int rightSection=0;
                for (int i = 0; i < position; i++) {
                    rightSection+=sectionedAdapter.getCountForSection(i)+1;
                }
                lv_right.setSelection(rightSection);
            }
        });
        lv_right.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(isScroll){
                //listview的标题颜色跟随rightlistview滚动的改变
                    for (int i = 0; i< lv_left.getChildCount(); i++) {
                        // Maps the flat index of the top visible row to its section and highlights
                        // the matching left row, if that row is on screen.
                        if (i + lv_left.getFirstVisiblePosition() == sectionedAdapter.getSectionForPosition(firstVisibleItem)) {
                            lv_left.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                        } else {
                            lv_left.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }else{ isScroll=true; }
            }
        });
        // Both clicks are routed to this activity's onClick and handled by view id.
        btn_jiesuan.setOnClickListener(this);
        rl_cart.setOnClickListener(this);
    }
    /**
     * Receives the business of the first category. Its start price and delivery price fill the
     * footer and the cart panel.
     */
    private void initCartView(MealRight meallist){
        cardLayout=(FrameLayout) findViewById(R.id.cardLayout);
        cardShopLayout=(LinearLayout) findViewById(R.id.cardShopLayout);
        bg_layout =findViewById(R.id.bg_layout);
        bg_layout.setOnClickListener(this);
        ListView lv_goods = (ListView) findViewById(R.id.lv_popup);
        TextView tv_clear=(TextView) findViewById(R.id.tv_clear);
        ImageView iv_clear=(ImageView) findViewById(R.id.iv_clear);
        RelativeLayout rl_deliver =(RelativeLayout) findViewById(R.id.rl_deliver);
        TextView tv_deliver_fee =(TextView) findViewById(R.id.tv_deliver_fee);
		// The delivery-fee row in the panel is shown only in mode 1 and only when the fee is above
		// zero.
		if(restaurant==1) {
            if(meallist!=null && meallist.getDeliveryPrice()>0){
                rl_deliver.setVisibility(View.VISIBLE);
                // Formats as the currency symbol followed by two decimals. For example, 5 becomes
                // the symbol followed by "5.00".
                tv_deliver_fee.setText(String.format(Locale.getDefault(),
                        "%s%.2f", StringUtils.getRMBSymbol(), meallist.getDeliveryPrice()));
            }else {
                rl_deliver.setVisibility(View.GONE);
            }
        }
        //起送价、配送费固定
        tv_start_price.setText(String.format(Locale.getDefault(),"%s%.2f","起送价"+ StringUtils.getRMBSymbol(),meallist.getStartDeliveryPrice()));
        tv_send_price.setText(String.format(Locale.getDefault(),"%s%.2f","配送费"+ StringUtils.getRMBSymbol(),meallist.getDeliveryPrice()));
        //清空购物车
        shopCartAdapter=new ShopCartAdapter(MealListActivity.this,productList);
        ll_can_fee = (LinearLayout) findViewById(R.id.ll_can_fee);
        tv_can_num = (TextView) findViewById(R.id.tv_can_num);
        tv_can_fee = (TextView) findViewById(R.id.tv_can_fee);
        // The text button and the icon both run the same clearcart.
        tv_clear.setOnClickListener(new View.OnClickListener() {public void onClick(View v) { clearcart();
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
                clearcart();
            }
        });
        lv_goods.setAdapter(shopCartAdapter);
        shopCartAdapter.setShopToDetailListener(this);
    }
    //内存不足处理
    @Override
    public void onLowMemory() {
        // The flag is raised only while the overlay is emptied and is false again afterwards.
        isClean=true;
        try{
            animation_viewGroup.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
        isClean=false;
        super.onLowMemory();
    }
    /**
     * If isClean is set, the overlay is emptied first. The finally block then sets isClean back to
     * true, so the following calls also clear first until message 0 resets it.
     */
    private void doAnim(Drawable drawable, int[] start_location) {
        if (!isClean) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                isClean=true;
            }
        }
    }
    //创建动画层
    private FrameLayout createAnimLayout() {
        // Attaches to the window's decor view so that the transparent layer covers the whole
        // window above the content.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
    //动画层添加视图
    private View addViewToAnimLayout(final ViewGroup parent, final View Iv, final int[] location) {
        // The location becomes the view's left and top margins, placing its corner at that offset
        // from the overlay's top-left.
        int x = location[0];
        int y =location[1];
        parent.addView(Iv);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin =x;
        lp.topMargin =y;
        // Adds 5 pixels of padding on each side around the drawable.
        Iv.setPadding(5,5,5,5);
        Iv.setLayoutParams(lp);
        return Iv;
    }
    private void setAnim(Drawable drawable, int[] start_location) {
        // Shrinks from 1.2x to 0.6x around the view's centre.
        Animation scaleAction = new ScaleAnimation(1.2f,0.6f,1.2f,0.6f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAction.setFillAfter(true);
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iv, start_location);
        view.setAlpha(0.6f);// 半透明
        int[] end_location = new int[2];
        // Reads the cart button's position in the window to find where the vertical flight ends.
        rl_cart.getLocationInWindow(end_location);
        // 计算位移
        int endX =0-start_location[0]+40;// 动画位移的X坐标
        // The vertical shift is the cart's top minus the start y. For example, a cart at 1800 and
        // a start at 700 give a drop of 1100.
        int endY =end_location[1]-start_location[1];// 动画位移的y坐标
        // X moves linearly while Y accelerates, and combining the two bends the path into a curve.
        TranslateAnimation translateAnimationX =new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY =new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Turns by 180 degrees about a pivot at 30% of the view's width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(0, +180, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
        rotateAnimation.setFillAfter(true);

        // false lets each child keep its own interpolator, and setDuration on the set gives all
        // four children the same 500 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAction);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // Counts the animation as running. onAnimationEnd decrements the count, so
                // overlapping taps clear the overlay only once all of them finish.
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                // When nothing is left in flight, isClean is marked and message 0 is posted to
                // empty the overlay on the handler.
                if (number == 0) {
                    isClean = true;
                    handler.sendEmptyMessage(0);
                }
                // Bounces the cart icon and the count badge with translationY keyframes 0, 4, -2,
                // 0 over 400 ms.
                ObjectAnimator.ofFloat(cart1, "translationY", new float[]{0.0F, 4.0f,-2.0F, 0f})
                        .setDuration(400).start();
                ObjectAnimator.ofFloat(tv_num, "translationY", new float[]{0.0F,  4.0f, -2.0F, 0f})
                        .setDuration(400).start();
            }
        });
    }

    private void clearcart() {
        // Must be set before setPrice, because canFee reads it to leave the delivery fee out of
        // this one total.
        isClear=true;
        if (productList.size()>0){
            productList.clear();
        }
        // Zeroes the count of every goods entry in every category, so the menu rows show no
        // selection after the refresh.
        for(int i=0;i<productCategorizes.size();i++){
            List<MealRight> shopProductsList=productCategorizes.get(i).getGoodsList();
            for(MealRight meell:shopProductsList){
                meell.setNum(0);
            }
        }
        cardLayout.setVisibility(View.GONE);
        shopCartAdapter.notifyDataSetChanged();
        sectionedAdapter.notifyDataSetChanged();
        setPrice();
    }

    /**
     * Recomputes the item count and goods total from productList, updates the badge, button and
     * icon, then has canFee add fees and show the total.
     */
    public void setPrice(){
        double totalprice=0;
        int totalnum=0;
        for(MealRight meell:productList){
            // Adds each num times sellingPrice through PriceUtils on string forms. For example, 2
            // × 12.5 plus 1 × 8 gives 33 and a count of 3.
            totalprice= PriceUtils.add(String.valueOf(totalprice),String.valueOf(PriceUtils.multiply(String.valueOf(meell.getNum()),String.valueOf(meell.getSellingPrice()))));
            totalnum+=meell.getNum();
        }
        // The badge, the checkout button's look and the cart icon depend on the item count, while
        // the total's colour depends on the price.
        if(totalnum>0){
            tv_num.setVisibility(View.VISIBLE);
            btn_jiesuan.setBackgroundResource(R.drawable.pressed_primay);
            cart1.setImageResource(R.mipmap.cart4);
        }else {
            tv_num.setVisibility(View.INVISIBLE);
            btn_jiesuan.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
            cart1.setImageResource(R.mipmap.cart4_gray);
        }
        if(totalprice>0){
            total_price.setTextColor(getResources().getColor(R.color.title_bg));
        } else {
            total_price.setTextColor(getResources().getColor(R.color.bianmin_line_primary));
        }
        tv_num.setText(String.valueOf(totalnum));
        // Holds the goods-only total here, and canFee adds surcharges and the delivery fee on top.
        sumamount=totalprice;
        canFee();
        // An empty cart also hides the panel and its dimmed background.
        if(productList!=null&& productList.size()==0){
            cardLayout.setVisibility(View.GONE);
            bg_layout.setVisibility(View.GONE);
            cardShopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Tapping the dimmed background closes the cart panel.
            case R.id.bg_layout:
                cardLayout.setVisibility(View.GONE);
                bg_layout.setVisibility(View.GONE);
                cardShopLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_cart:
                // An empty cart does not open.
                if(productList.isEmpty()||productList==null) {
                    break;
                }
                // Toggles the panel. Opening shows the background and slides the list in with
                // push_bottom_in.
                if(cardLayout.getVisibility()==View.GONE){
                    cardLayout.setVisibility(View.VISIBLE);
                    Animation shopcart =AnimationUtils.loadAnimation(this,R.anim.push_bottom_in);
                    cardShopLayout.setVisibility(View.VISIBLE);
                    cardShopLayout.startAnimation(shopcart);
                    bg_layout.setVisibility(View.VISIBLE);
                }else {
                    cardLayout.setVisibility(View.GONE);
                    bg_layout.setVisibility(View.GONE);
                    cardShopLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_jiesuan:
                if (productList==null) {
                    break;
                }
                // Without a login the user is sent to LoginActivity and the cart is kept.
                if(AppUtils.isLogin()){
                    Intent intent =new Intent();
                    intent.putExtra("cartgoods", (Serializable)productList);
                    intent.putExtra("sumamount",String.valueOf(sumamount));
                    intent.putExtra("payparam", bsPayParam);
                    if(restaurant==1){
						if(productCategorizes!=null&& productCategorizes.size()>0){
							// The delivery fee extra is added only in mode 1, taken from the first
							// category's business.
							intent.putExtra("deliverfee",productCategorizes.get(0).getBusienss().getDeliveryPrice());
						}
                        intent.setClass(MealListActivity.this, MealTakeawayOrderFormActivity.class);
                    } else if(restaurant==3){
                        intent.setClass(MealListActivity.this, MealBookOrderFormActivity.class);
                    } else {
                        intent.setClass(MealListActivity.this, MealOrderOrderFormActivity.class);
                    }
                    startActivity(intent);
                }else {
                    startActivity(new Intent(MealListActivity.this, LoginActivity.class));
                }
                break;

        }
    }


    /**
     *  计算附加费、配送费及总价
     */
    private void canFee(){
		// Only mode 1 adds per-unit surcharges and the delivery fee.
		if(restaurant==1){
			if(productList==null) {
				return;
			}
			double cfee = 0;
			int cnum = 0;
			for(MealRight meell: productList){
				if(meell.getAdditionalPrice()>0){
					// Adds the surcharge once per unit. For example, an item with additional price
					// 1.5 and num 3 gives cfee 4.5 and cnum 3.
					for(int j=0;j<meell.getNum();j++){
						cfee = PriceUtils.add(String.valueOf(cfee),String.valueOf(meell.getAdditionalPrice()));
						cnum ++;
					}
				}
			}
			if(cnum>0){
				ll_can_fee.setVisibility(View.VISIBLE);
				tv_can_num.setText("x"+cnum);
				// Joins the double directly without fixed decimals, so 4.5 shows as "￥4.5".
				tv_can_fee.setText("￥"+cfee);
			}else {
				ll_can_fee.setVisibility(View.GONE);
			}
			sumamount = PriceUtils.add(String.valueOf(sumamount), String.valueOf(cfee));
            // The delivery fee is added while the cart holds something, except right after
            // clearcart. The flag is reset here, so only that one total leaves the fee out.
            if (productCategorizes != null && productCategorizes.size() > 0 && !isClear && !productList.isEmpty()) {
			    sumamount = PriceUtils.add(String.valueOf(sumamount), String.valueOf(productCategorizes.get(0).getBusienss().getDeliveryPrice()));
            } else {
                isClear = false;
            }
			// Shows the final total with two decimals, such as 37.5 shown as "¥ 37.50".
			total_price.setText("¥ " + new DecimalFormat("0.00").format(sumamount));
		}else {
			ll_can_fee.setVisibility(View.GONE);
			// Other modes add no fees. Adding 0.0 leaves the goods total unchanged, apart from
			// passing it through PriceUtils.
			sumamount = PriceUtils.add(String.valueOf(sumamount), String.valueOf(0.0));
			total_price.setText("¥ " + new DecimalFormat("0.00").format(sumamount));
		}
    }

    @Override
    public void updateProduct(MealRight productitem, String msg) {
        // "1" adds the item to the cart if contains finds no equal entry; "2" removes it once its
        // own num reaches 0. The method reads productitem's num and never changes it.
        if(msg.equals("1")){
            if (!productList.contains(productitem)) {
                productList.add(productitem);
            }else{
                for (MealRight pro:productList){
                    if (productitem.getGoodsID()==pro.getGoodsID()){
                        pro.setNum(pro.getNum());
                    }
                }
            }
        }else if(msg.equals("2")){
            if (productList.contains(productitem)) {
                if (productitem.getNum()==0){
                    productList.remove(productitem);
                }else{
                    for (MealRight pro:productList){
                        if (productitem.getGoodsID()==pro.getGoodsID()){
                            pro.setNum(pro.getNum());
                        }
                    }
                }
            }
        }
        // Both adapters are refreshed so that the menu rows and the cart panel show the same
        // counts before repricing.
        shopCartAdapter.notifyDataSetChanged();
        sectionedAdapter.notifyDataSetChanged();
        setPrice();
    }

    @Override
    public void onUpdateDetailList(MealRight productitem, String msg) {
        // Both branches copy the cart item's num onto every goods entry in any category with the
        // same goods ID. productList itself is left unchanged.
        if(msg.equals("1")){
            for(int i=0;i<productCategorizes.size();i++){
                shopProductsAll =productCategorizes.get(i).getGoodsList();
                for (MealRight right: shopProductsAll){
                    if (productitem.getGoodsID()==right.getGoodsID()){
                        right.setNum(productitem.getNum());
                    }
                }
            }
        }else if(msg.equals("2")){
            for(int i=0;i<productCategorizes.size();i++){
                shopProductsAll =productCategorizes.get(i).getGoodsList();
                for (MealRight right: shopProductsAll){
                    if (productitem.getGoodsID()==right.getGoodsID()){
                        right.setNum(productitem.getNum());
                    }
                }
            }
        }
        // Only the menu list is refreshed here, then the totals are recomputed from productList.
        sectionedAdapter.notifyDataSetChanged();
        setPrice();
    }

    @Override
    public void onRemovePriduct(MealRight productitem) {
        // Scans every category for entries with the removed item's goods ID. On a match, it
        // removes the item from productList and refreshes the cart list.
        for(int i=0;i<productCategorizes.size();i++){
            shopProductsAll =productCategorizes.get(i).getGoodsList();
            for (MealRight right: shopProductsAll){
                if (productitem.getGoodsID()==right.getGoodsID()){
                    productList.remove(productitem);
                    shopCartAdapter.notifyDataSetChanged();
                    right.setNum(right.getNum());
                }
            }
        }
        // Both lists are refreshed and the totals recomputed, so the footer reflects the removal
        // even if no entry matched.
        sectionedAdapter.notifyDataSetChanged();
        shopCartAdapter.notifyDataSetChanged();
        setPrice();
    }
}
