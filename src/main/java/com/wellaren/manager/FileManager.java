/*
 * Works out download file names and file uris inside the app's own external Downloads directory;
 * prepareDownloadFolder creates that directory if it is missing.
 */
package com.wellaren.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/**
 * Downloads go to the app's own download folder.
 */
public final class FileManager {
	private final File downloadFolder;

	public FileManager(Context context) {
		downloadFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}

	public void prepareDownloadFolder() {
		downloadFolder.mkdirs();
	}

	/**
	 * The parameter order differs from URLUtil.guessFileName, which takes the url first, so
	 * callers here pass the Content-Disposition header first.
	 */
	public String getDownloadFileName(String contentDisposition, String url, String mimeType) {
		return URLUtil.guessFileName(url, contentDisposition, mimeType);
	}

	public Uri getDownloadUri(String fileName) {
		return Uri.fromFile(new File(downloadFolder, fileName));
	}
}
