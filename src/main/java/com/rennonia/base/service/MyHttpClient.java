/*
 * Wraps HTTP access for an Android app: GET of text or bytes, POST of a byte body, and image
 * download, each run off the main thread and reported through listener interfaces tagged with a
 * caller-chosen connection id. Requests read the shared url, ConnectID, ConnectType and listener
 * fields when they run, so a constructor or Set must assign the url first. The url's configured
 * server domain is first swapped for its resolved IP address. An optional loading dialog can abort
 * the latest request, and a shared cancel flag then suppresses callbacks; GET and POST close the
 * dialog when they finish unless manual closing was asked for.
 */
package com.rennonia.base.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.rennonia.base.bean.DwonLoadPicBean;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.viewitems.LoadingDialog;
import com.cymevo.yd.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 封装一下HttpClient访问，调用简单，提供是否代理
 * */
public class MyHttpClient {

	/**request连接超时时间，default: 20000*/
	private int CONNECTION_TIMEOUT = 20000; 

	/**
	 * Chooses the routing path: each request builder compares it to "CMWAP" and then goes through
	 * the fixed proxy on port 80. Inside this class only getNetType changes it, and nothing sets
	 * it back to "CMNET".
	 */
	public String ConnectType = "CMNET";
	/**
	 * Shared by all requests on this instance and read on their worker threads, so Set changes the
	 * address of any request that has not yet read it.
	 */
	private String url;

	private Context context;
	public GetStringListener mGetStringListener = null;
	public GetByteArrayListener mGetByteArrayListener = null;
	public PostByteArrayListener mPostByteArrayListener = null;
	/**
	 * GET and POST each replace this with a hook that shuts down their own client, so cancelling
	 * the dialog only aborts the most recently started request.
	 */
	public MyHttpClientCancle MyHttpClientCanclListener = null;
	
	private LoadingDialog mLoadingDialog;
	/**
	 * Once true, GET and POST results are no longer delivered to listeners; nothing in this class
	 * clears it, so it holds for every later request on this instance.
	 */
	private boolean PointCancle = false;

	/**
	 * Passed back in each callback so one listener can tell requests apart; stays 999 until a
	 * constructor or Set assigns one.
	 */
	private int ConnectID = 999;

	private boolean ManuallyCloseDialog = false;
	
	/**
	 * Type values for a POST body; MyHttpPost maps them to a Content-Type header, and any other
	 * value sends the body with no content type set.
	 */
	public static final int POST_STRING = 0;   // Post  字符串
	public static final int POST_FILE = 1;     // Post  文件
	
	/**
	 * 标准的MyHttpClient初始化
	 */
	public MyHttpClient(Context context) {
		this.context = context;
		// Called for its side effect of switching ConnectType to "CMWAP" on that APN; the returned
		// boolean is not acted on.
		if (!getNetType()) {
		}
	}
	
	/**
	 * 直接初始化标准的MyHttpGet方式
	 */
	public MyHttpClient(Context context, String url) {
		this.context = context;
		// urlDomainToIp may do a DNS lookup, blocking the calling thread; unlike the other
		// constructors this one skips getNetType, so ConnectType stays "CMNET".
		this.url = this.urlDomainToIp(url);
		System.out.println(url);
	}
	
	/**
	 * 直接初始化标准的MyHttpGet方式
	 */
	public MyHttpClient(Context context, String url, int ConnectID) {
		this.context = context;
		this.url = this.urlDomainToIp(url);
		this.ConnectID = ConnectID;
		if (!getNetType()) {
		}
	}
	
	
	/**
	 * Callbacks for MyHttpGetString, called on its worker thread; OnComeBack's second argument
	 * receives the response body, and errors pass "connect_error".
	 */
	public interface GetStringListener {
		public void OnComeBack(int CID, String ErrorType);
		public void OnComeBackError(int CID, String ErrorType);
	}
	
	/**
	 * Callbacks for MyHttpGetByteArray, also called on its worker thread rather than the main
	 * thread.
	 */
	public interface GetByteArrayListener {
		public void OnComeBack(int CID, byte[] data);
		public void OnComeBackError(int CID, String ErrorType);
	}
	
	/**
	 * Results of a POST, delivered on the main thread by MyHttpPost.onPostExecute; errors carry
	 * "connect_error" or "Runtime Error".
	 */
	public interface PostByteArrayListener {
		public void OnComeBack(int CID, String data);
		public void OnComeBackError(int CID, String data);
	}
	
	public interface MyHttpClientCancle {
		public void IsCancle();
	}

	/**
	 * 这个是比较返回的数据，当获取的数据完成后，向外接口传值
	 * 
	 * @param mListener
	 */
	public void setOnGetStringListener(GetStringListener mListener) {
		this.mGetStringListener = mListener;
	}

	public void setOnGetByteArrayListener(GetByteArrayListener mListener) {
		mGetByteArrayListener = mListener;
	}

	public void setOnPostByteArrayListener(PostByteArrayListener mListener) {
		mPostByteArrayListener = mListener;
	}

	public void setOnMyHttpClientCanclListener(MyHttpClientCancle mListener) {
		MyHttpClientCanclListener = mListener;
	}
	
	/**
	 * 初始化访问网站
	 * 
	 * @param url
	 *            网站
	 * @param ConnectID
	 *            连接ID，帮助识别，是哪个getFromWeb
	 */
	public void Set(String url, int ConnectID) {
		this.url = this.urlDomainToIp(url);
		this.ConnectID = ConnectID;
	}
	
	
	/**
	 * 显示加载圈
	 * */
	public void DisplayDialog(String Message){
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.SetDisPlayMessage(Message);
		// Cancelling marks the instance cancelled and fires the cancel hook, which shuts down the
		// latest request's client so a blocked execute or read fails; that failure is then not
		// reported because the flag is set.
		mLoadingDialog.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {
			@Override
			public void CancelLoadingDialog() {
				mLoadingDialog.Cancel();
				PointCancle = true;
				if(MyHttpClientCanclListener != null)
					MyHttpClientCanclListener.IsCancle();
				System.out.println("Cancel——Dialog");
				System.gc();
			}
		});
	}
	
	public void SetDialogTitleMessage(String Message){
    	// The dialog setters do nothing until DisplayDialog has created a dialog.
    	if(mLoadingDialog != null)
    		mLoadingDialog.SetDisPlayTitleMessage(Message);
    }
    
    public void SetDialogMessage(String Message){
    	if(mLoadingDialog != null)
    		mLoadingDialog.SetDisPlayMessage(Message);
    }
	
	public void SetDisPlayMessageLEFT(String Message){
		if(mLoadingDialog != null)
			mLoadingDialog.SetDisPlayMessageLEFT(Message);
	}
	
    /**
     * 如果值为真，将会引发不自动关闭圈圈的现象
     * */
	public void ManuallyCloseDialog(boolean ManuallyCloseDialog){
		this.ManuallyCloseDialog = ManuallyCloseDialog;
	}
	
	public void CancelDialog(){
		// Dropping the reference turns the setters above into no-ops until DisplayDialog runs
		// again.
		if(mLoadingDialog != null){
			mLoadingDialog.Cancel();
			mLoadingDialog = null;
		}
	}
	
	public void SetIsCancel() {
		// Marks cancelled without closing the dialog or aborting the connection; a running request
		// still finishes but its callback is suppressed.
		PointCancle = true;
	}
	
	/**
	 * 开始访问网站，地址已经在传始化时赋值
	 */
	public void MyHttpGetString(final int TimeOut) {
		
		// A plain thread, so the listener and the dialog's Cancel are called from this worker, not
		// the main thread.
		new Thread() {
			
			@Override
			public void run() {
				boolean connect = true;
				// Captured at start so the callback reports the id in effect when the thread
				// began, even if Set runs later.
				final int CID = ConnectID;
				StringBuilder sb = new StringBuilder();
				/**HttpConnectionParams parameters have a default structure the class implements basic operations
				 * param interface objects, and stratify the parameters of the object.*/
				HttpParams httpParameters = new BasicHttpParams();
				if (ConnectType.equals("CMWAP")) {
					// With a CMWAP APN all traffic goes through this HTTP proxy on port 80.
					HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
					httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							proxy);
				}
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						CONNECTION_TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT) in milliseconds
				// which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, TimeOut * 1000);
				// The socket timeout is TimeOut seconds in milliseconds, e.g. 15 gives 15000; 0
				// means reads wait without limit, while the connect timeout stays at 20000 ms.
				final HttpClient client;
				client = new DefaultHttpClient(httpParameters);
				
				try {
					HttpGet httpGet = new HttpGet(url);
					Log.i("Master", "MyHttpClient>262>" + url);
					// Installs this client as the target of the dialog's cancel, replacing any
					// earlier request's hook.
					setOnMyHttpClientCanclListener(new MyHttpClientCancle() {

						@Override
						public void IsCancle() {
							if(client != null)
								client.getConnectionManager().shutdown();
						}
					});
					HttpResponse response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent(),
										"UTF-8"), 8192);
						String line = "";
						while ((line = reader.readLine()) != null) {
							// Each line is re-terminated with "\n", so a non-empty body always
							// ends in a newline and "\r\n" endings become "\n".
							sb.append(line + "\n");
						}
						reader.close();
					}
					String b = sb.toString();
					// A body starting with "<html>" or containing "error connecting" counts as a
					// failure; an empty body or null entity passes as success with "".
					if (b.startsWith("<html>")
							|| b.contains("error connecting")) {
						connect = false;
					}
				} catch (Exception e) {
					connect = false;
				} finally {
					// Shutting down in finally releases the connection on every path, including
					// after cancel has already shut it down.
					if(client != null)
						client.getConnectionManager().shutdown();

					// Exactly one callback per request, success or error, unless the instance was
					// cancelled.
					if (mGetStringListener != null && !PointCancle) {
						if (connect) {
							mGetStringListener.OnComeBack(CID, sb.toString());
						} else {
							mGetStringListener.OnComeBackError(CID,
									"connect_error");
						}
					}
					if (mLoadingDialog != null && !ManuallyCloseDialog)
						mLoadingDialog.Cancel();
					System.gc();
				}

			}

		}.start();
	}

	/**
	 * @param TimeOut 超时时间 
	 * @return void 
	 * 
	 */
	public void MyHttpGetByteArray(final int TimeOut) {
		
		new Thread() {

			@Override
			public void run() {
				boolean connect = true;
				final int CID = ConnectID;
				System.out.println("Url>>>>>>>>>" + url);
				HttpParams httpParameters = new BasicHttpParams();
				if (ConnectType.equals("CMWAP")) {
					HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
					httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							proxy);
				}
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						CONNECTION_TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT) in milliseconds
				// which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, TimeOut * 1000);
				final HttpClient client;
				client = new DefaultHttpClient(httpParameters);
				byte[] data = null;
				try {
					// Runs the domain lookup again on the worker; on an already rewritten url
					// there is usually nothing left to replace.
					HttpGet httpGet = new HttpGet(urlDomainToIp(url));
					Log.i("Master", "MyHttpClient>333>" + url);
					setOnMyHttpClientCanclListener(new MyHttpClientCancle() {

						@Override
						public void IsCancle() {
							if(client != null)
								client.getConnectionManager().shutdown();
						}
					});
					HttpResponse response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					// A null entity throws here and ends as "connect_error"; the length is only
					// logged, since the loop reads to end of stream even when it is -1.
					long length = entity.getContentLength();
					System.out.println("length::>>>>>>>>> " + length);
					InputStream inputStream = entity.getContent();
					byte[] b = new byte[1024];
					int along;
					int count = 0;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Copies in 1024-byte chunks while count sums them, e.g. a 2500-byte body
					// reads 1024, 1024, then 452.
					while ((along = inputStream.read(b)) != -1) {
						count += along;
						bos.write(b, 0, along);
					}
					System.out.println("receive length>>>>" + count);
					inputStream.close();
					data = bos.toByteArray();
					bos.close();
				} catch (Exception e) {
					System.out.println(e.toString());
					connect = false;
				} finally {
					if(client != null)
						client.getConnectionManager().shutdown();

					if (mGetByteArrayListener != null && !PointCancle) {
						if (connect) {
							System.out.println("================fdfd=fdfd=fdf=df=dfd=fd=fd=fd=");
							// Reaching the end of the try assigns data, so it is non-null here; an
							// empty body gives a zero-length array.
							mGetByteArrayListener.OnComeBack(CID, data);
						} else {
							mGetByteArrayListener.OnComeBackError(CID,
									"connect_error");
						}
					}
					if (mLoadingDialog != null && !ManuallyCloseDialog)
						mLoadingDialog.Cancel();
					System.gc();
				}
			}
		}.start();
	}
	
	/**
	 * @param data 字节数组 
	 * @param Type 文件 还是 字符串
	 * @param TimeOut 超时 
	 * @return void 
	 * 
	 */
	public void MyHttpPostByteArray(byte[] data, int Type, int TimeOut){
		PostData pd = new PostData();
		pd.setData(data);
		pd.setType(Type);
		pd.setTimeOut(TimeOut);
		// AsyncTask expects execute on the main thread, and its onPostExecute then delivers the
		// result there.
		new MyHttpPost().execute(pd);  //POST
	}
	
	/**
	 * @param data  字符串
	 * @param Type  文件 还是 字符串
	 * @param TimeOut  超时 
	 * @return void 
	 * @info 通过post提交信息
	 */
	public void MyHttpPostString(String data, int Type, int TimeOut){
		try {
			PostData pd = new PostData();
			// A null string throws here; the catch only logs, so no request is sent and no
			// listener is called.
			pd.setData(data.getBytes("UTF-8"));
			pd.setType(Type);
			pd.setTimeOut(TimeOut);
			new MyHttpPost().execute(pd);  //POST
		} catch (Exception e) {
			System.out.println("MyHttpClient>>>>String chang byte error!!");
		}
		
	}
	
	
	
	
	/**
	 * 获取URL图片：有ImageView时解码显示，否则保存到 Path + Name + "." + Type
	 * @param mBean 图片下载信息
	 * @return void 
	 * 
	 */
	public void GetBitmap(DwonLoadPicBean mBean) {
		// No listener is called and no dialog closed; the result goes to the ImageView or to a
		// file.
		new CanvasImageTask().execute(mBean);
	}
	
	public class CanvasImageTask extends AsyncTask<DwonLoadPicBean, String, Bitmap> {

		private String Url;

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it, so both
		 * fields are ready there.
		 */
		private ImageView gView;

		@Override
		protected Bitmap doInBackground(DwonLoadPicBean... views) {
			DwonLoadPicBean view = views[0];
			Bitmap bmp = null;
			if (view != null) {

				Url = view.getUrl();
				String Path = view.getPath();
				String Name = view.getName();
				String Type = view.getType();
				gView = view.getmImageView();
				InputStream stream = null;
				HttpURLConnection conn = null;
				ByteArrayOutputStream bos = null;
				if (Url != null) {
					try {
						URL url = new URL(urlDomainToIp(Url));
						System.out.println("GetBitmap>>>" + Url);
						// Same proxy choice as the other requests, applied through a
						// java.net.Proxy on the connection.
						if (ConnectType.equals("CMWAP")) {
							java.net.Proxy proxy = new java.net.Proxy(
									java.net.Proxy.Type.HTTP,
									new InetSocketAddress("10.0.0.172", 80));
							conn = (HttpURLConnection) url
									.openConnection(proxy);
						} else {
							conn = (HttpURLConnection) url.openConnection();
						}
						conn.setDoInput(true);
						conn.connect();
						stream = conn.getInputStream();
						bos = new ByteArrayOutputStream();
						int pos;
						byte[] sCaceh = new byte[1024];

						while ((pos = stream.read(sCaceh, 0, sCaceh.length)) != -1) {
							bos.write(sCaceh, 0, pos);
						}
						byte[] sData = bos.toByteArray();
						if (gView != null) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// The first decode only fills outWidth and outHeight and returns null;
							// the second decodes pixels with inSampleSize.
							options.inJustDecodeBounds = true;
							bmp = BitmapFactory.decodeByteArray(sData, 0,
									sData.length, options);
							options.inJustDecodeBounds = false;
							// Aims at a height near 200 px: outHeight 900 gives 4.5, truncated to
							// 4, decoding about 225 px tall; heights under 200 give 0, raised to
							// 1. BitmapFactory rounds other values down to a power of two, so 1300
							// gives 6 and decodes as 4.
							int be = (int) (options.outHeight / (float) 200);
							if (be <= 0)
								be = 1;
							System.out.println(">>>>>>>>>>" + be);
							options.inSampleSize = be;
							bmp = BitmapFactory.decodeByteArray(sData, 0,
									sData.length, options);
						} else {
							// 保存到内存卡======
							File myTempFile = new File(Path + Name + "." + Type);
							// Path is joined without a separator, so it must end with one: Path
							// "pics/", Name "a", Type "jpg" gives "pics/a.jpg". bmp stays null on
							// this branch, so onPostExecute shows nothing.
							System.out.println(myTempFile.getAbsolutePath());
							FileOutputStream fos = new FileOutputStream(
									myTempFile);
							fos.write(sData, 0, sData.length);
							fos.flush();
							fos.close();
						}
					} catch (OutOfMemoryError e) {
						// Every failure, including running out of memory, is swallowed here,
						// leaving the task to return null so onPostExecute does nothing.
						System.out
								.println("MyHttpClient>CanvasImageTask>>OutOfMemoryError");
					} catch (Exception e) {
					} finally {
						// Each close is guarded separately, so a failing close still lets the
						// later resources close.
						if (bos != null) {
							try {
								bos.close();
							} catch (IOException Iox) {
								Iox.printStackTrace();
							}
						}
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException Iox) {
							}
						}
						if (conn != null) {
							conn.disconnect();
						}

					}
				}
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap bm) {
			System.out.println("Save OK");
			// Only the ImageView branch returns a bitmap, so gView is set whenever bm is non-null.
			if (bm != null) {
				// Rescaled by MyTools.decodeResource with 240 and 320, then shown and handed with
				// the url to the application object.
				Bitmap bitmap = MyTools.decodeResource(bm, 240, 320);
				System.out.println("==================");
				gView.setImageBitmap(bitmap);
				((MyApplication) context.getApplicationContext())
						.SetDownLoadViewImage(Url, bitmap);
			}
			System.gc();
		}
	}
	
	
	
	/**-------------------------------------父类封装内部类-------------------------------------*/
	
	/**
	 * @CLassName MyHttpPost
	 * @Info  将POST提交作为内部类封装
	 */
	private class MyHttpPost extends AsyncTask<PostData, String, String>{
		/**
		 * Kept as fields because doInBackground sets them on the worker and onPostExecute reads
		 * them on the main thread; each POST builds a fresh task, so requests don't share them.
		 */
		private int CID = 0;
		private boolean connect = true;
		
		@Override
		protected String doInBackground(PostData... params) {
			PostData pd = params[0];
			CID = ConnectID;
			int TimeOut = pd.getTimeOut();
			String result = null;
			System.out.println("Url>>>>>>>>>" + url);
			HttpParams httpParameters = new BasicHttpParams();
			if (ConnectType.equals("CMWAP")) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					CONNECTION_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which
			// is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, TimeOut * 1000);
			final HttpClient client;
			client = new DefaultHttpClient(httpParameters);
			try {
				HttpPost httpPost = new HttpPost(urlDomainToIp(url));
				setOnMyHttpClientCanclListener(new MyHttpClientCancle() {

					@Override
					public void IsCancle() {
						if(client != null)
							client.getConnectionManager().shutdown();
					}
				});
				// The bytes go out unchanged; for POST_FILE the "*****" boundary is only declared
				// in the header, so the data must already hold multipart parts delimited with it.
				ByteArrayEntity arrayEntity = new ByteArrayEntity(pd.getData());
				if(pd.getType() == POST_STRING){  //String
					arrayEntity.setContentType("application/x-www-form-urlencoded");
				}else if(pd.getType() == POST_FILE){ //File
					arrayEntity.setContentType("multipart/form-data;boundary=*****");
				}
				httpPost.setEntity(arrayEntity);
				HttpResponse resp = client.execute(httpPost);
				HttpEntity entity = resp.getEntity();
				// A response with no entity counts as failure, leaving result null.
				if (entity != null)
					result = EntityUtils.toString(entity);
				else
					connect = false;
				arrayEntity.clone();
			} catch (Exception e) {
				connect = false;
				System.out.println("----0-0-0-0-" + e.toString());
			} finally {
				if(client != null)
					client.getConnectionManager().shutdown();
				
				System.gc();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mPostByteArrayListener != null && !PointCancle) {
				if (connect) {
					// An HTML page titled "Runtime Error" arrives as a normal response, so it is
					// told apart here by its text.
					if (result.contains("<title>Runtime Error</title>")) {
						mPostByteArrayListener
								.OnComeBackError(CID, "Runtime Error");
					} else {
						mPostByteArrayListener.OnComeBack(CID, result);
					}
				} else {
					mPostByteArrayListener.OnComeBackError(CID,
							"connect_error");
				}
			}
			if (mLoadingDialog != null && !ManuallyCloseDialog)
				mLoadingDialog.Cancel();
		}
	}
	
	/**
	 * Carries one POST's body, type and timeout in seconds from the public post methods into
	 * MyHttpPost.
	 */
	class PostData{
		byte[] data;
		int Type;
		
		int TimeOut = 0;
		
		public byte[] getData() {
			return data;
		}
		public void setData(byte[] data) {
			this.data = data;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}

		public int getTimeOut() {
			return TimeOut;
		}
		public void setTimeOut(int Time) {
			TimeOut = Time;
		}
		
	}
	
	
	
	

	/**
	 * 判断网络类型，移动网络APN为cmwap时使用代理
	 * @return boolean 是否为wifi或mobile网络
	 * 
	 */
	private boolean getNetType() {
		boolean ReturnType = false;
		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService("connectivity");
		if (conn != null) {
			// With no active network the method returns false and leaves ConnectType unchanged.
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info != null) {
				String NetworkType = info.getTypeName();
				System.out.println("NetworkType=" + NetworkType);
				if (NetworkType != null) {
					// Names are compared in lower case, so "WIFI" and "MOBILE" match; any other
					// type returns false.
					NetworkType = NetworkType.toLowerCase();// GPRS WIFI
					if (NetworkType.equals("wifi")) {
						ReturnType = true;
					} else if (NetworkType.equals("mobile")) {
						String apn = info.getExtraInfo();
						System.out.println("APN=" + apn);
						if (apn != null) {
							// Only an exact lowercase "cmwap" APN switches to proxy mode.
							if (apn.equals("cmwap")) {
								ConnectType = "CMWAP";
							}
						}
						ReturnType = true;
					}
				}
			}
		}
		return ReturnType;
	}
	
	/**
	 * 将域名转换成IP地址
	 * @param String urlStr
	 * @return String newUrl
	 */
	public String urlDomainToIp(String urlStr){
		String newUrl = urlStr;
		// The domain to rewrite comes from a setting stored on the application object.
		String ServerDomain = ((MyApplication) context.getApplicationContext()).getString("ServerDomain");
		
		//只有设置了域名才进行下一步操作
		if(!"".equals(ServerDomain) && ServerDomain != null){
			String IPAddress = null;
			try {
				// getByName blocks until DNS answers; an unknown host is only logged and the url
				// is returned unchanged.
				IPAddress = InetAddress.getByName(ServerDomain).getHostAddress();
				if(!"".equals(IPAddress)){
					newUrl = newUrl.replaceAll(ServerDomain, IPAddress);
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		
		return newUrl;
	}
	

}
