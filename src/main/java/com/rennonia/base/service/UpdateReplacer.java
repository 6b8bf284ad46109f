/*
 * Downloads the replacer list from the server and stores it in the local OaReplacer table.
 * GetDataStart sets up the HTTP client and listener, then a background thread sends one request
 * per FormName entry, each tagged with its index, all to the same URL. Responses pass through
 * DataCallback into a GetData task. When a response parses into a non-empty replacer map, that
 * task empties OaReplacer and inserts every entry via Savereplacer. SaveThisData is a separate
 * upsert path for formData records keyed by _formName and _id.
 */
package com.rennonia.base.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cymevo.yd.MyApplication;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class UpdateReplacer {

    private MyHttpClient myHttpClient;
    private String[] FormName;
    private String UpdateType;
    private MyApplication MyApp;
    private Context mContext;
    private Handler handler;
    /**
     * One flag per FormName entry, set by GetData once the response with that index has been
     * handled.
     */
    private boolean UpdateOk[];


    public UpdateReplacer(Context context, String[] FormName, String UpdateType) {
        System.out.println("UpdateOk============" + FormName.length);
        this.mContext = context;
        MyApp = (MyApplication) context.getApplicationContext();
        this.FormName = FormName;
        this.UpdateType = UpdateType;
        UpdateOk = new boolean[FormName.length];
    }

    /**
     * Uses only the server address, company and user; the form name and update type arguments are
     * ignored and updateType is always sent as ALL, so every request in the loop asks for the same
     * data.
     */
    private String GetUpdataDataUrl(String FormName, String updateType, String Server_Address, String UserID) {
        String GetUpdataDataUrl = Server_Address
                + "getDataReplacer.aspx?Company_Id=" + MyApp.getString("CompanyId")
                + "&userid=" + UserID + "&updateType=" + "ALL";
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
     * Bound to the constructing thread's looper; starts one GetData task per response, passing the
     * request index from msg.what as text because execute takes String parameters.
     */
    private Handler DataCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new GetData(handler).execute((String) msg.obj, msg.what + "");
            System.out.println("(String)msg.obj=====" + (String) msg.obj);
        }
    };

    /**
     * Registers the listener and starts the requests; Callback is wrapped in handler, which is
     * given to each GetData task. WithDialog is only logged, and no dialog is shown.
     */
    public void GetDataStart(boolean WithDialog, final UpdateDataRcallback Callback) {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + WithDialog);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 接收到消息后处理
                Callback.OnRefresh((String) msg.obj);
            }
        };
        myHttpClient = new MyHttpClient(mContext);
        //定义获取到了以后该怎么做
        myHttpClient.setOnGetStringListener(new MyHttpClient.GetStringListener() {
            @Override
            public void OnComeBack(int id, String Data) {

                // Forwards body and request index to DataCallback, so the AsyncTask is started
                // from that handler's thread.
                Message msg = DataCallback.obtainMessage();
                msg.obj = Data;
                msg.what = id;
                msg.sendToTarget();

            }

            @Override
            public void OnComeBackError(int id, String Data) {
                // Failures are only logged and leave that index's UpdateOk slot unset.
                System.out.println("id>>" + id + ">>>" + Data);
            }
        });


        //启动获取数据线程
        new Thread() {
            // Sends the requests one after another, 500 ms apart; an interrupt only cuts that
            // pause short and the loop goes on.
            public void run() {
                for (int i = 0; i < FormName.length; i++) {

                    try {


                        String UpdateUrl = GetUpdataDataUrl(FormName[i], UpdateType, MyApp.getString("ServiceAddress"), MyApp.getUserID());
                        System.out.println(UpdateUrl);
                        // The index i set here returns as the id in OnComeBack.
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
            // params[1] is the request index as text; parseInt turns it back into the UpdateOk
            // slot.
            int num = Integer.parseInt(params[1]);
            result = "NO_SHOW";

            SQLite sqlite = new SQLite(mContext, ((MyApplication) mContext.getApplicationContext()).GetNow_DbName());


            // Each response clears OaReplacer before saving, so the table holds only the last
            // response parsed; a response that fails to parse leaves the table as it was.
            // ParserXml_Replacer catches its own errors and gives an empty map when nothing
            // usable came back.
            if (!BasicDataServices.ParserXml_Replacer(ComeBack).isEmpty()) {
                String DeleteSql = "delete from OaReplacer";
                sqlite.Delete(DeleteSql);//清空原有数据

                // The inserts use a second SQLite instance on the same database name, opened after
                // the delete.
                SQLite sqlite1 = new SQLite(mContext, ((MyApplication) mContext.getApplicationContext()).GetNow_DbName());

                boolean sive = Savereplacer(ComeBack, sqlite1);
                System.out.println("替换器更新::" + sive);
            }


            System.gc();
            // This index is marked handled whether or not the response held any replacers, and the
            // result stays "NO_SHOW".
            UpdateOk[num] = true;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
        }
    }

    public interface UpdateDataRcallback {
        public void OnRefresh(String Msg);
    }

    /**
     * Upserts one formData record into the table named by its _formName value, matching an
     * existing row by _formName and _id. Returns true only when a new row is inserted; exceptions
     * are printed and give false.
     */
    public boolean SaveThisData(String SaveXml, SQLite sqlite) {
        boolean showNotification = false;
        try {
            HashMap<String, String> context = BasicDataServices.ParserXml_Data(SaveXml, true, false);
            if (!context.isEmpty()) {
                String formName = BasicDataServices.GetHashMapValue(context, "_formName");
                String table = quoteIdentifier(formName);
                String sql = "select * from " + table;
                Object[] object;

                String[] Fields = sqlite.GetFields(sql, null);
                if (Fields != null) {
                    boolean hasfind = false;//查询是否已经存在

                    String sql1 = "select * from " + table + " where _formName=? "
                            + "and _id=?";
                    hasfind = sqlite.FindIn(sql1, new String[]{BasicDataServices.GetHashMapValue(context, "_formName"), BasicDataServices.GetHashMapValue(context, "_id")});
                    if (hasfind) {
                        // 修改
                        sql = "update " + table + " set ";

                        // Example: Fields [_formName,_id,a,b] builds "update t set a=?,b=? where
                        // _formName=? and _id=?" with object [a-value, b-value, formName, id]; the
                        // loop starts at 2, so the first two columns appear only through the WHERE
                        // slots.
                        String wheres = "where _formName=? and _id=?";

                        // id的值
                        String id = BasicDataServices.GetHashMapValue(context, "_id");
                        object = new Object[Fields.length];
                        object[object.length - 1] = id;
                        object[object.length - 2] = formName;

                        for (int i = 2; i < Fields.length; i++) {
                            if (i == Fields.length - 1) {
                                sql = sql + Fields[i] + "=? ";
                            } else {
                                sql = sql + Fields[i] + "=?,";
                            }
                            String idtemp = BasicDataServices.GetHashMapValue(context, "_id");
                            String valueString = BasicDataServices.GetHashMapValue(context, Fields[i]);
                            // Null values become empty strings in updates, while the insert branch
                            // binds whatever the map lookup returns.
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

                        object = new Object[Fields.length];

                        // The column list and placeholders grow together and the last column
                        // closes both, e.g. two columns give "insert into t (x,y) values (?,?)".
                        for (int i = 0; i < Fields.length; i++) {
                            if (i == Fields.length - 1) {
                                values = values + "?)";
                                sql = sql + Fields[i] + ") values " + values;
                            } else {
                                sql = sql + Fields[i] + ",";
                                values = values + "?,";
                            }
                            object[i] = BasicDataServices.GetHashMapValue(context, Fields[i]);

                        }

                        sqlite.addSQL(sql, object);
                        showNotification = true;
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return showNotification;
    }

    // 把拿到的xml 存到数据库里  替换器更新
    public boolean Savereplacer(String SaveXml, SQLite sqlite) {
        // Inserts each parsed replacer entry as a row of OaReplacer without clearing the table
        // first; GetData does the delete. Entries are read by the keys "0" up to size-1, so the
        // parser's map must be keyed by position. Returns true when the map is non-empty and the
        // loop completes, and false on an empty map or any exception, which is reported only by a
        // log line.
        boolean showNotification = false;
        try {
            HashMap<String, HashMap<String, String>> context = BasicDataServices.ParserXml_Replacer(SaveXml);
            if (!context.isEmpty()) {
                //读取hashmap的长度
                int context_num = context.size();

                //获取组件名
                String name = "";
                for (int i = 0; i < context_num; i++) {
                    HashMap<String, String> Replacer = context.get("" + i);
                    // name keeps only the last entry's name, which the log line after the loop
                    // prints.
                    name = BasicDataServices.GetHashMapValue(Replacer, "name");

                    sqlite.addSQL("insert into OaReplacer (name,ClassName,BeforeVolue,AfterVolue,ClassNum)values(?,?,?,?,?)",
                            new Object[]{BasicDataServices.GetHashMapValue(Replacer, "name"),
                                    BasicDataServices.GetHashMapValue(Replacer, "ClassName"),
                                    BasicDataServices.GetHashMapValue(Replacer, "BeforeVolue"),
                                    BasicDataServices.GetHashMapValue(Replacer, "AfterVolue"),
                                    BasicDataServices.GetHashMapValue(Replacer, "ClassNum")});
                }
                System.out.println(name + ">>>>>SaveXml_Replacer=======添加");
                showNotification = true;
            }
        } catch (Exception e) {
            System.out.println("SaveXml_Replacer>>>>>>>>出错");
        }
        return showNotification;
    }

    /**
     * Quotes the table name as an SQL identifier, doubling embedded quotes, e.g. a"b becomes
     * "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
