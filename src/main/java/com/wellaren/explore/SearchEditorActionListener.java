package com.wellaren.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action starts the search; other actions are left to the field.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ExploreFragment fragment;

	SearchEditorActionListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			ExploreFragment.startSearch(fragment);
			return ExploreFragment.markSearchStarted(fragment);
		}
		return false;
	}
}
