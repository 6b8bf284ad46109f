package com.rennonia.view.gifImage;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into a folder on external storage. Must run off the main thread.
 */
public class HttpDownloader {

	/**
	 * Saves urlStr to &lt;external storage&gt;/dirName/&lt;last part of the url&gt;, replacing an
	 * older copy.
	 *
	 * @return the saved file's path, or null when the download failed
	 */
	public String downloadFiles(String urlStr, String dirName) {
		String name = urlStr.substring(urlStr.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		File file = new File(dir, name);
		File part = new File(dir, name + ".part");
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			file.delete();
			return part.renameTo(file) ? file.getAbsolutePath() : null;
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
