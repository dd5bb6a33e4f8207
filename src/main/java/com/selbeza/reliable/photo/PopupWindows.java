package com.selbeza.reliable.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selbeza.reliable.R;

import java.io.File;

/**
 * The picture source popup shown over parent: "拍照" adds a new file path to Bimp.drr and opens the
 * camera for it with requestCode (the screen's onActivityResult keeps or drops that path), "取消"
 * closes it.
 */
public class PopupWindows extends PopupWindow {

	public PopupWindows(final Activity activity, View parent, final int requestCode) {
		View view = View.inflate(activity, R.layout.item_popupwindows, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = new File(activity.getFilesDir(), "photos");
				dir.mkdirs();
				File file = new File(dir, System.currentTimeMillis() + ".jpg");
				Bimp.drr.add(file.getPath());
				Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".photo", file);
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(camera, requestCode);
				dismiss();
			}
		});
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
