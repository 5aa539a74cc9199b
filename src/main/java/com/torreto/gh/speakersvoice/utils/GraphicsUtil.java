/*
 * Makes a rounded-corner copy of a bitmap by first drawing a rounded rectangle as a mask and then
 * drawing the source bitmap through it.
 */
package com.torreto.gh.speakersvoice.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers for the speaker photos and service icons.
 */
public class GraphicsUtil {

	/**
	 * Returns a copy of the bitmap, of the same size, with its corners rounded off.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// ARGB_8888 has an alpha channel, so pixels outside the mask stay fully transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The corner radius is a quarter of the shorter side, so a 200x120 photo gets a radius of
		// 30.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is the mask; SRC_IN keeps the photo only where the mask is drawn.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
