package com.selbeza.reliable.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.reliable.R;

/**
 * The grid of picked pictures (Bimp.bmp) followed by one "add" cell while fewer than max are
 * picked; the screens open PopupWindows on the add cell and ShowPhotoActivity on a picture.
 */
public class GridAdapter extends BaseAdapter {

	private Activity activity;
	private int max;

	public GridAdapter(Activity activity, int max) {
		this.activity = activity;
		this.max = max;
	}

	/** Loads the bitmaps of paths added to Bimp.drr since the last call, then redraws. */
	public void update() {
		while (Bimp.bmp.size() < Bimp.drr.size()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(Bimp.drr.get(Bimp.bmp.size()), options);
			if (bitmap == null) {
				Bimp.drr.remove(Bimp.bmp.size());
			} else {
				Bimp.bmp.add(bitmap);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() < max ? Bimp.bmp.size() + 1 : Bimp.bmp.size();
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_photo_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		if (position < Bimp.bmp.size()) {
			image.setImageBitmap(Bimp.bmp.get(position));
		} else {
			image.setImageResource(R.drawable.mine_photo_add);
		}
		return convertView;
	}
}
