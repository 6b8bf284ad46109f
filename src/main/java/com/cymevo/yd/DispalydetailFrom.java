/*
 * Shows one system message, with the title and content taken from the intent extras "Titel" and
 * "content". It then reads the static MyApplication.message and runs the commands packed inside it
 * against local SQLite storage. Only the text between the first and second '[' is read. That text
 * is split on '@', and the tokens refreshData, refreshReplacer and deleteFormData act as commands.
 * The token after a command names a form, and the token after that is an optional argument. The
 * button and the back key both just finish the activity.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.adapter.MergeAdapter;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.UpdateOneFormDefine;
import com.rennonia.base.service.UpdateReplacer;
import com.rennonia.base.viewitems.TopToolBar;

import java.util.List;

public class DispalydetailFrom extends Activity{

	private TopToolBar tt;
	private TextView systeminfo;
	private String content;
	private String titel;
	private LinearLayout mlinearlayout;
	private List<DefineFields> DefineFields;
	private MyApplication MyApp;
    private MergeAdapter adapter;
    
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dispaly_detail_from);
            // Views are looked up after setContentView, because before that call findViewById
            // finds nothing in this layout.
            tt =(TopToolBar)findViewById(R.id.detail_toptoolbar);
            systeminfo =(TextView)findViewById(R.id.systeminfo);
            TextView text=(TextView) findViewById(R.id.content1);
            Button button=(Button) findViewById(R.id.detailbutton);
            // Assumes the starting intent carries extras; getExtras() gives null otherwise, and
            // the following getString calls would throw.
            Bundle b=this.getIntent().getExtras();
            titel =b.getString("Titel");
            content=b.getString("content");
            tt.setText(titel);
            systeminfo.setTextColor(Color.RED);
            systeminfo.setText("系统消息:");
            MyApp = (MyApplication)getApplicationContext();
            // The leading spaces indent the first line of the detail text.
            text.setText("          "+MyApp.getString("Detailcontent"));
            button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
            // init runs after the views are bound, so the command processing happens each time
            // this screen is created.
            init();
        }
        void init(){
        	// For example, "abc[refreshData@FormA@cond" gives str[1] = "refreshData@FormA@cond",
        	// which splits into the tokens refreshData, FormA and cond.
        	String[] str=MyApplication.message.split("\\["); //以'['把字符串分隔开 
        	Log.e("tag", "MyApplication.message==="+MyApplication.message);
        	if(str.length > 1){
        		 String str2=str[1];
        		 Log.e("tag", "str=="+str2);
        		 String[] str1=str2.split("@"); //以'@'把字符串分隔开 
        		 StringBuilder sb = new StringBuilder();
        		 for(int i=0;i<str1.length;i++){
        			 if("refreshData".equals(str1[i])){  //按系统消息命令执行相关操作
        				 final String getformName=str1[i+1];
        				 Log.e("tag", "str1["+(i+1)+"]="+str1[i+1]);
        				 // The token two places after a command counts as its argument only when
        				 // it exists and is not itself one of the three command keywords, so in
        				 // "refreshData@A@deleteFormData@B" the second command is not swallowed as
        				 // an argument.
        				 if(i+2 <str1.length && !"refreshReplacer".equals(str1[i+2])
        						 && !"refreshData".equals(str1[i+2]) 
        							&& !"deleteFormData".equals(str1[i+2])){
    		 				System.out.println("str0["+(i+2)+"]:"+str1[i+2]);
        					sb.append("&");
        					sb.append(str1[i+2]);
        				 }
        				 // Starts an asynchronous download of the named form's definition; the
        				 // callback stores the returned XML through a fresh SQLite helper bound to
        				 // this activity.
        				 final UpdateOneFormDefine updateOneFormDefine=new UpdateOneFormDefine(this, new String[]{getformName},"Update");
        				 updateOneFormDefine.GetDataStart(false, new UpdateOneFormDefine.UpdateDataCallback() {
							
							@Override
							public void OnRefresh(String strxml) {
								SQLite sqLite =new SQLite(DispalydetailFrom.this);
								updateOneFormDefine.SaveThisData(strxml, sqLite);
							}
						});
        		 	}
        				 if("refreshReplacer".equals(str1[i])){
        	        				 final String getformName=str1[i+1];
        	        				 Log.e("tag", "str1["+(i+1)+"]="+str1[i+1]);
        	        				 if(i+2 <str1.length && !"refreshReplacer".equals(str1[i+2])
        	        						 && !"refreshData".equals(str1[i+2]) 
        	        							&& !"deleteFormData".equals(str1[i+2])){
        	    		 				System.out.println("str0["+(i+2)+"]:"+str1[i+2]);
        	        					sb.append("&");
        	        					sb.append(str1[i+2]);
        	        				 }
        	        				 // Same flow as refreshData but uses UpdateReplacer with
        	        				 // "ALL".
        	        				 final UpdateReplacer updateReplacer=new UpdateReplacer(this, new String[]{getformName},"ALL");
        	        				 updateReplacer.GetDataStart(false, new UpdateReplacer.UpdateDataRcallback() {
										
										@Override
										public void OnRefresh(String strxmb) {
											Log.e("tag", "content=="+content);
											SQLite sqLite =new SQLite(DispalydetailFrom.this);
											// OaReplacer is emptied before the downloaded XML is
											// saved, so the table ends up holding only the new
											// data.
											sqLite.Delete("delete from OaReplacer;");
											updateReplacer.SaveThisData(strxmb, sqLite);
											updateReplacer.Savereplacer(strxmb, sqLite);
										}
									});
        	            		 	}
        				 if("deleteFormData".equals(str1[i])){  //按系统消息命令执行相关操作
        	        				 final String getformName=str1[i+1];
        	        				 Log.e("tag", "str1["+(i+1)+"]="+str1[i+1]);
        	        				 SQLite sqLite =new SQLite(DispalydetailFrom.this);
        	        				 // Nothing is deleted unless an argument token is present;
        	        				 // that token is placed verbatim after "where", so
        	        				 // "deleteFormData@T@id=3" runs "delete from T where id=3".
        	        				 if(i+2 <str1.length && !"refreshReplacer".equals(str1[i+2])
        	        						 && !"refreshData".equals(str1[i+2]) 
        	        							&& !"deleteFormData".equals(str1[i+2])){
        	    		 				System.out.println("str0["+(i+2)+"]:"+str1[i+2]);
        	        					sb.append("&");
        	        					sb.append(str1[i+2]);
        	    		 				 sqLite.Delete("delete from "+getformName+" where "+str1[i+2]);
        	        				 }
        	        				 
        	            		 	}
        			
        		}
        	}
        	
        }
        
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
        	// Back finishes the activity directly and consumes the event.
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
        		finish();
        		return true;
        	}
        	return super.onKeyDown(keyCode, event);
        }
}
