/*
 * Builds and fills one form field view from a field definition, and is the base that concrete
 * field types extend by implementing createView and setChildViewAttribute. init stores the
 * definition and the option map, resolves an AttributeBean by merging a theme-wide attribute
 * string with the field's own, and joins the per-form submit list. setView then attaches the view
 * to the layout, formats the attribute content and fills the widget from the first source that has
 * a value: attribute content, the one-shot MyApplication.valueInThisView, or the first display row
 * stored for formName + showType. A static map shares each form's SaveSubmitData list across all
 * its field views, and onResetValue later overwrites a value in place.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Zxing.Demo.decoding.EncodingHandler;
import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.RatingView;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.control.AllTabActivity;
import com.pellaDex.control.BaseActivity;
import com.pellaDex.interfaces.ICallBackLifeCycleAndEvent;
import com.pellaDex.interfaces.ICallBackTemplate;
import com.pellaDex.showtype.LoginForm;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.PhoneInterceptUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.VideoShowUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ParentView implements ICallBackLifeCycleAndEvent, ICallBackTemplate {
    private final String TAG = ParentView.class.getName();
    /**
     * Shared by every ParentView, keyed by formName + showType, so all fields of one form append
     * to one list; the static clear methods below empty it.
     */
    public static Map<String, List<SaveSubmitData>> mSaveSubmitDataListMap = new HashMap<>();
    public HashMap<String, Spinner> SaveSpinner;
    public HashMap<Integer, String> SaveSpinnerRepName;
    public HashMap<Spinner, View> SaveSpinnerTitle;
    public HashMap<String, Integer> SpinnerNumMap;
    protected int SpinnerNum;
    protected Context context;
    protected DefineFields dfBean;
    protected AttributeBean attributeBean;
    protected ArrayList<SaveDatafieldsValue> fieldsValueForDisplay;
    protected SaveDatafieldsValue sdv;
    protected int black, result_minor_text, gray_text;
    protected MyApplication mMyApplication;
    protected SQLite sqLite;
    protected VideoShowUtils vsu;
    protected String formName, showType;
    protected Map<String, Object> mMap;
    protected BitmapShowUtils bsu;
    protected List<String> imageBannerList;
    protected SaveSubmitData mSaveSubmitData;
    protected List<SaveSubmitData> mSaveSubmitDataList;
    protected boolean isOnTop;
    protected String transferParams = null;

    /**
     * Counter stamped on each SaveSubmitData by initSaveSubmitData and post-incremented there, so
     * entries from one view get 0, 1, 2 and so on.
     */
    public int subnum = 0;

    /**
     * 根据随机数生成的短hashCode
     */
    protected int shortHashCode;

    public int getShortHashCode() {
        return shortHashCode;
    }

    public void setShortHashCode(int shortHashCode) {
        this.shortHashCode = shortHashCode;
    }

    /**
     * showType names whose submit lists clearIgnoreForm keeps: the second part of the top and
     * bottom bar settings plus two fixed form names.
     */
    private static List<String> clearIgnoreList = new ArrayList<>();
    private TargetManager mTargetManager;
    protected List<String> verticalImageList;//图片集合中的所有垂直图

    static {
        // Takes the element after the first comma; for a setting "x,HomeTop" this adds "HomeTop".
        // A setting with no comma, or a null bean, throws here and only that entry is skipped.
        try {
            String topBar = MyApplication.mOaSystemSettingBean.getTopBarForm().split(",")[1];
            clearIgnoreList.add(topBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String bottomBar = MyApplication.mOaSystemSettingBean.getBottomBarForm().split(",")[1];
            clearIgnoreList.add(bottomBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearIgnoreList.add("NavigationForm");
        clearIgnoreList.add("TabBarForm");
    }

    protected void createLog(ParentView pv) {
        pv.getClass().getName();
    }

    private RelativeLayout showTypeRL;

    /**
     * Order matters: formName, showType and sdv must be read from mMap before getAttubuteBean and
     * initSaveSubmitDataList, which both use them; mMap must hold "formName", "showType" and
     * "SaveDatafieldsValue".
     */
    protected void init(Context context, RelativeLayout showTypeRL, DefineFields dfBean, Map<String, Object> mMap) {
        this.context = context;
        this.dfBean = dfBean;
        this.mMap = mMap;
        this.showTypeRL = showTypeRL;
        this.formName = (String) mMap.get("formName");
        this.showType = (String) mMap.get("showType");
        this.sdv = (SaveDatafieldsValue) mMap.get("SaveDatafieldsValue");
        // The application context is cast to MyApplication, so this view only works inside that
        // application.
        this.mMyApplication = (MyApplication) context.getApplicationContext();
        this.sqLite = new SQLite(context);
        this.bsu = new BitmapShowUtils(context);
        this.vsu = new VideoShowUtils(context);
        this.mSaveSubmitData = new SaveSubmitData();
        black = context.getResources().getColor(R.color.black);
        result_minor_text = context.getResources().getColor(R.color.result_minor_text);
        gray_text = context.getResources().getColor(R.color.gray_text);
        // Registers this view for lifecycle and reset callbacks with the hosting activity before
        // anything else is built.
        addLife(context);
        getAttubuteBean();
        initSaveSubmitDataList();
        // 由四位随机数字拼成短hashCode
        String vcode = "";
        // Each digit is (int)(Math.random() * 9), so 0 to 8; four digits such as "0372" parse to
        // 372, giving a code between 0 and 8888.
        for (int i = 0; i < 4; i++) {
            vcode += (int) (Math.random() * 9);
        }
        setShortHashCode(Integer.parseInt(vcode));
    }

    /**
     * Only BaseActivity and AllTabActivity accept the callback; any other context leaves this view
     * unregistered, so onResetValue is not reached through them.
     */
    public void addLife(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setOnICallBackLife(this);
        } else if (context instanceof AllTabActivity) {
            ((AllTabActivity) context).setOnICallBackLife(this);
        }
    }

    /**
     * A click handler is attached only when the definition has a non-empty target; it forwards
     * this view's sdv to executeTarget.
     */
    protected void initListener(View view) {
        final String target = dfBean.getTarget();
        if (!TextUtils.isEmpty(target)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeTarget(target, context, sdv);
                }
            });
        }
    }

    /**
     * Delegates layout placement and styling of the view to SetAttributeUtils using the
     * AttributeBean parsed in init.
     */
    protected void initAttribute(View view, ParentView parentView, RelativeLayout showTypeRL) {
        SetAttributeUtils.getInstance(context).setAttribute(showTypeRL, view, parentView, attributeBean);
    }

    /**
     * Runs only when PhoneInterceptUtils.isFastClick() returns true. The target string is expanded
     * against sdv, and the raw transfer params plus sdv travel in conditionMap so TargetManager
     * can resolve them; the form's submit list goes with them so the target can read entered
     * values.
     */
    protected void executeTarget(String target, Context context, SaveDatafieldsValue sdv) {
        if (PhoneInterceptUtils.isFastClick()) {
            mTargetManager = new TargetManager();
            // Stored in the field as well, so transferParams holds the last value used by a click.
            transferParams = dfBean.getTransferParams();
            Map<String, Object> conditionMap = new HashMap<>();
            conditionMap.put("transferParams", transferParams);
            conditionMap.put("SaveDatafieldsValue", sdv);
            mTargetManager.judge(context, getTransferParamsData(target, sdv), conditionMap, mSaveSubmitDataList);
        }
    }

    /**
     * Returns "" for an empty target; otherwise placeholders in the target are filled from the
     * given row by AnalyzeTransferParamsUtils.
     */
    private String getTransferParamsData(String transferParam, SaveDatafieldsValue sdv) {
        String param = "";
        if (!TextUtils.isEmpty(transferParam)) {
            param = AnalyzeTransferParamsUtils.formatter(context, transferParam, sdv);
        }
        return param;
    }

    /**
     * Same expansion, but the row comes from the display list for formName + showType at index
     * MyApplication.selectPosition; with no rows the formatter receives null.
     */
    private String getTransferParamsData(String transferParam) {
        String param = "";
        if (!TextUtils.isEmpty(transferParam)) {
            String objectKey = formName + showType;
            fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
            SaveDatafieldsValue mSaveDatafieldsValue = null;
            // An empty or missing list leaves mSaveDatafieldsValue null rather than indexing into
            // it.
            if (fieldsValueForDisplay != null && !fieldsValueForDisplay.isEmpty()) {
                mSaveDatafieldsValue = fieldsValueForDisplay.get(MyApplication.selectPosition);
            }
            param = AnalyzeTransferParamsUtils.formatter(context, transferParam, mSaveDatafieldsValue);
        }
        return param;
    }

    /**
     * Three steps in fixed order: place the view, format the attribute content, then fill the
     * value, because setDynamicValue reads the content that convertContent has just rewritten.
     */
    protected void setView(View view, ParentView parentView) {
        // a child of a layout already placed (CopText's inflated row) is not added again
        if (view.getParent() == null) {
            SetAttributeUtils.getInstance(context).setAttribute(showTypeRL, view, parentView, attributeBean);
        }
        // Runs after placement so SetAttributeUtils sees the unformatted content.
        convertContent(attributeBean);
        setDynamicValue(view, parentView);
    }

    /**
     * Rewrites the bean's content in place with no row, so only placeholders that need no row data
     * can be filled; a second call formats the already formatted text.
     */
    private void convertContent(AttributeBean attributeBean) {
        String content = attributeBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            String afterContent = AnalyzeTransferParamsUtils.formatter(context, content, null);
            attributeBean.setContent(afterContent);
        }
    }

    /**
     * Picks the widget layout from the subclass type. Most branches use the same precedence:
     * non-empty attribute content first, then MyApplication.valueInThisView when
     * MyApplication.isSetNow is true, then the first display row's value for this field's name.
     */
    private void setDynamicValue(View view, ParentView parentView) {
        // Lower-cased once so the "loginform", "newform" and "freeform" tests below are
        // case-insensitive substring checks.
        String lowerShowType = mMap.get("showType").toString().toLowerCase();
        String target = dfBean.getTarget();
        // Titled fields are a LinearLayout whose child 0 is the title and child 1 the content
        // widget; the casts below fail for any other layout.
        if (parentView instanceof CopView) {
            View titleView = ((LinearLayout) view).getChildAt(0);
            String dfTitle = dfBean.getTitle();
            if (titleView instanceof TextView) {
                TextView tv = (TextView) titleView;
                // Default text is the definition title plus a colon, e.g. "Name" gives "Name: "; a
                // non-null attribute title replaces it without the colon.
                String finalTitle = dfTitle + ": ";
                if (attributeBean != null) {
                    String attrTitle = attributeBean.getTitle();
                    // A null attribute title keeps the default; an empty one hides the title view,
                    // and the default text is still set on it.
                    if (attrTitle != null) {
                        if (attrTitle.isEmpty()) {//成心不让你看到
                            tv.setVisibility(View.GONE);
                        } else {
                            finalTitle = attrTitle;
                        }
                    }
                }
                tv.setText(finalTitle);
            } else if (titleView instanceof ImageView) {
                ImageView iv = (ImageView) titleView;
                String finalTitle = dfTitle;
                if (attributeBean != null) {
                    String attrTitle = attributeBean.getTitle();
                    if (attrTitle != null) {
                        if (attrTitle.isEmpty()) {//成心不让你看到
                            iv.setVisibility(View.GONE);
                        } else {
                            finalTitle = attrTitle;
                        }
                    }
                }
                // For an image title the title string is treated as an image source and loaded
                // into the view.
                bsu.showImageLoaderBitmap(finalTitle, iv);
            }
            // Content widget of the titled row; its concrete class decides which branch below
            // fills it.
            View contentView = ((LinearLayout) view).getChildAt(1);

            // Text-like fields fill an EditText or a plain TextView.
            if (parentView instanceof Text || parentView instanceof IntText || parentView instanceof MultiText || parentView instanceof CopPwd) {
                if (contentView instanceof android.widget.EditText) {
                    // Content that is non-null but empty takes setEmptyValue; null content falls
                    // through to the login, one-shot or row sources.
                    if (attributeBean != null && attributeBean.getContent() != null) {
                        if (TextUtils.isEmpty(attributeBean.getContent())) {
                            setEmptyValue(contentView, view);
                        } else {
                            setValue(contentView, attributeBean.getContent(), view);
                        }
                    } else if (lowerShowType.contains("loginform")) {
                        // Login forms read the saved account once into LoginForm.loginInfoList:
                        // index 0 company, 1 user name, 2 password.
                        getLoginInfo();
                        String dfName = dfBean.getName();
                        // Field names are compared case-insensitively; a login form field with
                        // another name is left unfilled.
                        if (dfName.equalsIgnoreCase("UserName")) {
                            setValue(contentView, LoginForm.loginInfoList.get(1), view);
                        } else if (dfName.equalsIgnoreCase("password")) {
                            setValue(contentView, LoginForm.loginInfoList.get(2), view);
                        } else if (dfName.equalsIgnoreCase("Company_Id")) {
                            // A company id from the system settings wins over the one saved with
                            // the account.
                            if (!TextUtils.isEmpty(MyApplication.mOaSystemSettingBean.getCompanyId())) {
                                setValue(contentView, MyApplication.mOaSystemSettingBean.getCompanyId(), view);
                            } else {
                                setValue(contentView, LoginForm.loginInfoList.get(0), view);
                            }
                        }
                    } else if (MyApplication.isSetNow) {
                        // The one-shot value is consumed: it is cleared after use so the next
                        // field built does not pick it up.
                        if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                            setValue(contentView, MyApplication.valueInThisView, view);
                            MyApplication.valueInThisView = "";
                        }
                    } else {
                        // The for loop breaks on its first pass, so only the first display row
                        // supplies the value.
                        String objectKey = formName + showType;
                        fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                        if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                            for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                                String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                                setValue(contentView, value, view);
                                break;
                            }
                        }
                    }

                } else if (contentView instanceof TextView) {
                    // A non-editable TextView uses the same precedence but has no empty-content or
                    // login case.
                    TextView tv = (TextView) contentView;
                    if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                        setValue(tv, attributeBean.getContent(), view);
                    } else if (MyApplication.isSetNow) {
                        if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                            setValue(tv, MyApplication.valueInThisView, view);
                            MyApplication.valueInThisView = "";
                        }
                    } else {
                        String objectKey = formName + showType;
                        fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());

                        if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                            for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                                String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                                setValue(contentView, value, view);
                                break;
                            }
                        }
                    }
                }
            } else if (parentView instanceof Image) {
                // Images distinguish empty content from missing content.
                ImageView iv = (ImageView) contentView;

                // Explicitly empty content shows the add-image placeholder on new or free forms so
                // the user can pick a picture; elsewhere the image is hidden.
                if (attributeBean != null && attributeBean.getContent() != null && attributeBean.getContent().isEmpty()) {
                    // Test on the lower-cased showType, so "NewForm" and "freeForm" both match.
                    if (lowerShowType.contains("newform") || lowerShowType.contains("freeform")) {
                        bsu.showImageLoaderBitmap("addimage.png", iv);
                    } else {
                        iv.setVisibility(View.GONE);
                    }
                } else if (attributeBean != null && attributeBean.getContent() != null && !attributeBean.getContent().isEmpty()) {
                    bsu.showImageLoaderBitmap(attributeBean.getContent(), iv);

                } else if (MyApplication.isSetNow) {
                    if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                        bsu.showImageLoaderBitmap(MyApplication.valueInThisView, iv);
                    } else {
                        if (lowerShowType.contains("newform")) {
                            bsu.showImageLoaderBitmap("addimage.png", iv);
                        }
                    }
                } else {
                    // With no display rows, only new forms get the placeholder; other forms leave
                    // the image as it is.
                    String objectKey = formName + showType;
                    fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                    if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                        for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                            String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                            bsu.showImageLoaderBitmap(value, iv);
                            break;
                        }
                    } else {
                        if (lowerShowType.contains("newform")) {
                            bsu.showImageLoaderBitmap("addimage.png", iv);
                        }
                    }
                }
            } else if (parentView instanceof Location) {

                // Location keeps any text already in the view: row or one-shot values are applied
                // only when it is empty, on first load.
                if (contentView instanceof TextView) {
                    TextView tv = (TextView) contentView;
                    if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                        setValue(tv, attributeBean.getContent(), view);
                    } else if (TextUtils.isEmpty(tv.getText().toString())) {//初次加载
                        // The one-shot value is read only inside the empty-text check, so a filled
                        // location view leaves valueInThisView for a later field.
                        if (MyApplication.isSetNow) {
                            if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                                setValue(tv, MyApplication.valueInThisView, view);
                                MyApplication.valueInThisView = "";
                            }
                        } else {
                            String objectKey = formName + showType;
                            fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                            if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                                for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                                    String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                                    setValue(contentView, value, view);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (parentView instanceof Lonlat) {

                // Only a Button content widget is filled, and only from attribute content.
                if (contentView instanceof android.widget.Button) {
                    TextView tv = (TextView) contentView;
                    if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                        setValue(tv, attributeBean.getContent(), view);
                    }
                }
            } else if (parentView instanceof Datetime) {

                // A Button content widget is always set to the current time, formatted per
                // subclass; setValue still skips it if the button already has text.
                if (contentView instanceof android.widget.Button) {
                    // These subclass checks sit inside the Datetime branch, so they apply only to
                    // views that are also Datetime.
                    if (parentView instanceof Date) {
                        setValue(contentView, MyTools.GetNowTime(false), view);
                    } else if (parentView instanceof DatetimeToMinute) {
                        setValue(contentView, MyTools.getNowTime("yyyy-MM-dd HH:mm"), view);
                    } else if (parentView instanceof Time) {
                        setValue(contentView, MyTools.getNowTime("HH:mm:ss"), view);
                    } else if (parentView instanceof TimeToMinute) {
                        setValue(contentView, MyTools.getNowTime("HH:mm"), view);
                    } else {
                        setValue(contentView, MyTools.GetNowTime(), view);
                    }
                } else if (contentView instanceof TextView) {
                    // For a TextView the usual precedence holds; when no one-shot value is
                    // waiting, the current time is the fallback.
                    TextView tv = (TextView) contentView;
                    if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                        setValue(tv, attributeBean.getContent(), view);
                    } else if (MyApplication.isSetNow) {
                        // With an empty one-shot value the time format follows the subclass: Date
                        // gives GetNowTime(false), DatetimeToMinute "yyyy-MM-dd HH:mm", Time
                        // "HH:mm:ss", anything else GetNowTime().
                        if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                            setValue(tv, MyApplication.valueInThisView, view);
                            MyApplication.valueInThisView = "";
                        } else {
                            if (parentView instanceof Date) {
                                setValue(contentView, MyTools.GetNowTime(false), view);
                            } else if (parentView instanceof DatetimeToMinute) {
                                setValue(contentView, MyTools.getNowTime("yyyy-MM-dd HH:mm"), view);
                            } else if (parentView instanceof Time) {
                                setValue(contentView, MyTools.getNowTime("HH:mm:ss"), view);
                            } else {
                                setValue(contentView, MyTools.GetNowTime(), view);
                            }
                        }
                    } else {
                        String objectKey = formName + showType;
                        fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                        if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                            for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                                String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                                setValue(contentView, value, view);
                                break;
                            }
                        }
                    }
                }
            } else if (parentView instanceof Rating) {

                // The content widget must be a RatingView; any stored value must parse as a float,
                // or parseFloat throws NumberFormatException.
                com.rennonia.view.RatingView rv = (com.rennonia.view.RatingView) contentView;
                if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                    // Unlike text fields, setRating overwrites whatever rating is already shown.
                    rv.setRating(Float.parseFloat(attributeBean.getContent()));
                } else if (MyApplication.isSetNow) {
                    if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                        rv.setRating(Float.parseFloat(MyApplication.valueInThisView));
                        MyApplication.valueInThisView = "";
                    }
                } else {
                    String objectKey = formName + showType;
                    fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                    if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                        for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                            String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                            if (!TextUtils.isEmpty(value)) {
                                rv.setRating(Float.parseFloat(value));
                            }
                            break;
                        }
                    }
                }
            } else if (parentView instanceof WebText) {

                // HTML is loaded with no base URL, so relative links in it do not resolve against
                // any site.
                WebView wv = (WebView) contentView;
                if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                    // Content is rendered as UTF-8 HTML text, not loaded from a URL.
                    wv.loadDataWithBaseURL(null, attributeBean.getContent(), "text/html", "utf-8", null);
                } else if (MyApplication.isSetNow) {
                    if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                        wv.loadDataWithBaseURL(null, MyApplication.valueInThisView, "text/html", "utf-8", null);
                        MyApplication.valueInThisView = "";
                    }
                } else {
                    String objectKey = formName + showType;
                    fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                    if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                        for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                            String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                            wv.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
                            break;
                        }
                    }
                }
            } else if (parentView instanceof Tcode) {
                // Tcode shows its value either as text or as a QR code image, depending on the
                // content widget.
                if (contentView instanceof TextView) {

                    TextView rv = (TextView) contentView;

                    if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                        rv.setText(attributeBean.getContent());
                    } else if (MyApplication.isSetNow) {
                        if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                            rv.setText(MyApplication.valueInThisView);
                            MyApplication.valueInThisView = "";
                        }
                    } else {
                        String objectKey = formName + showType;
                        fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                        if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                            for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                                String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                                rv.setText(value);
                                break;
                            }
                        }
                    }
                } else if (contentView instanceof ImageView) {
                    // For an image the value is encoded as a QR code sized from the attribute
                    // width.
                    ImageView rv = (ImageView) contentView;
                    Bitmap qrCodeBitmap = null;
                    // The width is read from attributeBean before any null check on it.
                    String width = attributeBean.getWidth();
                    int attributeWidth = 0;
                    if (!TextUtils.isEmpty(width)) {
                        attributeWidth = SetAttributeUtils.getInstance(context).getWH(attributeBean)[0];
                    }
                    // Fallback edge length when the attribute gives no positive width: with width
                    // "" or a computed 0 the code is 200 pixels wide.
                    int roundWidth = 200;
                    // Encoding errors are printed and leave qrCodeBitmap null.
                    if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                        try {
                            qrCodeBitmap = EncodingHandler.createQRCode(
                                    attributeBean.getContent(),
                                    attributeWidth > 0 ? attributeWidth : roundWidth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MyApplication.isSetNow) {
                        if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                            try {
                                qrCodeBitmap = EncodingHandler.createQRCode(
                                        MyApplication.valueInThisView,
                                        attributeWidth > 0 ? attributeWidth : roundWidth);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyApplication.valueInThisView = "";
                        }
                    } else {
                        String objectKey = formName + showType;
                        fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                        if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                            for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                                String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                                try {
                                    qrCodeBitmap = EncodingHandler.createQRCode(
                                            value,
                                            attributeWidth > 0 ? attributeWidth : roundWidth);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    // Always runs, so with no source or an encoding failure the image is set to
                    // null and cleared.
                    rv.setImageBitmap(qrCodeBitmap);
                }
            }
        } else if (parentView instanceof Button) {
            // On a login form a button whose target contains "login" logs in automatically after
            // 500 ms when a saved account exists; any other button on the form does nothing here.
            if (lowerShowType.contains("loginform")) {
                // Without a target there is nothing to run.
                if (TextUtils.isEmpty(target)) return;
                if (dfBean.getTarget().toLowerCase().contains("login")) {
                    // isOaUserEmpty is the flag getLoginInfo sets; false means an account row was
                    // read from the local database.
                    if (!LoginForm.isOaUserEmpty) {//表示不是第一次登陆
                        // The Handler binds to the calling thread's Looper, so this must run on a
                        // thread that has one, such as the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                executeTarget(dfBean.getTarget(), context, sdv);
                            }
                        }, 500);
                    }
                }
            } else {
                // Buttons outside login forms are only checked for state-based visibility.
                setNoPermissionViewGone(view);
            }
        } else if (parentView instanceof TextButton || parentView instanceof TextNoTitle) {
            // Title-less text views are the whole view, so view is both the widget and the row
            // passed to setValue.
            if (attributeBean != null && !TextUtils.isEmpty(attributeBean.getContent())) {
                setValue(view, attributeBean.getContent(), view);
            } else if (MyApplication.isSetNow) {
                if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                    setValue(view, MyApplication.valueInThisView, view);
                    MyApplication.valueInThisView = "";
                }
            } else {
                String objectKey = formName + showType;
                fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                    for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                        String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                        setValue(view, value, view);
                        break;
                    }
                }
            }
        } else if (parentView instanceof ImageNoTitle) {
            // Title-less images cast the whole view to ImageView; the placeholder rules match the
            // titled image except that "freeform" is not checked.
            ImageView iv = (ImageView) view;

            // Explicitly empty content shows the placeholder on new forms and hides the image
            // otherwise.
            if (attributeBean != null && attributeBean.getContent() != null && attributeBean.getContent().isEmpty()) {
                if (lowerShowType.contains("newform")) {
                    bsu.showImageLoaderBitmap("addimage.png", iv);
                } else {
                    iv.setVisibility(View.GONE);
                }
            } else if (attributeBean != null && attributeBean.getContent() != null && !attributeBean.getContent().isEmpty()) {
                bsu.showImageLoaderBitmap(attributeBean.getContent(), iv);

            } else if (MyApplication.isSetNow) {
                if (!TextUtils.isEmpty(MyApplication.valueInThisView)) {
                    bsu.showImageLoaderBitmap(MyApplication.valueInThisView, iv);
                } else {
                    if (lowerShowType.contains("newform")) {
                        bsu.showImageLoaderBitmap("addimage.png", iv);
                    }
                }
            } else {
                String objectKey = formName + showType;
                fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
                if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                    for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                        String value = mSaveDatafieldsValue.GetFieldValue(dfBean.getName());
                        bsu.showImageLoaderBitmap(value, iv);
                        break;
                    }
                } else {
                    if (lowerShowType.contains("newform")) {
                        bsu.showImageLoaderBitmap("addimage.png", iv);
                    }
                }
            }
        }
        // Runs for every branch, hiding the view when the current row's state is not in the
        // field's showState list.
        setNoPermissionViewGone(view);//通过权限控制是否显示控件
    }

    /**
     * 读取本地库中已登录的账号信息,没有则填入空值
     */
    private void getLoginInfo() {
        // Loads once per process: after the first call the list is reused even if the stored
        // account changes.
        if (LoginForm.loginInfoList == null) {
            LoginForm.loginInfoList = new ArrayList<String>();
            // Reads the OaUser row with state "1" as one comma-joined string.
            String data = sqLite.getUser("select * from OaUser where state = ?", new String[]{"1"});
            // "" or a lone "," means no usable account: three empty entries keep indexes 0 to 2
            // valid for the login fill.
            if (data.equals("") || data.equals(",")) {
                LoginForm.loginInfoList.add("");
                LoginForm.loginInfoList.add("");
                LoginForm.loginInfoList.add("");
                LoginForm.isOaUserEmpty = true;
            } else {
                // The saved string is split on commas in order, so "c1,alice,pw" gives company
                // "c1", user "alice" and password "pw"; fewer than three parts leaves later
                // indexes missing.
                String[] va = data.split(",");
                for (String info : va) {
                    LoginForm.loginInfoList.add(info);
                }
                LoginForm.isOaUserEmpty = false;
            }
        }
    }

    /**
     * Writes only when the TextView is still empty and the value is not, so existing or typed text
     * is never overwritten; other widget types are only logged.
     */
    private void setValue(View view, String value, View viewLL) {
        // Visibility is checked on the whole row before the value is written.
        setNoPermissionViewGone(viewLL);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String viewValue = tv.getText().toString();
            if (TextUtils.isEmpty(viewValue) && !TextUtils.isEmpty(value)) {
                // With a data replacer the raw value is first mapped through
                // MyApplication.getdataReplacer, then URL-encoded characters are turned back into
                // symbols.
                String dataReplacer = dfBean.getDataReplacer();
                tv.setText(TextUtilsOA.shiftCharacterURLCodeToRealSymbol(!TextUtils.isEmpty(dataReplacer) ? mMyApplication.getdataReplacer(context, dataReplacer, value, 1) : value));
            }
        } else LogUtils.logE("文字设值", "控件转型失败");
    }

    /**
     * Reset version of setValue: always overwrites, does no visibility check, and a null value
     * goes to the replacer or formatter as is.
     */
    private void setValueForReset(View view, String value) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.getText().toString();
            String dataReplacer = dfBean.getDataReplacer();
            // Same replacer and symbol conversion as setValue, so reset and first fill show the
            // same format.
            tv.setText(TextUtilsOA.shiftCharacterURLCodeToRealSymbol(!TextUtils.isEmpty(dataReplacer) ? mMyApplication.getdataReplacer(context, dataReplacer, value, 1) : value));
        } else LogUtils.logE("文字设值", "控件转型失败");
    }

    /**
     * Leaves the field with empty text after checking row visibility.
     */
    private void setEmptyValue(View view, View viewLL) {
        setNoPermissionViewGone(viewLL);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.getText().toString();
            // The field is set to "empty" and then immediately to "", so it ends blank.
            tv.setText("empty");
            tv.setText("");
        } else LogUtils.logE("文字设值", "控件转型失败");
    }

    /**
     * Drops the submit lists of every form at once.
     */
    public static void clearSaveSubmitDataList() {
        if (mSaveSubmitDataListMap != null) {
            mSaveSubmitDataListMap.clear();
        }
    }

    /**
     * Clears a single form's list, unless the ignore check blocks it; that check uses the showType
     * remembered by the last showTypeClearSaveSubmitDataList call, not the showType passed here.
     */
    public static void clearSaveSubmitDataList(String formName, String showType) {
        // The list object is emptied rather than removed, so views holding it as
        // mSaveSubmitDataList see the same cleared list.
        if (mSaveSubmitDataListMap.get(formName + showType) != null) {
            if (clearIgnoreForm()) {
                mSaveSubmitDataListMap.get(formName + showType).clear();
            }
        }
    }

    /**
     * Last showType passed to showTypeClearSaveSubmitDataList; read by clearIgnoreForm.
     */
    private static String showTypeCurrent;

    /**
     * Records showType before clearing, so the ignore list is checked against this form type.
     */
    public static void showTypeClearSaveSubmitDataList(String formName, String showType) {
        // Must be set before clearIgnoreForm runs, since that method reads only this field.
        showTypeCurrent = showType;
        if (mSaveSubmitDataListMap.get(formName + showType) != null) {
            if (clearIgnoreForm()) {
                mSaveSubmitDataListMap.get(formName + showType).clear();
            }
        }
    }

    /**
     * Returns false when showTypeCurrent equals an ignore entry ignoring case; with
     * showTypeCurrent null it always returns true.
     */
    private static boolean clearIgnoreForm() {
        boolean isClear = true;
        // Loops over all entries even when showTypeCurrent is null, returning true in that case.
        for (String ignore : clearIgnoreList) {
            if (showTypeCurrent != null) {
                if (showTypeCurrent.equalsIgnoreCase(ignore)) {
                    isClear = false;
                    break;
                }
            }
        }
        return isClear;
    }

    /**
     * 新页面置顶
     */
    public void topUp(Fragment fragment) {
        // The match is by reference against the fragment stored in mMap, so only the page that
        // built this view changes isOnTop.
        Fragment currentFragment = (Fragment) mMap.get("fragment");
        if (currentFragment == fragment) {
            isOnTop = true;
        }
    }

    /**
     * 新页面关闭
     */
    public void topDown(Fragment fragment) {
        // Same reference check as topUp, clearing the flag when the page closes.
        Fragment currentFragment = (Fragment) mMap.get("fragment");
        if (currentFragment == fragment) {
            isOnTop = false;
        }
    }

    /**
     * Fills the single SaveSubmitData made in init with this field's definition, widget and value,
     * then appends it to the form's shared list.
     */
    protected void initSaveSubmitData(View view, View mView, boolean usedReplacer, String replacerName, String value, ParentView parentView) {
        mSaveSubmitData.setFormName(dfBean.getFormName());
        // Post-increment: the first call records 0, then subnum becomes 1.
        mSaveSubmitData.SetNum(subnum++);
        mSaveSubmitData.SetSubName(dfBean.getName());
        mSaveSubmitData.SetThisView(view);
        mSaveSubmitData.setView(mView);
        mSaveSubmitData.SetUsedReplacer(usedReplacer, replacerName);
        mSaveSubmitData.SetValue(value);
        mSaveSubmitData.SetNameType(dfBean.getType());
        mSaveSubmitData.setIsNull(dfBean.getIsNull());
        mSaveSubmitData.setTitle(dfBean.getTitle());
        mSaveSubmitData.setValidateExpreesion(dfBean.getValificationExpression());
        mSaveSubmitData.setValidateErrorMessage(dfBean.getValidateErrorMessage());
        mSaveSubmitData.setParentView(parentView);
        // The same object is appended on each call, so repeated calls add the same entry more than
        // once.
        mSaveSubmitDataList.add(mSaveSubmitData);
        // Putting the list back covers the case where initSaveSubmitDataList created a fresh one
        // that was not yet in the map.
        mSaveSubmitDataListMap.put(formName + showType, mSaveSubmitDataList);
    }

    /**
     * Wraps the items in an ArrayAdapter using the given item layout resource id.
     */
    public ArrayAdapter<String> buildFirstList(List<String> items, int id) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context, id, items);
        return arrayAdapter;
    }

    /**
     * Joins the form's existing list when another field has registered it; otherwise starts a new
     * list that only enters the map on the first initSaveSubmitData call.
     */
    private void initSaveSubmitDataList() {
        mSaveSubmitDataList = mSaveSubmitDataListMap.get(formName + showType);
        if (mSaveSubmitDataList == null) {
            mSaveSubmitDataList = new ArrayList<SaveSubmitData>();
        }
    }

    /**
     * Implemented by each field type to apply its own child view attributes.
     */
    public abstract void setChildViewAttribute();

    /**
     * Implemented by each field type to build its widget from the definition and the option map.
     */
    public abstract View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap);

    /**
     * Resolves attributes in three stages: pick an attribute id, turn it or the inline Android
     * attribute into a string, merge it over the theme default and parse the result.
     */
    private void getAttubuteBean() {
        String attributeId;
        // List-style forms prefer the list attribute id and fall back to the normal one when it is
        // empty.
        if (TextUtils.equals(showType.toLowerCase(), "listform")
                || TextUtils.equals(showType.toLowerCase(), "classifyadvertisinglistform")
                || TextUtils.equals(showType.toLowerCase(), "statelistform")
                || TextUtils.equals(showType.toLowerCase(), "expandablelistform")
                || TextUtils.equals(showType.toLowerCase(), "collectionform")
                || TextUtils.equals(showType.toLowerCase(), "statecollectionform")
                || TextUtils.equals(showType.toLowerCase(), "listmodifyform")
                || TextUtils.equals(showType.toLowerCase(), "searchform")) {
            attributeId = dfBean.getListAttributeId();
            if (TextUtils.isEmpty(attributeId)) {
                attributeId = dfBean.getAttributeId();
            }
        } else {
            attributeId = dfBean.getAttributeId();
        }
        // Theme default key is theme and field type, lower-cased and joined with "_": theme "Blue"
        // and type "Text" give "blue_text".
        String globalDescKey = MyApplication.mOaSystemSettingBean.getTheme().toLowerCase() + "_" + dfBean.getType().toLowerCase();
        String attribute;
        // A stored attribute id wins over the inline Android attribute string.
        if (!TextUtils.isEmpty(attributeId)) {
            attribute = AnalyzeAttributeUtils.analyzeAttributeIdStr(attributeId, context);
        } else {
            attribute = dfBean.getAndroidAttribute();
        }
        // Theme defaults for this field type, merged so that field entries override them.
        String globalDesc = AnalyzeAttributeUtils.getGlobal(globalDescKey, context);
        String nowAttribute = matchAndReplace(globalDesc, attribute);
        // The merged string is parsed once; the resulting bean is shared by setView,
        // setDynamicValue and resetValue.
        attributeBean = AnalyzeAttributeUtils.analyzeAttribute(nowAttribute);
    }

    /**
     * Merges two "[^]"-separated lists of "key:value" entries, field entries winning by key. With
     * global "a:1[^]b:2" and attribute "b:5[^]c:3", b is swapped to give "a:1[^]b:5" and c is
     * appended, giving "a:1[^]b:5[^]c:3".
     */
    private String matchAndReplace(String globalDesc, String attribute) {
        // An empty attribute returns the global string unchanged, and an empty global string
        // yields the attribute alone.
        if (!TextUtils.isEmpty(attribute)) {
            if (TextUtils.isEmpty(globalDesc)) {
                globalDesc = attribute;
            } else {
                String params = globalDesc;
                // "[^]" must be escaped because "[", "^" and "]" are regex metacharacters in
                // split.
                String[] globalDescArr = globalDesc.split("\\[\\^\\]");
                String[] attributeArr = attribute.split("\\[\\^\\]");

                boolean flag = false;
                for (String s : attributeArr) {
                    for (String s1 : globalDescArr) {
                        // Keys are the text before the first ":" and compared case-sensitively; a
                        // key repeated in the global list matches each occurrence.
                        if (s.split(":")[0].equals(s1.split(":")[0])) {
                            // Only the whole global entry is swapped. The flag records that the
                            // field entry replaced something, so it is not appended again below.
                            params = ("[^]" + params + "[^]").replace("[^]" + s1 + "[^]", "[^]" + s + "[^]");
                            params = params.substring(3, params.length() - 3);
                            flag = true;
                        }
                    }
                    // Field entries with no matching key are appended to the end.
                    if (!flag) {
                        params += "[^]" + s;
                    }
                    // Reset for each attribute entry so one match does not suppress appending the
                    // next entry.
                    flag = false;
                }
                globalDesc = params;
            }
        }
        return globalDesc;
    }

    /**
     * Hides a field when the displayed row's state is not allowed for it; skipped on any showType
     * containing "list", ignoring case.
     */
    private void setNoPermissionViewGone(View view) {
        // List forms show many rows, so this per-field check is not applied there.
        if (!TextUtilsOA.containsIgnoreCase(showType, "list")) {
            String objectKey = formName + showType;
            fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey.toString());
            // Uses the display rows for formName + showType; with none, the view stays visible.
            if (fieldsValueForDisplay != null && fieldsValueForDisplay.size() > 0) {
                for (SaveDatafieldsValue mSaveDatafieldsValue : fieldsValueForDisplay) {
                    // The allowed states are the field's comma-separated showState, e.g. "1,2".
                    String showState = dfBean.getShowState();
                    ArrayList<String> showStateList = new ArrayList<>();
                    if (!TextUtils.isEmpty(showState)) {
                        String[] showStateArray = showState.split(",");
                        showStateList.addAll(Arrays.asList(showStateArray));
                    }
                    // An empty showState allows every state.
                    if (!TextUtils.isEmpty(showState)) {
                        // Rows with an empty state are skipped and the loop goes on to the next
                        // row.
                        if (!TextUtils.isEmpty(mSaveDatafieldsValue.GetFieldValue("state"))) {
                            if (!showStateList.contains(mSaveDatafieldsValue.GetFieldValue("state"))) {
                                // With showState "1,2" and row state "3" the view is hidden.
                                view.setVisibility(View.GONE);
                                // A hidden field is also removed from the submit list, so its
                                // value is not submitted.
                                mSaveSubmitDataList.remove(mSaveSubmitData);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reset callback from the hosting activity: mMap must carry "resetValueType", "ParentView",
     * "view" and "resetValue".
     */
    @Override
    public void onResetValue(Map<String, Object> mMap) {
        LogUtils.logI(TAG, "有需要重设值的回调: " + dfBean.getName());
        // A missing type makes the switch throw NullPointerException, since switching on a null
        // enum does.
        RESET_VALUE_TYPE reset_value_type = (RESET_VALUE_TYPE) mMap.get("resetValueType");
        ParentView parentView = (ParentView) mMap.get("ParentView");
        View view = (View) mMap.get("view");
        String resetValue = (String) mMap.get("resetValue");
        // Only OCR_RESET is handled; any other type leaves the view unchanged.
        switch (reset_value_type) {
            case OCR_RESET:
                resetValue(view, parentView, resetValue);
                break;
        }
    }

    /**
     * Counterpart of setDynamicValue that overwrites the shown value, using the same child layout,
     * with child 1 as the content widget in titled rows.
     */
    private void resetValue(View view, ParentView parentView, String resetValue) {
        if (parentView instanceof CopView) {
            // The reset view must be the titled LinearLayout; its content widget is child 1.
            View contentView = ((LinearLayout) view).getChildAt(1);

            // EditText and TextView get the same overwrite.
            if (parentView instanceof Text || parentView instanceof IntText || parentView instanceof MultiText || parentView instanceof CopPwd) {
                if (contentView instanceof android.widget.EditText) {
                    // Overwrites the text, even when the field already holds input.
                    setValueForReset(contentView, resetValue);
                } else if (contentView instanceof TextView) {
                    setValueForReset(contentView, resetValue);
                }
            } else if (parentView instanceof Image) {
                // The reset value is treated as an image source and loaded into the view.
                ImageView iv = (ImageView) contentView;
                bsu.showImageLoaderBitmap(resetValue, iv);

            } else if (parentView instanceof Location) {
                setValueForReset(contentView, resetValue);
            } else if (parentView instanceof Date || parentView instanceof DatetimeToMinute || parentView instanceof Datetime) {
                // Time and the minute-only time type are not in this check, so they fall through
                // without a reset.
                setValueForReset(contentView, resetValue);
            } else if (parentView instanceof Rating) {
                // An empty reset value keeps the current rating; a non-numeric one makes
                // parseFloat throw.
                RatingView rv = (RatingView) contentView;
                // Guards parseFloat against an empty value.
                if (!TextUtils.isEmpty(resetValue)) {
                    rv.setRating(Float.parseFloat(resetValue));
                }
            } else if (parentView instanceof WebText) {
                // Replaces the page with the reset value rendered as UTF-8 HTML.
                WebView wv = (WebView) contentView;
                wv.loadDataWithBaseURL(null, resetValue, "text/html", "utf-8", null);
            } else if (parentView instanceof Tcode) {
                // The text case overwrites; the image case re-encodes the QR code.
                if (contentView instanceof TextView) {

                    TextView view1 = (TextView) contentView;
                    setValueForReset(contentView, resetValue);
                } else if (contentView instanceof ImageView) {
                    // The QR code is rebuilt from the reset value with the same width rules as
                    // setDynamicValue.
                    ImageView rv = (ImageView) contentView;
                    Bitmap qrCodeBitmap = null;
                    String width = attributeBean.getWidth();
                    int attributeWidth = 0;
                    if (!TextUtils.isEmpty(width)) {
                        attributeWidth = SetAttributeUtils.getInstance(context).getWH(attributeBean)[0];
                    }
                    // Same 200-pixel fallback as the first fill when no positive attribute width
                    // is set.
                    int roundWidth = 200;

                    // On failure the error is printed and a null bitmap clears the image.
                    try {
                        qrCodeBitmap = EncodingHandler.createQRCode(resetValue, attributeWidth > 0 ? attributeWidth : roundWidth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Always applied, so an encoding failure leaves the image empty.
                    rv.setImageBitmap(qrCodeBitmap);
                }
            }
        } else if (parentView instanceof Lonlat) {
            // Title-less views are overwritten through the whole view, which setValueForReset only
            // fills if it is a TextView.
            setValueForReset(view, resetValue);
        } else if (parentView instanceof Button) {
            setValueForReset(view, resetValue);
        } else if (parentView instanceof TextButton || parentView instanceof TextNoTitle) {
            // These types reset to the attribute content, not to the reset value passed in.
            setValueForReset(view, attributeBean.getContent());
        } else if (parentView instanceof ImageNoTitle) {
            // Title-less images load the reset value directly into the whole view.
            ImageView iv = (ImageView) view;
            bsu.showImageLoaderBitmap(resetValue, iv);
        }
    }
}
