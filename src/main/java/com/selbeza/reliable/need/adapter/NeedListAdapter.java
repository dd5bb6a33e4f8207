/*
 * Binds NeedBean items into item_need rows, recycling inflated rows through a ViewHolder stored as
 * the view tag. The isNeed flag picks between two layouts: need rows show title and creation date
 * with the isNeed block visible and content hidden, while other rows show content and the comment
 * date and hide that block. Each bind reattaches click listeners with the current position: the
 * follow-up block opens the details screen, and the agree and disagree blocks report the position
 * with "1" or "0" to the single listener set through setOnAgreeOrDisagreeListener, which the list
 * activity turns into requests.
 */
package com.selbeza.reliable.need.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.need.activity.NeedDetailsActivity;
import com.selbeza.reliable.need.bean.NeedBean;

import java.util.List;

/**
 * @类名: NeedListAdapter
 * @包名: com.selbeza.reliable.need.adapter
 * @描述: 需求的列表适配器
 */
public class NeedListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list instance, not a copy, so the caller changes it and then calls
     * notifyDataSetChanged.
     */
    private List<NeedBean> datas;

    /**
     * Reassigned on every getView call, so it is only meaningful while one row is being bound.
     */
    private ViewHolder holder;
    // 是否为需求
    private boolean isNeed;

    public NeedListAdapter(Context context, List<NeedBean> datas, boolean isNeed) {
        super();
        this.context = context;
        this.datas = datas;
        this.isNeed = isNeed;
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
        // The id is the data position, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is no recycled one to reuse; its looked-up
        // children are cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_need, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ll_ding = (LinearLayout) convertView.findViewById(R.id.ll_ding);
            holder.ll_cai = (LinearLayout) convertView.findViewById(R.id.ll_cai);
            holder.ll_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
            holder.tv_ding_num = (TextView) convertView.findViewById(R.id.tv_ding_num);
            holder.tv_cai_num = (TextView) convertView.findViewById(R.id.tv_cai_num);
            holder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
            holder.isNeed = (LinearLayout) convertView.findViewById(R.id.isNeed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Here position is the data index, with no header offset, unlike the item click position
        // in the activity.
        NeedBean bean = datas.get(position);

        if (!isNeed) {
            holder.isNeed.setVisibility(View.GONE);
        } else {
            holder.isNeed.setVisibility(View.VISIBLE);
        }

        if (isNeed) {
            holder.tv_title.setText(bean.getTitle());
            holder.tv_date.setText(bean.getCreateDate());
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_title.setText(bean.getTitle());
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_date.setText(bean.getCommentDate());
            holder.tv_content.setText(bean.getContent());
        }
        holder.tv_ding_num.setText(bean.getZanAgreeNum());
        holder.tv_cai_num.setText(bean.getCaiAgreeNum());
        // A null follow-up count concatenates to the text null before the suffix.
        holder.tv_pinglun.setText(bean.getPinglunNum() + "跟贴");
        //跟帖
        holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NeedDetailsActivity.class);
                intent.putExtra("json", new Gson().toJson(datas.get(position)));
                // Started without a result or position extra, so counts changed on the details
                // screen reached this way are not copied back to the list.
                context.startActivity(intent);
            }
        });
        //顶
        holder.ll_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAgreeOrDisagreeListener != null) {
                    // "1" means agree and "0" disagree; clicks are ignored while no listener is
                    // set.
                    mOnAgreeOrDisagreeListener.onClick(position, "1");
                }
            }
        });
        //踩
        holder.ll_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAgreeOrDisagreeListener != null) {
                    mOnAgreeOrDisagreeListener.onClick(position, "0");
                }
            }
        });
        return convertView;
    }

    /**
     * 赞或踩的监听
     */
    private OnAgreeOrDisagreeListener mOnAgreeOrDisagreeListener;

    public interface OnAgreeOrDisagreeListener {
        void onClick(int potion, String isAgree);
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    public void setOnAgreeOrDisagreeListener(OnAgreeOrDisagreeListener onAgreeOrDisagreeListener) {
        this.mOnAgreeOrDisagreeListener = onAgreeOrDisagreeListener;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_date;
        TextView tv_content;
        LinearLayout ll_ding;
        LinearLayout ll_cai;
        LinearLayout ll_pinglun;
        TextView tv_ding_num;
        TextView tv_cai_num;
        TextView tv_pinglun;
        LinearLayout isNeed;
    }
}
