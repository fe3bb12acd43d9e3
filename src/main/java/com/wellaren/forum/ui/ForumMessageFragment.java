/*
 * Shows a single forum message in a WebView built in code and placed in the layout's content
 * frame. onCreate reads the module, box and message ids and looks up the forum session.
 * onViewCreated destroys any previous WebView and calls setupWebView, which configures a new one
 * and starts a ForumPageLoader. Refresh repeats that rebuild. The new-message action sends the
 * user to sign in or to compose a reply. The package-private fields are shared with the helper
 * clients, the touch listener and the loader built here, such as appContext for the download
 * listener.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.data.forum.ForumSession;
import com.wellaren.explore.BaseFragment;
import com.wellaren.manager.ActivityTrackerManager;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;

import java.io.File;

public final class ForumMessageFragment extends BaseFragment {

	ApplicationContext appContext;
	WebView webView;
	TextView errorView;
	ProgressBar progressBar;
	String baseUrl = "http://forum-base.example";
	private String imageKey = "IMG_WELLAREN";
	private ForumPageLoader pageLoader;
	private FrameLayout contentFrame;

	String messageId;
	String boxId;
	Long moduleId;
	/**
	 * The new-message action does nothing while this is null or has an empty userName.
	 */
	ForumMessage message;
	private ForumSession session;

	/**
	 * Needs errorView and contentFrame already looked up, which onViewCreated does before calling
	 * this. Each call creates a fresh WebView, replaces whatever contentFrame held and starts a
	 * new loader bound to that WebView.
	 */
	private void setupWebView() {
		webView = new WebView(getActivity());
		if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark));
			errorView.setTextColor(getResources().getColor(R.color.main_text_dark));
		} else {
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_light));
			errorView.setTextColor(getResources().getColor(R.color.main_text_light));
		}

		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setOnTouchListener(new ForumWebTouchListener(this));
		// setDomStorageEnabled is only called on API 7 and above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setDomStorageEnabled(true);
		}
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebChromeClient(new ForumChromeClient(this, (AppCompatActivity) getActivity()));

		webView.setWebViewClient(new ForumWebViewClient(this, (AppCompatActivity) getActivity()));

		webView.setDownloadListener(new ForumDownloadListener(this));
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setUserAgentString(appContext.userAgent);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(false);

		webView.getSettings().setGeolocationEnabled(false);

		// Uses external cache storage when available and falls back to internal cache when
		// getExternalCacheDir returns null. The app cache lives in an "http" subfolder and is
		// capped at 1024 * 1024 * 100 = 104,857,600 bytes. Any exception here turns the app cache
		// off and logs it.
		try {
			File cacheDirectory = this.getActivity().getApplicationContext().getExternalCacheDir();
			if (cacheDirectory == null) {
				cacheDirectory = this.getActivity().getApplicationContext().getCacheDir();
			}
			webView.getSettings().setAppCachePath(new File(cacheDirectory, "http").getAbsolutePath());
			webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setAllowFileAccess(true);

		} catch (Exception ex) {
			webView.getSettings().setAppCacheEnabled(false);
			ErrorLogger.log(ex);
		}
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Add webView
		contentFrame.removeAllViews();
		contentFrame.addView(webView);

		// Start loader
		pageLoader = new ForumPageLoader(this, webView);
		pageLoader.execute();
	}

	/**
	 * Returns true when some installed activity can handle a VIEW intent for the URI.
	 */
	public static boolean canOpenUri(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	/**
	 * onViewCreated has already built the WebView by now, so saved state is restored into the new
	 * instance. Restore failures are logged and the page loads normally.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restore webView
		if (savedInstanceState != null) {
			try {
				if (webView != null) {
					webView.restoreState(savedInstanceState);
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Arguments are read before super.onCreate. If they are missing, the exception is logged and
	 * moduleId, boxId, messageId and session stay null. A missing ARG_MODULE_ID key alone gives
	 * moduleId 0 rather than null.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		setHasOptionsMenu(true);

		try {
			final Bundle args = getArguments();
			moduleId = args.getLong("ARG_MODULE_ID");
			boxId = args.getString("ARG_BOX_ID");
			messageId = args.getString("ARG_MESSAGE_ID");

			session = appContext.forumManager.getSession(moduleId);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_message_option_menu, menu);

		try {
			MenuItem menuItemRefresh = menu.findItem(R.id.menu_refresh);
			MenuItem menuItemNewMessage = menu.findItem(R.id.menu_new_message);
			// White icons go on backgrounds whose contrast colour is white, black icons otherwise.
			// An unparsable ActionBarBgColor throws, is logged, and leaves the icons from the menu
			// resource.
			if (ColorUtils.getContrastColor(Color.parseColor(appContext.themeManager.theme.ActionBarBgColor)) == Color.WHITE) {
				menuItemRefresh.setIcon(R.drawable.ic_refresh_white_24dp);
				menuItemNewMessage.setIcon(R.drawable.ic_mode_edit_white_24dp);
			} else {
				menuItemRefresh.setIcon(R.drawable.ic_refresh_black_24dp);
				menuItemNewMessage.setIcon(R.drawable.ic_mode_edit_black_24dp);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_message, null);
	}

	/**
	 * The loader is cancelled before the WebView it writes into is destroyed.
	 */
	@Override
	public final void onDestroy() {
		if (webView != null) {
			pageLoader.cancel(true);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Refresh throws away the current WebView and loader and builds new ones, so the
			// message reloads from scratch with fresh settings.
			case R.id.menu_refresh:
				pageLoader.cancel(true);
				contentFrame.removeView(webView);
				webView.destroy();
				setupWebView();
				break;
			case R.id.menu_new_message:
				// A signed-out user goes to sign-in with the module id. A signed-in user gets a
				// compose screen prefilled with the message author and subject, under request code
				// 5. onActivityResult only forwards to super, so that result gets no special
				// handling here.
				if (!session.isSignedIn()) {
					Intent intent = new Intent(appContext, ForumSignInActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					startActivity(intent);
				} else {
					if (message != null && !TextUtils.isEmpty(message.userName)) {
						Intent intent = new Intent(appContext, ForumNewMessageActivity.class);
						intent.putExtra("ARG_MODULE_ID", moduleId);
						intent.putExtra("ARG_USER_NAME", message.userName);
						intent.putExtra("ARG_SUBJECT", message.subject);
						startActivityForResult(intent, 5);
					}
				}
				break;
			default:
				break;
		}
		// The superclass result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		// Refresh is re-enabled every time the menu is prepared, so it is always available.
		MenuItem item = menu.findItem(R.id.menu_refresh);
		item.setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		ActivityTrackerManager.activityResumed(getActivity());

		// Resume webView
		if (webView != null) {
			// WebView.onResume is public from API 11. Older versions call it through reflection,
			// and failures there are only printed.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			} else {
				try {
					Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
							.invoke(webView, (Object[]) null);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		super.onResume();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save webView
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Any exception in this block is logged, which can leave the screen without a WebView or
		// loader.
		try {
			errorView = (TextView) view.findViewById(R.id.error);
			errorView.setVisibility(View.GONE);

			// Pause current webView
			if (webView != null) {
				// A WebView left from an earlier view is paused, stopped and destroyed before
				// setupWebView replaces it.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					webView.onPause();
				} else {
					try {
						Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
								.invoke(webView, (Object[]) null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				webView.stopLoading();
				webView.destroy();
			}

			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			contentFrame = (FrameLayout) view.findViewById(R.id.webview_content_frame);

			setupWebView();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		super.onViewCreated(view, savedInstanceState);
	}
}
