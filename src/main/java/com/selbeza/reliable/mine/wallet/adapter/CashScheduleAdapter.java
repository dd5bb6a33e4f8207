/*
 * Binds a list of withdrawal records to rows of item_cash_schedule. Each inflated row keeps a
 * holder in its tag, so reused rows skip the view lookups. Each row shows the record ID, the
 * receiver's real name, the submit date cut to minutes, the amount in yuan, the masked receiving
 * account and a status text from StringUtils.getCashStatus.
 */
package com.selbeza.reliable.mine.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.wallet.bean.RestMoney;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现明细
 */
public class CashScheduleAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setDatas is called.
     */
    private List<RestMoney> datas = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to that list
     * show after the next notifyDataSetChanged.
     */
    public void setDatas(List<RestMoney> data) {
        this.datas = data;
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
        // The position doubles as the id, so ids follow list order and do not stay with a record
        // when setDatas swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {

        ExpressViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; a recycled row brings its
        // holder back through getTag.
        if (contentView == null) {
            // Inflating without a parent means the item layout's own root layout parameters are
            // not applied.
            contentView = LayoutInflater.from(arg2.getContext()).inflate(R.layout.item_cash_schedule, null);
            holder = new ExpressViewHolder();

            holder.name = (TextView) contentView.findViewById(R.id.tv_name);
            holder.time = (TextView) contentView.findViewById(R.id.tv_date);
            holder.money = (TextView) contentView.findViewById(R.id.tv_value);
            holder.account = (TextView) contentView.findViewById(R.id.tv_account);
            holder.state = (TextView) contentView.findViewById(R.id.tv_state);
            holder.id = (TextView) contentView.findViewById(R.id.tv_id);
            contentView.setTag(holder);
        } else {
            holder = (ExpressViewHolder) contentView.getTag();
        }
        RestMoney ex = datas.get(position);
        if (ex != null) {
            holder.id.setText(String.format("单号:%s", String.valueOf(ex.getID())));
            holder.name.setText(String.format("账户真实姓名:%s", ex.getReceivingRealName()));
            // A value shaped yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm. Replacing T with a
            // space keeps the length, so lastIndexOf(":") taken on the original still cuts off the
            // seconds. Without a T the time text is cleared.
            holder.time.setText("");
            if (!StringUtils.isEmpty(ex.getSubmitDate())) {
                if (ex.getSubmitDate().contains("T")) {
                    holder.time.setText(ex.getSubmitDate().replace("T", " ").substring(0, ex.getSubmitDate().lastIndexOf(":")));
                }
            }
            // The amount string is shown as stored, so "100.00" becomes "100.00元" with no parsing
            // or rounding.
            holder.money.setText(ex.getApplicationsAmount() + "元");
            // The account is masked through phone2Star. The text is cleared when empty.
            holder.account.setText("");
            if (!StringUtils.isEmpty(ex.getReceivingAccount())) {
                holder.account.setText(String.format("提现账号:%s", CommonUtils.phone2Star(ex.getReceivingAccount())));
            }
            // The integer status is turned into display text by StringUtils.getCashStatus.
            holder.state.setText(StringUtils.getCashStatus(ex.getStatus()));
        }
        return contentView;
    }

    /**
     * Row views looked up once per inflated row and reused through the view tag.
     */
    class ExpressViewHolder {
        TextView name;//账户名
        TextView account;//账户
        TextView time;//时间
        TextView money;//钱数
        TextView state;//状态
        TextView id;//编号
    }
}
