package com.pellaDex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 数据库工具类
 */

public class DBUtils {
    private Context context;

    public DBUtils(Context context) {
        this.context = context;
    }

    /**
     * 用raw资源覆写本地数据库文件
     *
     * @param dbName  数据库名称
     * @param dbFile  raw资源id
     * @return 是否写入成功
     */
    public boolean reWriteDB(String dbName, int dbFile) {

        boolean isSuccess = false;
        // 找到保存的路径
        String databases_dir = "/data/data/?/databases".replace("?",
                context.getPackageName());
        File dir = new File(databases_dir);
        dir.mkdirs();
        File dest = new File(dir, dbName);
        try {
            InputStream in = context.getResources().openRawResource(dbFile);
            // available() only sizes the buffer; the resource is copied until the end of the
            // stream; the destination file is overwritten.
            int size = in.available();
            byte[] buf = new byte[size > 0 ? size : 8192];
            FileOutputStream fos = new FileOutputStream(dest);
            int n;
            while ((n = in.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
            in.close();
            fos.flush();
            fos.close();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除数据库目录下的文件
     *
     * @param fileName 文件名
     * @return 始终为false
     */
    public boolean deleteFile(String fileName) {
        // Always returns false, even when the file is deleted.
        boolean isSuccess = false;
        // 找到保存的路径
        String databases_dir = "/data/data/?/databases".replace("?",
                context.getPackageName());
        File dir = new File(databases_dir, fileName);
        if (dir.exists())
            dir.delete();
        return isSuccess;
    }
}
