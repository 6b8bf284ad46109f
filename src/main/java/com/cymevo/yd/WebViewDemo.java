/*
 * Shows a page whose title and URL come from the "Title" and "url" intent extras. The page loads
 * in a WebView that keeps every navigation inside itself, under a top toolbar and above a bottom
 * toolbar for back, forward, menu and home. onCreate adds the activity to the application's
 * DeleteActivity list, builds the views in initView, and then GetUrlValue reads the extras and
 * calls openURL. The showNotification flag ties back navigation, the home button and onStop
 * together. Exits made from inside the activity clear it, so onStop only resets it. Any other stop
 * posts the app-running notification, unless the application reports a close or an update.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rennonia.base.service.VersionUpdate;
import com.rennonia.base.viewitems.ButtomToolBar;
import com.rennonia.base.viewitems.PopupMenu;
import com.rennonia.base.viewitems.SetServiceDialog;
import com.rennonia.base.viewitems.TopToolBar;

public class WebViewDemo extends Activity{
	/**
	 * Set from the "url" extra; openURL loads it.
	 */
	private String Url;				//保存要连接的路径
    private WebView webView;		//声明显示网页的控件
    
    private MyApplication MyApp;
    private PopupMenu mPopupMenu;
	private ButtomToolBar mButtomToolBar;
    private TopToolBar mTopToolBar;
    
    /**
     * True by default. It is cleared just before finish() from back or home, so the next onStop
     * skips the notification and sets it back to true.
     */
    private boolean showNotification=true;
 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.displaywebview);	
		MyApp=((MyApplication)getApplicationContext());
		MyApp.DeleteActivity.add(this);
		initView();
		GetUrlValue();	
	}
	
    void initView()
    {
        webView = (WebView) findViewById(R.id.webview_compontent);//找控件
        
        // File access is on, but pages loaded from file URLs cannot read other files or other
        // origins through scripts.
        webView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBuiltInZoomControls(true);//设置支持缩放
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
        // Pages see this fixed user-agent string instead of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10"); //伪装浏览器
        webView.setWebViewClient(new MyWebViewClient());//此应用程序可使用 webView 打开新网页
        webView.requestFocus();
		
		mTopToolBar=(TopToolBar)findViewById(R.id.main_toptoolbar);
		mTopToolBar.setText("浏览器");
		
		// Labels and icons pair by index. The listener switches on ChooseNum against these
		// drawable ids, so each entry's icon also serves as its command id.
		mPopupMenu=new PopupMenu(this,
		        new String[] { "网络设置", "帮助更新","设置IP","退出程序","重新登录","系统设置" },
		        new int[] { R.drawable.login_net_setting_menu_icon, R.drawable.login_help_menu_icon,R.drawable.login_ipset_menu_icon,R.drawable.login_exit_menu_icon,R.drawable.login_menu_person_opt,R.drawable.login_menu_setting});

		mPopupMenu.setOnPopupMenuListener(new PopupMenu.PopupMenuListener()
		{
			public void OnClick(int ChooseNum)
			{
				// Each choice first makes the same MyPopupWindow call the menu button makes.
				// mButtomToolBar is assigned later in initView, but it is set by the time a click
				// runs this.
				mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar),
		        		mButtomToolBar.getHeight());
				switch(ChooseNum)
				{
					case R.drawable.login_net_setting_menu_icon:WebViewDemo.this.startActivityForResult(new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS),0);break;//打开网络设置
					case R.drawable.login_help_menu_icon://帮助更新
					{
						new VersionUpdate(WebViewDemo.this).WithDialog();
						break;
					}
					case R.drawable.login_ipset_menu_icon:		//设置IP和端口号
					{
						new SetServiceDialog(WebViewDemo.this).Show();
						break;
					}	
					case R.drawable.login_exit_menu_icon:MyApp.MyCloseProjectDialog(WebViewDemo.this);break;//退出程序
					// Log out: the service is closed and the task is cleared above the demo index.
					case R.drawable.login_menu_person_opt:
					{
						MyApp.ColseSerivce();
						Intent mIntent = new Intent(WebViewDemo.this, IndexActivity.class); 
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP ); 
						WebViewDemo.this.startActivity(mIntent); 
						MyApp.DeleteMenuIcon();
						finish();
						break;
					}
					case R.drawable.login_menu_setting:
					{
						Intent mIntent=new Intent(WebViewDemo.this,SystemSettingsActivity.class);
						WebViewDemo.this.startActivityForResult(mIntent,0);
						break;
					}//系统设置
				}	
			}
		});
		mButtomToolBar=(ButtomToolBar)findViewById(R.id.main_toolbar);
		mButtomToolBar.SetButtonPic(new int[]{R.drawable.controlbar_prev_page, R.drawable.controlbar_next_page,R.drawable.controlbar_menu, R.drawable.controlbar_home,R.drawable.controlbar_back_btn});
		// The listener below has cases for ids 0, 1, 4 and 5; id 2 falls to default and does
		// nothing.
		mButtomToolBar.SetButtonPicID(new int[]{ 0, 1, 4, 2,5});
		mButtomToolBar.Show();
		mButtomToolBar.setOnButtomToolBarListener(new ButtomToolBar.ButtomToolBarListener()
    	{
			public void OnClick(int ChooseNum, View v) 
			{
				switch(ChooseNum)
				{
					case 0://返回
					{
						// Back steps through WebView history first. Only when none is left does it
						// clear the flag and finish.
						if(webView.canGoBack())
						{
							//让这个WebView控件能够返回上一层页面,而不是退出当前HTML页面
							webView.goBack(); 
						}else
						{
							showNotification=false;
							WebViewDemo.this.finish();
						}
						break;
					}	
					case 1://前进
						webView.goForward();
						break;
					case 4://点击菜单按钮，弹出菜单
						mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar),mButtomToolBar.getHeight());
						break;
					case 5://返回主菜单
					{
						showNotification=false;
						WebViewDemo.this.finish();
						break;
					}
					default:
						break;
				}
			}
		});
    }
	
	 
	

	
    /**
     * 得到传递过来的URL连接值
     */
    void GetUrlValue()
    {
        // Any exception is swallowed, for example a missing extras bundle making b null, and the
        // page then stays blank.
        try
        {
            Bundle b = getIntent().getExtras(); 
            String Title=b.getString("Title");
            String url=b.getString("url");
            mTopToolBar.setText(Title);
            Url=url;//为网页设置URL地址
            
            // TextUtils.isEmpty covers both a null and an empty url, so nothing is loaded in
            // either case.
            if (TextUtils.isEmpty(Url))
            {
            	System.out.println("没有找到连接");
            }else
            {
            	System.out.println(Url);
            	 openURL();
            }	
         }	
         catch (Exception e) {}
    }
	 
/**
 * 监控返回按钮，当按下时，如果WebView还能返回，则返回网页，如果不能返回，则返回上一个页面 
 */	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))//返回监听
		{
			if(webView.canGoBack())
			{
				//让这个WebView控件能够返回上一层页面,而不是退出当前HTML页面
				webView.goBack(); 
			}else
			{
				showNotification=false;
				finish();
			}
			// Returning true consumes the back key, so the default finish does not also run.
			return true;
		}	

		return super.onKeyDown(keyCode, event);
	}

    
	private void showNotification()
	{
		// The flag was cleared by an in-activity exit, so this stop only re-arms it.
		if(!showNotification)
		{
			showNotification=true;
		}else
		{
			// The close flag is checked first and consumed by setting it back to false. After
			// that, an "IsUpdata" value of "YES" finishes the activity, and anything else posts
			// the notification.
			if(MyApp.IsColseProject())
			{
				MyApp.SetColseProject(false);
			}else if(MyApp.getString("IsUpdata").equals("YES"))//更新
			{
				WebViewDemo.this.finish();
			}else
			{
				MyApp.showNotification(getString(R.string.app_name),getString(R.string.app_name),getString(R.string.apprunning), ComeBackNotification.class);
			}
		}
	}
	protected void onStop() 
	{
		showNotification();
		System.out.println("onStop");
		super.onStop();
	}
	
	
	/**
	 * 重写WebViewClient的方法，使用 webView 打开页面，而不是系统默认的浏览器去打开
	 */
	private class MyWebViewClient extends WebViewClient
	{

		/**
		 * Loading the URL here and returning true keeps every link inside this WebView instead of
		 * passing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			view.loadUrl(url);
			return true;
		}
		public void onPageStarted(WebView view, String url,Bitmap favicon) 
		{
			Toast.makeText(WebViewDemo.this, "正在加载", Toast.LENGTH_SHORT).show();
			super.onPageStarted(view, url, favicon);
		}
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);
		}
		
		/**
		 * This overload reports load errors with a short toast and does nothing else.
		 */
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
		{
			Toast.makeText(WebViewDemo.this, "加载数据出错", Toast.LENGTH_SHORT).show();
		}
	}
	

	
	

    /**
     * 打开保存的URL对应的页面
     */
    private void openURL()
    {        
    	// GetUrlValue, the only caller, calls this only after checking that Url is non-empty.
    	webView.loadUrl(Url);  
    	webView.requestFocus();
    }
}
