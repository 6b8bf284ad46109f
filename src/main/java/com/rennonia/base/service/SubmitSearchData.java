package com.rennonia.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.cymevo.yd.MyApplication;

import java.util.List;

/**
 * Builds a form-encoded request from form parameters and extra fields and posts it, reporting the
 * reply to a listener.
 */
public class SubmitSearchData
{
    private MyHttpClient myHttpClient;
    private String SubURl;
    private String Company_Id;
    private String UserID;
    private String formName;
    private String showType;
    private List<String> SubMitData;

    private MyApplication MyApp;
    private Context context;

    private String Server_Address;

    private boolean HasDialog=true;
    private String DialogTips="数据提交中,请稍候...";

    public SubmitSearchData(Context Context)
    {
        context=Context;
        MyApp = (MyApplication) context.getApplicationContext();
        // Server address and company id are read once at construction; SetServer_Address can
        // replace the address later.
        Server_Address=MyApp.getString("ServiceAddress");
        Company_Id = MyApp.getString("CompanyId");
    }

    public SubmitSearchDataListener mListener=null;
    public void setOnSubmitSearchDataListener(SubmitSearchDataListener mSubmitSearchDataListener)
    {
        mListener=mSubmitSearchDataListener;
    }

    public void SetServer_Address(String Address)
    {
        Server_Address=Address;
    }

    public void SetWithDialog(boolean ISHaveDialog,String Tips)
    {
        HasDialog=ISHaveDialog;
        DialogTips=Tips;
    }

    public void SetFormParams(String FormName,String UserId,String SubUrl,String ShowType,List<String> SubMits)
    {
        formName=FormName;
        UserID=UserId;
        showType=ShowType;
        SubMitData=SubMits;

        // An empty or null SubUrl falls back to submitData.aspx, which is appended to the server
        // address.
        if (TextUtils.isEmpty(SubUrl))
        { SubURl="submitData.aspx"; }
        else
        {SubURl=SubUrl;}
    }



    public void SubMit()
    {
        myHttpClient=new MyHttpClient(context);
        if (HasDialog)
        {
            myHttpClient.DisplayDialog(DialogTips);
            // The cancel callback does nothing, so cancelling the dialog does not notify the
            // listener.
            myHttpClient.setOnMyHttpClientCanclListener(new MyHttpClient.MyHttpClientCancle() {

                @Override
                public void IsCancle() {
                }
            });
        }

        StringBuffer sb=new StringBuffer();
        // Every field starts with '&', so the body begins with '&'; id is always sent empty.
        sb.append("&Company_Id="+Company_Id);
        sb.append("&userid="+UserID);
        sb.append("&formName="+formName);
        sb.append("&id="+"");
        sb.append("&showType="+showType);
        // Each extra entry is appended as-is, so callers must include the leading '&' and encode
        // it themselves; a null list throws.
        for (int i = 0; i < SubMitData.size(); i++) {
            String Param=SubMitData.get(i);
            sb.append(Param);
        }
        String SubMitComtext=sb.toString();
        System.out.println(SubMitComtext);

        myHttpClient.Set(Server_Address+SubURl, 0);
        myHttpClient.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {
            @Override
            public void OnComeBackError(int DataType,String ComeBack) {
                if (mListener!=null) {
                    mListener.OnComeBack("GetXmlDataError");
                }
            }
            @Override
            public void OnComeBack(int DataType,String ComeBack) {
                System.out.println(">>>>>>>>>>>"+ComeBack);
                // Replies starting with "Fail", "fail" or the network-error text are reported as
                // GetXmlDataError, the same text used for transport errors.
                if (ComeBack.startsWith("Fail")||
                        ComeBack.startsWith("fail")||
                        ComeBack.startsWith("连接网络出错！！")
                        ) {
                    if (mListener!=null) {
                        mListener.OnComeBack("GetXmlDataError");
                    }
                }
                else {
                    if (mListener!=null) {
                        mListener.OnComeBack(ComeBack);
                    }
                }
            }
        });
        // The last argument is passed as 120, with 0 as the data type.
        myHttpClient.MyHttpPostString(SubMitComtext,0,120);
    }


    public interface SubmitSearchDataListener
    {
        void OnComeBack(String ComeBack);
    }


}
