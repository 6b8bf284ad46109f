/*
 * Sends one form's field values to the server as a POST body and reacts to the reply text. Callers
 * fill the instance through its setters (user id, form name, show type, sub-URL, key/value map,
 * row id, condition) and then call SubMitData, which shows a progress dialog and, after 500 ms,
 * starts an AsyncTask whose background thread builds the body in SubmitContent. Before the body is
 * sent, local images named in field values are compressed and uploaded over HTTP, and their server
 * names replace the local references; other helpers upload files over HTTP or FTP. The reply
 * callback runs bracketed refresh and delete commands against local SQLite tables, marks the row
 * as submitted, stores returned ids in the app cache, and shows a success or error dialog or calls
 * the ICallBack. The in-flight HTTP clients are kept in shared fields so that a cancel listener
 * can shut them down.
 */
package com.rennonia.base.service;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.nanchen.compresshelper.CompressHelper;
import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.DownData;
import com.rennonia.base.features.FtpUtil;
import com.rennonia.base.features.MyTools;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.DisplayFormNewActivity;
import com.cymevo.yd.DisplayMainFormActivity;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * SubmitData数据提交类，用于表单的提交更新修改，包括单表与主从表的更新与提交，文件与图像的提交
 *
 */
public class SubmitData {
    /**
     * Per-field records walked by SendFile(MyHttpClient, int). Each record gives a type and the
     * view that holds the chosen paths, and receives the uploaded server names; the walk stops at
     * the first record whose type is empty.
     */
    private List<SaveSubmitData> SubmitData_2;
    /**
     * Field name to value pairs sent in the body. Every key except submitParams becomes
     * "&key=value", and any comma-separated piece containing $LOCALFILE is uploaded first and
     * replaced by the name the server returns.
     */
    private Map<String, String> keyValueMap;
    /**
     * Clients of the upload in progress, kept as fields so the cancel listener in the task's
     * onPreExecute can shut down their connection managers. Each upload method sets its field back
     * to null in its finally block.
     */
    private HttpClient clientFile, clientData;
    private String SubURl;
    /**
     * condition is appended unchanged after an "&". id is added as "&id=" when the map did not
     * already supply one, and it selects the local row whose formStatic is set to "1" on success.
     */
    private String UserID, showType, condition, id, formName;
    private Context context;

    /**
     * Static, so it is shared by every instance: the text inside the first [...] of the last
     * successful reply, as parsed by AnalyzeComeBack.
     */
    public static String masterId = "";
    private MyHttpClient myHttpClient;
    public DisplayMainFormActivity MainForm;
    private String Server_Address, Company_Id;
    /**
     * When true, a progress dialog is shown during the submit and success is reported by
     * SuBmitComeBack. When false, success calls mICallBack.onSuccess directly.
     */
    private boolean isNeedDialog = true;
    private ICallBack mICallBack;
    private ICallBack.TYPE type;
    /**
     * Message shown in the success dialog. AnalyzeComeBack overwrites it from a one-character
     * password reply or from the text inside the first parentheses of the reply.
     */
    private String tips = "数据提交成功";
    /**
     * Static flag read on the success path. Only while it is true is the success dialog shown or
     * the callback invoked; the row update and the other reply handling run either way.
     */
    public static boolean isLastSubmit = true;
    private MyApplication MyApp;

    /**
     * The application context must be a MyApplication, or the cast throws. Server_Address is used
     * by plain concatenation with "uploadFile.aspx" and with SubURl, so it is expected to end with
     * a slash.
     */
    public SubmitData(Context context) {
        this.context = context;
        MyApp = ((MyApplication) context.getApplicationContext());
        Server_Address = MyApp.getString("ServiceAddress");
        Company_Id = MyApp.getString("CompanyId");
        // A company id stored in the app is preferred; the system settings bean is only a
        // fallback.
        if (TextUtils.isEmpty(Company_Id)) {//未取到公司id时从系统设置中取
            Company_Id = MyApplication.mOaSystemSettingBean.getCompanyId();
        }
    }

    /**
     * Read-only view of the dialog flag described on the field.
     */
    public boolean getIsNeedDialog() {
        return isNeedDialog;
    }

    public void setIsNeedDialog(boolean isNeedDialog) {
        this.isNeedDialog = isNeedDialog;
    }

    /**
     * The activity whose ComeBack() runs when the user confirms the success dialog. It may stay
     * null.
     */
    public void SetBackClass(DisplayMainFormActivity MainForm) {
        this.MainForm = MainForm;
    }

    /**
     * Sent as the userid parameter both in the form body and in every HTTP upload URL built by
     * GetUpFileUrl.
     */
    public void SetUserid(String UserID) {
        this.UserID = UserID;
    }

    /**
     * formName must not be null, because equals is called on it. For MDnewForm it may hold a
     * comma-separated list, which SubmitContent cuts down to its first entry.
     */
    public void SetFormName(String formName) {
        this.formName = formName;
        // For this index type and form name, the server address is swapped, so both the uploads
        // and the main POST go to that host. Calling this after the constructor is what makes the
        // swap stick.
        if (MyApp.getIndexType().equals("OA_") && formName.equals("uploadPhoto")) {
            Server_Address = "http://portal.example:8007/";
        }

    }

    public Map<String, String> getKeyValueMap() {
        return keyValueMap;
    }

    public void setKeyValueMap(Map<String, String> keyValueMap) {
        this.keyValueMap = keyValueMap;
    }

    /**
     * showType must be set before SubMitData, because SubmitContent and the reply handler call
     * equals on it without a null check.
     */
    public void SetShowType(String showType) {
        this.showType = showType;
    }

    public void SetID(String id) {
        this.id = id;
    }

    public void SetCondition(String condition) {
        this.condition = condition;
    }

    public void SetTYPE(ICallBack.TYPE type) {
        this.type = type;
    }

    public void SetICallBack(ICallBack mICallBack) {
        this.mICallBack = mICallBack;
    }

    /**
     * Path appended to Server_Address to form the URL of the main POST.
     */
    public void SetSubUrl(String SubUrl) {
        this.SubURl = SubUrl;
    }

    public void SetSubData(List<SaveSubmitData> subdata) {
        this.SubmitData_2 = subdata;
    }

    /**
     * For each "file" or "image" record, the Button label holds comma-separated local paths, and
     * the placeholder label means nothing was chosen. "file" paths are posted over HTTP one by
     * one, "image" records send the camera bitmaps held by the app as JPEG, and "video" paths go
     * over FTP. A "Fail" reply is recorded as an empty name.
     */
    private void SendFile(MyHttpClient myHttpClient, int num) {// 上传文件
        String upfileName;
        for (int i = 0; i < SubmitData_2.size(); i++) {
            SaveSubmitData Sub_data = SubmitData_2.get(i);
            String type = Sub_data.GetNameType();
            View v = Sub_data.GetThisView();
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("file") || type.equals("image")) {
                    upfileName = "";
                    // When the view is not a Button, upfileName stays empty and TextUtils.split
                    // returns no pieces, so nothing is uploaded for a "file" record.
                    if (v instanceof Button) {
                        Button button = (Button) v;
                        String uploadFile = button.getText().toString();
                        if (uploadFile.equals("添加文件")) {
                            Sub_data.SetsendfileName("");
                            continue;
                        } else {
                            upfileName = uploadFile;
                        }
                    }
                    if (type.equals("file")) {
                        String[] UpFile = TextUtils.split(upfileName, ",");
                        Log.e("UpFile.length", UpFile.length + "");
                        for (int j = 0; j < UpFile.length; j++) {
                            // The upload name is the part after the last slash, e.g.
                            // "/sdcard/docs/a.pdf" gives "a.pdf". A path with no slash is used
                            // whole, because lastIndexOf returns -1.
                            String fileName = UpFile[j].substring(
                                    UpFile[j].lastIndexOf("/") + 1,
                                    UpFile[j].length());
                            try {
                                String returncontent = postFile(
                                        GetUpFileUrl(fileName),
                                        new File(UpFile[j]));
                                if (returncontent.equals("Fail")) {
                                    returncontent = "";
                                }
                                // Called once per uploaded path with the server's reply. An
                                // exception for one path records an empty name and the loop
                                // continues with the next path.
                                Sub_data.SetsendfileName2(returncontent);
                            } catch (Exception e1) {
                                System.out.println("==============");
                                Sub_data.SetsendfileName2("");
                            }
                        }
                    } else {
                        // Image records ignore the button label and upload every bitmap in the
                        // app's camera list. An empty list records a single empty name.
                        List<Bitmap> bm = MyApp.GetCamer_Iamge();
                        if (bm.isEmpty()) {
                            Sub_data.SetsendfileName2("");
                        } else {
                            for (int j = 0; j < bm.size(); j++) {
                                byte[] data = Bitmap2Bytes(bm.get(j));
                                if (data != null) {
                                    // Each JPEG is named by the current time string plus ".jpg",
                                    // so two bitmaps sent within the same clock tick share a name.
                                    String NowTime = MyTools.GetNowTime2();
                                    try {
                                        // If the URL build or the send throws, nothing is recorded
                                        // for that bitmap.
                                        String returncontent = SendFile(GetUpFileUrl(NowTime + ".jpg"), data);
                                        if (returncontent.equals("Fail")) {
                                            returncontent = "";
                                        }
                                        Sub_data.SetsendfileName2(returncontent);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    Sub_data.SetsendfileName2("");
                                }
                            }
                        }
                    }
                } else if (type.equals("video")) {
                    if (v instanceof Button) {
                        Button button = (Button) v;
                        String uploadFile = button.getText().toString();

                        // The placeholder video label means no recording exists, so the name is
                        // cleared and no upload is made.
                        if (uploadFile.equals("录制视频")) {
                            Sub_data.SetsendfileName("");
                        } else {

                            // The name is cleared first, then one server name is recorded per FTP
                            // upload.
                            Sub_data.SetsendfileName("");
                            String[] UpFile = TextUtils.split(uploadFile, ",");
                            Log.e("UpFile.length", UpFile.length + "");

                            for (int j = 0; j < UpFile.length; j++) {
                                try {
                                    String returncontent = postFile(new File(
                                            UpFile[j]));

                                    if (returncontent.equals("Fail")) {
                                        // 回传为错误的话表示文件没有上传成功
                                    }

                                    if (returncontent.equals("Fail")) {
                                        returncontent = "";
                                    }
                                    Sub_data.SetsendfileName2(returncontent);

                                } catch (Exception e1) {

                                    Sub_data.SetsendfileName2("");
                                }

                            }

                        }
                    }

                }
            } else {
                // An empty type ends the whole walk, so records listed after it are never
                // uploaded.
                break;
            }
        }
    }

    /**
     * Posts the raw bytes as the request body, with a multipart content type header, and returns
     * the response body whatever the HTTP status is. It returns "Fail" only when the request
     * throws or the response has no entity. Timeouts are 20 s to connect and 180 s to read.
     */
    private String SendFile(String url, byte[] data) {
        String return_content = "Fail";
        HttpPost post = null;
        // The field is reset before the new client is made, so the cancel listener only ever sees
        // the client of the current request.
        clientData = null;
        try {

            System.out.println("SendFile>>>>>" + url + "   SendFileLength>>>>>"
                    + data.length);
            // The URL is logged through the app's record store before the request is sent.
            MyApp.SaveRecord(url, false, "submit");
            post = new HttpPost(url);
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
            HttpConnectionParams.setSoTimeout(params, 180 * 1000);
            clientData = new DefaultHttpClient(params);
            ByteArrayEntity arrayentity = new ByteArrayEntity(data);
            arrayentity.setContentType("multipart/form-data;boundary=*****");
            post.setEntity(arrayentity);
            HttpResponse r = clientData.execute(post);
            HttpEntity e = r.getEntity();
            if (e != null) {
                return_content = EntityUtils.toString(e);
            }

            System.out.println("SendFile>>>>>----");
        } catch (Exception e) {
            System.out.println("SendFile>>>>>====" + e.toString());

        } finally {

            // The connection manager is shut down on success, on error and after a cancel, and the
            // field is cleared so a later cancel does nothing.
            if (clientData != null) {
                clientData.getConnectionManager().shutdown();
                clientData = null;
            }

        }
        System.out.println("SendFile>>>>>" + return_content);
        return return_content;
    }

    /**
     * 提交文件
     *
     * @param url
     * @param f
     * @return
     */
    public String postFile(String url, File f) {
        // "Fail" is returned when url or f is null, when the status is not 200, when there is no
        // entity, or when an exception is thrown. Callers treat that value as an empty upload
        // name.
        String return_content = "Fail";

        if (url != null && f != null) {
            HttpPost post = null;

            try {
                System.out.println("SendFile>>>>>" + url
                        + "   SendFileLength>>>>>" + f.length());
                MyApp.SaveRecord(url, false, "submit");
                post = new HttpPost(url);
                HttpParams params = new BasicHttpParams();
                HttpConnectionParams
                        .setConnectionTimeout(params, 20 * 1000);// 设置连接超时和
                // Socket
                // 超时
                HttpConnectionParams.setSoTimeout(params, 180 * 1000);
                clientFile = new DefaultHttpClient(params);

                // The whole file is streamed as the body; the file name travels only in the URL
                // query built by GetUpFileUrl.
                FileEntity entity = new FileEntity(f, "binary/octet-stream");
                post.setEntity(entity);
                HttpResponse response = clientFile.execute(post);

                // Unlike SendFile(String, byte[]), a reply body is read only for status 200.
                if (response != null
                        && response.getStatusLine().getStatusCode() == 200) {
                    System.out
                            .println("r-base.net>>"
                                    + MessageFormat
                                    .format("upload xml success! url = [{0}],file size = [{1}]",
                                            url, f.length()));
                    HttpEntity e = response.getEntity();
                    if (e != null) {
                        return_content = EntityUtils.toString(e);
                    }
                }
            } catch (Exception e) {
                System.out.println("SendFile>>>>>====" + e.toString());

            } finally {

                // The client field is cleared even when it was already null, which keeps later
                // cancel calls from acting on a finished client.
                if (clientFile != null) {
                    clientFile.getConnectionManager().shutdown();
                }
                clientFile = null;

            }
            System.out.println("SendFile>>>>>" + return_content);
        }
        return return_content;
    }

    /**
     * Uploads over FTP on port 21 into a directory named after the app's index type without its
     * last character, e.g. index type "OA_" gives "/OA/". It returns the name reported by
     * FtpUtil.uploadFile, or "Fail" when f is null, the connection fails, or no name comes back.
     */
    public String postFile(File f) {
        // A message with what = 7 is sent to the outer handler before the upload starts; that same
        // handler is also passed to FtpUtil.uploadFile.
        Message msg = Message.obtain();
        msg.what = 7;
        handler.sendMessageDelayed(msg, 0);
        String return_content = "Fail";
        if (f != null) {

            FTPClient ftp = FtpUtil.connectFtp("portal.example", 21, "administrator",
                    "FTP_PASSWORD");
            if (ftp != null) {
                String FileName = ((MyApplication) context
                        .getApplicationContext()).getIndexType();
                // The index type must be at least one character long, or substring throws.
                FileName = FileName.substring(0, FileName.length() - 1);
                String name = FtpUtil.uploadFile(ftp, "/" + FileName + "/", f,
                        handler, "456===");
                if (name != null) {
                    System.out.println(name);
                    return_content = name;
                }

            } else {
                System.out.println("ftp>>>>>>>>>>>null");
            }

        }
        return return_content;

    }

    /**
     * Created when the instance is constructed, so the instance must be built on a thread that has
     * a Looper, normally the main thread. It runs the delayed start of the submit task.
     */
    Handler handler = new Handler();

    /**
     * Entry point of a submit. Each call makes a fresh MyHttpClient, shows the progress dialog
     * when isNeedDialog is true, and starts the background task 500 ms later.
     */
    public void SubMitData() {

        // Kept both in a local for the task and in the field; any of the result dialogs sets the
        // field back to null when the user presses OK.
        final MyHttpClient myHttpClient = this.myHttpClient = new MyHttpClient(context);
        try {
            if (isNeedDialog) {
                myHttpClient.DisplayDialog("数据提交中,请稍候...");
            }
        } catch (Exception e) {
            // A failure to show the progress dialog is only logged, and the submit goes ahead.
            Log.i("Master", e.toString());
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The task is created and executed on the handler's thread, as AsyncTask requires.
                // The string argument is ignored by doInBackground.
                new SubMitData(myHttpClient).execute("");

            }
        }, 500);

    }

    /**
     * Encodes the bitmap as JPEG at quality 100. It returns null if compress throws, which the
     * image branch records as an empty name.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        try {
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            data = baos.toByteArray();
        } catch (Exception e) {

        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return data;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null when the file is
     * missing or a read fails, and sendFile then reports an empty name.
     */
    private byte[] file2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Builds Server_Address + "uploadFile.aspx?userid=" + UserID + "&fileName=" + encoded name +
     * "&fileType=", with the file type left empty. Only the file name is URL-encoded, as UTF-8;
     * e.g. "a b.jpg" becomes "a+b.jpg".
     */
    private String GetUpFileUrl(String FileName) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(Server_Address);
        sb.append("uploadFile.aspx?userid=");
        sb.append(UserID);
        sb.append("&fileName=");
        sb.append(URLEncoder.encode(FileName, "UTF-8"));
        sb.append("&fileType=");
        return sb.toString();
    }

    /**
     * Runs on the task's background thread. It builds the body string, registers the reply
     * listener and posts. Any exception, including a failed image upload, propagates to
     * doInBackground, which shows the error dialog, and then nothing is posted.
     */
    private void SubmitContent(MyHttpClient myHttpClient) throws Exception {
        String showType2;
        // The server receives "newForm" for the MDnewForm show type; the original value still
        // picks the branches below.
        if (showType.equals("MDnewForm")) {
            showType2 = "newForm";
        } else {
            showType2 = showType;
        }

        String[] x = new String[0];
        // For MDnewForm only the first name is kept and the count decides the body source.
        // "Orders" gives one name and the prebuilt string; "Orders,Items" gives formName "Orders"
        // and the key/value map.
        if (showType.equals("MDnewForm")) {
            x = formName.split(",");
            formName = x[0];
        }
        String interactiveLatitude, interactiveLongitude;
        // Each coordinate is taken separately: the map form's center point when it is non-empty,
        // otherwise the last uploaded location.
        if (!TextUtils.isEmpty(MyApp.getMapFormCenterLatitude())){//优先取地图表单上设置的中心点坐标进行提交
            interactiveLatitude = MyApp.getMapFormCenterLatitude();
        }else {
            interactiveLatitude = MyApp.getUploadLatitudeLOC();
        }
        if (!TextUtils.isEmpty(MyApp.getMapFormCenterLongitude())){
            interactiveLongitude = MyApp.getMapFormCenterLongitude();
        }else {
            interactiveLongitude = MyApp.getUploadLongitudeLOC();
        }
        // The body starts with "&" and none of these values are URL-encoded, so they reach the
        // server exactly as they are.
        String Content = "&Company_Id=" + Company_Id + "&userid=" + UserID
                + "&formName=" + formName + "&showType=" + showType2
                + "&interactiveLatitude=" + interactiveLatitude
                + "&interactiveLongitude="
                + interactiveLongitude + "&interactiveAreaId=" + MyApp.getAreaId();


        if (!TextUtils.isEmpty(condition)) {
            Content = Content + "&" + condition;
        }
        // A single-form MDnewForm submit sends the string already built by DisplayFormNewActivity.
        // It skips keyValueMap and the id check, so keyValueMap may be null only on this path.
        if (showType.equals("MDnewForm") && x.length == 1) {

            Content = Content + DisplayFormNewActivity.string;


        } else {
            // Parameters follow the map's own iteration order, and each value must be non-null,
            // because contains is called on it.
            Set<String> keys = keyValueMap.keySet();
            for (String key : keys) {
                // The submitParams entry is never sent as a field.
                if (!TextUtils.equals(key, "submitParams")) {
                    String value = keyValueMap.get(key), valueParams = "";
                    Content = Content + "&" + key + "=";

                    // Example: "p1.jpg$LOCALFILE,old.jpg" uploads the first piece and keeps the
                    // second, giving "srv1,old.jpg" when the server returns "srv1". A single
                    // failed upload aborts the whole submit.
                    if (value.contains("$LOCALFILE")) {
                        String[] FieldValues = value.split(",");
                        for (String fieldValue : FieldValues) {
                            if (fieldValue.contains("$LOCALFILE")) {
                                String uploaded = sendFile(fieldValue);
                                if (TextUtils.isEmpty(uploaded)) {
                                    throw new Exception("图片上传失败");
                                }
                                valueParams = valueParams + uploaded + ",";
                            } else {
                                valueParams = valueParams + fieldValue + ",";
                            }
                        }
                        // Removes the trailing comma added after the last piece.
                        valueParams = valueParams.substring(0, valueParams.length() - 1);
                    } else {
                        valueParams = value;
                    }

                    Content = Content + valueParams;
                    Log.i("Master", "context：" + context);
                }
            }
            // A map key named "id" already produces "&id=", so the setter's id is only a fallback.
            if (!Content.contains("&id=")) {
                Content = Content + "&id=" + id;
            }


        }


        System.out.println("subcontent:::" + Content);
        // The full body is logged to the app's record store before sending.
        MyApp.SaveRecord(Content, false, "submit");
        // The POST target is Server_Address + SubURl; the second argument is passed on to
        // MyHttpClient.Set.
        myHttpClient.Set(Server_Address + SubURl, 0);
        Log.i("Master", "链接：" + Content);
        LogUtils.logE("1号提交接口：", Server_Address + SubURl + Content);
        myHttpClient
                .setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {

                    @Override
                    public void OnComeBackError(int id, String ComeBack) {
                        SuBmitError("提示",
                                context.getString(R.string.linkError).toString());

                    }

                    @Override
                    public void OnComeBack(int id, String ComeBack) {
                        System.out.println(">>>>>>>>>>>" + ComeBack);
                        //获取ComeBack中[[后面以@分隔的字段内容
                        Log.e("tag", "ComeBack===" + ComeBack);
                        // Only the text between the first "[[" and any second "[[" is read, split
                        // on "@". Example: "OK[[refreshData@Orders@a=1" gives the tokens
                        // refreshData, Orders, a=1.
                        String[] str0 = ComeBack.split("\\[\\[");
                        AsyncHttpClient client = new AsyncHttpClient();
                        if (str0.length > 1) {
                            String str = str0[1];
                            Log.e("tag", "str==" + str);
                            String[] str1 = str.split("\\@");
                            StringBuilder url = new StringBuilder();

                            for (int i = 0; i < str1.length; i++) {

                                if ("refreshData".equals(str1[i])) {
                                    String formName = str1[i + 1];
                                    Log.e("tag", "str1[" + (i + 1) + "]" + str1[i + 1]);
                                    // A third token counts as a parameter only when it is not
                                    // itself a command word; such parameters are gathered into
                                    // url.
                                    if (i + 2 < str1.length && !"refreshReplacer".equals(str1[i + 2]) && !"refreshData".equals(str1[i + 2])
                                            && !"deleteFormData".equals(str1[i + 2])) {
                                        System.out.println("str0[" + (i + 2)
                                                + "]:" + str1[i + 2]);
                                        url.append("&");
                                        url.append(str1[i + 2]);
                                    }
                                    // Re-downloads the definition of the named form and saves it
                                    // into local SQLite through the callback.
                                    final UpdateOneFormDefine updateOneFormDefine = new UpdateOneFormDefine(
                                            context, new String[]{formName}, "Update");

                                    updateOneFormDefine.GetDataStart(false,
                                            new UpdateOneFormDefine.UpdateDataCallback() {

                                                @Override
                                                public void OnRefresh(String show) {
                                                    SQLite sqlite = new SQLite(context);
                                                    updateOneFormDefine.SaveThisData(
                                                            show, sqlite);
                                                }

                                            });

                                }
                                if ("refreshReplacer".equals(str1[i])) {
                                    if (i + 2 < str1.length && !"refreshReplacer".equals(str1[i + 2]) && !"refreshData".equals(str1[i + 2])
                                            && !"deleteFormData".equals(str1[i + 2])) {
                                        System.out.println("str0[" + (i + 2)
                                                + "]:" + str1[i + 2]);
                                        url.append("&");
                                        url.append(str1[i + 2]);
                                    }
                                    // Reloads all replacer data. The OaReplacer table is cleared
                                    // before the new rows are saved, so no stale entries remain.
                                    final UpdateReplacer updateReplacer = new UpdateReplacer(context, new String[]{"ALL"}, "ALL");
                                    updateReplacer.GetDataStart(false, new UpdateReplacer.UpdateDataRcallback() {

                                        @Override
                                        public void OnRefresh(String show) {
                                            SQLite sqlite = new SQLite(context);
                                            sqlite.Delete("delete from OaReplacer;");
                                            updateReplacer.SaveThisData(show, sqlite);
                                            updateReplacer.Savereplacer(show, sqlite);
                                        }

                                    });
                                }
                                // Deletes rows from the named table using "_" followed by the
                                // third token as the condition. Example:
                                // "deleteFormData@Orders@id='5'" runs "delete from Orders where
                                // _id='5'". Without a valid third token nothing is deleted.
                                if ("deleteFormData".equals(str1[i])) {
                                    String formName = str1[i + 1];
                                    Log.e("tag", "str1[" + (i + 1) + "]=" + str1[i + 1]);
                                    SQLite sqlite = new SQLite(context);
                                    if (i + 2 < str1.length && !"refreshReplacer".equals(str1[i + 2]) && !"refreshData".equals(str1[i + 2])
                                            && !"deleteFormData".equals(str1[i + 2])) {
                                        System.out.println("str0[" + (i + 2)
                                                + "]:" + str1[i + 2]);
                                        url.append("&");
                                        url.append(str1[i + 2]);
                                        sqlite.Delete("delete from " + formName + " where _" + str1[i + 2]);
                                    }
                                }
                            }

                        }
                        // Any of these prefixes is a failure. The error dialog shows the reply
                        // with "fail:" removed, and the row is not marked as submitted.
                        if (ComeBack.startsWith("Fail")
                                || ComeBack.startsWith("fail")
                                || ComeBack.startsWith("连接网络出错！！")
                                || ComeBack.startsWith("提交失败") || ComeBack.startsWith("该账号已存在")) {
                            SuBmitError("提示", ComeBack.replace("fail:", ""));

                        } else if (ComeBack.startsWith("SCAN:")) {

                            // The text after "SCAN:" is split on '#' into lines, e.g. "SCAN:a#b"
                            // is shown as "a\nb\n".
                            String mess2 = ComeBack.substring(5,
                                    ComeBack.length());
                            String[] Message1 = TextUtils.split(mess2, "#");
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < Message1.length; i++) {
                                sb.append(Message1[i]);
                                sb.append("\n");
                            }

                            SCAN_SEARCH("查询结果", sb.toString());


                        } else {
                            //修改提交的这条数据的状态为1
                            ((MyApplication) context.getApplicationContext()).putString("SubMitOK", "OK");
                            // Success path: the flag SubMitOK is stored and the submitted row is
                            // marked with formStatic "1". This needs formName to name a local
                            // table and id to be set.
                            SQLite sqlite = new SQLite(context);
                            sqlite.Update("update " + formName + " set formStatic=? where id=?", new Object[]{"1", id});
                            // A reply ending with "UpdataReplacer" is shown as a fixed success
                            // text and also starts the TaskFind replacer refresh.
                            if (ComeBack.endsWith("UpdataReplacer")) {
                                ComeBack = "提交成功！";
                                updata();
                            }
                            // Parsed before the dialog below is built, so tips already holds any
                            // message taken from the reply.
                            AnalyzeComeBack(ComeBack);
                            // Batch mode expects the order number from index 8 up to the first
                            // ']', e.g. "12345678A01]..." gives "A01". That part must be at least
                            // 8 characters long, or substring throws.
                            if (showType.equals("MDnewForm")
                                    && DisplayFormNewActivity.booFor) {//是否开启提交多条数据(ture开启)
                                Log.i("Master", "ComeBack：" + ComeBack);
                                String[] back_SZ = ComeBack.split("]");
                                String str = back_SZ[0].substring(8,
                                        back_SZ[0].length());
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("OrderNumber", str);
                                msg.setData(b);
                                // The order number is handed to the form activity through its
                                // static handler.
                                DisplayFormNewActivity.ha
                                        .sendMessage(msg);
                            } else {
                                // In the other cases the reply is cut to at most 7 characters,
                                // e.g. "ABCDEFGHIJ" becomes "ABCDEFG", before it is forwarded as
                                // OrderNumber.
                                if (ComeBack.length() > 7) {
                                    ComeBack = ComeBack.substring(0, 7);
                                }
                                if (isLastSubmit) {
                                    if (isNeedDialog) {
                                        SuBmitComeBack("提示", tips);
                                    } else {
                                        if (mICallBack != null) {
                                            mICallBack.onSuccess(type);
                                        }
                                    }
                                }
                                if (showType.equals("MDnewForm")) {
                                    String str = ComeBack;
                                    Message msg = new Message();
                                    Bundle b = new Bundle();
                                    b.putString("OrderNumber", str);
                                    msg.setData(b);
                                    DisplayFormNewActivity.ha
                                            .sendMessage(msg);
                                }
                            }
                        }
                        // Runs after every reply, failures included, so a thread waiting on the
                        // context is always woken.
                        Output out = new Output(context);
                        new Thread(out).start();

                    }
                });
        // The body goes as a string POST with request id 0, which the listener callbacks receive
        // back as their id.
        myHttpClient.MyHttpPostString(Content, 0, 120);

        // A copy of the body is written out through DownData.
        DownData mdowndata = new DownData();
        mdowndata.mDownData(">>>>>>>>>>>>>>>>>考勤提交的数据" + Content);

    }

    /**
     * Holds the MyHttpClient of one submit. Only doInBackground does work; onPostExecute adds
     * nothing to the default.
     */
    private class SubMitData extends AsyncTask<String, String, String> {
        private final MyHttpClient myHttpClient;

        SubMitData(MyHttpClient myHttpClient) {
            this.myHttpClient = myHttpClient;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling the request through MyHttpClient also shuts down any HTTP upload still
            // running inside SubmitContent.
            myHttpClient
                    .setOnMyHttpClientCanclListener(new MyHttpClient.MyHttpClientCancle() {

                        @Override
                        public void IsCancle() {
                            if (clientFile != null) {
                                clientFile.getConnectionManager().shutdown();
                                clientFile = null;
                            }
                            if (clientData != null) {
                                clientData.getConnectionManager().shutdown();
                                clientData = null;
                            }
                        }

                    });
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                SubmitContent(myHttpClient);

            } catch (Exception e) {
                // The failure is passed to the task's handler so that the dialogs are built on the
                // thread that created the task, not on the background thread.
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 0);

            }
            return "";
        }

        /**
         * Bound to the thread that constructs the task, which is the outer handler's thread, so
         * the dialogs run there. Only what = 0 is handled.
         */
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // The progress dialog is closed before the error dialog is shown.
                        myHttpClient.CancelDialog();
                        SuBmitError("提示", "提交数据失败！！");
                        break;

                }
            }

        };

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }

    // 解析返回值，根据返回值进行
    private void AnalyzeComeBack(String comeBack) {
        // A one-character reply is a password-change result: "1" means success, "2" means failure,
        // and any other character means the old password was wrong.
        if (comeBack.length() == 1) {
            if (comeBack.equals("1")) {
                tips = "密码修改成功";

            } else if (comeBack.equals("2")) {
                tips = "密码修改失败";
            } else {
                tips = "原密码错误，请重新输入";
            }

        } else {
            // Three scans run in turn. end is reset before each scan but begin is not, so a later
            // scan with no opening bracket before its closing one keeps the earlier begin.
            int begin = 0;
            int end = 0;
            // The text between the last '(' seen before the first ')' becomes the tip, e.g.
            // "ok(saved)" gives "saved", and "a(b(c)" gives "c".
            if (comeBack.contains("(")) {
                for (int i = 0; i < comeBack.length(); i++) {
                    char that = comeBack.charAt(i);
                    if ('(' == that) {
                        begin = i;
                    } else if (')' == that) {
                        end = i;
                        break;
                    }
                }
                if (end > begin) {
                    tips = comeBack.substring(begin + 1, end);
                }
            }
            // Example: "OK[42]" sets masterId to "42" and caches it under the key "id".
            if (comeBack.contains("[")) {
                end = 0;
                for (int i = 0; i < comeBack.length(); i++) {
                    char that = comeBack.charAt(i);
                    if ('[' == that) {
                        begin = i;
                    } else if (']' == that) {
                        end = i;
                        break;
                    }
                }
                if (end > begin) {
                    masterId = comeBack.substring(begin + 1, end);
                    MyApp.cacheValue.put("Id".toLowerCase(), masterId);
                }
            }
            // Example: "{A=1,b=2}" caches "a"→"1" and "b"→"2", with keys lower-cased. Every
            // comma-separated piece must contain '=', or indexing keyValue[1] throws.
            if (comeBack.contains("{")) {
                end = 0;
                for (int i = 0; i < comeBack.length(); i++) {
                    char that = comeBack.charAt(i);
                    if ('{' == that) {
                        begin = i;
                    } else if ('}' == that) {
                        end = i;
                        break;
                    }
                }
                if (end > begin) {
                    String[] ss = comeBack.substring(begin + 1, end).split(",");
                    for (String s : ss) {
                        String[] keyValue = s.split("=");
                        MyApp.cacheValue.put(keyValue[0].toLowerCase(), keyValue[1]);
                    }
                }

            }
        }
    }

    /**
     * Wakes one thread waiting on the given context. The notify is done inside synchronized,
     * because the caller must own the monitor; without that it would throw
     * IllegalMonitorStateException.
     */
    class Output implements Runnable {
        private Context context;

        Output(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            synchronized (context) {
                Log.i("Master", "提交完成!");
                try {

                    context.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Resolves the path: one containing "/redyd" is used as is, anything else is placed under the
     * sdcard "redyd" folder. It compresses the image to a JPEG of at most 500×500 in
     * afterCompress, uploads it under a time-based name, and returns the server name, or "" on any
     * failure.
     */
    public String sendFile(String filePath) {

        // 获取压缩文件
        String methodBack;
        String originalPath;
        if (filePath.contains("/redyd")){
            originalPath = filePath;
        }else {
            originalPath = MyTools.GetSdcardPath() + "/redyd/" + filePath;
        }
        File oldPath = new File(originalPath);
        File newFile = new CompressHelper.Builder(context)
                .setMaxWidth(500)
                .setMaxHeight(500)
                .setQuality(100)
                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                .setDestinationDirectoryPath(MyTools.GetSdcardPath() + "/redyd/afterCompress/")
                .build()
                .compressToFile(oldPath);
        // From here on filePath is the compressed copy, so only that copy is read and uploaded.
        filePath = newFile.getAbsolutePath();
        byte[] bt = file2byte(filePath);
        if (bt != null) {
            String NowTime = MyTools.GetNowTime2();
            try {
                methodBack = SendFile(GetUpFileUrl(NowTime + ".jpg"), bt);
                // On success only the compressed copy is deleted; the original image stays in
                // place.
                if (!methodBack.equals("Fail")) {
                    File file = new File(filePath);
                    if (!file.isDirectory()) {
                        file.delete();
                    }
                }
                if (methodBack.equals("Fail")) {
                    methodBack = "";
                }


            } catch (Exception e1) {
                methodBack = "";
            }
        } else {
            methodBack = "";
        }
        return methodBack;
    }

    /**
     * Shows the scan result in a one-button dialog two thirds of the screen wide with wrapping
     * height (-2). The text size starts at 13, scaled to the screen, and the "dialog"/"matrix"
     * system attribute may override color, size and background.
     */
    public void SCAN_SEARCH(String Title, String Message) {// 显示查询结果
        View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_onebutton, null);
        final Dialog mDialog = new Dialog(context, R.style.MyDialogStyle);
        mDialog.setContentView(mView);
        mDialog.show();
        ImageView mImg = (ImageView) mView.findViewById(R.id.img);
        mImg.setBackgroundResource(R.drawable.load_succeed);

        TextView message = (TextView) mView.findViewById(R.id.message);
        message.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 13, MyApplication.densityDPI));
        message.setText(Message);
        RelativeLayout rl_back = (RelativeLayout) mView.findViewById(R.id.rl_back);
        rl_back.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.screenWidth * 2 / 3, -2));
        TextView mButtonOK = (TextView) mView.findViewById(R.id.btn_ok);
        mButtonOK.setText("确定");
        mButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mDialog.cancel();
                // Closing the dialog drops this instance's reference to the finished MyHttpClient.
                myHttpClient = null;

            }

        });
        // Each override applies only when set: a non-zero color, a positive size, or a non-empty
        // background.
        AttributeBean attributeBean = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, "", "dialog", "matrix");
        if (attributeBean != null) {
            if (attributeBean.getTextColor() != 0) {
                message.setTextColor(attributeBean.getTextColor());
            }
            if (attributeBean.getTextSize() > 0) {
                message.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, attributeBean.getTextSize(), MyApplication.densityDPI));
            }
            if (!TextUtils.isEmpty(attributeBean.getBackGround())) {
                GradientDrawable gd = new GradientDrawable();//创建drawable
                // The background must be a string that Color.parseColor accepts, or it throws.
                gd.setColor(Color.parseColor(attributeBean.getBackGround()));
                gd.setCornerRadius(5);
                rl_back.setBackground(gd);
            }
        }
    }


    /**
     * Success dialog with the same layout and styling as the scan dialog. On OK it returns to
     * MainForm and then calls the ICallBack, so with the dialog shown the callback fires only
     * after the user confirms.
     */
    public void SuBmitComeBack(String Title, String Message) {// 提交获取回传数据
        View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_onebutton, null);
        final Dialog mDialog = new Dialog(context, R.style.MyDialogStyle);
        mDialog.setContentView(mView);
        mDialog.show();
        ImageView mImg = (ImageView) mView.findViewById(R.id.img);
        mImg.setBackgroundResource(R.drawable.load_succeed);
        TextView message = (TextView) mView.findViewById(R.id.message);

        message.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 13, MyApplication.densityDPI));
        message.setText(Message);
        RelativeLayout rl_back = (RelativeLayout) mView.findViewById(R.id.rl_back);
        rl_back.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.screenWidth * 2 / 3, -2));
        TextView mButtonOK = (TextView) mView.findViewById(R.id.btn_ok);

        mButtonOK.setText("确定");
        mButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.cancel();
                myHttpClient = null;
                if (MainForm != null) {
                    MainForm.ComeBack();
                }
                if (mICallBack != null) {
                    mICallBack.onSuccess(type);
                }
            }

        });
        AttributeBean attributeBean = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, "", "dialog", "matrix");
        if (attributeBean != null) {
            if (attributeBean.getTextColor() != 0) {
                message.setTextColor(attributeBean.getTextColor());
            }
            if (attributeBean.getTextSize() > 0) {
                message.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, attributeBean.getTextSize(), MyApplication.densityDPI));
            }
            if (!TextUtils.isEmpty(attributeBean.getBackGround())) {
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(Color.parseColor(attributeBean.getBackGround()));
                gd.setCornerRadius(5);
                rl_back.setBackground(gd);
            }
        }
    }

    /**
     * Error dialog with the same layout and styling, but no status image is set. OK only closes it
     * and drops the MyHttpClient reference.
     */
    public void SuBmitError(String Title, String Message) {// 显示提交失败提示
        View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_onebutton, null);
        final Dialog mDialog = new Dialog(context, R.style.MyDialogStyle);
        mDialog.setContentView(mView);
        mDialog.show();
        TextView message = (TextView) mView.findViewById(R.id.message);

        message.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 13, MyApplication.densityDPI));
        message.setText(Message);
        RelativeLayout rl_back = (RelativeLayout) mView.findViewById(R.id.rl_back);
        rl_back.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.screenWidth * 2 / 3, -2));
        TextView mButtonOK = (TextView) mView.findViewById(R.id.btn_ok);

        mButtonOK.setText("确定");
        mButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mDialog.cancel();
                myHttpClient = null;

            }

        });

        AttributeBean attributeBean = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, "", "dialog", "matrix");
        if (attributeBean != null) {
            if (attributeBean.getTextColor() != 0) {
                message.setTextColor(attributeBean.getTextColor());
            }
            if (attributeBean.getTextSize() > 0) {
                message.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, attributeBean.getTextSize(), MyApplication.densityDPI));
            }
            if (!TextUtils.isEmpty(attributeBean.getBackGround())) {
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(Color.parseColor(attributeBean.getBackGround()));
                gd.setCornerRadius(5);
                rl_back.setBackground(gd);
            }
        }
    }

    // 自己更新自己的数据
    private void updata() {
        // Refreshes the TaskFind replacer with the first argument set to true. The result is only
        // logged and not saved here.
        System.out.println("更新数据去了.....");
        String[] formNames = new String[]{"TaskFind"};
        final UpdateReplacer upfd = new UpdateReplacer(context, formNames, "ALL");
        upfd.GetDataStart(true, new UpdateReplacer.UpdateDataRcallback() {

            @Override
            public void OnRefresh(String show) {
                System.out.println(">>>>>>>>>" + show);
            }

        });
    }

}
