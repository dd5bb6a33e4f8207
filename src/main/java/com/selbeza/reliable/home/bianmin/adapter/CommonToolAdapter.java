/*
 * Binds Tool items to icon-and-name grid cells from item_common_tool. getCount gates the whole
 * grid on the first flag and a non-null list, and getView loads the tool's image or falls back to
 * a local icon.
 */
package com.selbeza.reliable.home.bianmin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * 便民服务 grid: icon and name of each tool. setFirst(false) marks that no tools came back, and
 * the grid shows none.
 */
public class CommonToolAdapter extends BaseAdapter {
	private Context context;
	private List<Tool> datas;
	/**
	 * True from construction; setFirst(false) empties the grid without touching the list.
	 */
	private boolean first = true;

	public CommonToolAdapter(Context context, List<Tool> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setFirst(boolean first) {
		this.first = first;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// first false gives 0 whatever the list holds; first true with 5 tools gives 5; a null
		// list gives 0.
		return first && datas != null ? datas.size() : 0;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_common_tool, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		Tool tool = datas.get(position);
		// A non-empty image loads through ImageUtils; otherwise the bundled icon is set. One of
		// the two runs on every bind, so a reused cell never keeps an earlier tool's picture.
		if (!StringUtils.isEmpty(tool.getImg())) {
			ImageUtils.showImage(tool.getImg(), iv);
		} else {
			iv.setImageResource(R.mipmap.bianmin);
		}
		tv.setText(tool.getName());
		return convertView;
	}
}
