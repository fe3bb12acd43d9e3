/*
 * Turns HTML text into a styled CharSequence for display, and treats null as empty.
 */
package com.wellaren.util;

import android.content.Context;
import android.text.Html;

public final class TextHelper {
	/** The text with its HTML entities decoded; null gives "". */
	public static CharSequence format(Context context, String text) {
		return text == null ? "" : Html.fromHtml(text);
	}
}
