/*
 * Builds the shared screen frame for a configurable form and loads its records from the local
 * database; subclasses supply the actual widgets through setForm. createView reads the caller's
 * map, opens the database helper, parses the form name and transfer parameters, inflates the root
 * layout, then sizes the inner container from an optional attribute id. Data loading runs in the
 * GetDefineData2_0 task. It reads each form definition, builds a paged SQL query from sort fields,
 * conditions and filters, and fills fieldsValue. It then rewrites coded values into display text,
 * moves the rows into tempFieldsValue and splits them into groups. Rows are opened through
 * TargetManager, either by a target string or by a default detail screen chosen from showType.
 */
package com.pellaDex.showtype;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonia.base.adapter.ImageAdapter;
import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.ClassifyListFormBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.MainMenu;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.GetLocation;
import com.rennonia.base.location.RedLocationManager;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.UpdateOneFormDefine;
import com.rennonia.base.viewitems.ButtomToolBar;
import com.rennonia.base.viewitems.CameraDialog;
import com.rennonia.base.viewitems.PopupMenu;
import com.rennonia.base.viewitems.SelectWindow;
import com.pellaDex.Const;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.control.AllTabActivity;
import com.pellaDex.control.BaseActivity;
import com.pellaDex.interfaces.ICallBackLifeCycleAndEvent;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.CombineUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.ProgressDialogUtil;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.viewtype.ParentView;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for every show-type form: it registers itself as the hosting activity's lifecycle
 * callback and keeps all query, paging and grouping state as fields that subclasses read and
 * mutate between loads.
 */
public abstract class ParentForm implements ICallBackLifeCycleAndEvent, View.OnClickListener, Serializable {

    private final String TAG = "\u6a21\u677f\u7236\u7c7b";

    protected Context context;
    protected String formName;
    public String formNameCopy;
    protected String dbName;
    protected AttributeBean formAttributeBean;
    protected Map<String, Object> mMap;
    protected DefineForm mDefineForm;
    /**
     * Pieces parsed from transferParams by getParamsValue: target form name or id, condition, the
     * OTHER section, and an optional sub URL taken from that OTHER section.
     */
    protected String transferParams, tpFormName, tpCondition, tpOther, subUrl;
    protected SQLite sqLite;
    /**
     * Copied from the form definition; onPostExecute compares it case-insensitively with "offline"
     * and "checkupdate" to decide whether the screen is refreshed after a load.
     */
    protected String loadWay;
    public MyApplication MyApp;
    protected UploadToServer uts;
    protected DownloadFromServerThird mDownloadFromServerThird;
    public String id = "";
    private String align;
    protected String parentID, title;
    public String Title;
    protected String isShowAll, rowCount, columnCount, isScroll, isHasTopOrBottomEvent;
    protected String dataCounts;
    /**
     * filterState, searchFieldsMap, vagueFieldsMap and vagueContent are appended as extra AND
     * clauses by createSQL; groupField can also be set there from an OTHER section of the form
     * "groupField=name".
     */
    protected String showPage, showType, filterState = "", searchFieldsInparent, attributeid, groupField = "",
            groupFieldID = "", vagueContent;
    protected Map<String, String> vagueFieldsMap = new HashMap<>(), searchFieldsMap = new HashMap<>();
    private String[] formNameAndConditions;
    public List<SaveDatafieldsValue> detailFieldsValue;
    public String detail_sql_select;
    public String detail_sql_listtype;
    public String detail_sql_order;
    /**
     * Per-form query parts, indexed the same way as formNames and mDefineForms; they are
     * reallocated in doInBackground and filled by createSQL.
     */
    public String[] sql_select;
    public String[] sql_listtype;
    public String[] sql_order;
    public ClassifyListFormBean classifyBean;
    private ArrayList<Bitmap> bitmaps;
    private Bitmap bmPlus;
    private ImageAdapter imageAdapter;
    private GridView mGridView;
    public List<ClassifyListFormBean> classifyGroups = new ArrayList<>();
    public List<SaveDatafieldsValue> classifyChilds1;
    protected List<String> fieldList;
    protected ArrayList<SaveDatafieldsValue> childrenList;

    /**
     * Used only when openSortFields is false: isRepeat true sorts ascending on this field,
     * otherwise it is prefixed with "*" so createSQL sorts it descending.
     */
    protected String onlyOnesortField;
    public String[] DetailFields;
    protected boolean isRepeat;

    /**
     * Prefix for reflective widget lookup in addOneView; a field type "textField" resolves to the
     * class VIEWTYPE_PACKAGE + "TextField".
     */
    public static final String VIEWTYPE_PACKAGE = "com.pellaDex.viewtype.";
    /**
     * Holds the most recently created widget; addOneView overwrites it on every call.
     */
    private ParentView parentView;
    /**
     * Record handed to each widget through mMap under "SaveDatafieldsValue" just before the widget
     * is created.
     */
    public SaveDatafieldsValue sdv;

    public float downCoordinateY;
    public float upCoordinateY;
    public boolean listViewReachTopEdge;

    // 容器
    public RelativeLayout rootGroup;
    /**
     * The inner container found inside rootGroup; createView's LinearLayout parameter of the same
     * name hides this field inside that method.
     */
    public RelativeLayout matrix;
    public ButtomToolBar mButtomToolBar;
    public GetLocation mGetLocation;
    public RedLocationManager mRedLocationManager;
    public PopupMenu mPopupMenu;
    public CameraDialog mCameraDialog;
    public ListView myDetailListView;
    public LinearLayout LoadingTopTips;
    public TextView LoadingTopTipsText;
    public LinearLayout SmallLoading;
    public List<View> NewFormView;
    public int ScanNum;

    // 容器内的各种背景颜色
    protected int wholeBg;
    protected int white;
    protected int gray_line;
    protected int leftSpace;

    public String submitUrl = "submitData.aspx";

    public String Tag = "MainFormActivity";

    public int subnum = 0;
    private int SpinnerNum = 0;
    /**
     * These spinner registries are placed into mMap by init, so widgets built with that map can
     * fill them and the form can read them back.
     */
    public HashMap<String, Spinner> SaveSpinner = new HashMap<String, Spinner>();
    public HashMap<Integer, String> SaveSpinnerRepName = new HashMap<Integer, String>();
    public HashMap<Integer, String> SaveSpinnerTitle = new HashMap<Integer, String>();

    public HashMap<String, Integer> SpinnerNumMap = new HashMap<String, Integer>();
    private SelectWindow SelectWindowButton;

    public boolean OnlyCloseThisPage = false;
    public boolean UsedCustomButton = false;
    public boolean showNotification = true;
    public boolean LoadingListView = false;
    public boolean ClearScreen = false;
    public boolean setRadioButton = false;
    public String TLB = "";
    public String BLB = "";
    public String DetailTLB = "";
    public String DetailBLB = "";
    public ArrayList<String> CustomButtonContent = new ArrayList<String>();
    public HashMap<String, String> Key_Value = new HashMap<String, String>();
    /**
     * Paging state: NowHaspage is 1-based and OnePageMaxDataNum is the page size, so page 3 with
     * size 20 queries from row 40.
     */
    public int NowHaspage = 1;
    public int OnePageMaxDataNum = 20;
    public int PointWhich = -1;

    /**
     * fieldsValue receives raw rows from GetData; getTitleData2_0 then moves the rewritten rows
     * into tempFieldsValue, which the grouping methods read.
     */
    public List<SaveDatafieldsValue> tempFieldsValue, fieldsValue;
    List<SaveDatafieldsValue> fieldsValueAfterPickdByState;
    public List<DefineForm> mDefineForms;
    public List<List<DefineFields>> mDefineFieldss;
    public DefineForm mDetailDefineForm;
    public List<DefineFields> dfBeanListForListView;
    public List<DefineFields> mDetailDefineFields;
    /**
     * Column names per form, added in the same order as mDefineForms so GetData can look them up
     * by form index.
     */
    public List<String[]> Fieldss;
    ArrayList<SaveDatafieldsValue> fieldsValueForDisplay;
    Map<RelativeLayout, SaveDatafieldsValue> fieldsValueMap;
    /**
     * Main form names; analyseFormNames leaves only the first pipe-separated name, and
     * doInBackground replaces the array with the names of definitions actually found.
     */
    public String[] formNames;
    /**
     * Starts as a one-element array so setGroups can pass it to toArray as the target type and
     * buffer.
     */
    protected String[] parentList = {""};
    public String MDforName;

    /**
     * Chooses between the definition's sortFields (true) and onlyOnesortField (false) when
     * createSQL builds the ORDER BY clause.
     */
    protected boolean openSortFields = true;

    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss-SSS");

    public String Conditions = "";// 保存搜索条件
    public String MenuConds = "";// 保存menu条件,避免在刷新时被覆盖
    protected ArrayList<String> detailFormNames = new ArrayList<String>();// 保存参数中的详情formname(可能有多个)
    protected ArrayList<String> detailFieldNames = new ArrayList<String>();// 保存参数中跟formname对应的详情fieldname(可能有多个)
    public List<DisplayContentTitleBean> mDispTitle = new ArrayList<DisplayContentTitleBean>();// 保存需要显示的条数对象
    public List<DisplayContentTitleBean> mDetailDispTitle = new ArrayList<DisplayContentTitleBean>();
    protected List<DefineFields> dfBeanList;
    protected List<DefineFields> dfBeanListToShow;
    /**
     * When non-empty, doInBackground skips paging and selects rows whose _mobile column equals
     * this value.
     */
    public String Number = "";

    /**
     * The order matters: init must create sqLite and parse formName before getLoadWay and the
     * parameter parsing, and loadRootView must give the matrix field a value before setForm and
     * setMatrix use it. The inflated rootGroup is added to the caller's LinearLayout, which is
     * also the returned view.
     */
    public View createView(Context context, Map<String, Object> mMap, LinearLayout matrix) {
        initLife(context);
        this.init(context, mMap);
        // Clears any saved submit data for this form and show type left from an earlier screen;
        // onDestroy does the same on the way out.
        ParentView.showTypeClearSaveSubmitDataList((String) mMap.get("formName"), showType);
        this.getLoadWay();
        this.loadRootView();// 加载根容器
        this.getParamsValue();
        this.setForm();
        this.setTitleWhenCreate();// 创建画面的时候设置标题
        matrix.addView(rootGroup);
        this.setMatrix();
        return matrix;
    }

    /**
     * Only BaseActivity and AllTabActivity forward lifecycle events; with any other context,
     * onDestroy and the other callbacks are never called on this form.
     */
    private void initLife(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setOnICallBackLife(this);
        } else if (context instanceof AllTabActivity) {
            ((AllTabActivity) context).setOnICallBackLife(this);
        }
    }

    private void getLoadWay() {
        // Expandable list forms carry several names joined by "%26", so only the first is looked
        // up; mDefineForm is left unset in that branch.
        if (showType.equalsIgnoreCase("expandableListForm")) {
            loadWay = sqLite.getDefineFormData(formName.split("%26")[0]).getLoadWay();
        } else {
            mDefineForm = sqLite.getDefineFormData(formName);
            loadWay = sqLite.getDefineFormData(formName).getLoadWay();
        }
    }

    /**
     * Must run before setForm, setMatrix and getFormAttribute, which all read the matrix field.
     */
    private void loadRootView() {
        rootGroup = (RelativeLayout) LayoutInflaterUtils.actView(context, R.layout.viewtype_parentform);
        matrix = (RelativeLayout) rootGroup.findViewById(R.id.parentMiddleLL);
    }

    /**
     * Resolves a title from the main menu: "mainmenu" gets a fixed title, otherwise the first menu
     * entry whose form name before any "|" equals formName wins, and no match leaves the title
     * empty.
     */
    protected void initTitle() {
        String parentTitle = "";
        List<MainMenu> allMenus = sqLite.getMainMenuData("");
        if (TextUtils.equals(formName, "mainmenu")) {
            parentTitle = "首页";
        } else {
            for (MainMenu mainMenu : allMenus) {
                if (mainMenu.getFormName().split("\\|")[0].equals(formName)) {
                    parentTitle = mainMenu.getTitle();
                    break;
                }
            }
        }
        setTitle(parentTitle);
    }

    /**
     * Sets the title from the map only when both align and title were supplied.
     */
    private void setTitleWhenCreate() {
        if (!TextUtils.isEmpty(align) && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    /**
     * Writes only into an empty shared title view, so whichever form sets the title first keeps it
     * until something else clears the text.
     */
    protected void setTitle(String topTitle) {
        if (MyApplication.titleTV != null) {
            if (TextUtils.isEmpty(MyApplication.titleTV.getText())) {
                MyApplication.titleTV.setText(topTitle);
            }
        }
    }

    /**
     * Map values are read before findClass, because findClass needs dbName. analyseFormNames must
     * then strip the detail parts from formName before getFormParameter looks the definition up.
     */
    protected void init(Context context, Map<String, Object> mMap) {
        String templateBackground = "";
        if (!TextUtils.isEmpty(templateBackground)) {
            wholeBg = Color.parseColor(templateBackground);
            white = Color.parseColor(templateBackground);
        } else {
            wholeBg = context.getResources().getColor(R.color.translucent);
            white = context.getResources().getColor(R.color.white);
        }
        gray_line = context.getResources().getColor(R.color.gray_line);

        this.context = context;
        this.mMap = mMap;
        formName = (String) mMap.get("formName");
        showType = (String) mMap.get("showType");
        showPage = (String) mMap.get("showPage");
        attributeid = (String) mMap.get("attributeid");
        title = (String) mMap.get("title");
        align = (String) mMap.get("align");
        transferParams = (String) mMap.get("transferParams");
        dbName = (String) mMap.get("dbName");

        // Shares the form's spinner registries through the same map object that is later passed to
        // every widget.
        mMap.put("SaveSpinner", SaveSpinner);
        mMap.put("SaveSpinnerRepName", SaveSpinnerRepName);
        mMap.put("SaveSpinnerTitle", SaveSpinnerTitle);
        mMap.put("SpinnerNum", SpinnerNumMap);
        findClass(context);
        this.analyseFormNames();
        this.getFormParameter();
    }

    protected List<SaveSubmitData> mSaveSubmitDataList;

    /** 获取保存显示数据list */
    protected List<SaveSubmitData> getSaveSubmitDataList() {
        if (TextUtils.equals(showType, "newDetailListForm")) {
            mSaveSubmitDataList = ParentView.mSaveSubmitDataListMap.get(formName + "detailNewContextForm");
        } else if (TextUtils.equals(showType, "contextDetailListForm")) {
            mSaveSubmitDataList = ParentView.mSaveSubmitDataListMap.get(formName + "detailContextForm");
        } else {
            mSaveSubmitDataList = ParentView.mSaveSubmitDataListMap.get(mMap.get("formName") + showType);
        }
        return mSaveSubmitDataList;
    }

    /** 获取文件定义中编辑窗口的属性 **/
    private void getFormParameter() {
        DefineForm formData = sqLite.getDefineFormData(formName);
        dataCounts = formData.getDataCounts();
        if (TextUtils.isEmpty(dataCounts)) {
            OnePageMaxDataNum = 20;
        } else {
            try {
                OnePageMaxDataNum = Integer.parseInt(dataCounts);
            } catch (Exception e) {
                OnePageMaxDataNum = 20;
            }
        }
        columnCount = formData.getColumnCount();
        rowCount = formData.getRowCount();
        isScroll = formData.getIsScroll();
        isShowAll = formData.getIsShowAll();
        isHasTopOrBottomEvent = formData.getIsHasTopOrBottomEvent();
    }

    /**
     * An empty dbName opens the helper's default database; otherwise the named one.
     */
    protected void findClass(Context context) {
        if (TextUtils.isEmpty(dbName)) {
            sqLite = new SQLite(context);
        } else {
            sqLite = new SQLite(context, dbName);
        }
        MyApp = (MyApplication) context.getApplicationContext();
    }

    // 添加所有组件
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void addAllView(List<DefineFields> dfBeanList) {
        for (int i = 0; i < dfBeanList.size(); i++) {
            View view = addOneView(dfBeanList.get(i), matrix);
            if (view != null) {
                view.setId(i + 5);
                MyApplication.idAndView.put("viewKey", i);
            }
        }
        MyApplication.nowBottomPosition = 0;
    }

    // 设置容器
    private void setMatrix() {
        if (!TextUtils.isEmpty(attributeid)) {
            getFormAttribute();
            // leftSpace must be computed before verticalSpace runs, because a top or bottom value
            // of "-1" reuses it.
            leftSpace = horizontalSpace(formAttributeBean.getLeft());
            int height = getFormHeight();// 根据屏幕尺寸算出matrix的高
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.setMargins(leftSpace, verticalSpace(formAttributeBean.getTop()),
                    horizontalSpace(formAttributeBean.getRight()), verticalSpace(formAttributeBean.getBottom()));
            matrix.setLayoutParams(layoutParams);
        }
    }

    /** 获取画面的背景属性并设置. */
    protected void getFormAttribute() {
        if (!TextUtils.isEmpty(attributeid)) {
            formAttributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeid, context);
            String bg = formAttributeBean.getBackGround();
            if (!TextUtils.isEmpty(bg)) {
                matrix.setBackgroundColor(Color.parseColor(bg));
            }
        }
    }

    /**
     * Empty or "0" gives 0; "a/b" gives a fraction of the first application size value with
     * integer division, so "1/4" on 1080 gives 270; anything else is parsed as a pixel count.
     * Non-numeric text throws NumberFormatException and a zero denominator throws
     * ArithmeticException.
     */
    private int horizontalSpace(String spaces) {
        int space = 0;
        int X = 0;
        if (!TextUtils.isEmpty(spaces) && !TextUtils.equals(spaces, "0")) {
            if (spaces.contains("/")) {
                String[] xs = spaces.split("/");
                int sonX = Integer.parseInt(xs[0]);
                int parentX = Integer.parseInt(xs[1]);
                X = MyApp.getApplicationSize(context)[0];
                space = X * sonX / parentX;
            } else {
                space = Integer.parseInt(spaces);
            }
        }
        return space;
    }

    /**
     * Parsed like horizontalSpace, and scaled the same way, except that "-1" copies leftSpace, so
     * it depends on setMatrix having set leftSpace first.
     */
    private int verticalSpace(String spaces) {
        int space = 0;
        int Y = 0;
        if (!TextUtils.isEmpty(spaces) && !TextUtils.equals(spaces, "0")) {
            if (TextUtils.equals(spaces, "-1")) {
                space = leftSpace;
            } else if (spaces.contains("/")) {
                String[] y = spaces.split("/");
                int sonY = Integer.parseInt(y[0]);
                int parentY = Integer.parseInt(y[1]);
                Y = MyApp.getApplicationSize(context)[0];
                space = Y * sonY / parentY;
            } else {
                space = Integer.parseInt(spaces);
            }
        }
        return space;
    }

    /**
     * Second element of the size computed from formAttributeBean, so getFormAttribute must have
     * run first.
     */
    protected int getFormHeight() {
        int height = SetAttributeUtils.getInstance(context).getWH(formAttributeBean)[1];
        return height;
    }

    // 添加单个组件
    protected View addOneView(DefineFields dfBean, RelativeLayout showTypeRL) {
        View childView = null;
        String viewType;
        try {
            String type = dfBean.getType();
            if (type.toLowerCase().equals("checkbox_s")) {
                type = "checkbox";
            }
            viewType = type.substring(0, 1).toUpperCase() + type.substring(1);
            // 若为空白的组件类型不执行后面的代码
            if (viewType.toLowerCase().startsWith("nodata")) {
                return null;
            }
            // 通过反射获取到对应对象的class对象
            Class<?> clazz = Class.forName(VIEWTYPE_PACKAGE + viewType);
            // 创建对象
            parentView = (ParentView) clazz.newInstance();
            mMap.put("SaveDatafieldsValue", sdv);
            childView = parentView.createView(context, dfBean, showTypeRL, mMap);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return childView;
    }

    /**
     * Runs the query with the column list for form index num and replaces fieldsValue with the
     * result; the returned list is cleared after its rows are copied.
     */
    public void GetData(String sql, int num, SQLite db) {
        if (this.Fieldss.size() >= num) {
            System.out.println(sql);
            String[] Fields = this.Fieldss.get(num);
            List<SaveDatafieldsValue> data = db.GetDataFieldsValue(sql, Fields, num);
            fieldsValue.clear();
            fieldsValue.addAll(data);
            data.clear();
        }
    }

    /**
     * Calls the bottom-button hook, then shows the loading dialog under Const.ONLY_ONE_TIME.
     */
    public void LoadingScreenOk(boolean ClearScreen) {
        this.checkBottomButton();
        ProgressDialogUtil.showPrgressDialog(context, "正在加载数据", Const.ONLY_ONE_TIME);
    }

    /**
     * Empty hook for subclasses; called after every load from onPostExecute and from
     * LoadingScreenOk.
     */
    protected void checkBottomButton() {
        // 检查是否需要加载底部按钮
    }

    /**
     * Joins the form names with a trailing comma, so {"a","b"} becomes "a,b,", sent as a single
     * array element; the data is reloaded only when the update callback fires.
     */
    protected void popupMenu_Refresh() {
        String formNameStr = "";
        for (int i = 0; i < this.formNames.length; i++) {
            formNameStr = formNameStr + this.formNames[i] + ",";
        }

        // 更新定义
        UpdateOneFormDefine upfd = new UpdateOneFormDefine(context, new String[]{formNameStr}, "ALL");
        upfd.GetDataStart(true, new UpdateOneFormDefine.UpdateDataCallback() {

            @Override
            public void OnRefresh(String show) {
                System.out.println(">>>>>>>>>" + show);
                loadData();
            }
        });
    }

    /**
     * Full reload from page 1; tempFieldsValue and fieldsValueAfterPickdByState must already have
     * been created, because they are cleared here.
     */
    protected void loadData() {
        this.ClearScreen = true;
        this.LoadingListView = true;
        this.NowHaspage = 1;
        tempFieldsValue.clear();
        fieldsValueAfterPickdByState.clear();
        new GetDefineData2_0().execute("gogo");
    }

    /** 创建SQL语句 */
    private String createSQL(int num, String startRow, String rowCount) {
        String sortFields = "";
        // A leading "*" on a sort field means descending; without openSortFields the single field
        // is descending unless isRepeat is set.
        if (openSortFields) {
            // 排序字段
            sortFields = mDefineForms.get(num).getSortFields();
        } else {
            if (isRepeat) {
                sortFields = onlyOnesortField;
            } else {
                sortFields = "*" + onlyOnesortField;
            }
        }

        if (TextUtils.isEmpty(sortFields)) {
            sortFields = "";
        }

        this.sql_select[num] = "select * from " + this.formNames[num].trim();
        // Rows whose listType is null, empty or equal to the current showType are listed.
        this.sql_listtype[num] = "(listType is null or (listType in ('" + showType + "','')))";
        String condition = "";
        // Parts are separated by "[^]"; only parts whose form name matches this definition's name
        // (ignoring case) are used, and a later match replaces an earlier condition rather than
        // adding to it.
        if (!TextUtils.isEmpty(transferParams)) {
            String[] formNameAndConditions = transferParams.split("\\[\\^\\]");
            for (String formNameAndCondition : formNameAndConditions) {
                Map<String, Object> mMap = AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, formNameAndCondition);
                String formName = (String) mMap.get("formNameoOrId");
                if (mDefineForms.get(num).getName().equalsIgnoreCase(formName)) {
                    String formCondition = (String) mMap.get("CONDITION//");
                    String groupFieldes = (String) mMap.get("OTHER//");
                    // The OTHER section must be present for a matching part; "groupField=city"
                    // sets groupField to "city".
                    if (groupFieldes.contains("groupField")) {
                        groupField = groupFieldes.split("=")[1];
                    }
                    if (!TextUtils.isEmpty(formCondition)) {
                        condition = " and " + formCondition;
                    }
                }
            }
        }
        // Filter clauses are appended after the transfer condition in a fixed order: state,
        // parentID, exact search, vague search, free vague text.
        if (!TextUtils.isEmpty(filterState)) {
            condition += " and state = " + filterState;
        }
        if (!TextUtils.isEmpty(parentID)) {
            condition += " and parentID = " + parentID;
        }
        if (searchFieldsMap.size() > 0) {
            condition += " and " + CombineUtils.exactSearch(searchFieldsMap);
        }
        if (vagueFieldsMap.size() > 0) {
            condition += " and " + CombineUtils.combineVagueSearch(vagueFieldsMap);
        }
        if (!TextUtils.isEmpty(vagueContent)) {
            condition += " and " + vagueContent;
        }
        // Adds the allow filter to this form's listType clause for the leave list case.
        if (this.Check()) {
            this.sql_listtype[num] += " and allow in ('')";
        }
        String sql;
        // MenuConds and Conditions are appended as raw text right after the built conditions, so
        // non-empty values must begin with their own connector, such as " and ".
        if (sortFields.equals("")) {
            this.sql_order[num] = "";
            sql = this.sql_select[num] + " where " + this.sql_listtype[num] + condition
                    + this.MenuConds + this.Conditions;
        } else if (sortFields.contains(",")) {
            // 存在多个排序字段的情况下
            String[] Search = TextUtils.split(sortFields, ",");
            this.sql_order[num] = " order by ";
            for (int i = 0; i < Search.length; i++) {
                if (Search[i].startsWith("*")) {
                    this.sql_order[num] += Search[i].substring(1, Search[i].length()) + " desc"
                            + ((i == Search.length - 1) ? "" : ",");
                } else {
                    this.sql_order[num] += Search[i] + " asc"
                            + ((i == Search.length - 1) ? "" : ",");
                }
            }
            sql = this.sql_select[num] + " where " + this.sql_listtype[num] + condition
                    + this.MenuConds + this.Conditions + this.sql_order[num];
        } else if (sortFields.startsWith("*")) {
            String Search = sortFields.substring(1, sortFields.length());
            this.sql_order[num] = " order by " + Search + " desc";
            sql = this.sql_select[num] + " where " + this.sql_listtype[num] + condition
                    + this.MenuConds + this.Conditions + this.sql_order[num];
        } else {
            this.sql_order[num] = " order by " + sortFields + " asc";
            sql = this.sql_select[num] + " where " + this.sql_listtype[num] + condition
                    + this.MenuConds + this.Conditions + this.sql_order[num];
        }
        return sql + " limit " + startRow + "," + rowCount;
    }

    /**
     * True only when the application index type is "OA_" or "XS_" and this is the "leave" form in
     * listModifyForm mode.
     */
    private boolean Check() {
        String indexType = this.MyApp.getIndexType();
        if (indexType.equals("OA_") || indexType.equals("XS_")) {
            if (this.formName.equals("leave") && this.showType.equals("listModifyForm")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加载数据
     */
    protected void loadDataOA2_0(String loadType) {
        if (loadType.equals("Search")) {
            // 显示搜索主界面的重置
            this.ClearScreen = true;
            this.LoadingListView = true;
            this.NowHaspage = 1;
            tempFieldsValue.clear();
        } else if (loadType.equals("LoadListView")) {
            // 加载更多
            this.ClearScreen = false;
            this.LoadingListView = true;
            this.NowHaspage++;
        } else if (loadType.equals("reset")) {
            // 重置数据
            this.ClearScreen = true;
            this.LoadingListView = true;
            this.NowHaspage = 1;
            tempFieldsValue.clear();
        }
        new GetDefineData2_0().execute("gogo");
    }

    /**
     * "main|d1|f1|d2|f2" leaves formNames ["main"] and formName "main", with detailFormNames [d1,
     * d2] and detailFieldNames [f1, f2]. Odd positions are detail forms and even positions their
     * fields; a name without "|" is left as is.
     */
    protected void analyseFormNames() {
        this.formNames = TextUtils.split(formName, "\\|");
        if (formNames.length > 1) {
            //有详情界面参数
            detailFormNames.clear();
            detailFieldNames.clear();
            for (int i = 1; i < formNames.length; i++) {
                if (i % 2 != 0) {
                    detailFormNames.add(formNames[i]);
                } else {
                    detailFieldNames.add(formNames[i]);
                }
            }

            formNames = new String[]{formNames[0]};
            formName = formNames[0];
        }
    }

    // 解析分类
    //parents 每个分组的名字
    protected ArrayList<String> parents;
    //将每个分组下的子集合集存起来
    protected Map<String, ArrayList<SaveDatafieldsValue>> dataset;
    //调用解析方法
    protected void divideIntoClassifyGroups() {
        if (!TextUtils.isEmpty(groupField) && !TextUtils.isEmpty(groupFieldID)) {
            this.setClassifyGroups(groupField, groupFieldID);
        }
    }

    /**
     * The first pass keeps each distinct non-empty group name once, in order of first appearance,
     * taking the id and parent row from that first row; it adds nothing if parents is null. The
     * second pass collects every row with that name. classifyGroups is not cleared here, so
     * repeated calls append.
     */
    private void setClassifyGroups(String groupField, String groupFieldID) {
        //循环分析list中有哪些分组，并把每个分组的插入groups中
        //因为要比较分组名字是否存在之前列表中，所以准备了一个parents用于装分组名字的列表
        for (int i = 0; i < tempFieldsValue.size(); i++) {
            String groupName = tempFieldsValue.get(i).GetFieldValue(groupField);
            String groupID = tempFieldsValue.get(i).GetFieldValue(groupFieldID);
            if (!TextUtils.isEmpty(groupName) && parents != null) {
                if (!parents.contains(groupName)) {
                    parents.add(groupName);
                    classifyBean = new ClassifyListFormBean();
                    classifyBean.setClassifyID(groupID);
                    classifyBean.setClassifyName(groupName);
                    classifyBean.setParentGroup(tempFieldsValue.get(i));
                    classifyGroups.add(classifyBean);
                }
            }
        }
        for (int i = 0; i < classifyGroups.size(); i++) {
            String groupName = classifyGroups.get(i).getClassifyName();
            classifyChilds1 = new ArrayList<SaveDatafieldsValue>();
            //循环遍历原始数据，比较属于哪个分组
            for (int j = 0; j < tempFieldsValue.size(); j++) {
                String groupNameX = tempFieldsValue.get(j).GetFieldValue(groupField);
                if (TextUtils.equals(groupName, groupNameX)) {
                    classifyChilds1.add(tempFieldsValue.get(j));
                }
            }
            classifyGroups.get(i).setTempFieldsValue(classifyChilds1);
        }
    }

    // 解析分组
    protected void divideIntoGroups() {
        if (!TextUtils.isEmpty(groupField)) {
            this.setGroups(groupField);
            this.setChildrens(groupField);
        }
    }

    /**
     * Gathers distinct non-empty group names in first-seen order. toArray reuses the one-element
     * parentList when one name is found, and when none is found it writes null into its first
     * slot.
     */
    private void setGroups(String groupField) {
        //循环分析list中有哪些分组，并把每个分组的插入groups中
        //因为要比较分组名字是否存在之前列表中，所以准备了一个parents用于装分组名字的列表
        for (int i = 0; i < tempFieldsValue.size(); i++) {
            String groupName = tempFieldsValue.get(i).GetFieldValue(groupField);
            if (!TextUtils.isEmpty(groupName)) {
                if (parents != null) {
                    if (!parents.contains(groupName)) {
                        parents.add(groupName);
                    }
                }
            }
        }
        parentList = (String[]) parents.toArray(parentList);
        Log.i("parents", parents.toString());
    }

    /**
     * For each group name, collects matching rows into a new list and stores it in dataset under
     * that name, replacing any earlier list for the same name.
     */
    private void setChildrens(String groupField) {
        for (int i = 0; i < parentList.length; i++) {
            String groupName = (String) parentList[i];
            childrenList = new ArrayList<SaveDatafieldsValue>();
            //循环遍历原始数据，比较属于哪个分组
            for (int j = 0; j < tempFieldsValue.size(); j++) {
                String groupNameX = tempFieldsValue.get(j).GetFieldValue(groupField);
                if (TextUtils.equals(groupName, groupNameX)) {
                    childrenList.add(tempFieldsValue.get(j));
                }
            }
            dataset.put(groupName, childrenList);
        }
        Log.i("dataset", dataset.toString());
    }

    /**
     * 查找流转的状态
     */
    protected ArrayList<String> stateList;

    /**
     * Loads state values only for statelistform and statecollectionform, ignoring case; for other
     * types stateList keeps its previous value.
     */
    protected void getStateList() {
        if (TextUtils.equals(showType.toLowerCase(), "statelistform")
                || TextUtils.equals(showType.toLowerCase(), "statecollectionform")) {
            stateList = sqLite.getStateFromReplacer(formName);
        }
        Log.i("stateList", stateList.toString());
    }

    /**
     * For each raw row, finds its form's definition by getFormNameNum. Every listed field that has
     * a dataReplacer is rewritten in place, so a value "1" under "1=yes|2=no" becomes the replaced
     * text. The rows then replace the contents of tempFieldsValue and fieldsValue is emptied.
     * dfBeanListForListView ends holding the matched fields of the last row.
     */
    public void getTitleData2_0() {
        mDispTitle = new ArrayList<DisplayContentTitleBean>();

        if (fieldsValue != null) {
            ArrayList<SaveDatafieldsValue> temp = new ArrayList<SaveDatafieldsValue>();
            for (int k = 0; k < fieldsValue.size(); k++) {
                SaveDatafieldsValue dff = fieldsValue.get(k);
                String id = dff.GetFieldValue("id");

                int num = dff.getFormNameNum();
                String ListFields = mDefineForms.get(num).getListFields();
                String[] DisPlay = TextUtils.split(ListFields, ",");// 字段数组

                List<DefineFields> mDefineFields = mDefineFieldss.get(num);// 第num张表的Defined值
                dfBeanListForListView = new ArrayList<DefineFields>();

                for (int i = 0; i < DisPlay.length; i++) {
                    String Value = dff.GetFieldValue(DisPlay[i]);
                    for (DefineFields fields : mDefineFields) {
                        if (DisPlay[i].equals(fields.getName())) {
                            DefineFields df = fields;
                            dfBeanListForListView.add(df);
                            String dataReplacer = df.getDataReplacer();
                            if (TextUtils.isEmpty(dataReplacer)) {
                                dataReplacer = "";
                            }
                            // 获取排序数组之后获取规则替换表达式做替换（如，1=yes|2=no）
                            if (!dataReplacer.equals("")) {
                                Value = MyApp.getdataReplacer(context, dataReplacer, Value, 1);
                                dff.SetFieldValue("" + DisPlay[i], Value);
                            }
                            fieldsValue.set(k, dff);
                        }
                    }
                }
                temp.add(fieldsValue.get(k));
            }
            this.fieldsValue.clear();
            this.tempFieldsValue.clear();
            this.tempFieldsValue.addAll(temp);
        }
    }

    /**
     * Rewrites every column that has a replacer across all given rows in place and returns the
     * same list; dfBeanListToShow must have been filled first, for example by getItemView.
     */
    protected ArrayList<SaveDatafieldsValue> setReplacerValue(ArrayList<SaveDatafieldsValue> fieldsValueForDisplay) {
        for (DefineFields df : dfBeanListToShow) {
            String dataReplacer = df.getDataReplacer();
            if (!TextUtils.isEmpty(dataReplacer)) {
                String fName = df.getName();
                String Value = "";
                for (int i = 0; i < fieldsValueForDisplay.size(); i++) {
                    SaveDatafieldsValue fields = fieldsValueForDisplay.get(i);
                    Value = fields.GetFieldValue(fName);
                    Value = MyApp.getdataReplacer(context, dataReplacer, Value, 1);
                    fieldsValueForDisplay.get(i).SetFieldValue(fName, Value);
                }
            }
        }
        return fieldsValueForDisplay;
    }

    /**
     * 设置界面显示的条数
     */
    protected void getListFilter() {
        fieldList = new ArrayList<String>();
        DefineForm formData = sqLite.getDefineFormData(formName);
        String listFields = formData.getListFields();
        String[] listFieldsArr = listFields.split(",");
        for (String lf : listFieldsArr) {
            fieldList.add(lf);
        }
    }

    /**
     * 查找list中的每一个item的view
     */
    protected void getItemView() {
        dfBeanListToShow.clear();
        for (DefineFields df : dfBeanList) {
            df.getShowState();
            df.getName();
            //默认全部显示
            dfBeanListToShow.add(df);
        }
    }

    /**
     * 处理点击跳转。优先使用数据中的target，其次使用表定义中的target，都没有时打开详情画面。
     *
     * @param saveDatafieldsValue
     * @param formName
     */
    protected void clickItem(SaveDatafieldsValue saveDatafieldsValue, String formName) {
        String target = saveDatafieldsValue.GetFieldValue("target");
        String sendtransferParams = "";
        TargetManager targetManager = new TargetManager();
        if (!TextUtils.isEmpty(target)) {
            // 如果当前选择的子表数据的target有值，则按照target的条转规则处理
            String allTP = saveDatafieldsValue.GetFieldValue("transferParams");
            Map<String, Object> conditionMap = new HashMap<String, Object>();
            conditionMap.put("transferParams", allTP);
            conditionMap.put("SaveDatafieldsValue", saveDatafieldsValue);
            String targets = AnalyzeTransferParamsUtils.formatter(context, target, saveDatafieldsValue);
            targetManager.judge(context, targets, conditionMap, null);
        } else {
            DefineForm mDefineForm = sqLite.getDefineFormData(formName);
            if (mDefineForm != null) {
                target = mDefineForm.getTarget();
                if (!TextUtils.isEmpty(target)) {
                    String allTP = mDefineForm.getTransferParams();
                    sendtransferParams = AnalyzeTransferParamsUtils.formatter(context, allTP, saveDatafieldsValue);
                }
            }
            if (!TextUtils.isEmpty(target)) {
                Map<String, Object> conditionMap = new HashMap<String, Object>();
                conditionMap.put("transferParams", sendtransferParams);
                String targets = AnalyzeTransferParamsUtils.formatter(context, target, saveDatafieldsValue);
                targetManager.judge(context, targets, conditionMap, null);
            } else {
                SaveDatafieldsValue sdv = saveDatafieldsValue;
                String id = sdv.GetFieldValue("id");
                int num = sdv.getFormNameNum();
                DisPlayContent mDisPlayContent = new DisPlayContent();
                mDisPlayContent.setTitle(Title);
                mDisPlayContent.setFormName(formName);
                String s1 = this.formNames[num];
                mDisPlayContent.setShowType(showType);
                mDisPlayContent.setMenuConds(MenuConds);

                mDisPlayContent.setDetailFormNames(detailFormNames);
                mDisPlayContent.setDetailFieldNames(detailFieldNames);

                mDisPlayContent.setOnlyCloseThisPage(OnlyCloseThisPage);
                mDisPlayContent.setmDefineForm(mDefineForms.get(num));
                mDisPlayContent.setDefineFields(mDefineFieldss.get(num));
                mDisPlayContent.setData_Value(sdv);
                Map<String, Object> conditionMap = new HashMap<String, Object>();
                conditionMap.put("DisPlayContent", mDisPlayContent);
                // 打开方式有newDetailListForm，contextDetailListForm
                if (TextUtils.equals(showType, "newDetailListForm")) {
                    // Detail list types open the row's own form by index in formNames; other types
                    // open the formName argument as a contextForm.
                    targetManager.judge(context, "goto:" + formNames[num] + ",detailNewContextForm", conditionMap, null);
                } else if (TextUtils.equals(showType, "contextDetailListForm")) {
                    targetManager.judge(context, "goto:" + formNames[num] + ",detailContextForm", conditionMap, null);
                } else {
                    targetManager.judge(context, "goto:" + formName + ",contextForm", conditionMap, null);
                }
            }
        }
    }

    /**
     * Splits transferParams into form name, condition and OTHER text; tpOther must be non-null
     * because getSubUrl lower-cases it.
     */
    private void getParamsValue() {
        Map<String, Object> map = AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams);
        tpFormName = (String) map.get("formNameoOrId");
        tpCondition = (String) map.get("CONDITION//");
        tpOther = (String) map.get("OTHER//");
        getSubUrl(tpOther);

    }

    // 设置View的隐藏显示
    protected void shView(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * Drops this form's saved submit data, matching the clearing done in createView.
     */
    @Override
    public void onDestroy() {
        ParentView.clearSaveSubmitDataList((String) mMap.get("formName"), showType);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Returning false leaves key events to the activity; the other empty callbacks are defaults
     * for subclasses to override.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called once from createView, after the map, definitions and transfer parameters are read and
     * before the title is set and the root view is attached.
     */
    protected abstract void setForm();

    /**
     * "suburl=detail.aspx" sets subUrl to "detail.aspx"; without "suburl" in the text, subUrl
     * keeps its previous value.
     */
    private void getSubUrl(String other) {
        if (other.toLowerCase().contains("suburl")) {
            if (tpOther.toLowerCase().contains("suburl")) {
                subUrl = tpOther.replace("suburl=", "");
            }
        }
    }

    /**
     * onPreExecute shows the dialog and resets the result lists on the UI thread. doInBackground
     * reads definitions and rows per form and returns a status string. onPostExecute closes the
     * dialog and decides whether the screen is refreshed.
     */
    private class GetDefineData2_0 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showPrgressDialog(context, "正在加载数据", Const.ONLY_ONE_TIME);

            // Recreated per load so column lists and titles are indexed from 0 in step with the
            // forms found this time.
            Fieldss = new ArrayList<>();
            fieldsValue = new ArrayList<>();
            mDispTitle = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            // 查询数据库获取定义表
            // own helper: the main thread's sqLite closes its database after each call
            SQLite db = new SQLite(context);
            List<List<DefineForm>> mDefineForm = new ArrayList<List<DefineForm>>();
            // Forms without a definition row are dropped, so indices below refer to found
            // definitions only, and the first row of each lookup is used.
            for (int i = 0; i < formNames.length; i++) {
                List<DefineForm> m = db.getDefineFormScrollData("select * from OaDefineForm where formName = ?",
                        new String[]{formNames[i]});
                if (!m.isEmpty()) {
                    mDefineForm.add(m);
                }
            }
            if (!mDefineForm.isEmpty()) {
                mDefineForms = new ArrayList<>();
                mDefineFieldss = new ArrayList<>();
                sql_select = new String[mDefineForm.size()];
                sql_listtype = new String[mDefineForm.size()];
                sql_order = new String[mDefineForm.size()];
                // formNames is replaced by the definition names, so createSQL and clickItem index
                // the same set as mDefineForms.
                formNames = new String[mDefineForm.size()];
                for (int i = 0; i < mDefineForm.size(); i++) {
                    mDefineForms.add(mDefineForm.get(i).get(0));
                    formNames[i] = mDefineForm.get(i).get(0).getName();
                    // With a named database, each form gets a new helper on that database for its
                    // column, field and data queries.
                    if (!TextUtils.isEmpty(dbName)) {
                        db = new SQLite(context, dbName);
                    }

                    String[] Fields = db.GetFields("select * from " + formNames[i].trim(), null);
                    Fieldss.add(Fields);
                    List<DefineFields> mDefineFields = db.getDefineFieldsScrollData(
                            "select * from OaDefineFields where formName = ?", new String[]{formNames[i]});
                    mDefineFieldss.add(mDefineFields);

                    // TLB and BLB are overwritten on every form, so after several forms the last
                    // one's values remain.
                    TLB = mDefineForm.get(i).get(0).getTLB();
                    BLB = mDefineForm.get(i).get(0).getBLB();
                    // New and search screens stop after the first form's definitions are loaded
                    // and query no rows; "searchform_local" still loads data.
                    if (showType.equals("newForm") || showType.equals("measureForm")
                            || showType.equals("MDnewForm") || showType.equals("MDlistmodifyForm")) {
                        return "IsNewForm";
                    } else if (showType.toLowerCase().startsWith("searchform")
                            && !showType.toLowerCase().equals("searchform_local")) {
                        return "IsSearchForm";
                    } else if (!Number.equals("")) {
                        String urls = "select * from " + formName + " where  _mobile= " + Number;
                        GetData(urls, i, db);
                    } else {
                        // The offset is (page - 1) times page size, so page 3 with 20 rows per
                        // page gives "40","20".
                        GetData(createSQL(i, String.valueOf((NowHaspage - 1) * OnePageMaxDataNum), String.valueOf(OnePageMaxDataNum)), i, db);
                    }
                    // 排序并且设置显示参数
                    getTitleData2_0();
                    //分组
                    divideIntoGroups();
                }
                return "OK";
            } else {
                return "DefineDataEmpty";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressDialogUtil.closeProgressDialog(Const.ONLY_ONE_TIME);
            checkBottomButton();
            if (result.equals("IsNewForm")) {

            } else if (result.equals("IsSearchForm")) {

            } else if (!TextUtils.isEmpty(loadWay)
                    && !TextUtils.equals(loadWay.toLowerCase(), "offline")) {
                if (TextUtils.equals(loadWay.toLowerCase(), "checkupdate")) {
                    LoadingScreenOk(ClearScreen);
                }
            } else {
                LoadingScreenOk(ClearScreen);
            }
        }
    }

}
