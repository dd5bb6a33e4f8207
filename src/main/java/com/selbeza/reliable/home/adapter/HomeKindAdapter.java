/*
 * Grid adapter for home categories, with three display styles chosen by setButton. Style 1 shows
 * an icon from a URL, or from a local resource when there is no URL, plus a name. Style 2 shows
 * only a resource image. Style 3 shows an icon from a URL and a business type name, and is limited
 * to ten cells. A fresh cell view is inflated for every position.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.HomeKind;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

public class HomeKindAdapter extends BaseAdapter{
	
	private Context context;
	private List<HomeKind> datas;
	/**
	 * Starts in style 1 until setButton is called.
	 */
	private int button = 1;

	public HomeKindAdapter(Context context,List<HomeKind> datas){
		this.context = context;
		this.datas = datas;
	}
	
	/**
	 * 设置显示样式
	 * @param button 1、2 或 3
	 */
	public void setButton(int button) {
		this.button = button;
		// Refreshing makes the grid query the count and views again for the new style.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
	    if(button == 3) {
              int size = datas.size();
              // Only style 3 is capped: 14 items give 10 cells, and 6 items give 6.
              return size > 10 ? 10 : size;
             }
	    return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HomeKind at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		if(button == 3){
		    return position;
		}
		// In styles 1 and 2 the id is the item's image resource value, so two items with the same
		// image share an id.
		return datas.get(position).getImgurl1();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView argument is ignored, so every call inflates a new cell.
		View view = View.inflate(context, R.layout.item_homekind_grid, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		if(button == 1){
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(datas.get(position).getImg())){
				ImageUtils.showImage(datas.get(position).getImg(), iv);
			}else{
				// With no image URL, the icon falls back to the bundled resource from getImgurl1.
				iv.setImageResource(datas.get(position).getImgurl1());
			}
			tv.setText(datas.get(position).getName());
		}else if(button == 2){
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
			iv2.setVisibility(View.VISIBLE);
			iv2.setImageResource(datas.get(position).getImgurl1());
		} else if (button == 3) {
		    tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.GONE);
            // Style 3 has no fallback, so an empty URL leaves the icon as inflated.
            if(!StringUtils.isEmpty(datas.get(position).getImgUrl())){
                ImageUtils.showImage(datas.get(position).getImgUrl(), iv);
            }
            tv.setText(datas.get(position).getBusinessTypeName());
		}
		return view;
	}

}
