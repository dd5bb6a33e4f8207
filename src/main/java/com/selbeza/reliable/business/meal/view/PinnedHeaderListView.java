package com.selbeza.reliable.business.meal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of sections whose current section header stays pinned at the top while its rows scroll
 * under it; the next header pushes it up. The adapter says which rows are headers and draws them.
 */
public class PinnedHeaderListView extends ListView {

	public interface SectionedAdapter extends ListAdapter {
		int getSectionForPosition(int position);

		boolean isSectionHeader(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);
	}

	private SectionedAdapter sectioned;
	private View header;
	private int headerSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sectioned = adapter instanceof SectionedAdapter ? (SectionedAdapter) adapter : null;
		header = null;
		headerSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectioned == null || sectioned.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = sectioned.getSectionForPosition(first);
		if (header == null || section != headerSection) {
			header = sectioned.getSectionHeaderView(section, header, this);
			headerSection = section;
			header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, getWidth(), header.getMeasuredHeight());
		}
		// The next section's header pushes the pinned one up as it arrives.
		int offset = 0;
		if (getChildCount() > 1 && sectioned.isSectionHeader(first + 1)) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < header.getHeight()) {
				offset = nextTop - header.getHeight();
			}
		}
		canvas.save();
		canvas.translate(0, offset);
		header.draw(canvas);
		canvas.restore();
	}
}
