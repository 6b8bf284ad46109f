package com.rennonia.base.features;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers of the legacy screens: the storage folder "&lt;card&gt;/redyd" where downloaded
 * icons and photos live, current-time strings, date conditions for menu badges and bitmap
 * scaling.
 */
public class MyTools {

    /** The external storage root, or null when no card is mounted. */
    public static String GetSdcardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Makes sure the app folder "&lt;card&gt;/redyd" exists; false when there is no card or it cannot be made. */
    public static boolean bIfExistRingtoneFolder() {
        String sd = GetSdcardPath();
        if (sd == null) {
            return false;
        }
        File dir = new File(sd, "redyd");
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Whole file, or null when it is missing or unreadable. */
    public static byte[] GetFileData(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** The image file at path, or null. */
    public static Bitmap GetRennoniaMoblie(String path) {
        return path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    /** A downloaded image "&lt;card&gt;/redyd/Name.Type" (as MyHttpClient.GetBitmap saves them), or null. */
    public static Bitmap GetRennoniaMoblie(String name, String type) {
        String sd = GetSdcardPath();
        return sd == null ? null : GetRennoniaMoblie(sd + "/redyd/" + name + "." + type);
    }

    /** Square icon of size x size. */
    public static Bitmap decodeResource(Bitmap bitmap, int size) {
        return decodeResource(bitmap, size, size);
    }

    public static Bitmap decodeResource(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scaled to width, keeping the aspect ratio. */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form date-time fields hold. */
    public static String GetNowTime() {
        return getNowTime("yyyy-MM-dd HH:mm:ss");
    }

    /** With the time, or the date only ("yyyy-MM-dd"). */
    public static String GetNowTime(boolean withTime) {
        return withTime ? GetNowTime() : getNowTime("yyyy-MM-dd");
    }

    /** Time stamp used in file names, e.g. "20240301103015123". */
    public static String GetNowTime2() {
        return getNowTime("yyyyMMddHHmmssSSS");
    }

    public static String getNowTime(String pattern) {
        return TimeUtil.getNowTime(pattern);
    }

    /**
     * Server dates come as "yyyy/M/d H:mm:ss" (or without the time); they are stored as
     * "yyyy-MM-dd HH:mm:ss" ("yyyy-MM-dd"). Any other value is returned unchanged.
     */
    public static String ChangDateTime(String value) {
        if (value == null || !value.matches("\\d{4}/\\d{1,2}/\\d{1,2}( \\d{1,2}:\\d{1,2}(:\\d{1,2})?)?")) {
            return value;
        }
        String[] in = {"yyyy/M/d H:mm:ss", "yyyy/M/d H:mm", "yyyy/M/d"};
        String[] out = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        int i = value.indexOf(' ') < 0 ? 2 : value.split(":").length == 3 ? 0 : 1;
        try {
            SimpleDateFormat parser = new SimpleDateFormat(in[i], Locale.CHINA);
            parser.setLenient(false);
            return new SimpleDateFormat(out[i], Locale.CHINA).format(parser.parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A condition for the local SQL from "NowData:field:daysBefore:daysAfter": the field's time
     * lies from daysBefore days before today (00:00:00) to daysAfter days after today (23:59:59),
     * e.g. "NowData:_cAcquisitionTime:0:0" means today. It starts with " and " so it can be
     * appended to a where clause; an unknown spec gives "".
     */
    public static String GetDataConds(String spec) {
        String[] parts = spec == null ? new String[0] : spec.split(":");
        if (parts.length != 4 || !parts[0].equals("NowData")) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(parts[2].trim()));
        to.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[3].trim()));
        return " and " + parts[1] + " >= '" + day.format(from.getTime()) + " 00:00:00' and " + parts[1] + " <= '"
                + day.format(to.getTime()) + " 23:59:59'";
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
