/*
 * Binds goods rows showing the first image, name, sale price and struck-through guide price, up to
 * a row cap. getCount takes the smaller of the cap and the list size, so the list can grow or
 * shrink and setSize can raise the cap without going past the data. Rows reuse views through a
 * ViewHolder kept in the tag, and every shown field is set on each bind.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 点评商品的adapter
 */
public class ShangPinListAdapter extends BaseAdapter {

    /**
     * Default cap of 3 rows until setSize changes it.
     */
    private int size = 3;
    private List<ShangPinBean> datas;
    private Context context;

    public ShangPinListAdapter(Context context, List<ShangPinBean> datas) {

        this.context = context;
        this.datas = datas;
    }

    /**
     * The most rows shown; fewer while the list holds fewer.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list may fill after the adapter is made: 2 items show 2 rows, 10 items show size.
        return Math.min(size, datas.size());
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row inflates the layout and caches its child views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangpin, null);
            holder.shangpinname = (TextView) convertView.findViewById(R.id.shangpin_name);
            holder.shangpinimage = (ImageView) convertView.findViewById(R.id.shangpin_image);
            holder.shangpinguide = (TextView) convertView.findViewById(R.id.shangpin_guide);
            holder.shangpinprice = (TextView) convertView.findViewById(R.id.shangpin_price);
            holder.shangpin_salenum = (TextView) convertView.findViewById(R.id.shangpin_salenum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShangPinBean shangpin = datas.get(position);

        // Only the first image of goodsimg1 is shown; with a null or empty image list the drawable
        // is cleared, so a recycled row does not keep the last item's picture.
        if (shangpin.getGoodsimg1() != null && shangpin.getGoodsimg1().size() > 0) {
            ImageUtils.showImage(shangpin.getGoodsimg1().get(0).getImgUrl(), holder.shangpinimage);
        } else {
            holder.shangpinimage.setImageDrawable(null);
        }
        holder.shangpinname.setText(shangpin.getGoodsName());
        holder.shangpinprice.setText("￥" + shangpin.getSalePrice());
        holder.shangpinguide.setText("￥" + shangpin.getGuidePrice());
        // Strike-through is added to the paint's existing flags. It runs on every
        // bind, so recycled rows look the same.
        holder.shangpinguide.setPaintFlags(holder.shangpinguide.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    class ViewHolder {
        TextView shangpinname;
        ImageView shangpinimage;
        TextView shangpinguide;
        TextView shangpinprice;
        TextView shangpin_salenum;
    }
}
