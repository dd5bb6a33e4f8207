package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 特卖模式的商家列表：门头图、店名、地址和距离。
 */
public class SaleModeShopListAdapter extends BaseAdapter {
    private Context context;
    private List<BSBean> datas;

    public SaleModeShopListAdapter(Context context, List<BSBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shangjia, null);
        }
        BSBean bsBean = datas.get(i);
        ImageUtils.showImage(bsBean.getDoorImg(), (ImageView) view.findViewById(R.id.shangjia_image));
        ((TextView) view.findViewById(R.id.shangjia_name)).setText(bsBean.getBusinessName());
        ((TextView) view.findViewById(R.id.shangjia_address)).setText(bsBean.getBusinessAddress());
        if (bsBean.getJuLi() <= 1.0) {
            ((TextView) view.findViewById(R.id.shangjia_juli)).setText(Math.floor(1000 * bsBean.getJuLi() * 10) / 10 + "m");
        } else {
            ((TextView) view.findViewById(R.id.shangjia_juli)).setText(Math.floor(10 * bsBean.getJuLi()) / 10 + "km");
        }
        return view;
    }
}
