package com.selbeza.reliable.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selbeza.reliable.R;

/**
 * One picked picture (extra "ID", its index in Bimp) full size; "删除" drops it from the pick.
 */
public class ShowPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		final int id = getIntent().getIntExtra("ID", 0);
		if (id >= Bimp.bmp.size()) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.iv_show_photo)).setImageBitmap(Bimp.bmp.get(id));
		findViewById(R.id.tv_show_photo_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.bmp.remove(id);
				Bimp.drr.remove(id);
				finish();
			}
		});
	}
}
