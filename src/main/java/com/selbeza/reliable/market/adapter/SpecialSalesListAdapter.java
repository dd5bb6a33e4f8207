/*
 * Shows the goods of one special-sale event as list rows, with stock, purchase limit, company, and
 * a current price beside a struck-through original price. getView builds each row from scratch
 * through initView, initData and getListener. It then wires the add-to-cart icon, which checks the
 * event status held in time before calling the listener set through setOnAddCartLister. Tapping
 * the row body opens a detail screen chosen by goods kind, passing identifiers and, for one event
 * type, the status. setTime must be called before any tap, since both click paths read time.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.market.bean.SpecGoodsList;
import com.selbeza.reliable.market.bean.SpecialSalesListItem;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * @Description: 特价活动goodslist
 */
public class SpecialSalesListAdapter extends BaseAdapter {
    private List<SpecialSalesListItem> datas;
    private Context context;
    private SpecGoodsList time;
    public SpecialSalesListAdapter(Context context,List<SpecialSalesListItem> datas){
        this.context=context;
        this.datas=datas;
    }
    /**
     * Also refreshes the list, so rows are bound again once the event details arrive.
     */
    public void setTime(SpecGoodsList time) {
        this.time = time;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size() ;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are inflated on every call and convertView is not used, so no row
        // state carries over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_specialsale_goods, null);
        ViewHolder viewHolder = new ViewHolder();
        initView(view, viewHolder);
        final SpecialSalesListItem salesListItem=datas.get(position);
        initData(viewHolder, salesListItem);
        getListener(viewHolder, salesListItem);


        // parseDouble throws on an empty or non-numeric stock value; stock at zero or below hides
        // the cart icon, matching the sold-out mark set in initData.
        if (Double.parseDouble(salesListItem.getNum()) <= 0) {
            viewHolder.addCart.setVisibility(View.GONE);
        } else {
            viewHolder.addCart.setVisibility(View.VISIBLE);
            viewHolder.addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The status text of the event is compared here: a not-started or ended status
                    // shows a message and returns before the listener runs.
                    if ("未开抢".equalsIgnoreCase(time.getSpecialStatus())) {
                        ScreenUtils.showMessage("抢购活动还未开始！");
                        return;
                    }
                    if ("已结束".equalsIgnoreCase(time.getSpecialStatus())) {
                        ScreenUtils.showMessage("抢购活动已经结束！");
                        return;
                    }

                    if (mOnAddCartLister != null) {
                        mOnAddCartLister.onAddCart(position);
                    }
                }
            });
        }

        return view;
    }

    private void getListener(ViewHolder viewHolder, final SpecialSalesListItem salesListItem) {
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Kind 2 and kind 0 open different detail screens with different extra keys; any
                // other kind makes the tap do nothing.
                if (salesListItem.getGoodsKind()==2) {
                    intent=new Intent(context, FruitDetailActivity.class);
                    intent.putExtra("GoodsID",salesListItem.getGoodsID());
                } else if(salesListItem.getGoodsKind()==0) {
                    intent= new Intent(context,Category2DetailsActivity.class);
                    intent.putExtra("goodsid",salesListItem.getGoodsID());
                    intent.putExtra("SpecID",salesListItem.getSpecID());
                    intent.putExtra("spectype",salesListItem.getSpecType());
                }else {
                    return;
                }
                // These extras are shared by both screens; for kind 2 this puts GoodsID again with
                // the same value.
                intent.putExtra("GoodsID",salesListItem.getGoodsID());
                intent.putExtra("MainEntrepotID",salesListItem.getMainEntrepotID());
                intent.putExtra("SpecStatus","true");
                // The status is passed only for special type 0.
                if(time.getSpecialType()==0){
                    intent.putExtra("status",time.getSpecialStatus());
                }
                context.startActivity(intent);
            }
        });
    }

    private void initData(ViewHolder viewHolder, final SpecialSalesListItem salesListItem) {
        // Both views carry the image URL as a tag. The goods image's tag was just set from the
        // same value, so when the URL is non-empty the equals check holds, and either branch loads
        // the item's first image.
        viewHolder.saleddone.setTag(salesListItem.getImg1());
        viewHolder.goodsImage.setTag(salesListItem.getImg1());

        if (!TextUtils.isEmpty((String)viewHolder.goodsImage.getTag())) {
            if (salesListItem.getImg1().equals(viewHolder.goodsImage.getTag())) {
                ImageUtils.showImage(salesListItem.getImg1(),viewHolder.goodsImage);
            }
        } else {
            ImageUtils.showImage(salesListItem.getImg1(),viewHolder.goodsImage);
        }

        // This is the same stock test as in getView: stock at or below zero shows the sold-out
        // image instead of the count.
        if (Double.parseDouble(salesListItem.getNum()) <= 0) {
            viewHolder.saleddone.setVisibility(View.VISIBLE);
            viewHolder.num.setVisibility(View.GONE);
        } else {
            viewHolder.saleddone.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.num.setText("库存："+salesListItem.getNum());
        }
        viewHolder.goodsTitle.setText(salesListItem.getAnotherName());
        viewHolder.company.setText(salesListItem.getCompanyName());
        viewHolder.tv_goodsnum.setText("限购"+salesListItem.getLimitNum()+"件");

        // The actual sale price wins and the sale price is the fallback; when both are empty the
        // price views keep their layout defaults. Example: actual "5" and guide "9" show ￥5 with a
        // struck "   原价￥9"; an empty guide becomes "0", and 0 ≤ 5 hides the old price.
        if (!StringUtils.isEmpty(salesListItem.getActualSaleUnitPrice())) {
            double actualPrice = PriceUtils.getDouble(salesListItem.getActualSaleUnitPrice());
            if (StringUtils.isEmpty(salesListItem.getGuidedPrice())) {
                // Written back into the item, so later binds of the same item read "0".
                salesListItem.setGuidedPrice("0");
            }
            double guidePrice = PriceUtils.getDouble(salesListItem.getGuidedPrice());
            // GONE removes the old price's space when the guide price is not higher than the
            // current one.
            if (guidePrice <= actualPrice) {
                viewHolder.oldPrice.setVisibility(View.GONE);
                viewHolder.goodsPrice.setText("￥" + salesListItem.getActualSaleUnitPrice());
            } else {
                viewHolder.goodsPrice.setText("￥" + salesListItem.getActualSaleUnitPrice());
                viewHolder.oldPrice.setVisibility(View.VISIBLE);
                viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.oldPrice.setText("   原价￥" + salesListItem.getGuidedPrice());
            }
        } else {
            if (!StringUtils.isEmpty(salesListItem.getSalePrice())) {
                double salePrice = PriceUtils.getDouble(salesListItem.getSalePrice());
                if (StringUtils.isEmpty(salesListItem.getGuidedPrice())) {
                    salesListItem.setGuidedPrice("0");
                }
                double guidePriceMarket = PriceUtils.getDouble(salesListItem.getGuidedPrice());
                if (guidePriceMarket <= salePrice) {
                    viewHolder.oldPrice.setVisibility(View.GONE);
                    viewHolder.goodsPrice.setText("￥" + salesListItem.getSalePrice());
                } else {
                    viewHolder.goodsPrice.setText("￥" + salesListItem.getSalePrice());
                    viewHolder.oldPrice.setVisibility(View.VISIBLE);
                    viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.oldPrice.setText("   原价￥" + salesListItem.getGuidedPrice());
                }
            }
        }
    }

    private void initView(View view, ViewHolder viewHolder) {
        viewHolder.goodsImage = (ImageView) view.findViewById(R.id.iv_goods);
        viewHolder.addCart = (ImageView) view.findViewById(R.id.iv_add_cart);
        viewHolder.goodsTitle = (TextView) view.findViewById(R.id.tv_goods_introduce);
        viewHolder.goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
        viewHolder.oldPrice = (TextView) view.findViewById(R.id.details_old_price);
        // Set once at creation; initData OR-s the same flag again later, which changes nothing.
        viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.ll_specialsale_root);
        viewHolder.saleddone=(ImageView)view.findViewById(R.id.iv_saled_done);
        viewHolder.company=(TextView)view.findViewById(R.id.details_company);
        viewHolder.pstype=(TextView)view.findViewById(R.id.details_pstype);
        viewHolder.num=(TextView)view.findViewById(R.id.tv_num);
        viewHolder.tv_goodsnum=(TextView)view.findViewById(R.id.tv_goodsnum);
    }

    /**
     * Holds the views of one freshly inflated row; it is not stored as a tag, because rows are
     * never reused.
     */
    class ViewHolder{
        ImageView goodsImage,saleddone;
        ImageView addCart;
        TextView goodsTitle,company,pstype,oldPrice,goodsPrice,num,tv_goodsnum;
        LinearLayout linearLayout;
    }

    /**
     * Receives the position only after the event-status checks in getView pass.
     */
    public interface OnAddCartLister {
        void onAddCart(int position);
    }

    private OnAddCartLister mOnAddCartLister;

    public void setOnAddCartLister(OnAddCartLister onAddCartLister) {
        mOnAddCartLister = onAddCartLister;
    }
}
