/*
 * Renders a home-page entrance block as a single list row whose image tiles and sections each
 * start an activity. getCount returns 1, so only position 0 is requested, and getView inflates a
 * fresh view on every call without using convertView. The integral and red-pocket tiles check
 * login when clicked and send a logged-out user to LoginActivity instead. The data list is read
 * only by getItem.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.home.activity.FreezeActivity;
import com.selbeza.reliable.home.activity.FreshActivity;
import com.selbeza.reliable.home.activity.IntegralActivity;
import com.selbeza.reliable.home.activity.LaBeanActivity;
import com.selbeza.reliable.home.activity.NewGoodsActivity;
import com.selbeza.reliable.home.bean.SpecSales;
import com.selbeza.reliable.home.family.activity.FamilyActivity;
import com.selbeza.reliable.market.activity.OnSaleActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.redpocket.activity.RedPocketActivity;

import java.util.List;

public class SpecSalesAdapter2 extends BaseAdapter {
    /**
     * The context is used both to inflate rows and to start every activity from the click
     * handlers.
     */
    private Context context;
    private List<SpecSales> datas;

    public SpecSalesAdapter2(Context context, List<SpecSales> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The count does not depend on datas, so the block shows even when the list is null or
        // empty.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Guards against a null list or an out-of-range position by returning null instead of
        // indexing.
        if (null != datas && position < datas.size()) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position == 0) {
            // A new view is inflated and its listeners wired on every call, since convertView is
            // ignored.
            view = View.inflate(context, R.layout.item_bawangcan, null);
            ImageView iv_fresh = (ImageView) view.findViewById(R.id.iv_fresh);// 新鲜
            ImageView iv_integral = (ImageView) view.findViewById(R.id.iv_integral);// 积分
            ImageView iv_newperson = (ImageView) view.findViewById(R.id.iv_new_person);// 新人专区
            LinearLayout ll_freeze = (LinearLayout) view.findViewById(R.id.ll_freeze);//冷冻专区
            LinearLayout ll_family = (LinearLayout) view.findViewById(R.id.ll_family);//企业福利
            LinearLayout ll_newgoods = (LinearLayout) view.findViewById(R.id.ll_newgoods);// 新品推荐
            ImageView ivredpocket = (ImageView) view.findViewById(R.id.iv_redpocket);// 红包
            iv_fresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FreshActivity.class);
                    context.startActivity(intent);
                }
            });
            iv_integral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at click time, so logging in after the row is built takes
                    // effect without rebinding.
                    if (AppUtils.isLogin()) {
                        Intent intent = new Intent(context, IntegralActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            iv_newperson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OnSaleActivity.class);
                    // Reuses OnSaleActivity with a title and a specialtype of 8 passed as extras,
                    // rather than starting a dedicated activity.
                    intent.putExtra("title", "新人专区");
                    intent.putExtra("specialtype", 8);
                    context.startActivity(intent);
                }
            });
            ll_freeze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FreezeActivity.class);
                    context.startActivity(intent);
                }
            });
            ll_family.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FamilyActivity.class);
                    context.startActivity(intent);
                }
            });
            ll_newgoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewGoodsActivity.class);
                    context.startActivity(intent);
                }
            });
            ivredpocket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same rule as the integral tile: RedPocketActivity opens only when logged in,
                    // otherwise LoginActivity does.
                    if (AppUtils.isLogin()) {
                        Intent intent = new Intent(context, RedPocketActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (position == 1) {
            // Builds a row with two image tiles: one opens IntegralActivity and the other
            // LaBeanActivity, neither checking login.
            view = View.inflate(context, R.layout.item_jidou, null);
            ImageView imageView1 = (ImageView) view.findViewById(R.id.imageContent);// 金豆
            ImageView imageView2 = (ImageView) view.findViewById(R.id.imageTitle);// 来豆
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, IntegralActivity.class);
                    context.startActivity(intent);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LaBeanActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        // The view stays null for any position other than 0 or 1.
        return view;
    }

}
