/*
 * ShangPinProgramListAdapter fills the same item_bs_package row as the deal screens, but binds
 * Program items instead: name, quantity plus unit, and the ￥ unit price.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.business.bean.Program;

import java.util.List;

/**
 * 商品的套餐内容：每一行的名称、数量和单位、单价。
 */
public class ShangPinProgramListAdapter extends CommonAdapter<Program> {

	public ShangPinProgramListAdapter(Context context, List<Program> programs) {
		super(context, R.layout.item_bs_package);
		setmDatas(programs);
	}

	@Override
	public void convert(ViewHolder helper, Program item) {
		helper.setText(R.id.tv_package_name, item.getPackageDetailName());
		// A null unit is replaced by an empty string, so only the quantity shows and never the
		// text "null".
		helper.setText(R.id.tv_package_num, item.getPackageDetailNum()
				+ (item.getPackageDetailUnit() == null ? "" : item.getPackageDetailUnit()));
		helper.setText(R.id.tv_package_price, "￥" + item.getUnitPrice());
	}
}
