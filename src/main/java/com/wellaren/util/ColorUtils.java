/*
 * Chooses white or black text for a background from a weighted brightness of its red, green and
 * blue.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {
	/** White on dark colours, black on light ones. */
	public static int getContrastColor(int color) {
		double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		// For example, pure red gives 0.299 × 255 ≈ 76, so white; yellow gives about 226, so
		// black. Alpha is ignored.
		return luminance < 128 ? Color.WHITE : Color.BLACK;
	}
}
