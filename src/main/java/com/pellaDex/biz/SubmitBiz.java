/*
 * Uploads form data through SubmitData, either immediately or from rows saved offline in a local
 * SQLite database. submitData sends one submission straight away and drops its data when the
 * transfer string holds "**". submitWaitData stores its settings in fields of the shared instance
 * and starts an Input thread. That thread sends each stored master row and blocks on the context's
 * monitor until notified. It then relinks and sends that row's detail rows, and finally deletes
 * the accepted rows from the local databases. getKeyIdAndCondition splits a transfer string into
 * id and condition for both paths.
 */
package com.pellaDex.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.SubmitData;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.showtype.FreeForm;
import com.pellaDex.utils.MDFormsUtil;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitBiz {

    private static SubmitBiz mSubmitBiz;

    /**
     * Created only by submitWaitData. The worker thread uses it for the progress dialog and its
     * messages.
     */
    MyHttpClient myHttpClient;
    private Context context;
    private MyApplication mMyApplication;
    /**
     * Default endpoint for submitWaitData when no suburl is given, and the endpoint every detail
     * row is sent to.
     */
    public String submitUrl = "submitData.aspx";
    private String showType;
    /**
     * Null until the worker passes it to MDFormsUtil.analyseMDInfo and stores the result. Element
     * 0 is the master table queried for offline rows.
     */
    public String formNames[];
    protected ArrayList<String> detailFormNames;
    protected ArrayList<String> detailFieldNames;
    /**
     * formName, showType, id, condition1 and dbName are written by submitWaitData and read by the
     * worker thread when it runs, not when it is started.
     */
    String formName;
    String id = "";
    String dbName;
    /**
     * Filled by the worker with one entry per master row. In newForm mode, entry i is replaced by
     * the id the server returned.
     */
    private ArrayList<String> masterIds;
    /**
     * Set false by getKeyIdAndCondition when the transfer carries "**": that submit sends no data.
     */
    private boolean isAddData = true;
    String condition1 = "";
    boolean isNeedDialog;

    public static SubmitBiz getInstance(){
        if (mSubmitBiz == null){
            synchronized (SubmitBiz.class){
                if (mSubmitBiz == null){
                    mSubmitBiz = new SubmitBiz();
                }
            }
        }
        return mSubmitBiz;
    }
    /**
     * 数据在线提交
     * @param mConditionMap
     */
    public void submitData(Context context,Map<String, Object> mConditionMap) {
        // Sends one submission at once using local id and condition values, so the fields read by
        // the worker stay untouched. The map keys are formName, showType, transferParams,
        // savesubmitdatalist, iCallback, iCallbackType and suburl.
        this.context = context;
        String formName = (String) mConditionMap.get("formName");
        String showType = (String) mConditionMap.get("showType");
        String id = "";
        String condition1 = "";
        String transferParams = (String) mConditionMap.get("transferParams");
        List<SaveSubmitData> mSaveSubmitDataList = (List<SaveSubmitData>) mConditionMap.get("savesubmitdatalist");
        ICallBack mICallBack = (ICallBack) mConditionMap.get("iCallback");
        ICallBack.TYPE type = (ICallBack.TYPE) mConditionMap.get("iCallbackType");
        String subUrl = (String) mConditionMap.get("suburl");
        mMyApplication = (MyApplication) context.getApplicationContext();

        // Reset before parsing, because getKeyIdAndCondition only ever clears this flag and a
        // previous "**" would otherwise suppress this submit's data.
        isAddData = true;
        if (!TextUtils.isEmpty(transferParams)) {
            // id and condition1 are local; with no transferParams they stay empty.
            String[] params = getKeyIdAndCondition(transferParams);
            id = params[0];
            condition1 = params[1];
        }
        if (!isAddData) {
            // A "**" transfer replaces the rows with an empty list, so the form, id and condition
            // are sent without data.
            mSaveSubmitDataList = new ArrayList<>();
        }

        SubmitData sd = new SubmitData(context);
        sd.SetBackClass(null);
        if (TextUtils.isEmpty(subUrl)) {
            sd.SetSubUrl("submitData.aspx");
        } else {
            sd.SetSubUrl(subUrl);
        }
        sd.SetUserid(mMyApplication.getUserID());
        sd.SetFormName(formName);
        sd.SetID(id);
        sd.SetShowType(showType);
        sd.SetSubData(mSaveSubmitDataList);
        sd.SetCondition(condition1);
        sd.SetICallBack(mICallBack);
        sd.SetTYPE(type);
        sd.SubMitData();
    }

    /**
     * 获取主键和参数
     * @param transfer
     * @return
     */
    public String[] getKeyIdAndCondition(String transfer) {
        // Parses "key=value$$condition". The id is the part of the first segment between its first
        // "=" and the next one. The condition is the second segment with each "╗" turned into "&".
        // For "id=7$$a=1╗b=2" it returns {"7", "a=1&b=2"}. "id=" or a missing "=" leaves the id
        // empty, and segments after the second are ignored.
        String[] keyIdAndCondition = {"", ""};
        String transferNow;
        // Every "**" is removed and marks the call as carrying no data, a flag only submitData
        // acts on.
        if (transfer.contains("**")) {
            transferNow = transfer.replace("**", "");
            isAddData = false;
        } else {
            transferNow = transfer;
        }
        String transferes[] = transferNow.split("\\$\\$");
        //参数第一行
        if (!TextUtils.isEmpty(transferes[0]) && transferes[0].split("=").length > 1) {
            String id = transferes[0].split("=")[1];
            keyIdAndCondition[0] = id;
        }
        if (transferes.length > 1) {
            String condition = transferes[1].replace("╗", "&");
            keyIdAndCondition[1] = condition;
        }
        return keyIdAndCondition;
    }

    /**
     * 离线保存数据提交
     * @param mConditionMap
     */
    public void submitWaitData(Context context,Map<String, Object> mConditionMap){
        // Queues an upload of offline rows. It sets the shared fields, optionally shows a progress
        // dialog, builds a SubmitData with the common settings and starts an Input thread,
        // returning before anything is sent.
        formName = (String) mConditionMap.get("formName");
        showType = (String) mConditionMap.get("showType");
        String transferParams = (String) mConditionMap.get("transferParams");
        ICallBack mICallBack = (ICallBack) mConditionMap.get("iCallback");
        ICallBack.TYPE type = (ICallBack.TYPE) mConditionMap.get("iCallbackType");
        String subUrl = (String) mConditionMap.get("suburl");
        String ind = (String) mConditionMap.get("isNeedDialog");
        // Only "0" disables the dialog; an empty value, "1" or any other value keeps it.
        if (!TextUtils.isEmpty(ind) && !TextUtils.equals(ind, "1")) {
            if (TextUtils.equals(ind, "0")) {
                isNeedDialog = false;
            } else {
                isNeedDialog = true;
            }
        } else {
            isNeedDialog = true;
        }
        dbName = (String) mConditionMap.get("dbName");
        mMyApplication = (MyApplication) context.getApplicationContext();
        myHttpClient = new MyHttpClient(context);
        // A failure to show the dialog is only logged, so the upload still proceeds.
        try {
            if (isNeedDialog) {
                myHttpClient.DisplayDialog("数据提交中,请稍候...");
            }
        } catch (Exception e) {
            Log.i("Master", e.toString());
        }

        if (!TextUtils.isEmpty(transferParams)) {
            String[] params = getKeyIdAndCondition(transferParams);
            id = params[0];
            condition1 = params[1];
        } else {
            // Without transferParams the id becomes FreeForm.currentTimeMill as text. The worker
            // uses the id to find rows only in listModifyForm mode.
            id = String.valueOf(FreeForm.currentTimeMill);
        }

        SubmitData sd = new SubmitData(context);
        if (!TextUtils.isEmpty(subUrl)) {
            sd.SetSubUrl(subUrl);
        } else {
            sd.SetSubUrl(submitUrl);
        }
        sd.SetUserid(mMyApplication.getUserID());
        sd.SetID(id);
        sd.SetShowType(showType);
        sd.SetICallBack(mICallBack);
        sd.SetTYPE(type);
        sd.SetCondition(condition1);
        sd.setIsNeedDialog(isNeedDialog);

        // The worker reuses this one SubmitData for every master and detail row, changing its
        // settings before each send.
        Input in = new Input(context, sd);
        Thread t1 = new Thread(in);
        t1.start();
    }

    /**
     * 离线保存数据同步数据,线程处理
     */
    class Input implements Runnable {
        /**
         * Runs on its own thread and sends master rows one at a time, each followed by its detail
         * rows, waiting after every send.
         */
        private Context context;
        SubmitData sd;

        Input(Context context, SubmitData sd) {
            this.context = context;
            this.sd = sd;
        }

        @Override
        public void run() {
            // The context.wait() calls below need this monitor, or they throw
            // IllegalMonitorStateException. While waiting, the monitor is released, and the thread
            // resumes only after notify or notifyAll is called on the same context object.
            synchronized (context) {
                try {
                    Map<String, Object> analyseMDInfoMap = new HashMap<>();

                    detailFormNames = new ArrayList<>();
                    detailFieldNames = new ArrayList<>();
                    masterIds = new ArrayList<>();
                    List<String> sentIds = new ArrayList<>();
                    List<String> sentMasterIds = new ArrayList<>();
                    analyseMDInfoMap.put("formName", formName);
                    analyseMDInfoMap.put("formNames", formNames);
                    analyseMDInfoMap.put("detailFormNames", detailFormNames);
                    analyseMDInfoMap.put("detailFieldNames", detailFieldNames);
                    // analyseMDInfo receives the current values and returns a map whose entries
                    // replace the fields, so formNames is set from here on.
                    analyseMDInfoMap = MDFormsUtil.analyseMDInfo(analyseMDInfoMap);

                    formName = (String) analyseMDInfoMap.get("formName");
                    formNames = (String[]) analyseMDInfoMap.get("formNames");
                    detailFormNames = (ArrayList<String>) analyseMDInfoMap.get("detailFormNames");
                    detailFieldNames = (ArrayList<String>) analyseMDInfoMap.get("detailFieldNames");

                    String myFormName = formNames[0];
                    SQLite mLite = new SQLite(context, dbName);
                    List<Map<String, String>> all = null;
                    // Only newForm and listModifyForm select rows: newForm queries with "-" and
                    // flag "0", listModifyForm with the id from submitWaitData and flag "1".
                    if(TextUtils.equals(showType,"newForm")){
                        all = mLite.getDataInDB(myFormName, new String[]{"-"}, "0");
                    }else if(TextUtils.equals(showType,"listModifyForm")){
                        all = mLite.getDataInDB(myFormName, new String[]{id}, "1");

                    }

                    if (myHttpClient != null && all.size() == 0) {
                        myHttpClient.SetDialogMessage("没有离线数据!");
                    }

                    // 将数据key-value 插入Map对象,注意:先提交主表,再根据主表生成的唯一号,和从表表名,从表关联字段进行
                    // 从表数据提交
                    // 如果是修改状态,则修改时直接取id,进行提交到数据库
                    SubmitData.isLastSubmit = true;
                    // isLastSubmit is true only while the final master row is sent, and stays true
                    // when there are no rows; with 3 rows it goes false, false, true.
                    for (int i = 0; i < all.size(); i++) {
                        // 判断最后一个提交
                        if (i == all.size() - 1) {
                            SubmitData.isLastSubmit = true;
                        } else {
                            SubmitData.isLastSubmit = false;
                        }

                         // An empty or absent id is sent as "", but masterIds still records the
                         // raw value, which may be null.
                         String id = all.get(i).get("id");
                        if (!TextUtils.isEmpty(id)) {
                            this.sd.SetID(id);
                        }else {
                             this.sd.SetID("");
                        }

                        String submitParams = all.get(i).get("submitParams");
                        if (!TextUtils.isEmpty(submitParams)) {
                            this.sd.SetCondition(submitParams);
                        }else {
                            this.sd.SetCondition(null);
                        }

                        masterIds.add(id);

                        this.sd.SetFormName(myFormName);
                          this.sd.setKeyValueMap(all.get(i));

                        // SubmitData sets SubMitOK to "OK" when the server accepts the row
                        mMyApplication.putString("SubMitOK", "");
                        // Clearing the flag first means an OK left by an earlier row cannot mark
                        // this one as sent.
                        this.sd.SubMitData();
                        try {
                            Log.i("Master", "等待第" + i + "个主表提交...");
                            context.wait(); // 调用wait()方法让线程等待notify()和notifyAll()通知后,
                            // 继续执行
                            if (TextUtils.equals(mMyApplication.getString("SubMitOK"), "OK")) {
                                // Only rows confirmed by the flag join sentIds, which later
                                // decides the new id and which local rows are deleted.
                                sentIds.add(id);
                            }

                            String masterId = "";//修改后的主表id
                            String detailFormName = "";//表单名字
                            String detailFieldName = "";//表单关联字段的名字
                            List<Map<String, String>> detailData;//从表数据
                            if (!detailFormNames.isEmpty()) {
                                for (int j = 0; j < detailFormNames.size(); j++) {
                                    detailFormName = detailFormNames.get(j);
                                    detailFieldName = detailFieldNames.get(j);

                                    if (TextUtils.equals(showType, "newForm")) {
                                        // An accepted row takes its id from SubmitData.masterId,
                                        // while a refused one keeps its local id and its detail
                                        // rows are still sent under it. For example, a local "a-1"
                                        // accepted as "88" has its detail links and its own row
                                        // rewritten from "a-1" to "88".
                                        masterId = sentIds.contains(id) ? SubmitData.masterId : id;//提交后主表返回得到的id

                                        // 更新从表关联主表字段,主表更新至数据库
                                        masterIds.remove(i);
                                        masterIds.add(i, masterId);
                                        // This rewrite repeats for each detail form, and after the
                                        // first pass the master update finds no row with the old
                                        // id.
                                        mLite.Update("update "
                                                        + detailFormName + " set "
                                                        + detailFieldName + " = ? where "
                                                        + detailFieldName + " = ?",
                                                new String[]{masterId, id});

                                        // 更新主表id
                                        mLite.Update("update "
                                                + myFormName + " set id = ? where id = ?",
                                                new String[]{masterId, id});
                                    } else {
                                        // In modify mode ids do not change, and the link field is
                                        // set on the detail row whose own id equals the master id.
                                        masterId = id;//提交后主表返回得到的id

                                        masterIds.add(masterId);

                                        // 更新从表关联主表字段,不需变更主表id
                                        mLite.Update("update "
                                                        + detailFormName + " set "
                                                        + detailFieldName + " = ? where id = ?",
                                                new String[]{masterId, id});
                                    }
                                }
                                // masterId is the same for every detail form, so one entry is
                                // added per accepted master row.
                                if (sentIds.contains(id)) {
                                    sentMasterIds.add(masterId);
                                }
                                // 查询从表数据
                                for (int j = 0; j < detailFormNames.size(); j++) {
                                    Log.i("Master", "等待第" + j + "个从表提交...");

                                    detailFormName = detailFormNames.get(j);
                                    detailFieldName = detailFieldNames.get(j);
                                    // Detail rows are found by their link field, which by now
                                    // holds the server id for accepted new rows.
                                    detailData = mLite.getDetailDataInDB(
                                            detailFormName,
                                            detailFieldName,
                                            new String[]{masterId});
                                    // 从表数据取出循环
                                    for (int k = 0; k < detailData.size(); k++) {
                                        // Detail rows always go to submitUrl, even when a custom
                                        // suburl was given for the master rows.
                                        this.sd.SetSubUrl(submitUrl);
                                        this.sd.SetUserid(mMyApplication
                                                .getUserID());
                                        this.sd.SetShowType(showType);

                                        if (!TextUtils.isEmpty(detailData.get(k).get("id"))) {
                                            this.sd.SetID(detailData.get(k).get("id"));
                                        }else {
                                            this.sd.SetID("");
                                        }
                                        String detailSubmitParams = detailData.get(k).get("submitParams");
                                        if (!TextUtils.isEmpty(detailSubmitParams)) {
                                            this.sd.SetCondition(detailSubmitParams);
                                        }else {
                                            this.sd.SetCondition(null);
                                        }

                                        this.sd.SetFormName(detailFormName);

                                        this.sd.setKeyValueMap(detailData.get(k));
                                        Log.i("Master", "等待第"
                                                + k
                                                + "个从表数据提交...");
                                        this.sd.SubMitData();
                                        // Each detail send also waits for a notify. Its SubMitOK
                                        // result is not read, so detail outcomes do not affect
                                        // deletion.
                                        context.wait();
                                        Log.i("Master", "第" + k + "个从表数据提交完成");
                                    }
                                    Log.i("Master", "第" + j + "个从表提交完成");
                                }
                            }

                            Log.i("Master", "第" + i + "个主表提交完成");
                        } catch (InterruptedException e) {
                            // An interrupt only prints the trace, and the loop moves on to the
                            // next master row.
                            e.printStackTrace();
                        }

                        if (myHttpClient != null
                                && i == all.size() - 1) {
                            myHttpClient.CancelDialog();
                        }
                    }

                    // 主表是否有从表,如果没有则查找id为 - 的数据,进行提交清除操作
                    if (detailFormNames.isEmpty()) {
                        // With no detail forms, the new rows the server accepted are deleted; a
                        // refused one stays queued.
                        for (String sent : sentIds) {
                            // The id must both equal a sent id and contain a hyphen, so a sent id
                            // without "-" stays in the table.
                            mLite.Delete("delete from " + myFormName
                                    + " where id like '%-%' and id = ?", new String[]{sent});
                        }
                    }
                    for (int i = 0; i < detailFormNames.size(); i++) {
                        // Only master rows the server accepted, and their detail rows, are deleted.
                        for (int j = 0; j < sentMasterIds.size(); j++) {
                            // For each detail form the accepted master row is deleted again, which
                            // matches nothing after the first pass, and then the detail rows
                            // linked to it are deleted.
                            mLite.Delete("delete from " + myFormName + " where id = ?",
                                    new String[]{sentMasterIds.get(j)});
                            mLite.Delete("delete from "
                                            + detailFormNames.get(i)
                                            + " where "
                                            + detailFieldNames.get(i) + " = ?",
                                    new String[]{sentMasterIds.get(j)});

                        }
                    }

                    // 修改状态下,同时清除Get_DbName3库中已提交的主表及从表数据
                    if (TextUtils.equals(showType,"listModifyForm")) {
                        // The database named by Get_DbName3 gets the same deletions, again only
                        // when detail forms exist.
                        SQLite mLite1 = new SQLite(context,
                                mMyApplication.Get_DbName3());


                        for (int i = 0; i < detailFormNames.size(); i++) {
                            for (int j = 0; j < sentMasterIds.size(); j++) {
                                mLite1.Delete("delete from " + myFormName
                                        + " where id = ?", new String[]{sentMasterIds.get(j)});
                                mLite1.Delete("delete from "
                                                + detailFormNames.get(i)
                                                + " where "
                                                + detailFieldNames.get(i) + " = ?",
                                        new String[]{sentMasterIds.get(j)});
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any other failure, such as one from the database or from analyseMDInfo, is
                    // printed and ends the worker.
                    e.printStackTrace();
                }
            }
        }
    }
}
