/*
 * Shows product reviews, one row per Evaluation, with avatar, nickname, text, date, five star
 * views and a grid of attached pictures. getView inflates a row once and keeps its views in a
 * ViewHolder tag, and every later call only rebinds data. Each part that can differ between
 * reviews is therefore reset explicitly. Pictures come from the first entry of the review's image
 * list, whose five image fields feed one URL list for an ImagesAdapter.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.oderform.bean.Evaluation;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 评价列表
 */
public class GoodsEvaluateListAdapter extends BaseAdapter {
    private Context context;
    private List<Evaluation> datas;

    public GoodsEvaluateListAdapter(Context context, List<Evaluation> datas) {
        this.context = context;
        this.datas = datas;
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

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_evaluate, null);

            holder.head = (ImageView) convertView.findViewById(R.id.iv_user_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_user_nick);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_details_nickname = (TextView) convertView.findViewById(R.id.tv_details_nickname);
            holder.evaluate_time = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
            holder.detailStar1 = (ImageView) convertView.findViewById(R.id.detailStar1);
            holder.detailStar2 = (ImageView) convertView.findViewById(R.id.detailStar2);
            holder.detailStar3 = (ImageView) convertView.findViewById(R.id.detailStar3);
            holder.detailStar4 = (ImageView) convertView.findViewById(R.id.detailStar4);
            holder.detailStar5 = (ImageView) convertView.findViewById(R.id.detailStar5);

            holder.myGridView = (MyGridView) convertView.findViewById(R.id.myGrid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, whatever its state in the inflated layout.
        holder.tv_details_nickname.setVisibility(View.GONE);
        Evaluation evaluation = datas.get(position);
        if (evaluation != null) {
            // The avatar address needs both the user id and the photo value, combined by
            // Constant.getUserHeadUrl.
            ImageUtils.showImage(Constant.getUserHeadUrl(evaluation.getUserId(), evaluation.getPhoto()), holder.head);

            holder.nickname.setText(CommonUtils.nick2Star(evaluation.getNickname()));
            holder.content.setText(evaluation.getContent());
            holder.evaluate_time.setText(evaluation.getCreateDate());
        }
        // The same level is passed with each of the five star views in turn.
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar1);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar2);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar3);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar4);
        ScreenUtils.star(evaluation.getLevel(), holder.detailStar5);
        if (evaluation.getGoodEvaluateImgsList() != null && evaluation.getGoodEvaluateImgsList().size() > 0) {
            ArrayList<String> urls = new ArrayList<>();
            // Only the first element of the image list is read; its img1 to img5 fields are each
            // passed together with the same urls list, which then backs the grid.
            Evaluation evaluation1 = evaluation.getGoodEvaluateImgsList().get(0);
            StringUtils.getImageUrls(evaluation1.getImg1(), urls);
            StringUtils.getImageUrls(evaluation1.getImg2(), urls);
            StringUtils.getImageUrls(evaluation1.getImg3(), urls);
            StringUtils.getImageUrls(evaluation1.getImg4(), urls);
            StringUtils.getImageUrls(evaluation1.getImg5(), urls);
            // A fresh ImagesAdapter is made for each bind, so a recycled grid never shows pictures
            // from the previous review.
            ImagesAdapter adapter = new ImagesAdapter(context);
            adapter.setDatas(urls);
            holder.myGridView.setAdapter(adapter);
        } else {
            // Setting a null adapter empties the grid on recycled rows when this review has no
            // pictures.
            holder.myGridView.setAdapter(null);
        }


        return convertView;
    }


    class ViewHolder {
        private ImageView head;
        private TextView nickname;
        private TextView content;
        private TextView evaluate_time;
        private TextView tv_details_nickname;
        private ImageView detailStar1;
        private ImageView detailStar2;
        private ImageView detailStar3;
        private ImageView detailStar4;
        private ImageView detailStar5;
        private MyGridView myGridView;
    }
}
