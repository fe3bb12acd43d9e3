/*
 * Hands file downloads started in the message WebView to the system DownloadManager. Before
 * Gingerbread, which lacks DownloadManager, it opens the URL in another app instead. The download
 * folder is prepared first, then the file name is derived and reused for the destination, the
 * notification title and the confirmation toast. The network types allowed follow the wifi-only
 * download preference.
 */
package com.wellaren.forum.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.allfreeapps.ProxyBrowser.R;

final class ForumDownloadListener implements DownloadListener {
	final ForumMessageFragment fragment;

	ForumDownloadListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// DownloadManager arrived in API 9, so older systems get a plain VIEW intent for the URL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			// For FroYo
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			fragment.startActivity(intent);
		} else {
			// Prepared before getDownloadUri builds the destination inside it.
			fragment.appContext.fileManager.prepareDownloadFolder();

			DownloadManager.Request request;
			DownloadManager downloadManager;

			downloadManager = (DownloadManager) fragment.appContext.getSystemService(Context.DOWNLOAD_SERVICE);

			request = new DownloadManager.Request(Uri.parse(url));
			String fileName = fragment.appContext.fileManager.getDownloadFileName(null, url,
					mimetype);
			request.setDestinationUri(fragment.appContext.fileManager.getDownloadUri(fileName));

			// setNotificationVisibility exists from API 11; earlier versions use the older
			// setShowRunningNotification.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			} else {
				request.setShowRunningNotification(true);
			}

			// With wifi-only set, downloads wait for wifi; otherwise mobile or wifi is allowed.
			// Roaming is refused in both cases.
			if (fragment.appContext.preferences.isDownloadOnWifiOnly()) {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			} else {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			}
			request.setAllowedOverRoaming(false);

			request.setTitle(fileName);
			request.setDescription(url);

			request.setMimeType(mimetype);
			// The download id returned by enqueue is not kept, so this class cannot track or
			// cancel the download later.
			downloadManager.enqueue(request);

			String message = fragment.getString(R.string.downloading) + ": " + fileName;
			Toast.makeText(fragment.appContext, message, Toast.LENGTH_LONG).show();
		}
	}
}
