/*
 * Binds menu rows that each have add and subtract controls, and keeps the running cart for them.
 * add and sub change the item's num, keep mealCarts keyed by goods id, update the item count
 * sumnum and total sumamount, and post a message (what 100000) to the handler. That message
 * carries the total in obj, the count in arg1, and in arg2 whether the total has reached
 * startdeliverprice. For restauranttype 1 each unit also adds or removes its additional price. The
 * handler must be set before any tap, and setSumnum/setSumamount let the owner reset the totals.
 */
package com.selbeza.reliable.business.meal.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.business.meal.activity.BreakerActivity;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MealRightAdapter extends CommonAdapter<MealRight> {
    /**
     * Cart keyed by goods id; entries are the same objects the list binds, so a changed num shows
     * in both.
     */
    private Map<String, MealRight> mealCarts = new HashMap<>();
    /**
     * Overwritten on every bind, so getHelper returns the most recently bound row's holder, not a
     * particular one.
     */
    private ViewHolder helper;
    /**
     * Lets one subtract tap through; the tap sets it false and only setClickSub from outside
     * re-enables subtracting.
     */
    private boolean isClickSub = true;
    private int sumnum;
    private double sumamount;
    /**
     * Threshold the total is compared with to set arg2 in the handler message.
     */
    private double startdeliverprice;
    private Handler handler;
    /**
     * When 1, each unit also carries the item's additional price into the total.
     */
    private int restauranttype;

    public boolean isClickSub() {
        return isClickSub;
    }

    public void setClickSub(boolean clickSub) {
        isClickSub = clickSub;
    }

    public void setSumamount(double sumamount) {
        this.sumamount = sumamount;
    }

    public void setSumnum(int sumnum) {
        this.sumnum = sumnum;
    }

    public ViewHolder getHelper() {
        return helper;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Map<String, MealRight> getMealCarts() {
        return mealCarts;
    }

    public MealRightAdapter(Context context, int itemLayoutId, double startdeliverprice, int restauranttype) {
        // The two-argument constructor leaves startdeliverprice and restauranttype at 0, so no
        // additional price is counted and any total of 0 or more gives arg2 = 1.
        this(context, itemLayoutId);
        this.startdeliverprice = startdeliverprice;
        this.restauranttype = restauranttype;
    }

    public MealRightAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void convert(final ViewHolder helper, final MealRight item) {
        this.helper = helper;
        helper.setImageByUrl(R.id.iv_goods, item.getDetailImg());
        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_price, String.format(Locale.getDefault(), "" + StringUtils.getRMBSymbol() + "%s", item.getSellingPrice()));
        // INVISIBLE rather than GONE keeps the row's layout fixed when the quantity drops to zero.
        if (item.getNum() < 1) {
            helper.setVisible(R.id.iv_sub, View.INVISIBLE);
            helper.setVisible(R.id.tv_num, View.INVISIBLE);
        } else {
            helper.setVisible(R.id.iv_sub, View.VISIBLE);
            helper.setVisible(R.id.tv_num, View.VISIBLE);
        }
        helper.setText(R.id.tv_num, String.valueOf(item.getNum()));

        helper.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(item, helper);
                //当加入购物车后，添加选项右边出现一个数字
                int[] loc = new int[2];
                helper.getView(R.id.iv_add).getLocationInWindow(loc);
                //创建移动的“”对象
                int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                // The tapped button's window position is where the flying-ball animation starts.
                v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                // The cast below requires the adapter's context to be a BreakerActivity, which
                // plays the animation.
                ImageView ball = new ImageView(mContext);// ball是动画的图片
                ball.setImageResource(R.drawable.number);
                ((BreakerActivity) mContext).setAnim(ball, startLocation);// 开始执行动画

            }
        });

        helper.setOnClickListener(R.id.iv_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //优化：当多次误触时，只执行一次删除
                if (!isClickSub) {
                    return;
                }
                // Cleared before subtracting so further taps return early until the owner calls
                // setClickSub(true).
                isClickSub = false;
                // A zero quantity is never decremented, so num cannot go negative from a tap.
                if (item.getNum() > 0) {
                    sub(item, helper);
                }
            }
        });
    }

    public void sub(MealRight item, ViewHolder helper) {
        int count = item.getNum();
        // Dropping from 1 to 0: the hide animation is attached before the views go invisible.
        if (count < 2) {
            helper.getView(R.id.iv_sub).setAnimation(getHiddenAnimation());
            helper.setVisible(R.id.iv_sub, View.INVISIBLE);
            helper.setVisible(R.id.tv_num, View.INVISIBLE);

        }
        count--;
        item.setNum(count);
        // The rebind this triggers also sets visibility from num in convert.
        notifyDataSetChanged();
        // Items reaching zero leave the cart; others are re-put under the same goods id.
        if (item.getNum() <= 0) {
            mealCarts.remove(item.getGoodsID());
        } else {
            mealCarts.put(item.getGoodsID(), item);
        }

        // sumnum is not decremented below 0; if it is already 0, for example after the owner reset
        // it with setSumnum(0), the cart map is emptied instead.
        if (sumnum != 0) {
            sumnum--;
        } else {
            mealCarts.clear();
        }
        // Subtracts one unit price via PriceUtils.sub on string forms, with the price first passed
        // through PriceUtils.multiply by "1".
        sumamount = PriceUtils.sub(String.valueOf(sumamount), ("" + PriceUtils.multiply("1", String.valueOf(item.getSellingPrice()))));
        if (restauranttype == 1) {
            sumamount = PriceUtils.sub(String.valueOf(sumamount), String.valueOf(item.getAdditionalPrice()));

        }
        Message message = Message.obtain();
        // arg2 0 means below the start-delivery price, e.g. threshold 20 with total 15 gives 0 and
        // total 20 gives 1.
        if (sumamount < startdeliverprice) {
            message.arg2 = 0;//需要起送费
        } else {
            message.arg2 = 1;
        }
        message.what = 100000;
        message.obj = sumamount;
        message.arg1 = sumnum;
        // Sent unconditionally, so setHandler must have been called before any tap.
        handler.sendMessage(message);
    }

    public void add(MealRight item, ViewHolder helper) {
        int count = item.getNum();
        // Going from 0 to 1: shows the subtract icon and count with the show animation.
        if (count < 1) {
            helper.getView(R.id.iv_sub).setAnimation(getShowAnimation());
            helper.setVisible(R.id.iv_sub, View.VISIBLE);
            helper.setVisible(R.id.tv_num, View.VISIBLE);
        }
        count++;
        item.setNum(count);
        notifyDataSetChanged();

        // Re-putting an existing goods id just replaces the same entry.
        mealCarts.put(item.getGoodsID(), item);

        sumnum = sumnum + 1;
        // Adds one unit price to the total through PriceUtils, mirroring the subtraction in sub.
        sumamount = PriceUtils.add("" + PriceUtils.multiply("1", String.valueOf(item.getSellingPrice())), String.valueOf(sumamount));
        if (restauranttype == 1) {
            sumamount = PriceUtils.add(String.valueOf(item.getAdditionalPrice()), String.valueOf(sumamount));
        }
        Message message = Message.obtain();
        if (sumamount < startdeliverprice) {
            message.arg2 = 0;
        } else {
            message.arg2 = 1;
        }
        message.what = 100000;
        message.obj = sumamount;
        message.arg1 = sumnum;
        handler.sendMessage(message);

    }

    /**
     * 加法动画
     */
    private Animation getShowAnimation() {
        // Two full turns about the centre, sliding in from twice the view's width to the right and
        // fading in over 500 ms; true makes the parts share one interpolator.
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                2.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);

        set.setDuration(500);
        return set;
    }

    /**
     * 减法动画
     */
    private Animation getHiddenAnimation() {
        // Reverse of the show animation: two full turns, sliding out to the right and fading to
        // transparent over 500 ms.
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);

        set.setDuration(500);
        return set;
    }

}
