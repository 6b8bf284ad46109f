/*
 * Builds a grid menu for one form from rows in the local SQLite database and turns taps on its
 * cells into page jumps or target actions. setForm runs four steps in a fixed order: read the
 * screen size, create and style the grid, attach the adapter and click listener, then load the
 * items and refresh. Each step uses state the one before it sets up. The adapter and the click
 * handler share the thisScreenMenu list. Each cell shows an icon, found on the device first and
 * loaded through BitmapShowUtils otherwise, a title and a badge count taken from database rows.
 */
package com.pellaDex.showtype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.Image;
import com.rennonia.base.bean.MainMenu;
import com.rennonia.base.bean.User;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.NoScrollGridView;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.IntentUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuForm extends ParentForm {
    /**
     * Loaded once in setAttribute and read by setItemAttribute each time a new cell view is
     * inflated; when either is null, the defaults there apply.
     */
    private AttributeBean attributeBeanIcon, attributeBeanText;
    BitmapShowUtils bsu;

    private GridView mGridView;
    private MenuAdapeter mGridViewAdapter; // 菜单适配器
    /**
     * Set in getValue from the application's screen size; CheckImage derives icon size from the
     * shorter of the two.
     */
    public int ScreenHeight, ScreenWidth;
    private MyApplication myApp;
    private boolean showNotification = true; // 显示粗提示框
    private int columns;

    /**
     * Reused across getView calls and reassigned for every bound position, so it only holds the
     * icon name of the last cell bound.
     */
    String iconName;
    private SizeReceiver sizeReceiver; // 广播
    private SetAttributeUtils mSetAttributeUtils;
    /**
     * Backing list of MenuAdapeter and of clickMenuItems, where a grid position is an index into
     * it; disPlayScreen replaces the whole list, so the adapter has to be notified afterwards.
     */
    private List<MainMenu> thisScreenMenu = new ArrayList<MainMenu>(); // 本次显示的菜单项

    @Override
    public View createView(Context context, Map<String, Object> mMap, LinearLayout matrix) {
        return super.createView(context, mMap, matrix);
    }

    /**
     * 抽象类必须实现的方法 进行相应模板下方结构的布局
     */
    @Override
    protected void setForm() {
        // Created before any cell is bound, because getView falls back to bsu when no local icon
        // is found.
        bsu = new BitmapShowUtils(context);
        mSetAttributeUtils = SetAttributeUtils.getInstance(context);

        // Order matters: getValue fills ScreenWidth/ScreenHeight for CheckImage, setAttribute
        // creates mGridView, setMenu attaches the adapter that disPlayScreen notifies.
        getValue();
        setAttribute();
        setMenu();
        disPlayScreen();

        // The grid goes into the shared matrix only after its adapter and data are in place.
        matrix.addView(mGridView);

    }

    private void setAttribute() {
        // columnCount is parsed as a plain integer, for example "4" gives four columns; a null or
        // empty value falls back to 3, and a non-numeric value throws NumberFormatException out of
        // setForm.
        if (!TextUtils.isEmpty(columnCount)) {
            columns = Integer.parseInt(columnCount);
        } else {
            columns = 3;
        }
        RelativeLayout.LayoutParams paramsGridView = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGridView = new NoScrollGridView(context);
        mGridView.setNumColumns(columns);
        mGridView.setLayoutParams(paramsGridView);
        mGridView.setBackgroundColor(context.getResources().getColor(R.color.white));

        // Without an attribute id the grid height is not known yet and comes later from the
        // "actionReoganizeSize" broadcast; with one, the parsed attributes are applied to the grid
        // straight away.
        if (TextUtils.isEmpty(attributeid)) {
            registerBroadcasterReceiver();
        } else {
            AttributeBean attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeid, context);
            SetAttributeUtils.getInstance(context).setAttribute(mGridView, null, attributeBean);
        }

        // Both lookups use the current formName with the "menuform" group; the result may be null,
        // which setItemAttribute checks.
        attributeBeanIcon = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "menuform", "icon");

        attributeBeanText = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "menuform", "text");
    }

    /**
     * 注册监听
     */
    private void registerBroadcasterReceiver() {
        // Kept in a field so SizeReceiver can unregister this same instance after its first
        // matching broadcast.
        sizeReceiver = new SizeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("actionReoganizeSize");
        context.registerReceiver(sizeReceiver, filter);

    }

    /**
     * 获取屏幕的宽高
     */
    void getValue() {
        // Index 0 of getScreenSize is taken as width and index 1 as height.
        myApp = (MyApplication) context.getApplicationContext();
        ScreenWidth = myApp.getScreenSize()[0];
        ScreenHeight = myApp.getScreenSize()[1];
    }

    /**
     * 展现界面
     */
    private void disPlayScreen() {
        thisScreenMenu = sqLite.getMainMenuData(formName);
        // Only the form named "mainmenu" gets an extra trailing item titled "配置更新"; clickMenuItems
        // recognises it by that title, and CheckTispSize skips the last position when MenuType is
        // "mainmenu" or empty.
        if (TextUtils.equals(formName, "mainmenu")) {
            MainMenu mainMenu = new MainMenu();
            mainMenu.setTitle("配置更新");
            mainMenu.seticon("icon10_v2");
            thisScreenMenu.add(mainMenu);
        }

        initTitle();
        mGridViewAdapter.notifyDataSetChanged(); // 更新适配器的数据，使得GridView重新布局
    }


    private void setMenu() {
        // 加载所有Item到菜单中
        mGridViewAdapter = new MenuAdapeter();
        // The click listener passes the raw grid position, which clickMenuItems uses to index
        // thisScreenMenu.
        mGridView.setAdapter(mGridViewAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickMenuItems(position); // 主要处理各个菜单项的点击事件

            }
        });

    }

    public class MenuAdapeter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private Holder holder;

        @Override
        public int getCount() {
            return thisScreenMenu.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are read by position from thisScreenMenu directly, so no item object or id is
            // exposed through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View myView, ViewGroup parent) {
            // Standard view recycling: a cell is inflated and styled only when no reusable view is
            // given, and the Holder stored as its tag caches the child views for later binds.
            if (myView == null) {
                myView = inflater
                        .inflate(R.layout.menu_view_items2, null);
                holder = new Holder();

                holder.imageView = (ImageView) myView
                        .findViewById(R.id.menu_view_items_image);
                holder.mTextView = (TextView) myView
                        .findViewById(R.id.menu_view_items_text);

                holder.TipsLayout = (RelativeLayout) myView.findViewById(R.id.menu_view_items_Tipslayout);//消息通知
                holder.TipsTextView = (TextView) myView.findViewById(R.id.menu_view_items_Tipstext);

                // Styling runs only for freshly inflated cells; recycled cells keep the icon size
                // and text colour they got here.
                setItemAttribute(holder.imageView, holder.mTextView);

                myView.setTag(holder);
            } else {
                holder = (Holder) myView.getTag();
            }


            MainMenu mainMenu = thisScreenMenu.get(position);

            // The extension is cut at the first dot, for example "icon10_v2.png" becomes
            // "icon10_v2", and ".png" is added back for both lookups below.
            iconName = mainMenu.geticon();
            if (iconName.contains(".")) {
                iconName = iconName.substring(0, iconName.indexOf("."));
            }

            // CheckImage looks for the icon on the device and in the assets; only when it returns
            // null is the image loaded through BitmapShowUtils.
            Bitmap bitmapInSDcard = CheckImage(iconName, "png");
            if (bitmapInSDcard != null) {
                holder.imageView.setImageBitmap(bitmapInSDcard);
            } else {
                bsu.showImageLoaderBitmap(iconName + ".png", holder.imageView);
            }

            holder.mTextView.setText(mainMenu.getTitle());

            CheckTispSize(position, holder.TipsLayout, holder.TipsTextView);

            // Runs on every bind with a base size of 15, so the text size set in setItemAttribute
            // at inflation is replaced for every shown cell.
            holder.mTextView.setTextSize(SetAttributeUtils.sizeTransform(
                    MyApp.screenWidth, MyApp.screenHeight, 15, MyApp.densityDPI));
            return myView;
        }


        /**
         * Hides the badge first because recycled cells may still show an old count. Only menu
         * items whose formName is Notice, tasks, DayTip, tasks2 or DayTip2 get a count; DayTip and
         * DayTip2 read the tasks and tasks2 tables with an extra condition that the comment marks
         * as today only. Any exception is swallowed, and the badge then stays hidden, since it is
         * only made visible at the end.
         */
        public void CheckTispSize(int position, RelativeLayout mTipsLayout, TextView mTipsLayoutText) {
            mTipsLayout.setVisibility(View.GONE);
            int TipNumber = 0;

            //主菜单中的最后一项不计算提示
            String mainmenu = myApp.getString("MenuType");
            if ((mainmenu.equals("mainmenu") || mainmenu.equals("")) && position == thisScreenMenu.size() - 1) {
                return;
            }

            try {
                String FormName;
                String MenuConds = "";
                String Name = thisScreenMenu.get(position).getformName();
                if (Name.equals("Notice")) {
                    FormName = Name;
                } else if (Name.equals("tasks")) {
                    FormName = "tasks";
                } else if (Name.equals("DayTip")) {
                    FormName = "tasks";
                    MenuConds = MyTools.GetDataConds("NowData:_cAcquisitionTime:0:0");//当日才显示
                } else if (Name.equals("tasks2")) {
                    FormName = "tasks2";
                } else if (Name.equals("DayTip2")) {
                    FormName = "tasks2";
                    MenuConds = MyTools.GetDataConds("NowData:_cAcquisitionTime:0:0");//当日才显示
                } else {
                    return;
                }
                // FormName and MenuConds are joined straight into the SQL text; only rows whose
                // _formStatic is '', '1' or '2' are counted.
                SQLite sqlite = new SQLite(context);
                // 根据_formStatic字段为空或者为1,2来判断粗提示的数值
                Cursor c = sqlite.GetDataFieldsValue("select * from " + FormName + " where _formStatic in ('','1','2') " + MenuConds);
                if (c != null) {
                    System.out.println(FormName + ">>>>>>" + c.getCount());
                    // The column names are read only to locate the "_id" column inside the row
                    // loop.
                    String[] Fields = sqlite.GetFields("select * from " + FormName.trim(), null);
                    // Rewinds to before the first row so the moveToNext loop starts at row 0.
                    c.moveToPosition(-1);
                    while (c.moveToNext()) {
                        for (int i = 0; i < Fields.length; i++) {
                            if (Fields[i].equals("_id")) {
                                String Value = c.getString(c.getColumnIndex(Fields[i]));
                                // The key is the table name followed by the row's _id; each row
                                // for which SaveRecord returns false adds one to the count.
                                boolean check = myApp.SaveRecord(FormName + Value, true, "");//是否通知过
                                if (check == false) {
                                    TipNumber = TipNumber + 1;
                                }
                            }
                        }
                    }
                    String indexType = myApp.getIndexType();
                    // For index types "YC_" and "XY_", every table except Notice shows the total
                    // number of matching rows instead of the per-row count.
                    if (indexType.equals("YC_") || indexType.equals("XY_")) {
                        if (!FormName.equals("Notice")) {//这两种索引类型下, 非通知类提示数为记录总数
                            TipNumber = c.getCount();
                        }
                    }

                    // The cursor and database are closed before the views are updated, on the
                    // success path only.
                    c.close();
                    sqlite.getWritableDatabase().close();
                    if (TipNumber != 0) {
                        mTipsLayout.setVisibility(View.VISIBLE);
                        //超过99显示??
                        if (TipNumber > 99) {
                            mTipsLayoutText.setText("??");
                        } else {
                            mTipsLayoutText.setText(TipNumber + "");
                        }
                    }
                }
            } catch (Exception e) {
            }


        }

        private class Holder {
            private ImageView imageView;
            private TextView mTextView;
            private RelativeLayout TipsLayout;
            private TextView TipsTextView;
        }

    }

    /**
     * Text colour defaults to black and size to 13; a bean value counts only when it is non-zero.
     * The size is then scaled by SetAttributeUtils.sizeTransform. The icon defaults to a square
     * one eighth of the application width, for example 135×135 for a width of 1080. It takes the
     * bean's size only when both width and height are non-empty.
     */
    private void setItemAttribute(ImageView imageView, TextView mTextView) {
        float textSize = (float) 13.0;

        //文本属性设置
        int textColor = context.getResources().getColor(R.color.black);

        if (null != attributeBeanText && attributeBeanText.getTextColor() != 0) {
            textColor = attributeBeanText.getTextColor();
        }

        if (null != attributeBeanText && attributeBeanText.getTextSize() != 0) {
            textSize = attributeBeanText.getTextSize();
        }

        mTextView.setTextColor(textColor);
        textSize = SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight,
                textSize, MyApplication.densityDPI);

        mTextView.setTextSize(textSize);

        //图片属性设置
        RelativeLayout.LayoutParams rlIV = new RelativeLayout.LayoutParams(myApp.getApplicationSize(context)[0] / 8,
                myApp.getApplicationSize(context)[0] / 8);

        if (null != attributeBeanIcon) {
            if (!TextUtils.isEmpty(attributeBeanIcon.getWidth()) && !TextUtils.isEmpty(attributeBeanIcon.getHeight())) {
                int[] wh = mSetAttributeUtils.getWH(attributeBeanIcon);
                int width = wh[0];
                int height = wh[1];
                rlIV = new RelativeLayout.LayoutParams(width, height);
            }
        }
        imageView.setLayoutParams(rlIV);
    }

    private Bitmap getMenuItemsIcon(String IconName) {
        Bitmap bmp = null;
        SQLite sqlite = new SQLite(context);

        try {
            if (myApp.GetMenuIcon(IconName) == null) {
                System.out.println(IconName + ">>>>>>>>>>>>>>BItMap>>>>>>>>>>>>>>" + bmp);
                List<Image> image = sqlite.getIamgeScrollData(
                        "select * from OaImage where Picname=?",
                        new String[]{IconName});
                if (image.size() != 0) {
                    Image img = image.get(0);
                    String ImageType = img.getImageType();
                    bmp = CheckImage(IconName, ImageType);
                } else {
                    bmp = null;
                }

                if (bmp == null) {// 再尝试png
                    bmp = CheckImage(IconName, "png");
                }
                if (bmp != null) {
                    myApp.SetMenuIcon(IconName, bmp);
                    image.clear();
                    return bmp;

                } else {
                    getMenuItemsIcon(IconName);
                }
            }
        } catch (Exception e) {
            bmp = null;
        }
        return null;
    }

    /**
     * Icons are scaled to one fifth of the shorter screen side, for example 216 on a 1080×1920
     * screen. The lookup tries MyTools.GetRennoniaMoblie first, then the asset Name.ImageType. An
     * empty name falls back to the "bucunzai.png" asset, and any other miss returns null.
     */
    public Bitmap CheckImage(String Name, String ImageType) {
        Bitmap bitmap = null;
        int PicSize;
        if (ScreenWidth > ScreenHeight) {
            PicSize = ScreenHeight / 5;
        } else {
            PicSize = ScreenWidth / 5;
        }

        Bitmap IconBitmap = MyTools.GetRennoniaMoblie(Name, ImageType);
        if (IconBitmap != null) {
            bitmap = MyTools.decodeResource(IconBitmap, PicSize);

        } else {// 使用系统图片
            IconBitmap = myApp.getAssetsBitmap(Name + "." + ImageType);
            if (IconBitmap != null) {
                bitmap = MyTools.decodeResource(IconBitmap, PicSize);
            } else if (TextUtils.isEmpty(Name)) {
                bitmap = MyTools.decodeResource(myApp.getAssetsBitmap("bucunzai.png"), PicSize);
            } else {
                bitmap = null;
            }

        }

        return bitmap;
    }

    // 跳转到其他的activity
    void clickMenuItems(int position) {

        // 获得点击的菜单对象
        MainMenu mainMenu = thisScreenMenu.get(position);
        // The synthetic item added in disPlayScreen is matched by title and runs the
        // "updateDatabase:" target.
        if (mainMenu.getTitle().equals("配置更新")) {
            new TargetManager().judge(context, "updateDatabase:", null, null);
        } else {
            String showType = mainMenu.getshowType();
            String formName = mainMenu.getformName();
            String showPage = mainMenu.getShowPage();
            String transferParams = mainMenu.getTransferParams();

            String Title = mainMenu.getTitle();
            String target = mainMenu.getTarget();

            //界面跳转
            if (TextUtils.equals(showType, "menuForm")) {
                HashMap<String, Object> mMap = new HashMap<>();
                mMap.put("formName", formName);
                mMap.put("showType", showType);
                mMap.put("showPage", showPage);
                mMap.put("transferParams", transferParams);
                mMap.put("isForceLoginPage", "0");
                mMap.put("title", Title);
                IntentUtils.jumpToWhere(context, mMap);
            } else if (TextUtils.isEmpty(target)) {
                HashMap<String, Object> mMap = new HashMap<>();
                mMap.put("formName", formName);
                mMap.put("showType", showType);
                mMap.put("showPage", showPage);
                mMap.put("transferParams", transferParams);
                mMap.put("isForceLoginPage", "0");
                mMap.put("title", Title);
                IntentUtils.jumpToWhere(context, mMap);
            } else if (target.contains("isNeedLogin")) {
                SQLite sqlite = new SQLite(context);
                String SqlString = "select * from OaUser where state = ?";
                List<User> userData = sqlite.getUserData(SqlString, new String[]{"1"});
                if ((!userData.isEmpty()) && (!TextUtils.equals(userData.get(0).getUserid(), "-1"))) {
                    HashMap<String, Object> mMap = new HashMap<>();
                    mMap.put("formName", formName);
                    mMap.put("showType", showType);
                    mMap.put("showPage", showPage);
                    mMap.put("transferParams", transferParams);
                    mMap.put("isForceLoginPage", "0");
                    mMap.put("title", Title);
                    IntentUtils.jumpToWhere(context, mMap);
                } else {
                    HashMap<String, Object> mMap = new HashMap<>();
                    // loginType has the form "A,B{^}P" or "A,B": A becomes formName, B becomes
                    // showType, and P, when present, becomes transferParams of the forced login
                    // page.
                    String[] loginType = MyApplication.mOaSystemSettingBean.getLoginType().split("\\{\\^\\}");
                    String loginFormInfo;
                    if (loginType.length == 2) {
                        loginFormInfo = loginType[0];
                        String mTransferParams = loginType[1];
                        mMap.put("transferParams", mTransferParams);
                    } else {
                        loginFormInfo = loginType[0];
                    }
                    mMap.put("formName", loginFormInfo.split(",")[0]);
                    mMap.put("showType", loginFormInfo.split(",")[1]);
                    mMap.put("isForceLoginPage", "1");
                    IntentUtils.jumpToWhere(context, mMap);
                }
            } else {//判断
                // Any other target is handed to TargetManager together with the item's
                // transferParams, the saved field values sdv and the pending submit list.
                TargetManager mTargetManager = new TargetManager();
                Map<String, Object> conditionMap = new HashMap<String, Object>();
                conditionMap.put("transferParams", transferParams);
                conditionMap.put("SaveDatafieldsValue", sdv);

                mTargetManager.judge(context, target, conditionMap, mSaveSubmitDataList);
            }

        }
    }


    /**
     * 广播接收者
     *
     */
    class SizeReceiver extends BroadcastReceiver {
        /**
         * Registered only when the form has no attribute id. The first "actionReoganizeSize"
         * broadcast sets the grid height from the "keyData" extra, which defaults to 0, and then
         * unregisters the receiver, so later broadcasts have no effect.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("actionReoganizeSize")) {
                int height = intent.getIntExtra("keyData", 0);
                Log.i("模板高度", "设置高度:" + intent.getIntExtra("keyData", 0));
                ViewGroup.LayoutParams params = mGridView.getLayoutParams();
                params.height = height;
                mGridView.setLayoutParams(params);
                context.unregisterReceiver(sizeReceiver);
            }
        }
    }
}
