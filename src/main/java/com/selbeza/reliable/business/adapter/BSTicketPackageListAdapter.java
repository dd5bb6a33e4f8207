package com.selbeza.reliable.business.adapter;

import android.content.Context;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.business.bean.BSRTProgram;

import java.util.List;

/**
 * The rows of a set meal (套餐内容) on a deal: item name, quantity with its unit, and the unit
 * price.
 */
public class BSTicketPackageListAdapter extends CommonAdapter<BSRTProgram> {

	public BSTicketPackageListAdapter(Context context, List<BSRTProgram> programs) {
		super(context, R.layout.item_bs_package);
		setmDatas(programs);
	}

	@Override
	public void convert(ViewHolder helper, BSRTProgram item) {
		helper.setText(R.id.tv_package_name, item.getPackageDetailName());
		helper.setText(R.id.tv_package_num, item.getPackageDetailNum()
				+ (item.getPackageDetailUnit() == null ? "" : item.getPackageDetailUnit()));
		helper.setText(R.id.tv_package_price, "￥" + item.getUnitPrice());
	}
}
