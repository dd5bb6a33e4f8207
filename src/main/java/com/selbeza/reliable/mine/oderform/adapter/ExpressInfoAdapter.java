/*
 * Fills a delivery-tracking list from ExpressInfoDataVo entries handed in through setDatas. Each
 * getView call inflates or recycles a row. The first entry gets a distinct ring and title_bg text
 * colour, and later entries get a grey ring and black text. A delivery-staff panel is shown only
 * for entries that carry staff info, and each row prints the destination text and timestamp.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.oderform.bean.ExpressInfoDataVo;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.view.CircleImageView1;

import java.util.ArrayList;
import java.util.List;

public class ExpressInfoAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setDatas is called; setDatas swaps in
     * the caller's list itself and notifies the view to rebind.
     */
    private List<ExpressInfoDataVo> datas = new ArrayList<>();

    public void setDatas(List<ExpressInfoDataVo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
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
        ExpressViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_info, null);
            holder = new ExpressViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.info_content);
            holder.head = (CircleImageView1) convertView.findViewById(R.id.head);
            holder.time = (TextView) convertView.findViewById(R.id.info_time);
            holder.ring = convertView.findViewById(R.id.ring);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.rl_stuffinfo = (RelativeLayout) convertView.findViewById(R.id.rl_stuffinfo);
            convertView.setTag(holder);
        } else {
            holder = (ExpressViewHolder) convertView.getTag();
        }
        // Both branches set the ring and both text colours, so a recycled row that once held
        // position 0 does not keep the highlight.
        if (position == 0) {
            holder.ring.setBackgroundResource(R.drawable.main_hongbao_num_bg);
            holder.content.setTextColor(parent.getContext().getResources().getColor(R.color.title_bg));
            holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.title_bg));

        } else {
            holder.ring.setBackgroundResource(R.drawable.grey_bg);
            holder.content.setTextColor(parent.getContext().getResources().getColor(R.color.black));
            holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }

        ExpressInfoDataVo dataVo = datas.get(position);
        // The else branch hides the panel, which also clears it on recycled rows that showed staff
        // info before.
        if (dataVo.getDeliveryStaffInfo() != null) {
            holder.rl_stuffinfo.setVisibility(View.VISIBLE);
            ImageUtils.showImage(dataVo.getDeliveryStaffInfo().getExt(), holder.head);
            // Message built from the staff member's name and phone; the avatar is loaded from the
            // staff member's ext value.
            holder.tv_content.setText("配送员【" + dataVo.getDeliveryStaffInfo().getUserName() + "】正在为您配送,联系电话【" + dataVo.getDeliveryStaffInfo().getUserPhone() + ",感谢您的耐心等待】");
        } else {
            holder.rl_stuffinfo.setVisibility(View.GONE);
        }


        holder.content.setText(dataVo.getLogisticsDest());
        if (!TextUtils.isEmpty(dataVo.getLogisticsDate())) {
            // Every "T" in the date string is replaced by a space, which turns a date-time
            // separator into a space. An empty or null date clears the time text.
            holder.time.setText(dataVo.getLogisticsDate().replace("T", " "));
        } else {
            // Cleared explicitly so a recycled row does not show the previous entry's time.
            holder.time.setText("");
        }

        return convertView;
    }


    class ExpressViewHolder {
        private CircleImageView1 head;
        private TextView content;
        private TextView time;
        private View ring;
        private TextView tv_content;
        private RelativeLayout rl_stuffinfo;
    }

}
