/*
 * Decides whether to pop up the shake red-packet screen. When the app is not in the background and
 * the global show flag is set, showRedPacket fetches the stored count from the server on the UI
 * thread of the most recent activity. The download callback parses that count, adds one, uploads
 * the new value under the record's id, and opens RedPacketActivity while the new count is below 4,
 * clearing the flag so it does not pop up again. A shared instance is kept, and save/load keep an
 * integer as text in a private file.
 */
package com.rennonia.base.features.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.features.ParentDevice;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.LogUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.RedPacketActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Type name:RedPacketManager
 * <p>
 * Type description:手机摇一摇中的摇动红包
 * </P>
 * 
 */
public class RedPacketManager extends ParentDevice implements UploadDataIf {
	protected DownloadFromServerThird mDownloadFromServerThird;
	/**
	 * Id of the last downloaded row; it is sent as the key value when the new count is uploaded.
	 */
	String id;
	/**
	 * 打印Log
	 */
	private final String TAG = RedPacketManager.class.getName();
	private static RedPacketManager instance;
	/**
	 * Count after the increment; for example, a server value of 2 becomes 3, and the result is
	 * compared against 4 to decide whether to show the screen.
	 */
	int time;
	private UploadToServer uts;
	/**
	 * Set only in showRedPacket, and putDataredpackertime reads the user ID from it, so
	 * showRedPacket must run before any upload.
	 */
	MyApplication myapp;

	public RedPacketManager(Context mContext) {
		super();
		this.mContext = mContext;
		myApplication = (MyApplication) mContext.getApplicationContext();
	}

	/**
	 * Registers itself as the shared instance, replacing any instance created earlier.
	 */
	public RedPacketManager() {
		instance = this;
	}

	/**
	 * Double-checked creation: after the first call the existing instance is returned and the
	 * context argument is ignored.
	 */
	public static RedPacketManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RedPacketManager.class) {
				if (instance == null) {
					instance = new RedPacketManager(context);
				}
			}
		}
		return instance;
	}

	/*
	 * 显示红包
	 */
	public void showRedPacket() {
		// Both uts and myapp are assigned here, so the download and upload chain below depends on
		// this method having run first.
		uts=new UploadToServer(mContext, this);
		myapp = (MyApplication)				// 获取系统全局变量
				(MyApplication) mContext.getApplicationContext();
		boolean is_back = isRunningOnBackground(mContext);
		if (!is_back) {
			LogUtils.logI(TAG, "我叫红包雨");
			if (MyApplication.is_show_redpacket) {
				// Takes the last entry of the application's activity list; the list must not be
				// empty, or get throws IndexOutOfBoundsException.
				Activity show = myapp.DeleteActivity.get(myapp.DeleteActivity
						.size() - 1);

				show.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 获取红包次数
						getredpackettime();

					}
				});
			}
		}
	}

	/** 判断是否在程序运行中弹窗 **/
	public static boolean isRunningOnBackground(final Context context) {
		// Returns true only when the app's own process is listed with background or service
		// importance; no manager, no process list, or a foreground process all give false.
		ActivityManager acm = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (acm != null) {
			List<ActivityManager.RunningAppProcessInfo> runApps = acm.getRunningAppProcesses();
			if (runApps != null && !runApps.isEmpty()) {
				for (ActivityManager.RunningAppProcessInfo app : runApps) {
					if (app.processName.equals(context.getPackageName())
							&& (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND || app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)) {
						return true;
					}
				}
			}

		}
		return false;
	}

	public void save(int i) {
		String inputText = Integer.toString(i);
		FileOutputStream out = null;
		BufferedWriter writer = null;
		try {
			// MODE_PRIVATE replaces any earlier contents, so the file holds only the latest
			// number.
			out = mContext.openFileOutput("data", Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(out));
			writer.write(inputText);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String load() {
		FileInputStream in = null;
		BufferedReader reader = null;
		StringBuilder content = new StringBuilder();
		try {
			in = mContext.openFileInput("data");
			reader = new BufferedReader(new InputStreamReader(in));
			String line = new String();
			// Lines are joined with no separator; if the file is missing, the exception is printed
			// and an empty string is returned.
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content.toString();
	}

	/**
	 * 
	 * Method name: getredpackettime param: return value: void detailed
	 * description：得到红包次数
	 * */
	private void getredpackettime() {
		mDownloadFromServerThird = new DownloadFromServerThird(mContext,
				new DownloadDataIf() {
					@Override
					public void downloadResponse(
							List<SaveDatafieldsValue> darray, String flag) {
						// Only the response tagged with the flag passed to downloadStart is
						// handled; an empty list shows nothing and leaves the show flag set.
						if (flag.equals("redpackettime")) {
							if (darray.size() > 0) {
								analyseOnlineData(darray);
							}
						}
					}
				});
		mDownloadFromServerThird.downloadStart("redpackettime", "", "", "", "",
				"", "redpackettime", 3);
	}

	/**
	 * 
	 * Method name: analyseOnlineData param: List<SaveDatafieldsValue> darray
	 * return value: void detailed description：分析次数
	 * */
	private void analyseOnlineData(List<SaveDatafieldsValue> darray) {
		for (SaveDatafieldsValue saveDatafieldsValueChilden : darray) {
			String redpackettime = saveDatafieldsValueChilden
					.GetFieldValue("redtime");
			 id = saveDatafieldsValueChilden.GetFieldValue("id");
			// parseInt throws NumberFormatException if redtime is not a whole number.
			int itime = Integer.parseInt(redpackettime);
			time = itime;
			time++;
			LogUtils.logI(TAG, "红包出现次数" + time);
			// Uploads once per row, each time with that row's id and incremented count.
			putDataredpackertime();
		}
		// Only the last row decides: with rows whose redtime is 2 and then 3, time ends at 4 and
		// nothing opens.
		if (time < 4) {
			mContext.startActivity(new Intent(mContext, RedPacketActivity.class));
			// 禁止重复弹窗
			MyApplication.is_show_redpacket = false;

		}

	}

	/**
	 * 提交次数
	 * */
	private void putDataredpackertime() {
		String list_p = "redpackettime";
		String form_type_p = "listModifyForm";
		String[] fieldName = { "uid", "redtime" };
		String[] fieldValue = { myapp.getUserID(), Integer.toString(time) };
		List<String> mFieldName = Arrays.asList(fieldName);
		List<String> mFieldValue = Arrays.asList(fieldValue);
		// Modifies the record whose Id equals the downloaded id, writing the user ID and the new
		// count.
		uts.uploadStart(list_p, "Id", id, form_type_p, mFieldName,
				mFieldValue, "redpackettime", "...", 3);

	}

	/**
	 * Upload results are not acted on.
	 */
	@Override
	public void uploadResponse(String result, String flag) {

	}

}
