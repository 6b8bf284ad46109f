/*
 * Checks an HTTP update server for a newer APK, downloads it to external storage and hands it to
 * the system installer. A caller picks a mode (WithDialog, WithoutDialog, WithDialogThenLogin),
 * which sets the shared hasDialog and thenLogin flags and starts CheckUpdate. CheckUpdate's result
 * decides between a no-update message, a login callback, a service listener or doNewVersionUpdate.
 * That method runs GetAPK, which saves the file, checks its length and signature, and on success
 * calls update(). Before installing, update() saves the logged-in user and deletes local
 * databases.
 */
package com.rennonia.base.service;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonia.base.viewitems.LoadingDialog;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.cymevo.yd.startActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class VersionUpdate {

	public static final String UPDATE_SAVENAME = "Redmanybaseupdata.apk";
	public static final String UPDATA_SHOWDIALOG = "RennoniaIndexProjectUpdateShowDialog";
	public static final String UPDATA_SERVICERESTART = "RennoniaIndexProjectUpdateServiceReStart";

	/**
	 * The constructor fills all three and they stay fixed; the flags below are the per-run state
	 * read by both AsyncTasks and their dialogs.
	 */
	private Context context;
	private MyApplication myApplication;
	/**
	 * Stays null when the constructor's context is not a startActivity, because the failed cast is
	 * swallowed; thenLogin runs and the database clearing in update() dereference it.
	 */
	private startActivity startActivityRef;

	private String CHECK_UPDATE_URL;// 检查更新
	private String update_server; // 升级服务器地址

	private boolean hasDialog = false;//控制是否弹出version_update对话框
	public String IsApkUrl;//新版本apk下载地址
	private boolean thenLogin = false;

	private int verCode;
	private String verName;
	private boolean isOdd;

	public interface VersionUpdateListener {
		void ServiceStart();
	}

	public VersionUpdateListener Listener = null;

	public void setOnVersionUpdateListener(VersionUpdateListener mListener) {
		Listener = mListener;
	}

	public VersionUpdate(Context context) {
		this.context = context;
		this.myApplication = (MyApplication) context.getApplicationContext();
		try {
			// Only an Activity of type startActivity can drive the login continuation via
			// afterChecking().
			this.startActivityRef = (startActivity) context;
		} catch (Exception e) {

		}
	}

	public void WithDialog() {
		this.hasDialog = true;
		new CheckUpdate().execute("");
	}

	public void WithoutDialog() {
		this.hasDialog = false;
		new CheckUpdate().execute("");
	}

	/**
	 * hasDialog is not reset here, so it keeps the value set by an earlier WithDialog or
	 * WithoutDialog call on the same instance (false on a fresh one).
	 */
	public void WithDialogThenLogin() {
		this.thenLogin = true;
		new CheckUpdate().execute("");
	}

	/**
	 * Runs the version query on a worker thread; connect records whether a response body was read,
	 * separately from whether that body named a newer APK.
	 */
	private class CheckUpdate extends AsyncTask<String, String, String> {

		private LoadingDialog mLoadingDialog;
		private boolean connect = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (hasDialog) {
				mLoadingDialog = new LoadingDialog(context);
				mLoadingDialog.SetDisPlayMessage("检测版本更新");
				mLoadingDialog
						.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {

							@Override
							public void CancelLoadingDialog() {
								mLoadingDialog.Cancel();
								System.out.println("Cancel——Dialog");
							}
						});
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			String builder = "";
			update_server = "http://"
					+ MyApplication.mOaSystemSettingBean.getServerAddress()
					+ ":"
					+ (TextUtils
							.isEmpty(MyApplication.mOaSystemSettingBean
									.getUpdateApkPort()) ? "8090"
							: MyApplication.mOaSystemSettingBean
									.getUpdateApkPort()) + "/";
			/* 获取版本号及构建版本名称 */
			verName = getVerName(context);
			verCode = getVerCode(context);
			// 检查更新服务地址Url
			StringBuffer sb = new StringBuffer();
			sb.append(update_server);
			sb.append("updateAPK.aspx?");
			sb.append("verName=");
			sb.append(verName);
			sb.append("&verCode=");
			sb.append(verCode);
			CHECK_UPDATE_URL = sb.toString();

			HttpClient client = new DefaultHttpClient();
			try {
				// 组装请求包
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						20000);
				// 20 s to connect, 60 s between received packets; any failure leaves builder empty
				// and connect false.
				HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
				HttpGet get = new HttpGet(CHECK_UPDATE_URL);
				Log.i("Master", "VersionUpdate>135>" + CHECK_UPDATE_URL);
				// 发送请求并获取返回数据
				HttpResponse response = client.execute(get);
				/* 将URL与取得的HttpResponse存入HttpEntity */
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					builder = EntityUtils.toString(entity);
					System.out.println(">>>>" + builder);
					connect = true;
				} else {
					connect = false;
				}
			} catch (Exception e) {
				connect = false;
				System.out.println("----0-0-0-0-" + e.toString());
			} finally {
				if (client != null) {
					// Shutting down the connection manager releases the client's sockets whether
					// or not the request succeeded.
					client.getConnectionManager().shutdown();
				}
			}
			return builder;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			if (mLoadingDialog != null) {
				mLoadingDialog.Cancel();
			}
			//版本更新检测
			if (connect) {
				// An empty body means no newer version is available.
				if (TextUtils.isEmpty(result)) {
					if (thenLogin) {
						startActivityRef.afterChecking();
					} else {
						if(hasDialog){
							notNewVersionShow("您已安装最新版本,不需要更新");
						}
					}
				} else {
					if (hasDialog) {
						// Any body ending in .apk, case-insensitively, is taken as the new file
						// name, resolved under apk/<current verName>/ on the same server; any
						// other text counts as up to date.
						if (result.toLowerCase().endsWith(".apk")) {
							IsApkUrl = update_server + "apk/" + verName + "/" + result;
							doNewVersionUpdate(IsApkUrl);
						} else {
							if (thenLogin) {
								startActivityRef.afterChecking();
							} else {
								notNewVersionShow("您已安装最新版本,不需要更新");
							}
						}
					} else {
						// In silent mode a non-APK answer shows nothing and, unless continuing to
						// login, ends the flow without calling the listener.
						if (result.toLowerCase().endsWith(".apk")) {
							IsApkUrl = update_server + "apk/" + verName + "/" + result;
							doNewVersionUpdate(IsApkUrl);
						} else if (thenLogin) {
							startActivityRef.afterChecking();
						}
					}
				}
			} else {
				if (thenLogin) {
					// Duration 0 is Toast.LENGTH_SHORT; login proceeds 3 s later so the message
					// can be read.
					Toast.makeText(context, "连接网络出错，请查看网络连接", 0).show();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							startActivityRef.afterChecking();
						}
					}, 3000);
				} else {
					if (hasDialog) {
						notNewVersionShow("连接网络出错，请查看网络连接");
					} else {
						if (Listener != null) {
							// Only the silent, non-login mode hands control to the listener after
							// a network failure.
							Listener.ServiceStart();
						}
					}
				}
			}
		}
	}

	/**
	 * Shows a one-button notice; the layout holds two OK controls and this hides btn_ok so only
	 * okbut is used.
	 */
	public void notNewVersionShow(String Msg) {
		View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_onebutton, null);
		final Dialog mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.show();

		TextView title = (TextView) mView.findViewById(R.id.title);
		title.setText("提示");
		TextView message = (TextView) mView.findViewById(R.id.message);
		message.setText(Msg);
		Button mButtonOK = (Button) mView.findViewById(R.id.okbut);
		mButtonOK.setVisibility(View.VISIBLE);
		mView.findViewById(R.id.btn_ok).setVisibility(View.GONE);
		mButtonOK.setText("确定");
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.cancel();
			}
		});
	}

	/**
	 * Decides from the version number in the APK file name whether the update may be declined.
	 */
	public void doNewVersionUpdate(final String Url) {
		// Takes the text after the last underscore and strips .apk, e.g. .../app_13.apk gives 13;
		// a name without a numeric tail there throws NumberFormatException.
		int newAPKVersionCode = Integer.parseInt(Url
				.split("_")[Url.split("_").length - 1]
				.replace(".apk", ""));
		// Odd numbers get a confirm dialog; even numbers download straight away with no choice,
		// and GetAPK later treats them as mandatory.
		isOdd = tellIsOdd(newAPKVersionCode);
		if(isOdd){
			View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_twobutton, null);
			final Dialog mDialog = new Dialog(context, R.style.dialog);
			mDialog.setContentView(mView);
			mDialog.show();
			// Touching outside must not dismiss, so the user has to choose update or cancel.
			mDialog.setCanceledOnTouchOutside(false);

			TextView msg = (TextView) mView.findViewById(R.id.message);
			msg.setText("发现新版本,是否更新?");
			TextView mButtonOK = (TextView) mView.findViewById(R.id.btn_ok);
			((View) mButtonOK.getParent()).setVisibility(View.VISIBLE);
			((View) mView.findViewById(R.id.okbut).getParent()).setVisibility(View.GONE);
			mButtonOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.cancel();
					((MyApplication)context.getApplicationContext()).putString("IsApkUrl", "");
					new GetAPK().execute(Url);
				}
			});
			TextView mButtonCancel = (TextView) mView.findViewById(R.id.btn_cancel);
			mButtonCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.cancel();
					// In silent mode declining sends the service-restart broadcast, the same one
					// update() sends.
					if (!hasDialog) {
						Intent intent = new Intent();
						intent.setAction(UPDATA_SERVICERESTART);
						context.sendBroadcast(intent);
					}
					if (thenLogin) {
						// 登录
						startActivityRef.afterChecking();
					}
				}
			});
		}else{
			((MyApplication)context.getApplicationContext()).putString("IsApkUrl", "");
			new GetAPK().execute(Url);
		}
	}

	/**
	 * Downloads the APK, showing progress in KB, and returns "OK" only for a complete, correctly
	 * signed file; anything else gives null.
	 */
	public class GetAPK extends AsyncTask<String, String, String> {

		Context mContext;
		ProgressDialog mDialog = null;
		LoadingDialog mLoadingDialog = null;
		long length = 0;

		/**
		 * This method only stores a context and is not called anywhere here; mContext and mDialog
		 * are unused by the task.
		 */
		void GetPhotoFeedTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = new LoadingDialog(context);
			mLoadingDialog.SetDisPlayMessage("下载文件");
			mLoadingDialog
					.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {

						@Override
						public void CancelLoadingDialog() {
							// Cancelling an optional (odd) update only moves on to login;
							// cancelling a mandatory (even) one exits the process.
							if (isOdd) {
								if (thenLogin) {
									mLoadingDialog.Cancel();
									System.out.println("Cancel——Dialog");
									startActivityRef.afterChecking();
								}
							} else {
								System.exit(0);
							}
						}
					});
		}

		@Override
		protected String doInBackground(String... arg0) {
			String IsApkUrl = arg0[0];
			File f = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
			// An older download with the same name is removed first so a partial new file never
			// mixes with it.
			if (f.exists()) {
				System.out.println("文件存在，先删除》》》》》");
				f.delete();
			}
			System.out.println(IsApkUrl);
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(IsApkUrl.trim());
			Log.i("Master", "VersionUpdate>304>" + IsApkUrl.trim());
			int count = 0;
			FileOutputStream fileOutputStream = null;
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				// A negative value means the server sent no length; then count never matches and
				// the download is rejected.
				length = entity.getContentLength();// 安装包长度
				InputStream is = entity.getContent();
				if (is != null) {
					File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
					fileOutputStream = new FileOutputStream(file);

					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						count = count + ch;
						// Integer division, so 5000 bytes read reports 4 KB.
						publishProgress("" + count / 1024); // 更新进度
					}
				}
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				// Both checks are needed: the byte count catches truncation, and the signature
				// test rejects a file not signed like the running app.
				if (count == length && isSignedLikeInstalled(f)) {
					return "OK";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached on exceptions and on failed checks alike, so onPostExecute cannot tell them
			// apart.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mLoadingDialog != null) {
				mLoadingDialog.Cancel();
			}
			if (result == null) {
				notNewVersionShow("下载apk文件出错！！");
				if (isOdd) {
					if(thenLogin){
						startActivityRef.afterChecking();
					}
				} else {
					// A failed mandatory update shows the error, then exits after 3 s.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							System.exit(0);
						}
					}, 3000);
				}
			} else {
				update();
			}
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			mLoadingDialog.SetDisPlayMessageLEFT("下载文件>> " + values[0]
					+ " KB" + "/" + length / 1024 + " KB");
		}
	}
	
	private boolean tellIsOdd(int newAPKVersionCode) {
		return (newAPKVersionCode % 2 != 0);
	}

	/**
	 * Returns true only if the archive parses, has the same package name as this app, and its
	 * signature set equals the installed one; order does not matter since HashSets are compared.
	 */
	private boolean isSignedLikeInstalled(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Order matters: the current user is copied out of SQLite before the databases are deleted,
	 * and the installer is started last.
	 */
	void update() {

		saveNowUserToSharePreference();
		clearDatabase();

		if (!hasDialog) {
			Intent intent = new Intent();
			intent.setAction(UPDATA_SERVICERESTART);
			context.sendBroadcast(intent);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The authority is the package name plus .provider, which must match the provider
			// declared by the app.
			Uri contentUri = FileProvider.getUriForFile(this.context,
					this.context.getPackageName() + ".provider",
					new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME));
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME)),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		
	}

	private void clearDatabase() {
		// Needs startActivityRef, so update() requires the constructor context to have been a
		// startActivity.
		deleteDatabase(startActivityRef.DATABASE_NAME1);
		deleteDatabase(startActivityRef.DATABASE_NAME2);
		deleteDatabase(startActivityRef.DATABASE_NAME4);
	}

	private void deleteDatabase(String mFileName) {// 删除本地数据库
		String mDatabasesDir = startActivityRef.DATABASES_DIR;
		File dir = new File(mDatabasesDir);
		// Creates the databases directory if missing, so the existence check below always runs
		// against a real directory.
		if (!dir.exists()) {// 不存在目录则创建
			dir.mkdirs();
		}
		File dest = new File(dir, mFileName);
		if (dest.exists()) {// dest存在则删除
			dest.delete();
		}
	}

	private void saveNowUserToSharePreference() {
		SQLite sqlite = new SQLite(context);
		String data = sqlite.getUser("select * from OaUser where state = ?",
				new String[] { "1" });
		if (!TextUtils.isEmpty(data)) {
			// The query result must be comma-separated with at least four fields, in the order
			// company id, user, password, user id; fewer throw ArrayIndexOutOfBoundsException.
			String[] dataArray = data.split(",");
			String companyId = dataArray[0];
			String user = dataArray[1];
			String password = dataArray[2];
			String userid = dataArray[3];
			// These Last* keys let the login screen restore the user after the databases are
			// wiped.
			myApplication.putString("LastCompanyId", companyId);
			myApplication.putString("LastUser", user);
			myApplication.putString("LastPassword", password);
			myApplication.putString("LastUserid", userid);
		}
	}

	/**
	 * Returns -1 if the package lookup fails, which is then sent as verCode in the check URL.
	 */
	public int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("", e.getMessage());
		}
		return verCode;
	}

	/**
	 * Returns an empty string if the lookup fails, which also leaves an empty verName segment in
	 * the download path.
	 */
	public String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("", e.getMessage());
		}
		return verName;
	}

}
