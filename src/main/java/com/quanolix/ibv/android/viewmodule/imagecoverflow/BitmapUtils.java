package com.quanolix.ibv.android.viewmodule.imagecoverflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapUtils {

	public static Bitmap createReflectedBitmap(Bitmap src, float percent) {
		if (src == null) {
			return null;
		}
		Bitmap bitmap = null;
		int sourceWidth = src.getWidth();
		int sourceHeight = src.getHeight();
		int reflectionWidth = src.getWidth();
		int reflectionHeight;
		if (percent == 0) {
			reflectionHeight = sourceHeight / 3;
		} else {
			reflectionHeight = (int) (sourceHeight * percent);
		}
		if (sourceWidth == 0 || sourceHeight == 0)
			return null;

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom part of the image.
		int srcY = sourceHeight - reflectionHeight;
		try {
			bitmap = Bitmap.createBitmap(src, 0, srcY, reflectionWidth,
					reflectionHeight, matrix, false);

			if (bitmap == null)
				return null;

			Canvas canvas = new Canvas(bitmap);

			// Create a new paint object. Default values are fine.
			Paint deafaultPaint = new Paint();
			deafaultPaint.setAntiAlias(true);

			// Create a shader that is a linear gradient that covers the reflection
			LinearGradient shader = new LinearGradient(0, 0, 0,
					bitmap.getHeight(), 0x70ffffff, 0x00ffffff,
					Shader.TileMode.MIRROR);

			// Set the paint to use this shader (linear gradient)
			deafaultPaint.setShader(shader);

			// Set the Transfer mode to be porter duff and destination in
			deafaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			// Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(),
					deafaultPaint);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return bitmap;
	}
}
