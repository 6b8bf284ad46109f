/*
 * Downloads form data for each configured form from the server and merges it into the local SQLite
 * database. GetDataStart builds the result handler and HTTP client. It then starts a background
 * thread that sends one request per FormName entry, tagged with its array index; for "ALL" updates
 * it first empties the tables named in that entry. Each response comes back through the listener,
 * is posted to DataCallback, and is handed to a GetData task that splits it into formData records
 * and stores each with SaveThisData. UpdateOk, indexed by request index, records which responses
 * have been stored so onPostExecute can close the dialog and report to the caller.
 */
package com.rennonia.base.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class UpdateOneFormDefine {

    private MyHttpClient myHttpClient;
    /**
     * Each entry is sent as the formName parameter of one request and, for "ALL" updates, is also
     * read as a comma-separated list of table names to clear.
     */
    private String[] FormName;
    private String UpdateType;
    private MyApplication MyApp;
    private Context mContext;
    private Handler handler;
    /**
     * One flag per FormName entry, set once the response for that index has been stored; it is
     * sized in the constructor so index i of the request loop maps to slot i.
     */
    private boolean UpdateOk[];


    public UpdateOneFormDefine(Context context, String[] FormName, String UpdateType) {
        System.out.println("UpdateOk============" + FormName.length);
        this.mContext = context;
        MyApp = (MyApplication) context.getApplicationContext();
        this.FormName = FormName;
        this.UpdateType = UpdateType;
        UpdateOk = new boolean[FormName.length];
    }

    /**
     * Builds the GET URL by plain concatenation of server address, company, user, form, update
     * type and the app's location and area values; nothing is URL-encoded, and Server_Address is
     * prepended as is, so it must already end where getFormData.aspx can follow.
     */
    private String GetUpdataDataUrl(String FormName, String updateType, String Server_Address, String UserID) {
        String GetUpdataDataUrl = Server_Address
                + "getFormData.aspx?Company_Id=" + MyApp.getString("CompanyId")
                + "&userid=" + UserID + "&formName=" + FormName
                + "&updateType=" + updateType
                + "&interactiveLatitude=" + MyApp.getUploadLatitudeLOC() + "&interactiveLongitude=" + MyApp.getUploadLongitudeLOC() + "&interactiveAreaId=" + MyApp.getAreaId();
        return GetUpdataDataUrl;
    }

    Handler gogo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 接收到消息后处理
            for (int i = 0; i < FormName.length; i++) {

                try {
                    String UpdateUrl = GetUpdataDataUrl(FormName[i], UpdateType, MyApp.getString("ServiceAddress"), MyApp.getUserID());
                    System.out.println(UpdateUrl);
                    myHttpClient.Set(UpdateUrl, i);
                    myHttpClient.MyHttpGetString(300);
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Bound to the looper of the thread that constructs this object; AsyncTask.execute must run on
     * the main thread, so the object has to be built there. msg.what carries the request index,
     * passed as a string and parsed back in doInBackground.
     */
    private Handler DataCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new GetData(handler).execute((String) msg.obj, msg.what + "");

        }
    };

    /**
     * Sets up the result path and starts the downloads; handler and myHttpClient are created here,
     * so this must run before any response or GetData task can use them. Callback receives the
     * string a GetData task reports.
     */
    public void GetDataStart(boolean WithDialog, final UpdateDataCallback Callback) {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + WithDialog);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 接收到消息后处理
                Callback.OnRefresh((String) msg.obj);
            }
        };
        myHttpClient = new MyHttpClient(mContext);
        // When a dialog is shown, onPostExecute is the place that closes it through CancelDialog.
        if (WithDialog) {
            myHttpClient.DisplayDialog("正在更新数据,请稍候...");
            myHttpClient.ManuallyCloseDialog(true);
        }

        //定义获取到了以后该怎么做
        myHttpClient.setOnGetStringListener(new MyHttpClient.GetStringListener() {
            @Override
            public void OnComeBack(int id, String Data) {

                // Forwards the body with its request index, so GetData is started from
                // DataCallback's thread rather than from inside the listener.
                Message msg = DataCallback.obtainMessage();
                msg.obj = Data;
                msg.what = id;
                msg.sendToTarget();

            }

            @Override
            public void OnComeBackError(int id, String Data) {
                // Errors are only logged; the UpdateOk slot for this id stays false.
                System.out.println("id>>" + id + ">>>" + Data);
            }
        });


        //启动获取数据线程
        new Thread() {
            // Sends the requests one after another off the calling thread, 500 ms apart; an
            // interrupt is caught inside the loop, so it only cuts that pause short and the next
            // form is still requested.
            public void run() {
                for (int i = 0; i < FormName.length; i++) {

                    try {
                        // 如果需要删除全部则删除
                        if ("ALL".equals(UpdateType)) {
                            // Example: an entry ",A,B" splits to "", "A" and "B"; the empty name
                            // is skipped, so "delete from A" and "delete from B" run before that
                            // entry's request.
                            String TempFormNames[] = FormName[i].split(",");
                            SQLite sqlite = new SQLite(mContext, ((MyApplication) mContext.getApplicationContext()).GetNow_DbName());
                            for (int j = 0; j < TempFormNames.length; j++) {
                                if (!"".equals(TempFormNames[j])) {
                                    String tempsql = null;
                                    tempsql = "delete from " + TempFormNames[j];
                                    sqlite.Delete(tempsql);//清空原有数据

                                }
                            }
                        }
                        String UpdateUrl = GetUpdataDataUrl(FormName[i], UpdateType, MyApp.getString("ServiceAddress"), MyApp.getUserID());
                        System.out.println(UpdateUrl);
                        // The index i stored by Set comes back as the id in OnComeBack and becomes
                        // msg.what.
                        myHttpClient.Set(UpdateUrl, i);
                        myHttpClient.MyHttpGetString(300);
                        Thread.sleep(500);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private class GetData extends AsyncTask<String, String, String> {
        private Handler handler;

        public GetData(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String ComeBack = params[0];
            System.out.println(ComeBack);
            int num = Integer.parseInt(params[1]);
            result = "NO_SHOW";

            // Splitting on the closing tag leaves each record without its tag, which is
            // re-appended before saving. Example: "<formData>a</formData><formData>b</formData>"
            // gives "<formData>a", "<formData>b" and a trailing empty piece; THisLength is 2, so
            // both records are saved and any text after the final closing tag is ignored.
            String GetALLXML[] = TextUtils.split(ComeBack, "</formData>");
            int THisLength = GetALLXML.length - 1;

            SQLite sqlite = new SQLite(mContext, ((MyApplication) mContext.getApplicationContext()).GetNow_DbName());
            for (int i = 0; i < THisLength; i++) {
                if (!TextUtils.isEmpty(GetALLXML[i])) {
                    String ToSave = GetALLXML[i] + "</formData>";
                    boolean show = SaveThisData(ToSave, sqlite);
                    // The result is "SHOW" when at least one record was inserted rather than
                    // updated, otherwise it stays "NO_SHOW".
                    if (show) {
                        result = "SHOW";
                    }
                }
            }
            System.gc();
            // Marks this request index as stored; num must lie within FormName's indexes or this
            // assignment throws.
            UpdateOk[num] = true;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // 隐藏滚动条
            int num = 0;
            int CheckSize = 0;
            for (int i = 0; i < UpdateOk.length; i++) {
                if (UpdateOk[i]) {
                    num = num + 1;
                }
                CheckSize++;
            }
            // Once every index is marked, the dialog is closed and this task's result string is
            // passed to the caller's callback.
            if (num == FormName.length) {

                myHttpClient.CancelDialog();
                Message msg = handler.obtainMessage(0, result);
                handler.sendMessage(msg);

            } else if (CheckSize == FormName.length) {
                myHttpClient.CancelDialog();
                Message msg = handler.obtainMessage(0, "");
                handler.sendMessage(msg);
            }
        }
    }

    public interface UpdateDataCallback {
        public void OnRefresh(String Msg);
    }

    /**
     * Upserts one formData record into the table named by its formName. Columns come from
     * GetFields, with Fields[0] used as the form-name column and Fields[1] as the id column.
     * Returns true only when a new row is inserted; any exception is printed and yields false.
     */
    public boolean SaveThisData(String SaveXml, SQLite sqlite) {
        boolean showNotification = false;
        try {
            HashMap<String, String> context = StratBasicDataServices.ParserXml_Data(SaveXml, true, false);
            if (!context.isEmpty()) {
                String formName = StratBasicDataServices.GetHashMapValue(context, "formName");
                String table = quoteIdentifier(formName);
                String sql = "select * from " + table;
                Object[] object;

                // When GetFields gives null, nothing is written and false is returned.
                String[] Fields = sqlite.GetFields(sql, null);
                if (Fields != null) {
                    // 经典表单的栏位是"_"加字段名(_formName,_id,...)
                    for (String key : new ArrayList<>(context.keySet())) context.put("_" + key, context.get(key));
                    // A record whose id is already here (Fields[1], id or _id) is updated in place.
                    boolean hasfind = sqlite.FindIn(sql + " where " + Fields[1] + "=?", new String[]{StratBasicDataServices.GetHashMapValue(context, "id")});

                    if (hasfind) {
                        // 修改
                        sql = "update " + table + " set ";

                        // Example: Fields [_formName,_id,a,b] gives "update t set a=?,b=? where
                        // _formName=? and _id=?" with object [a-value, b-value, formName, id]; the
                        // first two columns stay out of the SET list and their values fill the
                        // last two slots for the WHERE clause.
                        String wheres = "where " + Fields[0] + "=? and " + Fields[1] + "=?";

                        // id的值
                        String id = StratBasicDataServices.GetHashMapValue(context, "id");
                        object = new Object[Fields.length];
                        object[object.length - 1] = id;
                        object[object.length - 2] = formName;

                        for (int i = 2; i < Fields.length; i++) {
                            if (i == Fields.length - 1) {
                                sql = sql + Fields[i] + "=? ";
                            } else {
                                sql = sql + Fields[i] + "=?,";
                            }
                            String idtemp = StratBasicDataServices.GetHashMapValue(context, "id");
                            String valueString = StratBasicDataServices.GetHashMapValue(context, Fields[i]);
                            // In updates a missing value is written as an empty string.
                            if (valueString == null) {
                                object[i - 2] = "";
                            } else {
                                object[i - 2] = valueString;

                            }


                        }
                        sql = sql + wheres;
                        sqlite.addSQL(sql, object);
                    } else {
                        // 插入
                        sql = "insert into " + table + " (";
                        String values = "(";

                        // Inserts bind every column in table order, each value looked up by column
                        // name, which also matches the "_" copies added above.
                        object = new Object[Fields.length];

                        for (int i = 0; i < Fields.length; i++) {
                            if (i == Fields.length - 1) {
                                values = values + "?)";
                                sql = sql + Fields[i] + ") values " + values;
                            } else {
                                sql = sql + Fields[i] + ",";
                                values = values + "?,";
                            }
                            object[i] = StratBasicDataServices.GetHashMapValue(context, Fields[i]);

                        }

                        sqlite.addSQL(sql, object);
                        // Only new inserts count for the notification; after this the XML is
                        // parsed a second time with the last flag set and that map is discarded.
                        showNotification = true;

                        // 如果是新插入的数据执行这个一个方法
                        StratBasicDataServices.ParserXml_Data(SaveXml, true, true);
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return showNotification;
    }

    /**
     * Double-quotes the name as an SQL identifier and doubles any embedded quote, e.g. my"form
     * becomes "my""form", so a formName from the response cannot end the identifier early.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
