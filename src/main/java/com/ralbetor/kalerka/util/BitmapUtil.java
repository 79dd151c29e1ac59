/*
 * Bitmap helpers. decodeFile subsamples an image while decoding, and createScaledBitmap fits a
 * bitmap into a requested box while keeping its aspect ratio. The two view methods capture a
 * view's drawing cache, shrinking the view until a capture succeeds. The calculate methods hold
 * the arithmetic shared by the first two.
 */
package com.ralbetor.kalerka.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import com.ralbetor.kalerka.app.KalerkaApp;

public class BitmapUtil {


	/**
	 * Decode the image file, subsampled by the ratio of the file size to the
	 * requested size.
	 * 
	 * @param file
	 *            The image file.
	 * @return The unclipped and unscaled bitmap object.
	 */
	public static Bitmap decodeFile(String file, int recWidth, int recHeight) {
		Options options = new Options();
		// The first decode only fills outWidth and outHeight, which the sample size needs before
		// the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		options.inJustDecodeBounds = false;
		// A 4000x3000 file for an 800x800 box has ratio 1.33 > 1, so the width decides: 4000 / 800
		// = 5. A file smaller than the box gives 0, and a requested width or height of 0 ends in
		// integer division by zero.
		options.inSampleSize = calculateSampleSize(options.outWidth,
				options.outHeight, recWidth, recHeight);

		Bitmap unscaledBitmap = BitmapFactory.decodeFile(file, options);
		return unscaledBitmap;
	}

	/**
	 * Create the scaled bitmap object, on a black background, from the
	 * original unscaled bitmap object.
	 * 
	 * @param unscaledBitmap
	 *            The unscaled bitmap.
	 * @param recWidth
	 *            The max width of the created image.
	 * @param recHeight
	 *            The max height of the created image.
	 * @return The actual bitmap file.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap,
			int recWidth, int recHeight) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), recWidth, recHeight);
		// A 1000x500 bitmap in a 300x300 box is wider than the box, so dstRect is 300x150 and the
		// new bitmap has exactly that size.
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), recWidth, recHeight);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(),
				dstRect.height(), Bitmap.Config.ARGB_8888);

		int[] rgba = new int[scaledBitmap.getWidth() * scaledBitmap.getHeight()];

		for (int i = 0; i < rgba.length; i++) {
			rgba[i] = android.R.color.black;
		}

		Canvas canvas = new Canvas(scaledBitmap);
		// Black fills the canvas first, so transparent source pixels end up black.
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(
				Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	public static int calculateSampleSize(int srcWidth, int srcHeight,
			int recWidth, int recHeight) {
		float srcRatio = (float) srcWidth / srcHeight;
		float dstRatio = (float) recWidth / recHeight;
		return (srcRatio > dstRatio) ? (srcWidth / recWidth)
				: (srcHeight / recHeight);
	}

	public static Rect calculateSrcRect(int srcWidth, int srcHeight,
			int recWidth, int recHeight) {
		// The whole source is always used; the requested size never crops.
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int recWidth, int recHeight) {
		float srcRatio = (float) srcWidth / srcHeight;
		float dstRatio = (float) recWidth / recHeight;

		return (srcRatio > dstRatio) ? new Rect(0, 0, recWidth,
				(int) (recWidth / srcRatio)) : new Rect(0, 0,
				(int) (recHeight * srcRatio), recHeight);
	}

	public static Bitmap convertViewToBitmap(View view) {
		// Dropping the cache first makes buildDrawingCache create a new one.
		view.destroyDrawingCache();
		view.buildDrawingCache();

		Bitmap bitmap = view.getDrawingCache();

		if (null == bitmap) {
			Toast.makeText(KalerkaApp.instance, "已调整图片为手机系统所能接受的最优显示", Toast.LENGTH_SHORT).show();

			// Each retry lays the view out smaller by 1 + i/10 from its current size, so the
			// shrink compounds: a 1000-pixel width stays 1000 at i = 0, then becomes 909 at i = 1
			// and 757 at i = 2. The view keeps the reduced size, and null is returned if all ten
			// tries fail.
			for (int i = 0; i < 10; i++) {
				view.layout(0, 0, (int) (view.getWidth() / (i / 10.f + 1)),
						(int) (view.getHeight() / (i / 10.f + 1)));
				view.buildDrawingCache();

				bitmap = view.getDrawingCache();

				if (null != bitmap) {
					return bitmap;
				}
			}
		} else {
			return bitmap;
		}

		return null;
	}

	public static Bitmap convertExactlyViewToBitmap(View view) {
		// Same capture and shrinking retries as convertViewToBitmap, with progress printed to
		// standard output.
		view.destroyDrawingCache();
		view.buildDrawingCache();

		Bitmap bitmap = view.getDrawingCache();

		if (null == bitmap) {
			Toast.makeText(KalerkaApp.instance, "已调整图片为手机系统所能接受的最优显示", Toast.LENGTH_SHORT).show();

			for (int i = 0; i < 10; i++) {
				view.layout(0, 0, (int) (view.getWidth() / (i / 10.f + 1)),
						(int) (view.getHeight() / (i / 10.f + 1)));
				view.buildDrawingCache();

				bitmap = view.getDrawingCache();
				System.out.println("NOOOOOOOOOOOOOOOOOOOOOOOOOO");
				if (null != bitmap) {
					return bitmap;
				}
			}

			System.out.println("NOOOOOOOOOOOOOOOOOOOOOOOOOO");
		} else {
			System.out.println("OKKKKKKKKKKKKKKKKKKKKKK");
			return bitmap;
		}

		return null;
	}
}
