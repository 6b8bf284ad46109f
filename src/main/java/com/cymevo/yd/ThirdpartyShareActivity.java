/*
 * Presents a full-width, bottom-anchored panel that shares a single web link to WeChat, Weibo or
 * QQ. onCreate registers the three SDKs, then initView parses the title, description, icon name
 * and URL from the intent, hides rows the caller did not ask for, and starts fetching the icon in
 * the background. A click on a row builds that platform's message from these fields and hands it
 * to the SDK. Results return through onResp for WeChat, through onNewIntent and the
 * WbShareCallback methods for Weibo, and through onActivityResult and BaseUiListener for QQ. Weibo
 * and QQ success also notify an ICallBack held in the application's WXtempVariable map.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.TextUtilsOA;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThirdpartyShareActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener, WbShareCallback {
    /**
     * Permission scopes requested from Weibo; they go with the app key and redirect URL into
     * AuthInfo before WbSdk.install.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    /**
     * Intent extra read into mShareType in onCreate, falling back to SHARE_CLIENT when the caller
     * omits it.
     */
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    private int mShareType = SHARE_CLIENT;

    private IWXAPI api;
    /**
     * The five share rows; initView wires each to onClick and may set some to GONE according to
     * the shareType extra.
     */
    private RelativeLayout rl_shareto_wxfriend, rl_shareto_wxfriendcircle, rl_shareto_wb, rl_shareto_qq, rl_shareto_qqfriendcircle;
    MyApplication myapp;
    private Tencent mTencent;
    private String title = "";
    private String describe = "";
    private String icon = "";
    private String share_url = "";
    /**
     * Icon downloaded asynchronously in initView; it stays null until that load completes, and
     * share2weixin falls back to the bundled icon8 drawable while it is null.
     */
    Bitmap bitmap = null;
    private IUiListener listener;
    /**
     * Base URL for icons: the application's DocumentAddress value followed by document/. icon is
     * appended to it both for the download and for the QQ image URL.
     */
    private String Image_Server_Address = "";
    /**
     * Raw extra holding the share fields as Ψ-separated key=value pieces; parsed once in initView.
     */
    private String transferParams = "";
    private String shareType = "";
    private WbShareHandler shareHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirdparty_shareview);
        myapp = (MyApplication) getApplicationContext();
        Image_Server_Address = myapp.getString("DocumentAddress") + "document/";
        // The WeChat API is created and registered with the configured app id before initView or
        // any click can use it, and it is stored on the application as wxApi so other code reaches
        // the same instance.
        api = WXAPIFactory.createWXAPI(this,MyApplication.mOaSystemSettingBean.getWX_APP_ID());
        api.registerApp(MyApplication.mOaSystemSettingBean.getWX_APP_ID());
        myapp.wxApi=api;
        if(mTencent == null){
           mTencent = Tencent.createInstance(MyApplication.mOaSystemSettingBean.getQQ_APP_ID(),
                   getApplicationContext());
        }
        // One listener instance serves both shareToQQ and onActivityResult, so every QQ result
        // ends in BaseUiListener.
        listener = new BaseUiListener();
        AuthInfo authInfo = new AuthInfo(this, MyApplication.mOaSystemSettingBean.getWB_APP_KEY(), MyApplication.mOaSystemSettingBean.getWB_REDIRECT_URL(), SCOPE);
        WbSdk.install(this,authInfo);
        Intent intent = getIntent();
        mShareType = intent.getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);

        // The Weibo handler is registered here because sendMultiMessage and onNewIntent both
        // depend on it.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
        // initView needs the views from setContentView above. It may call finish when required
        // fields are missing, but onCreate still runs to its end.
        initView();
        // Lets WeChat deliver a request or response carried by the launching intent to onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
        // Full width, content height and bottom gravity make the screen appear as a panel along
        // the bottom edge.
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its result as a new intent; doResultIntent turns it into a call to
        // onWbShareSuccess, onWbShareFail or onWbShareCancel on this activity.
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * Builds a Weibo message whose text part carries the description and whose media part is a
     * webpage card; both point at share_url.
     */
    private void sendMultiMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = getTextObj();
		weiboMessage.textObject = textObject;
		WebpageObject channel = getWebpageObj();
		weiboMessage.mediaObject = channel;
		shareHandler.shareMessage(weiboMessage, false);
    }
    /**
     * Each call gives the card a fresh GUID, and the thumbnail is always the bundled icon8
     * drawable, never the downloaded icon.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject weiboObject = new WebpageObject();
        weiboObject.identify = Utility.generateGUID();
        weiboObject.title = title;
        weiboObject.description = describe;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon8);
        weiboObject.setThumbImage(bitmap);
        weiboObject.actionUrl = share_url;
        weiboObject.defaultText = "Webpage 默认文案";
        return weiboObject;
    }
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = describe;
		textObject.title = title;
		textObject.actionUrl = share_url;
        return textObject;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Shares a default-type QQ message. p selects the extra flag: p 1 (the rl_sharetoqq row) gives
     * 2, and p 2 (the rl_sharetoqqf row) gives 1. The image goes as a URL, Image_Server_Address
     * plus icon, rather than as the downloaded bitmap.
     */
    private void onClickQQShare(int p){
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, describe);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share_url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Image_Server_Address+icon);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, p==1?2:1);
        mTencent.shareToQQ(this, params, listener);
    }
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
        // The chain that opened this screen goes on, when one did.
        ICallBack mICallBack = (ICallBack) myapp.WXtempVariable.get("iCallback");
        if (mICallBack != null) mICallBack.onSuccess(ICallBack.TYPE.PAYFINISH);
        finish();
    }
    /**
     * Failure and cancel only show a toast; unlike success, they neither notify the stored
     * callback nor finish, so the panel stays open.
     */
    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "分享失败" + "Error Message: ",
                Toast.LENGTH_LONG).show();
    }
    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
    }
    /**
     * flag becomes the request's scene; onClick passes 0 for rl_sharetowx1 and 1 for
     * rl_sharetowx2. The work runs on the UI thread, stops with a toast when WeChat is not
     * installed, and otherwise finishes the activity right after sendReq.
     */
    private void share2weixin(final int flag){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(ThirdpartyShareActivity.this, "您还未安装微信应用", Toast.LENGTH_LONG).show();
                    return;
                }

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = share_url;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = title;
                msg.description = describe;

                // Uses the downloaded icon when the background load has completed; otherwise,
                // including when icon was empty, it decodes the bundled icon8 drawable. Either
                // image is shrunk through createBitmapThumbnail.
                if (bitmap != null) {
                    msg.setThumbImage(createBitmapThumbnail(bitmap));
                } else {
                    InputStream is = ThirdpartyShareActivity.this.getResources()
                            .openRawResource(R.drawable.icon8);
                    Bitmap mBitmap = BitmapFactory.decodeStream(is);
                    msg.setThumbImage(createBitmapThumbnail(mBitmap));
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the current time in milliseconds as text.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag;
                api.sendReq(req);
                finish();
            }
        });

    }

    /**
     * Scales each axis on its own to 99 pixels, so the aspect ratio is not kept: a 400x200 source
     * gets factors 0.2475 and 0.495 and becomes 99x99.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        int newWidth = 99;
        int newHeight = 99;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
        // Logs the byte size as row bytes times height, e.g. 396 x 99 = 39204 for a 99x99 bitmap
        // with 4 bytes per pixel.
        Log.i("mBitmap", "size is " + (newBitMap.getRowBytes() * newBitMap.getHeight()));
        return newBitMap;
    }
    private void initView() {
        rl_shareto_wxfriend = (RelativeLayout) findViewById(R.id.rl_sharetowx1);
        rl_shareto_wxfriend.setOnClickListener(this);
        rl_shareto_wxfriendcircle = (RelativeLayout) findViewById(R.id.rl_sharetowx2);
        rl_shareto_wxfriendcircle.setOnClickListener(this);
        rl_shareto_wb = (RelativeLayout) findViewById(R.id.rl_sharetowb);
        rl_shareto_wb.setOnClickListener(this);
        rl_shareto_qq = (RelativeLayout) findViewById(R.id.rl_sharetoqq);
        rl_shareto_qq.setOnClickListener(this);
        rl_shareto_qqfriendcircle = (RelativeLayout) findViewById(R.id.rl_sharetoqqf);
        rl_shareto_qqfriendcircle.setOnClickListener(this);
        // Expected form: key=value pieces joined by Ψ, for example
        // title=AΨdescribe=BΨicon=c.pngΨshare_url=D.
        transferParams = getIntent().getStringExtra("transferParams");
        if(!TextUtils.isEmpty(transferParams)){
            String[] trans = transferParams.split("Ψ");
            // Each pattern captures everything after its key up to a double quote or the end of
            // the piece. The keys are not anchored, so a key can also match in the middle of a
            // piece.
            String regex_title = "title=([^\"]*)";
            Pattern pattern_t = Pattern.compile(regex_title);
            String regex_describe = "describe=([^\"]*)";
            Pattern pattern_d = Pattern.compile(regex_describe);
            String regex_icon = "icon=([^\"]*)";
            Pattern pattern_i = Pattern.compile(regex_icon);
            String regex_share_url = "share_url=([^\"]*)";
            Pattern pattern_u = Pattern.compile(regex_share_url);
            Matcher matcher = null;
            // Every piece is tried against all four patterns, and each while loop overwrites its
            // field, so the last match across all pieces wins. Keys that never appear keep their
            // empty defaults.
            for(int i=0;i<trans.length;i++){
                matcher = pattern_t.matcher(trans[i]);
                while (matcher.find()) {
                    title = matcher.group(1);
                }
                matcher = pattern_d.matcher(trans[i]);
                while (matcher.find()) {
                    describe = matcher.group(1);
                }
                matcher = pattern_i.matcher(trans[i]);
                while (matcher.find()) {
                    icon = matcher.group(1);
                }
                matcher = pattern_u.matcher(trans[i]);
                while (matcher.find()) {
                    share_url = matcher.group(1);
                    // Only the URL passes through TextUtilsOA.shiftCharacterURLCodeToRealSymbol
                    // after capture.
                    share_url = TextUtilsOA.shiftCharacterURLCodeToRealSymbol(share_url)	;
                }
            }
        }
        // shareType narrows the panel: WX keeps only the two WeChat rows, WB keeps only the Weibo
        // row, and QQ keeps only the two QQ rows. An empty or unmatched value leaves all five rows
        // visible.
        shareType = getIntent().getStringExtra("shareType");
        if (!TextUtils.isEmpty(shareType)) {
            if (TextUtilsOA.equalsIgnoreCase(shareType,"WX")) {
                rl_shareto_wb.setVisibility(View.GONE);
                rl_shareto_qq.setVisibility(View.GONE);
                rl_shareto_qqfriendcircle.setVisibility(View.GONE);
            }else if (TextUtilsOA.equalsIgnoreCase(shareType,"WB")) {
                rl_shareto_wxfriend.setVisibility(View.GONE);
                rl_shareto_wxfriendcircle.setVisibility(View.GONE);
                rl_shareto_qq.setVisibility(View.GONE);
                rl_shareto_qqfriendcircle.setVisibility(View.GONE);
            }else if (TextUtilsOA.equalsIgnoreCase(shareType,"QQ")) {
                rl_shareto_wxfriend.setVisibility(View.GONE);
                rl_shareto_wxfriendcircle.setVisibility(View.GONE);
                rl_shareto_wb.setVisibility(View.GONE);
            }
        }
        // Title, description and URL are required; if any is empty, the screen shows an error
        // toast and finishes. icon is optional.
        if(TextUtils.isEmpty(title)||TextUtils.isEmpty(describe)||TextUtils.isEmpty(share_url)){
            Toast.makeText(this, "发起分享失败", Toast.LENGTH_LONG).show();
            finish();
        }
        // The download is asynchronous. Only onLoadingComplete stores the result in bitmap; a
        // failed or cancelled load leaves it null.
        if(!TextUtils.isEmpty(icon)){
            ImageLoader.getInstance().loadImage(Image_Server_Address+icon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap1) {
                    bitmap = bitmap1;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
    /**
     * Checks whether a file with that name exists in the app-specific external files directory.
     */
    public boolean isBitmapExists(String cover) {
        File cacheDir = getExternalFilesDir(null);
        File file = new File(cacheDir, cover);
        return file.exists();
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String msg ="";
        baseResp.getType();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = "分享失败";
                break;
            default:
                msg  = "恐怕只有上帝才知道发生了神马";
                break;
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onClick(View arg0) {
        // Each row id picks a platform and target. Rows that initView set to GONE cannot receive
        // clicks.
        switch (arg0.getId()) {
            case R.id.rl_sharetowx1:
                share2weixin(0);
                break;
            case R.id.rl_sharetowx2:
                share2weixin(1);
                break;
            case R.id.rl_sharetowb:
                sendMultiMessage();
                break;
            case R.id.rl_sharetoqq:
                onClickQQShare(1);
                break;
            case R.id.rl_sharetoqqf:
                onClickQQShare(2);
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (resultCode == 10103 || resultCode == 10104) {
            Tencent.handleResultData(data, listener);
        }
    }
    /**
     * QQ callback used by shareToQQ and onActivityResult. Only onComplete notifies the stored
     * ICallBack and finishes. onError shows the error code, message and detail, onCancel only
     * shows a toast, and both leave the panel open.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(ThirdpartyShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            @SuppressWarnings("unchecked")
            ICallBack mICallBack = (ICallBack) myapp.WXtempVariable.get("iCallback");
            if (mICallBack != null) mICallBack.onSuccess(ICallBack.TYPE.PAYFINISH);
            finish();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(ThirdpartyShareActivity.this, "code:" +e.errorCode+", msg:"+e.errorMessage+", detail:"+e.errorDetail, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(ThirdpartyShareActivity.this, "分享取消", Toast.LENGTH_LONG).show();

        }
    }

}
