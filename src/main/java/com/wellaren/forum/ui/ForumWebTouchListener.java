/*
 * Asks for focus for the touched view when it doesn't already have it, and never consumes the
 * touch.
 */
package com.wellaren.forum.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch focuses the WebView, so the page's fields take the keyboard, and goes on to it.
 */
final class ForumWebTouchListener implements View.OnTouchListener {
	final ForumMessageFragment fragment;

	ForumWebTouchListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!v.hasFocus()) {
			v.requestFocus();
		}
		// Returning false leaves the touch to the WebView, so it still scrolls and follows links.
		return false;
	}
}
