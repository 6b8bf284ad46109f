package com.rennonia.base.features;

import android.os.Handler;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Uploads files to an FTP server (commons-net). */
public class FtpUtil {

    private static final String TAG = "FtpUtil";

    /** A logged-in client in passive binary mode, or null when the server cannot be reached or refuses the login. */
    public static FTPClient connectFtp(String host, int port, String user, String password) {
        FTPClient ftp = new FTPClient();
        try {
            ftp.setConnectTimeout(10000);
            ftp.connect(host, port);
            if (FTPReply.isPositiveCompletion(ftp.getReplyCode()) && ftp.login(user, password)) {
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                return ftp;
            }
        } catch (IOException e) {
            Log.e(TAG, "connect " + host + ":" + port, e);
        }
        close(ftp);
        return null;
    }

    /**
     * Stores file under its own name in dir (created when missing) and closes the connection.
     * Returns the stored name, or null when the upload failed. tag prefixes the log lines;
     * handler is the caller's UI handler, which this method does not post to.
     */
    public static String uploadFile(FTPClient ftp, String dir, File file, Handler handler, String tag) {
        InputStream in = null;
        try {
            if (!ftp.changeWorkingDirectory(dir)) {
                ftp.makeDirectory(dir);
                ftp.changeWorkingDirectory(dir);
            }
            in = new FileInputStream(file);
            boolean stored = ftp.storeFile(file.getName(), in);
            Log.i(TAG, tag + " " + dir + file.getName() + (stored ? " stored" : " refused: " + ftp.getReplyString()));
            return stored ? file.getName() : null;
        } catch (IOException e) {
            Log.e(TAG, tag + " upload " + file, e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            close(ftp);
        }
    }

    private static void close(FTPClient ftp) {
        try {
            if (ftp.isConnected()) {
                ftp.logout();
                ftp.disconnect();
            }
        } catch (IOException ignored) {
        }
    }
}
