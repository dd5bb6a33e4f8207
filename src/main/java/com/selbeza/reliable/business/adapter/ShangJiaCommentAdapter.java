/*
 * Fills each row of a list of shop reviews from a ShangJiaComentBean, showing the avatar, the
 * nickname after CommonUtils.nick2Star, the review text, the date and five star images. A row is
 * inflated only when no recycled view is passed in, and its child views are kept in a ViewHolder
 * stored as the view's tag. Each getView call then rewrites the shown fields from the bean at that
 * position. The JumpFlag given at construction decides which bean field completes the avatar URL.
 * The list is kept as passed in, and getView reads it directly on every call.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.ShangJiaComentBean;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

public class ShangJiaCommentAdapter extends BaseAdapter {

    private Context context;
    private List<ShangJiaComentBean> datas;
    /**
     * Screen tag read in getView: only "ShangjiaDetal" and "ShangjiaComent" load an avatar, and it
     * must not be null because equals is called on it.
     */
    private String JumpFlag;

    public ShangJiaCommentAdapter(Context context, List<ShangJiaComentBean> datas, String JumpFlag) {
        this.context = context;
        this.datas = datas;
        this.JumpFlag = JumpFlag;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row takes its
        // holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_evaluate, null);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_user_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_user_nick);
            holder.tv_details_nickname = (TextView) convertView.findViewById(R.id.tv_details_nickname);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.evaluate_time = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
            holder.shangjiapingjia = (TextView) convertView.findViewById(R.id.shangjia_pingjia);
            holder.detailStar1 = (ImageView) convertView.findViewById(R.id.detailStar1);
            holder.detailStar2 = (ImageView) convertView.findViewById(R.id.detailStar2);
            holder.detailStar3 = (ImageView) convertView.findViewById(R.id.detailStar3);
            holder.detailStar4 = (ImageView) convertView.findViewById(R.id.detailStar4);
            holder.detailStar5 = (ImageView) convertView.findViewById(R.id.detailStar5);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so this second nickname field never shows in these rows.
        holder.tv_details_nickname.setVisibility(View.GONE);

        ShangJiaComentBean evaluation = datas.get(position);
        // The avatar URL is built from the user id plus Ext on the shop detail screen and plus
        // photo on the my-reviews screen; for any other flag no image call is made, so a recycled
        // row keeps the avatar it had.
        if (JumpFlag.equals("ShangjiaDetal")) {
            //商家详情
            ImageUtils.showImage(Constant.getUserHeadUrl(evaluation.getUserId(), evaluation.getExt()), holder.head);
        } else if (JumpFlag.equals("ShangjiaComent")) {
            //我的评论
            ImageUtils.showImage(Constant.getUserHeadUrl(evaluation.getUserId(),evaluation.getPhoto()),holder.head);
        }

        holder.nickname.setText(CommonUtils.nick2Star(evaluation.getNickname()));
        holder.content.setText(evaluation.getContent());
        // Cleared first so that a row whose date is missing or has no T shows no date rather than
        // the previous item's.
        holder.evaluate_time.setText("");
        if (!StringUtils.isEmpty(evaluation.getCreateDate())) {
            if (evaluation.getCreateDate().contains("T")) {
                // split takes a regex, and a plain T matches itself; for a value of the form date
                // T time, time[0] is the text before the first T, so only the date part is shown.
                String[] time = evaluation.getCreateDate().split("T");
                holder.evaluate_time.setText(time[0]);
            }
        }


        ScreenUtils.star(evaluation.getLevel(), holder.detailStar1);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar2);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar3);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar4);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar5);



        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row needs no new findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView head;
        TextView nickname;
        TextView tv_details_nickname;
        TextView content;
        TextView evaluate_time;
        TextView shangjiapingjia;
        ImageView detailStar1,detailStar2,detailStar3,detailStar4,detailStar5;
    }
}
