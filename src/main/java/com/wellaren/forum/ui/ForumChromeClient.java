/*
 * Handles full-screen video for the forum WebView by moving the page's custom view into the
 * activity's custom frame. Showing it hides the main content frame and the action bar, forces
 * landscape and sets the window to full screen. Hiding reverses each of these steps. The two
 * methods share customView, the frames and the callback, and onShowCustomView must run first
 * because it is the only place the frames are looked up.
 */
package com.wellaren.forum.ui;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.context.ApplicationContext;

final class ForumChromeClient extends WebChromeClient {
	/**
	 * Non-null exactly while a custom view is on screen; this is what the show and hide methods
	 * check.
	 */
	private View customView;
	private CustomViewCallback customViewCallback;
	private ApplicationContext appContext;
	private FrameLayout mainFrame;
	private FrameLayout customFrame;
	private AppCompatActivity activity;
	private ProgressBar videoProgress;
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	final ForumMessageFragment fragment;

	public ForumChromeClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		super();
		this.fragment = fragment;
		this.activity = activity;
		appContext = (ApplicationContext) this.activity.getApplicationContext();
	}

	/**
	 * Created on first request and reused afterwards, so every video load shares one spinner.
	 */
	@Override
	public View getVideoLoadingProgressView() {
		if (videoProgress == null) {
			videoProgress = new ProgressBar(appContext);
		}
		return videoProgress;
	}

	@Override
	public void onHideCustomView() {
		// Does nothing if no view is showing, so a repeated hide call is harmless. The orientation
		// goes back to unspecified rather than to whatever it was before.
		if (customView != null) {
			customView.setVisibility(View.GONE);
			customFrame.removeView(customView);
			customView = null;
			customFrame.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			mainFrame.setVisibility(View.VISIBLE);
			activity.getSupportActionBar().show();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
		// If a custom view is already showing, the new request is declined through its own
		// callback and the current view stays.
		if (customView != null) {
			customViewCallback.onCustomViewHidden();
		} else {
			mainFrame = (FrameLayout) activity.findViewById(R.id.main_content_frame);
			customFrame = (FrameLayout) activity.findViewById(R.id.main_custom_frame);
			customFrame.addView(view, layoutParams);
			customView = view;
			this.customViewCallback = customViewCallback;
			mainFrame.setVisibility(View.GONE);
			activity.getSupportActionBar().hide();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			customFrame.setVisibility(View.VISIBLE);
			// Brought to the front so it draws above any sibling views in the shared parent.
			customFrame.bringToFront();
		}
	}
}
