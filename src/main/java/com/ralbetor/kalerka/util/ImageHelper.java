package com.ralbetor.kalerka.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageHelper {

	/**
	 * Scales the bitmap to the screen's width, keeping its ratio.
	 */
	public static Bitmap zoomBitmapWithFullWidth(Bitmap bitmap, Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
