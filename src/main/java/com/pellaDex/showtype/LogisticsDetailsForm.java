/*
 * Shows shipment tracking for one parcel: a status line, the carrier code, the tracking number,
 * and a list of trace entries. setForm first inflates the layout into matrix, then parses expCode
 * and expNo out of tpCondition and starts a single download tagged "11". downloadResponse accepts
 * only that flag, parses the JSON reply into the text views, and fills the ListView through
 * NodeProgressAdapter. Parse errors are swallowed, which leaves the views as they were.
 */
package com.pellaDex.showtype;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennonia.base.bean.LogisticsData;
import com.pellaDex.adapter.NodeProgressAdapter;
import com.pellaDex.interfaces.DownLoadDataIF2_0;
import com.pellaDex.net.asynchttp.BaseAsyncHttp;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsDetailsForm extends ParentForm implements DownLoadDataIF2_0 {
    private LinearLayout logisticsLL;
    private TextView logisticsStateTV;
    private TextView companyTV;
    private TextView numberTV;
    private ListView ListView;
    private String expNo; //订单编号
    private String expCode; //物流公司代号

    private String  exName;

    private String exnumber;

    private String okEPress;

    @Override
    protected void setForm() {
        // initForm must run first because the response handler writes into the views it finds.
        initForm();
        getOnline();
    }

    private void initForm(){
        logisticsLL = (LinearLayout)LayoutInflaterUtils.actView(context, R.layout.show_type_logistics_details);
        logisticsStateTV = (TextView) logisticsLL.findViewById(R.id.logisticsState);
        companyTV = (TextView) logisticsLL.findViewById(R.id.company);
        numberTV = (TextView) logisticsLL.findViewById(R.id.number);
        ListView = (ListView) logisticsLL.findViewById(R.id.lv);
        matrix.addView(logisticsLL);
    }

    private void getOnline(){ //联网获取数据
        // Each comma-separated piece is read as key=value, taking the text after the first "=";
        // for example, "expCode=AB,expNo=42" gives expCode "AB" and expNo "42".
        String[] conditionArr =  tpCondition.split(",");

        for(String condition : conditionArr) {
            // The check is "contains", so a key with expCode anywhere in it matches first.
            if(condition.contains("expCode")) {
                expCode = condition.split("=")[1];
            } else if(condition.contains("expNo")) {
                expNo = condition.split("=")[1];
            }
        }

        mDownloadFromServerThird = new DownloadFromServerThird(context,this);
        // "11" is the flag that downloadResponse checks to recognise this reply.
        mDownloadFromServerThird.downloadKdniaoTrackQuery(expCode, expNo, "11", BaseAsyncHttp.ONLY_ONE_TIME);
    }

    @Override
    public void downloadResponse(String content, String flag) {
        try{
        if ("11".equals(flag)) {

            List<LogisticsData> list = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(content);

            // The casts need State, LogisticCode and ShipperCode to be JSON strings; otherwise the
            // exception is caught and the method returns early.
            String LogisticState = (String) jsonObject.get("State"); //订单状态信息
            String LogisticCode = (String) jsonObject.get("LogisticCode"); // 物流单号
            String company = (String) jsonObject.get("ShipperCode"); // 物流公司
            String state = logisticsState(LogisticState);
            logisticsStateTV.setText(state);
            numberTV.setText(LogisticCode);
            companyTV.setText(company);


            //物流内容数据数组
            JSONArray js = jsonObject.getJSONArray("Traces");
            //遍历物流内容数据数组
            if (js.length() != 0){

                for (int i = 0; i < js.length() ; i++) {
                    LogisticsData bean = new LogisticsData();
                    bean.setContent(js.getJSONObject(i).getString("AcceptStation")); //物流内容文字
                    bean.setTime(js.getJSONObject(i).getString("AcceptTime"));  //物流时间
                    list.add(bean);
                }
                // The array order is reversed, so the last trace in the JSON is shown at the top.
                Collections.reverse(list);
                NodeProgressAdapter mNodeProgressAdapter = new NodeProgressAdapter(context,list);
                ListView.setAdapter(mNodeProgressAdapter);
            }
        }
        } catch (Exception e){
            // Any missing key or parse error ends the method quietly, and views already set keep
            // their new text.
            return;
        }


    }

    private String logisticsState(String state){
        // "2" gives "途中", "3" gives "已签收", and any other value gives "问题件"; a null state throws.
        return state.equals("2")?"途中":(state.equals("3")?"已签收":"问题件");
    }

}
