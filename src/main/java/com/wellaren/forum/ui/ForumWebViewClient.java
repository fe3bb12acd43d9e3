/*
 * For each link, decides whether an outside app or the WebView itself handles it, and hides the
 * fragment's progress bar once a page has finished loading.
 */
package com.wellaren.forum.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links that an app can open go to that app; the page's progress ends when it has loaded.
 */
final class ForumWebViewClient extends WebViewClient {
	final ForumMessageFragment fragment;
	private final AppCompatActivity activity;

	ForumWebViewClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after starting the ACTION_VIEW intent keeps the WebView from loading the
		// same url as well.
		if (ForumMessageFragment.canOpenUri(activity, url)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// This is where a successful ForumPageLoader load ends its progress display.
		fragment.progressBar.setVisibility(View.GONE);
	}
}
