/*
 * Fetches one forum message in the background and shows it in the fragment's WebView. The
 * pre-execute step hides the error view and shows the progress bar. The background step asks the
 * forum manager for the message by the fragment's module, box and message ids. On success the
 * message is stored on the fragment and loaded as one HTML page. On failure the progress bar is
 * hidden and an error text is shown in its place.
 */
package com.wellaren.forum.ui;

import android.view.View;
import android.webkit.WebView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.ServiceResult;
import com.wellaren.tasks.AsyncLoadTask;

/**
 * Loads the fragment's message into the WebView as a page; an error is shown in errorView.
 */
final class ForumPageLoader extends AsyncLoadTask {
	final ForumMessageFragment fragment;
	private final WebView webView;

	ForumPageLoader(ForumMessageFragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	protected void doPreExecuteLoad() {
		fragment.errorView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doLoad() {
		return fragment.appContext.forumManager.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
	}

	@Override
	protected void doPostExecuteLoad(Object resultObj) {
		ServiceResult<ForumMessage> result = (ServiceResult<ForumMessage>) resultObj;
		// The fragment can be detached while the load runs, and its views and getString can't be
		// used then, so the result is dropped.
		if (!fragment.isAdded()) {
			return;
		}
		// The success path leaves the progress bar showing; ForumWebViewClient.onPageFinished
		// hides it once the page has loaded.
		if (result.success) {
			ForumMessage message = result.data;
			fragment.message = message;
			// The forum's texts come as HTML.
			webView.loadDataWithBaseURL(fragment.baseUrl, "<h3>" + message.subject + "</h3><p>" + message.userName
					+ ", " + message.date + "</p>" + message.body, "text/html", "utf-8", null);
		} else {
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorView.setText(result.message != null ? result.message
					: fragment.getString(R.string.standard_error_message));
			fragment.errorView.setVisibility(View.VISIBLE);
		}
	}
}
