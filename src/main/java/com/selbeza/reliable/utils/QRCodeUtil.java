/*
 * Encodes text into a QR bit matrix using UTF-8, high error correction and a one-module margin. It
 * turns the matrix into a black-and-white bitmap, then draws the logo scaled into a centred square
 * one fifth of the smaller side. Any exception during encoding is printed and gives a null result.
 */
package com.selbeza.reliable.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes (zxing core) with the app logo in the middle.
 */
public class QRCodeUtil {

	private static final int DEFAULT_SIZE = 500;

	public static Bitmap createQRImage(String content, Bitmap logo) {
		return createQRImage(content, DEFAULT_SIZE, DEFAULT_SIZE, logo);
	}

	/** null when content is empty or can't be encoded. */
	public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// H keeps the code readable under the logo
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			Bitmap bitmap = toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
			if (logo != null) {
				// Example: a 500 by 500 image gives a 100 pixel square from 200 to 300 on both
				// axes. The logo is stretched to fill that square whatever its own shape.
				int side = Math.min(width, height) / 5;
				int left = (width - side) / 2;
				int top = (height - side) / 2;
				new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so index y * width + x matches the stride of width
				// passed to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
