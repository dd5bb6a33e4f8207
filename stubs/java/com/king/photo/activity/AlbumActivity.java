package com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.selbeza.reliable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the album picker (com.king.photo.activity.AlbumActivity): a grid of the images in
 * the device's media store, newest first. Tapping one ticks or unticks it; "完成" puts the ticked
 * ones into Bimp.tempSelectBitmap and returns RESULT_DONE; back returns without a choice.
 */
public class AlbumActivity extends Activity {
	/** The result code the callers wait for. */
	public static final int RESULT_DONE = 20;
	static final int THUMB_SIDE = 200;

	private final List<ImageItem> images = new ArrayList<>();
	private final List<ImageItem> chosen = new ArrayList<>();
	private TextView done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.king_album);
		loadImages();
		// Pictures chosen before stay ticked.
		for (ImageItem old : Bimp.tempSelectBitmap) {
			for (ImageItem item : images) {
				if (item.imagePath.equals(old.imagePath)) {
					chosen.add(item);
				}
			}
		}
		GridView grid = (GridView) findViewById(R.id.king_album_grid);
		final Adapter adapter = new Adapter();
		grid.setAdapter(adapter);
		grid.setEmptyView(findViewById(R.id.king_album_empty));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				if (!chosen.remove(item)) {
					chosen.add(item);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		findViewById(R.id.king_album_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		done = (TextView) findViewById(R.id.king_album_done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(chosen);
				setResult(RESULT_DONE);
				finish();
			}
		});
		showCount();
	}

	private void loadImages() {
		String[] columns = {MediaStore.Images.Media.DATA};
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				String path = c.getString(0);
				if (path != null) {
					images.add(new ImageItem(path));
				}
			}
		} finally {
			c.close();
		}
	}

	private void showCount() {
		done.setText("完成(" + chosen.size() + ")");
	}

	private class Adapter extends ArrayAdapter<ImageItem> {
		Adapter() {
			super(AlbumActivity.this, 0, images);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.king_album_item, parent, false);
			}
			ImageItem item = images.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.king_album_image);
			if (!item.imagePath.equals(image.getTag())) {
				image.setTag(item.imagePath);
				image.setImageBitmap(ImageItem.thumbnail(item.imagePath, THUMB_SIDE));
			}
			((CheckBox) convertView.findViewById(R.id.king_album_check)).setChecked(chosen.contains(item));
			return convertView;
		}
	}
}
