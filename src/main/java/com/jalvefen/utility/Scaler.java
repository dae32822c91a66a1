package com.jalvefen.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes made for the 480 by 800 pixel base design to this screen.
 */
public class Scaler {

	/** {width factor, height factor} of this screen against the base design. */
	public static double[] getScalingFactor(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new double[] { metrics.widthPixels / 480.0, metrics.heightPixels / 800.0 };
	}
}
