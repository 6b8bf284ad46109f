/*
 * Loads bitmaps for list positions through three layers: an in-memory map of soft references,
 * image files under SdCardFilePath indexed by a SQLite table that maps each URL to a random file
 * name, and HTTP download. loadBitmap returns a bitmap still in memory straight away. Otherwise it
 * starts GetImageTask, which tries the file cache, or else downloads, downsamples, crops to 56x56
 * and saves the image. The task then stores the bitmap in memory and hands it to the ImageCallback
 * through a Handler. While a URL is in flight, repeated calls for it return null without starting
 * a second task.
 */
package com.rennonia.base.features;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 异步加载图片：内存缓存、SD卡缓存、网络
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the collector drop bitmaps under memory pressure. Access is synchronized
	 * on the map because background tasks write to it.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	/**
	 * URLs with a load in progress. Entries are added in loadBitmap and removed in onPostExecute
	 * or on a memory hit.
	 */
	private HashMap<String, String> SaveimageUrl = null;

	private Context mContext;
	private ImageCacheSQLite cachesql;
	/**
	 * File names are appended directly to this path, so it must end with a separator.
	 */
	private String SdCardFilePath = "/sdcard/RennoniaSZ/";

	public void SetSdCardFilePath(String Path) {
		this.SdCardFilePath = Path;
	}

	public AsyncImageLoader(Context context) {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		SaveimageUrl = new HashMap<String, String>();
		this.mContext = context;
		cachesql = new ImageCacheSQLite(context);
	}

	/**
	 * Recycles the bitmaps still held in memory and removes their map entries.
	 */
	public void ClearImageCache() {
		// A view still showing one of these bitmaps must drop it first, since drawing a recycled
		// bitmap throws.
		synchronized (imageCache) {
		Iterator<Map.Entry<String, SoftReference<Bitmap>>> entrys = imageCache
				.entrySet().iterator();
		while (entrys.hasNext()) {
			Map.Entry<String, SoftReference<Bitmap>> entry = entrys.next();
			SoftReference<Bitmap> softRef = entry.getValue();
			Bitmap bitmap = softRef.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			entrys.remove();
		}
		}
	}

	/*
	 * 
	 * 加载本地\网络图片
	 */
	public Bitmap loadBitmap(final int position, final String imageUrl,
			final ImageCallback imageCallback) {
		// A URL already being loaded returns null at once. Its callback fires when the first task
		// delivers.
		if (SaveimageUrl.get(imageUrl) != null) {
			return null;
		} else {
			SaveimageUrl.put(imageUrl, imageUrl);
		}
		// The Handler binds to the looper of the calling thread, so loadBitmap must run on a
		// thread that has a looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Beans bs = (Beans) message.obj;
				imageCallback.imageLoaded(position, bs.getSize(),
						bs.getDrawable(), imageUrl);
			}
		};

		synchronized (imageCache) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softRef = imageCache.get(imageUrl);
			Bitmap bitmap = softRef.get();
			if (bitmap != null) {
				SaveimageUrl.remove(imageUrl);
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		}
		System.out.println(imageUrl + ">>>>>>" + position);

		// Reached on a miss, or when the soft reference has already been cleared.
		new GetImageTask(handler).execute(imageUrl);
		return null;
	}

	/**
	 * Returns null when no row maps the URL to a file or when the file is missing, and the caller
	 * then downloads. Files written by SaveImageToSdCard are 56x56, so 56/100 gives a sample size
	 * of 0, raised to 1 for a full decode. A 450-pixel-high file would get a sample size of 4.
	 */
	private Bitmap getSDcardFile(String PicUrl) {
		Bitmap bit = null;
		ImageCacheSQLite cachesql = new ImageCacheSQLite(mContext);
		String SdCardFileName = cachesql.GetSdCardPicFileName(PicUrl);

		if (SdCardFileName == null) {
			System.out.println("SdCardFileName>>>" + PicUrl);
			return bit;
		}
		try {
			String url = SdCardFilePath + SdCardFileName;
			File f = new File(url);

			if (f.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// This first pass reads only the dimensions, so that the sample size can be
				// computed before the real decode.
				opts.inJustDecodeBounds = true;
				bit = BitmapFactory.decodeFile(url, opts);
				opts.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前我们将其设置成了true
				float z = opts.outHeight;// 这里我想返回高为100的缩略图
				opts.inSampleSize = (int) (z / (float) 100);
				if (opts.inSampleSize <= 0)
					opts.inSampleSize = 1;
				bit = BitmapFactory.decodeFile(url, opts);
				return bit;
			} else {
				System.out.println("f.exists()>>>" + PicUrl);
			}
		} catch (Exception e) {
			System.out.println("PicUrl>>>" + PicUrl);
		}

		return null;
	}

	/**
	 * Writes a PNG under a random UUID name and records the URL-to-name row only after the file is
	 * closed. Any failure is swallowed and leaves no row. Each save adds a row even if the URL
	 * already has one.
	 */
	private void SaveImageToSdCard(Bitmap bmp, String Url) {
		try {
			String Name = UUID.randomUUID().toString();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 50, baos);
			byte[] data = baos.toByteArray();

			File myTempFile = new File(SdCardFilePath + Name);
			FileOutputStream fos = new FileOutputStream(myTempFile);
			fos.write(data, 0, data.length);
			fos.flush();
			fos.close();
			cachesql.execSQL(Url, Name);
		} catch (Exception e) {

		}
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED.
	 */
	public static boolean checkSDCard() {
		boolean flag = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return flag;
	}

	public static String setMkdir(Context context) {

		String filePath = "";
		if (checkSDCard()) {
		}

		File file = new File(filePath);
		if (!file.exists()) {
			boolean b = file.mkdirs();
			System.out.println("文件不存在  创建文件    " + b);
		} else {
			System.out.println("文件存在");
		}
		return filePath;
	}

	public class GetImageTask extends AsyncTask<String, Beans, String> {

		private Handler handler;

		private int fileSize;

		public GetImageTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		protected void onProgressUpdate(Beans... values) {
			super.onProgressUpdate(values);

			// doInBackground calls this method directly instead of publishProgress, so it runs on
			// the worker thread. It only posts a message, and the handler delivers the result on
			// its own thread.
			Message message = handler.obtainMessage(0, values[0]);
			handler.sendMessage(message);
		}

		@Override
		protected String doInBackground(String... params) {

			String imageUrl = params[0];
			Bitmap drawable = null;
			InputStream is = null;
			HttpURLConnection conn = null;
			ByteArrayOutputStream bos = null;
			Beans b = new Beans();
			try {
				// A file-cache hit returns early, but the finally block still runs, caches that
				// bitmap and delivers it.
				drawable = getSDcardFile(imageUrl);
				if (drawable != null) {
					System.out.println("getSDcardFile缓存中有>>>" + imageUrl);
					return imageUrl;
				}
				URL url = new URL(imageUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setConnectTimeout(4000);
				conn.connect();
				is = conn.getInputStream();
				fileSize = conn.getContentLength();// 根据响应获取文件大小
				bos = new ByteArrayOutputStream();

				byte[] buf = new byte[1024];
				int count = 0;
				// The whole response body is buffered in memory before decoding.
				while ((count = is.read(buf, 0, buf.length)) != -1) {

					bos.write(buf, 0, count);
				}
				byte[] sCaceh = bos.toByteArray();

				/* ======================================================= */

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;

				drawable = BitmapFactory.decodeByteArray(sCaceh, 0,
						sCaceh.length, opts);

				opts.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前我们将其设置成了true
				float z = opts.outHeight;// 这里我想返回高为200的缩略图
				// Aims for a height of about 200: a 1000-pixel-high image gives a sample size of
				// 5, and one 150 pixels high gives 0, which is raised to 1.
				opts.inSampleSize = (int) (z / (float) 200);
				if (opts.inSampleSize <= 0)
					opts.inSampleSize = 1;
				drawable = BitmapFactory.decodeByteArray(sCaceh, 0,
						sCaceh.length, opts);

				// Scales and center-crops to a fixed 56x56 thumbnail, which is the size stored in
				// memory and on disk.
				drawable = ThumbnailUtils.extractThumbnail(drawable, 56, 56);

				/* ======================================================= */

				SaveImageToSdCard(drawable, imageUrl);
				System.out.println("网页上下载>>>" + imageUrl);

			} catch (Exception e) {

				// After a failure, drawable may be null. The finally block then caches a null
				// reference, so the next loadBitmap starts a new task, and the callback receives
				// null.
				System.out.println("加载出错-->>>" + imageUrl);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
				}
				b.setDrawable(drawable);
				onProgressUpdate(b);
			}
			return imageUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread and clears the in-flight mark, so the URL can be requested
			// again.
			SaveimageUrl.remove(result);
		}
	}

	// 用于接口回调的callback
	public interface ImageCallback {
		/**
		 * position and imageUrl are the values passed to loadBitmap. size is Beans.size, which
		 * doInBackground leaves as "". The bitmap may be null.
		 */
		void imageLoaded(int position, String size, Bitmap drawable,
				String imageUrl);
	}

	public class Beans {

		public String size = "";
		public Bitmap drawable = null;

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public Bitmap getDrawable() {
			return drawable;
		}

		public void setDrawable(Bitmap drawable) {
			this.drawable = drawable;
		}
	}

	/**
	 * Uses database version 2 with an empty onUpgrade, so an existing table is kept as it is. Each
	 * method opens the writable database and closes it in finally.
	 */
	public class ImageCacheSQLite extends SQLiteOpenHelper {

		private final static String SQLiteName = "ImageCache.db";
		/**
		 * There is no unique constraint on _PicUrl, so one URL can have several rows.
		 */
		private final static String ImageCache = "CREATE TABLE IF NOT EXISTS ImageCache (_PicUrl TEXT,_SdCardName TEXT);";

		public ImageCacheSQLite(Context context) {
			super(context, SQLiteName, null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase sql) {
			sql.execSQL(ImageCache);
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}

		public void execSQL(String PicUrl, String _SdCardName) {
			try {

				getWritableDatabase().execSQL(
						"insert into ImageCache (_PicUrl,_SdCardName)"
								+ "values(?,?)",
						new Object[] { PicUrl, _SdCardName });

			} catch (Exception e) {

			} finally {
				getWritableDatabase().close();
			}
		}

		/**
		 * Runs the caller's SQL with the given bindings and returns false when the query finds no
		 * rows.
		 */
		public boolean FindIn(String sql, String[] value) {
			boolean find = true;
			Cursor cursor = null;
			try {
				cursor = getWritableDatabase().rawQuery(sql, value);

				if (cursor == null) {
					find = false;
				}
				if (cursor.getCount() == 0) {
					find = false;
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getWritableDatabase().close();
			}
			return find;
		}

		public void DeleteImageCache() {
			try {
				// This drops the table and recreates it empty; onCreate runs only for a new
				// database file, so the table is recreated here.
				getWritableDatabase().execSQL("DROP TABLE IF EXISTS ImageCache;");
				getWritableDatabase().execSQL(ImageCache);
			} catch (Exception e) {

			} finally {
				getWritableDatabase().close();
			}
		}

		/**
		 * Removes every row for the URL but leaves the image files on disk.
		 */
		public void DeleteImageCache(String PicUrl) {
			try {
				getWritableDatabase().execSQL(
						"DELETE FROM ImageCache WHERE _PicUrl = ?",
						new Object[] { PicUrl });
			} catch (Exception e) {

			} finally {
				getWritableDatabase().close();
			}
		}

		/**
		 * When several rows match, the loop leaves the name from the last row read. It returns
		 * null when no row matches or the query fails.
		 */
		public String GetSdCardPicFileName(String PicUrl) {
			Cursor cursor = null;
			String SdCardPicFileName = null;
			try {
				cursor = getWritableDatabase().rawQuery("SELECT * FROM ImageCache WHERE _PicUrl=?", new String[] { PicUrl });

				while (cursor.moveToNext()) {// 查询下一个结果
					SdCardPicFileName = cursor.getString(cursor.getColumnIndex("_SdCardName"));

				}
			} catch (Exception e) {
				System.out.println(e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getWritableDatabase().close();
			}
			return SdCardPicFileName;
		}

		/**
		 * Prints every URL and file name pair to standard output and returns nothing.
		 */
		public void GetPicFileName() {
			Cursor cursor = null;
			try {
				cursor = getWritableDatabase().rawQuery("SELECT * FROM ImageCache", null);

				System.out.println("cursor.getCount()>>>" + cursor.getCount());
				while (cursor.moveToNext()) {// 查询下一个结果

					String SdCardPicFileName = cursor.getString(cursor.getColumnIndex("_SdCardName"));
					String PicUrl = cursor.getString(cursor.getColumnIndex("_PicUrl"));
					System.out.println(PicUrl);
					System.out.println(SdCardPicFileName);
					System.out.println("--------------------");
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getWritableDatabase().close();
			}
		}
	}

}
