/*
 * Flattens a list of timed promotion groups into one list of rows for a ListView, where each group
 * that has goods gives a red header TextView with its time span, followed by those goods. The
 * constructor builds that mixed list once. getView then tells the rows apart by type, binding
 * goods rows from an inflated layout and returning header views as they are. Tapping a goods row
 * opens a detail screen chosen by goods kind, and the add-cart icon reports the row position to a
 * listener set by the owner.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.market.bean.DZBean;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDZItemListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Source groups as passed in; rows are derived from them only in the constructor, and the row
     * methods read dzDatas instead of this list.
     */
    private List<DZBean> datas;
    private OnAddCartLister mOnAddCartLister;
    /**
     * Raw list holding two kinds of object: one TextView header per non-empty group, then that
     * group's Category2ListItem goods. For groups of 2 and 3 goods it is [header, g, g, header, g,
     * g, g], so getCount returns 7.
     */
    private List dzDatas;

    public CategoryDZItemListAdapter(Context context, List<DZBean> datas) {
        this.context = context;
        this.datas = datas;
        dzDatas=new ArrayList();
        for (DZBean dzBean : datas) {
            // Headers are real views built here, one per group, and getView returns this same
            // instance whenever its row is shown.
            TextView textView=new TextView(context);
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
            textView.setBackgroundColor(context.getResources().getColor(R.color.default_activity_bg));
            textView.setPadding(5,5,5,5);
            textView.setTextSize(18);
            textView.setTextColor(context.getResources().getColor(R.color.red));
            // The type code picks the label: 1 is supermarket, 2 is breakfast and 3 is late-night
            // snack; any other code leaves the header without text.
            if (dzBean.getSpecialType().equals("1")){
                // Each time is cut before its last colon, which drops the seconds: in "08:30:00"
                // the last colon is at index 5, so substring(0, 5) gives "08:30".
                textView.setText("超市活动时间：\n"+dzBean.getStartTime().substring(0,dzBean.getStartTime().lastIndexOf(":"))+"至"+dzBean.getEndTime().substring(0,dzBean.getEndTime().lastIndexOf(":")));
            }else if (dzBean.getSpecialType().equals("2")){
                textView.setText("早餐活动时间：\n"+dzBean.getStartTime().substring(0,dzBean.getStartTime().lastIndexOf(":"))+"至"+dzBean.getEndTime().substring(0,dzBean.getEndTime().lastIndexOf(":")));
            }else  if (dzBean.getSpecialType().equals("3")){
                textView.setText("夜宵活动时间：\n"+dzBean.getStartTime().substring(0,dzBean.getStartTime().lastIndexOf(":"))+"至"+dzBean.getEndTime().substring(0,dzBean.getEndTime().lastIndexOf(":")));
            }

            // A group with no goods adds neither a header nor goods, so it leaves no row at all.
            if (dzBean.getGoodsinfolist().size()!=0){
                dzDatas.add(textView);
                dzDatas.addAll(dzBean.getGoodsinfolist());
            }
        }
    }

    @Override
    public int getCount() {
        return dzDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return dzDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A goods layout is inflated and bound to a new holder on every call; for a header row it
        // is set aside in favour of the stored TextView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category2_goods, parent,false);
        ViewHolder holder = new ViewHolder();
        initView(view, holder);

        // Header rows are recognised by type, not position, because their positions depend on how
        // many goods come before them.
        if (dzDatas.get(position) instanceof TextView){
            view=(TextView)dzDatas.get(position);
        }
        else {
            final Category2ListItem item = (Category2ListItem) dzDatas.get(position);

            initData(holder, item);

            getListener(holder, item);

            holder.addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddCartLister != null) {
                        // The position passed on is the index in the mixed row list, headers
                        // included; in the example above, the first goods of the second group is
                        // position 4.
                        mOnAddCartLister.onAddCart(position);
                    }
                    }
            });
        }
        return view;
    }

    /**
     * Kind 2 opens the fruit detail screen with name, id, guided price and warehouse id. Kind 0
     * opens the general goods detail screen with id, warehouse id and type id. Any other kind does
     * nothing on tap.
     */
    private void getListener(ViewHolder holder, final Category2ListItem item) {
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getGoodsKind()==2){
                    Intent intent = new Intent(context, FruitDetailActivity.class);
                    intent.putExtra("title", item.getAnotherName());
                    intent.putExtra("GoodsID", item.getGoodsID());
                    intent.putExtra("discountprice", item.getGuidedPrice());
                    intent.putExtra("MainEntrepotID", item.getMainEntrepotID());
                    context.startActivity(intent);
                } else if (item.getGoodsKind()==0){
                    Intent intent = new Intent(context, Category2DetailsActivity.class);
                    intent.putExtra("goodsid", item.getGoodsID());
                    intent.putExtra("MainEntrepotID", item.getMainEntrepotID());
                    intent.putExtra("typeid", item.getTypeID());
                    context.startActivity(intent);
                }
            }
        });

    }

    private void initData(ViewHolder holder, Category2ListItem item) {
        holder.saleddone.setTag(item.getImg1());
        holder.goodsImage.setTag(item.getImg1());
        if (item.getImg1().equals(holder.goodsImage.getTag())){
            ImageUtils.showImage(item.getImg1(), holder.goodsImage);
        }
        //商品是否有货
        if (Double.parseDouble(item.getGoodsNum())<=0){
            if (item.getImg1().equals(holder.saleddone.getTag())){
                holder.saleddone.setVisibility(View.VISIBLE);
            }
        }else {
            if (item.getImg1().equals(holder.saleddone.getTag())){
                holder.saleddone.setVisibility(View.GONE);
            }
        }

        //商品名称
        holder.goodsTitle.setText(item.getAnotherName());
        holder.company.setText(item.getCompanyName());
        //商品价格
        if (item.getDZprice()!=null) {
            if (item.getGuidedPrice()==null){
                holder.oldPrice.setVisibility(View.GONE);
                holder.goodsPrice.setText("￥" + item.getDZprice());
            }else {
                holder.goodsPrice.setText("￥" + item.getDZprice());
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPrice.setText("   原价￥"+item.getGuidedPrice());
            }
        }else if (item.getSalePrice()!=null){
            if (item.getGuidedPrice()==null){
                holder.oldPrice.setVisibility(View.GONE);
                holder.goodsPrice.setText("￥"+item.getSalePrice());
            }else {
                holder.goodsPrice.setText("￥"+item.getSalePrice());
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPrice.setText("   原价￥"+item.getGuidedPrice());
            }

        }else {
            if (item.getGuidedPrice()==null){
                holder.oldPrice.setVisibility(View.GONE);
                holder.goodsPrice.setText("---");
            }else {
                // When only a guided price exists, it becomes the main price and no crossed-out
                // original is shown.
                holder.oldPrice.setVisibility(View.GONE);
                holder.goodsPrice.setText("￥" + item.getGuidedPrice());
            }


        }




    }

    private void initView(View convertView, ViewHolder holder) {
        holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
        holder.addCart = (ImageView) convertView.findViewById(R.id.iv_add_cart);
        holder.goodsTitle = (TextView) convertView.findViewById(R.id.tv_goods_introduce);
        holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
        holder.oldPrice=(TextView) convertView.findViewById(R.id.details_old_price);
        // Strike-through is set as soon as the row is inflated, so the original price is already
        // crossed out whenever initData makes it visible.
        holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_category2_root);
        holder.saleddone = (ImageView) convertView.findViewById(R.id.iv_saled_done);
        holder.company=(TextView)convertView.findViewById(R.id.details_company);
        holder.pstype=(TextView)convertView.findViewById(R.id.details_pstype);
    }

    /**
     * Views found in one inflated goods row; each getView call makes a new holder.
     */
    class ViewHolder {
        ImageView goodsImage;
        ImageView addCart;
        TextView goodsTitle;
        TextView goodsPrice;
        TextView oldPrice;
        LinearLayout linearLayout;
        ImageView saleddone;
         TextView company;
        TextView pstype;
    }

    /**
     * Callback for the add-cart icon; it gets the row position in the mixed list.
     */
    public interface OnAddCartLister {
        void onAddCart(int position);
    }

    /**
     * The listener is read at click time, so it may be set after rows are shown; while it is null,
     * add-cart taps do nothing.
     */
    public void setOnAddCartLister(OnAddCartLister mOnAddCartLister) {
        this.mOnAddCartLister = mOnAddCartLister;
    }
}
