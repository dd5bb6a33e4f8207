/*
 * TestSectionedAdapter lays the category list out as one flat run of rows: each category's header
 * comes first, followed by its dishes. For dish counts 2 and 3, position 0 is header 0, positions
 * 1–2 are dishes, position 3 is header 1, and positions 4–6 are dishes, for a count of 7.
 * getSectionForPosition and getPositionInSection walk the same layout to map a position back, and
 * getItem, getItemViewType and getView build on them. PinnedHeaderListView also calls
 * getSectionForPosition, isSectionHeader and getSectionHeaderView to draw the pinned header. The
 * dishes are the MealRight objects held in the sections list, so changes to Num land in the
 * caller's own data.
 */
package com.selbeza.reliable.business.meal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.meal.assistant.onCallBackListener;
import com.selbeza.reliable.business.meal.bean.MealLeft;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.business.meal.view.PinnedHeaderListView;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * The menu of a restaurant: for each category (MealLeft) a header row with its name, then one row
 * per dish with − / count / + controls. A tap on + or − changes the dish's Num and reports it to
 * the callback with "1" (up) or "2" (down); + also hands the button's picture and window position
 * to the HolderClickListener for the fly-to-cart animation.
 */
public class TestSectionedAdapter extends BaseAdapter implements PinnedHeaderListView.SectionedAdapter {

	/**
	 * These must stay within 0 to getViewTypeCount()-1, as ListView indexes its recycle bins by
	 * them.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private final Context context;
	private final List<MealLeft> sections;
	private onCallBackListener callBackListener;
	private HolderClickListener holderClickListener;

	public TestSectionedAdapter(Context context, List<MealLeft> sections) {
		this.context = context;
		this.sections = sections;
	}

	public void setCallBackListener(onCallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
		this.holderClickListener = holderClickListener;
	}

	public interface HolderClickListener {
		void onHolderClick(Drawable drawable, int[] start_location);
	}

	/**
	 * A category whose goods list is null counts as 0 dishes and shows its header alone.
	 */
	public int getCountForSection(int section) {
		List<MealRight> goods = sections.get(section).getGoodsList();
		return goods == null ? 0 : goods.size();
	}

	/** The category that list row position falls in (its header or one of its dishes). */
	public int getSectionForPosition(int position) {
		// end is one past the section's last row; the +1 accounts for the header. For position 4
		// with counts 2 and 3: section 0 ends at 3, so the scan moves on, and section 1 ends at 7,
		// so the result is 1.
		int start = 0;
		for (int i = 0; i < sections.size(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// A position past the last row maps to the last section.
		return sections.size() - 1;
	}

	/** Row of position within its section: -1 for the header, else the dish index. */
	private int getPositionInSection(int position) {
		int start = 0;
		for (int i = 0; i < sections.size(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// For position 4 this gives 4-3-1 = 0, the first dish of section 1. The header row
				// at start gives -1.
				return position - start - 1;
			}
			start = end;
		}
		// A position past the end is treated as a header.
		return -1;
	}

	@Override
	public boolean isSectionHeader(int position) {
		return getPositionInSection(position) < 0;
	}

	@Override
	public int getCount() {
		// Each section contributes its dishes plus one header row.
		int count = 0;
		for (int i = 0; i < sections.size(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int row = getPositionInSection(position);
		MealLeft section = sections.get(getSectionForPosition(position));
		// A header row returns the MealLeft itself; a dish row returns the MealRight from that
		// category.
		return row < 0 ? section : section.getGoodsList().get(row);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// A recycled header view is only refilled with the new name; a fresh one is inflated only
		// when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_section, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_section)).setText(sections.get(section).getTypeName());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			// A header row in the scrolling list uses the same view code as the pinned header.
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_goods, parent, false);
		}
		final MealRight item = (MealRight) getItem(position);
		ImageUtils.showImage(item.getDetailImg(), (ImageView) convertView.findViewById(R.id.iv_goods));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getGoodsName());
		((TextView) convertView.findViewById(R.id.tv_price)).setText(StringUtils.getRMBSymbol() + item.getSellingPrice());
		TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		final ImageView iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
		final ImageView iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
		tv_num.setText(String.valueOf(item.getNum()));
		// INVISIBLE rather than GONE keeps the row's width fixed, so + does not shift when the
		// count first appears.
		int shown = item.getNum() > 0 ? View.VISIBLE : View.INVISIBLE;
		tv_num.setVisibility(shown);
		iv_sub.setVisibility(shown);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is raised before the callbacks run, so they already see the new Num.
				item.setNum(item.getNum() + 1);
				if (holderClickListener != null) {
					int[] start = new int[2];
					// getLocationInWindow gives the button's window coordinates, the start point
					// for the animation.
					v.getLocationInWindow(start);
					holderClickListener.onHolderClick(iv_add.getDrawable(), start);
				}
				if (callBackListener != null) {
					callBackListener.updateProduct(item, "1");
				}
				// Redrawing the list shows the new count and reveals − once the count leaves 0.
				notifyDataSetChanged();
			}
		});
		iv_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This guard keeps Num from going below 0.
				if (item.getNum() < 1) {
					return;
				}
				item.setNum(item.getNum() - 1);
				if (callBackListener != null) {
					callBackListener.updateProduct(item, "2");
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
