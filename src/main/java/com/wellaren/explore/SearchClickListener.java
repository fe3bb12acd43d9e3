package com.wellaren.explore;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final ExploreFragment fragment;

	SearchClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ExploreFragment.startSearch(fragment);
	}
}
