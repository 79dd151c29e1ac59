package com.ralbetor.kalerka.util;

import android.graphics.Bitmap;

import com.ralbetor.kalerka.socket.ConvertDataType;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a 24-bit uncompressed BMP file.
 */
public class AndroidBmpUtil {

	public static void save(Bitmap bitmap, String path) throws IOException {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// each row is padded to a multiple of 4 bytes
		int rowSize = (width * 3 + 3) / 4 * 4;
		int imageSize = rowSize * height;
		byte[] bmp = new byte[54 + imageSize];
		bmp[0] = 'B';
		bmp[1] = 'M';
		putInt(bmp, 2, bmp.length);
		putInt(bmp, 10, 54);
		putInt(bmp, 14, 40);
		putInt(bmp, 18, width);
		putInt(bmp, 22, height);
		bmp[26] = 1;
		bmp[28] = 24;
		putInt(bmp, 34, imageSize);

		int[] pixels = new int[width];
		// rows are stored bottom-up, each pixel as blue, green, red
		for (int y = 0; y < height; y++) {
			bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
			int offset = 54 + (height - 1 - y) * rowSize;
			for (int x = 0; x < width; x++) {
				bmp[offset++] = (byte) pixels[x];
				bmp[offset++] = (byte) (pixels[x] >> 8);
				bmp[offset++] = (byte) (pixels[x] >> 16);
			}
		}
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(bmp);
		} finally {
			out.close();
		}
	}

	private static void putInt(byte[] buffer, int offset, int value) {
		System.arraycopy(ConvertDataType.convertIntToByteArray(value), 0, buffer, offset, 4);
	}
}
