/*
 * Lets the user change their password. The three fields are read, and the two new entries must
 * match before anything is sent. A background thread then posts the old and new passwords, the
 * user id and the company id to the server's UpdatePwd.aspx page, and a Handler shows a toast
 * based on the reply. Postdata does not let exceptions escape its body: it returns the response
 * text on HTTP 200, or a string starting with "Error Response" otherwise. The handler reacts only
 * to "1", "2" or "3", so an error string produces no message.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ModifypasswordActivity extends Activity implements View.OnClickListener {

    private Button okpassword;
    private Button modifybtnback;
    private EditText oldpassword;
    private EditText newpassword;
    private EditText newpassword1;
    /**
     * The application object supplies the server address, the company id and the user id, and
     * keeps a list of open activities that this screen joins.
     */
    private MyApplication MyApp;
    private String oldpw;
    private String newpw;
    private String newpw1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifypassword);
        init();
        // Postdata reads MyApp, so it is assigned here in onCreate, before any click can start the
        // request thread.
        MyApp=(MyApplication) getApplicationContext();
        MyApp.DeleteActivity.add(ModifypasswordActivity.this);

    }


    private void init() {

        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);
        newpassword1 = (EditText) findViewById(R.id.newpassword1);
        okpassword = (Button) findViewById(R.id.modifybtn);
        okpassword.setOnClickListener(this);
        modifybtnback = (Button) findViewById(R.id.modifybtnback);
        modifybtnback.setOnClickListener(this);
    }

    /**
     * Copies all three inputs into fields that the request thread reads later. Returns true only
     * when both new entries are exactly equal; two empty entries also pass, and the old password
     * is not checked locally.
     */
    private boolean getvalue(){
        oldpw=oldpassword.getText().toString();
        newpw=newpassword.getText().toString();
        newpw1=newpassword1.getText().toString();
        if(newpw.equals(newpw1)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Performs blocking network I/O, so it is called only from the worker thread in onClick.
     */
    private String Postdata(String oldpw,String newpw) {
        String strResult="";
        // The page name is appended directly to the ServiceAddress setting, so that setting must
        // already end with the path separator.
        String url=MyApp.getString("ServiceAddress")+"UpdatePwd.aspx";
        System.out.println(url);
        String Company_Id=MyApp.getString("CompanyId");

        HttpPost httpRequest = new HttpPost(url);
        List<NameValuePair> params =new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("userid", MyApp.getUserID()));
        params.add(new BasicNameValuePair("oldpwd", oldpw));
        params.add(new BasicNameValuePair("Company_Id", Company_Id));
        params.add(new BasicNameValuePair("pwd", newpw));
        try
        {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
            // Any status other than 200 yields "Error Response" plus the status line instead of
            // the body.
            if(httpResponse.getStatusLine().getStatusCode() == 200)
            {
                strResult=EntityUtils.toString(httpResponse.getEntity());
                System.out.println("strResult======="+strResult);
                return strResult;
            }
            else
            {
                System.out.println("Error Response" + httpResponse.getStatusLine().toString());
                strResult="Error Response" + httpResponse.getStatusLine().toString();
                return strResult;
            }
        }
        catch (Exception e)
        {
            System.out.println("Error Response");
            strResult="Error Response";
            return strResult;
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and can safely show
     * toasts for replies sent from the worker thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String Return=msg.getData().getString("return");
            // Judging by the toasts, "1" means success, "2" means the update failed and "3" means
            // the old password was wrong. Any other reply shows nothing.
            if(Return.equals("1")){
                Toast.makeText(ModifypasswordActivity.this, "修改成功", 3000).show();
            }else if(Return.equals("2")){
                Toast.makeText(ModifypasswordActivity.this, "密码修改失败", 3000).show();
            }else if(Return.equals("3")){
                Toast.makeText(ModifypasswordActivity.this, "原密码不正确", 3000).show();
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifybtn:
                // A mismatch shows a toast and sends no request.
                if(getvalue()){
                    // The HTTP call runs on its own thread; the reply goes to the handler on the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            // Uses the oldpw and newpw fields that getvalue set just before this
                            // thread was started.
                            String Return=Postdata(oldpw,newpw);
                            Message msg=new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("return", Return);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        };
                    }).start();
                }else{
                    Toast.makeText(ModifypasswordActivity.this, "两次输入的密码不一致！", 3000).show();
                }
                break;
            case R.id.modifybtnback:
                finish();
                break;

            default:
                break;
        }

    }
}
