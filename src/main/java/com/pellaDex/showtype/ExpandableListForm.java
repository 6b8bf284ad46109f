/*
 * Builds an Android form that shows records in an ExpandableListView, grouped under header rows
 * and laid out in a vertical LinearLayout placed in the parent form's matrix container. setForm
 * fixes the order of work: build the containers and list view, build the loading bar, reset the
 * shared collections and adapter, apply the list filter, pick local or server loading, set the
 * title, and finally add the list view to the container. OaExpandableListAdapter reads group names
 * from parentList and each group's records from the shared dataset map, and draws every field of a
 * record through addOneView. For a "statelistform" a row of state radio buttons is shown above the
 * list. Without an attribute id, the list height comes from a broadcast. MyAdapter is a separate
 * flat adapter for title beans with a read/unread label.
 */
package com.pellaDex.showtype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

// 显示类型为扩展列表的Form
public class ExpandableListForm extends ParentForm {

    /**
     * Set by getDataMethod; getChildView uses it to choose which field definitions to draw:
     * dfBeanListToShow when true, dfBeanListForListView when false.
     */
    private boolean isOnline;
    public ExpandableListView myListView;        //myListView是主要的显示载体，开发者可以在此容器里放上其它的控件或者容器
    private SizeReceiver sizeReceiver;        //广播接收者，在此用来设置容器高度

    LinearLayout listFormLL;                //外部容器，ListView放在里面

    /**
     * Created in initForm; LoadingScreenOk writes its Count, so initForm must run before any load
     * completes.
     */
    private OaExpandableListAdapter adapter = null;

    private RadioGroup radioGroup;

    public List<DisplayContentTitleBean> dispTitle = new ArrayList<DisplayContentTitleBean>();
    /**
     * The record whose row is being built; getChildView sets it before each addItem call reads
     * field values from it, so the two must stay in that order.
     */
    private SaveDatafieldsValue dff;

    @Override
    protected void setForm() {

        // Must run first: it creates listFormLL and myListView, which initForm gives an adapter
        // and the last step adds to the container.
        setAttribute(); //设置listForm样式
        initLoadingBar();

        initForm(); // 初始化数据
        getListFilter();
        getDataMethod();   //设置数据的获取途径

        initTitle();// 设置标题
        // Added last, so in the vertical container the list sits below the state RadioGroup when
        // one was added.
        listFormLL.addView(myListView);//将ListView加到外部容器中


    }

    /*******
     * 设置数据加载方式
     ************/

    private void getDataMethod() {
        // An empty loadWay, "offLine" and "checkUpdate" all load local data with a "reset"; any
        // other non-empty value downloads from the server.
        if (TextUtils.isEmpty(loadWay)
                || (loadWay.equals("offLine") || loadWay.equals("checkUpdate"))) {    //默认断网数据查询
            isOnline = false;
            loadDataOA2_0("reset");
        } else {        //联网数据查询
            isOnline = true;
            // The online path first reads this form's field definitions for the show type from
            // SQLite and builds the item views, then starts the download.
            dfBeanList = sqLite.getShowTypeData(formName, showType, "");
            getItemView(); // 构造出View

            getDataOnline();
        }
    }

    /*******
     * 加载页面动画
     *******/
    private void initLoadingBar() {
        // 加载条
        SmallLoading = new LinearLayout(context);

        // The bar is a single centered black text that fills its parent; callers show it by making
        // SmallLoading visible.
        SmallLoading.setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setText("正在读取数据，请稍候");
        textView.setTextColor(Color.BLACK);
        @SuppressWarnings({"deprecation", "ResourceType"})
        ViewGroup.LayoutParams paramsTV = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(paramsTV);
        SmallLoading.addView(textView);
    }

    /*******
     * 设置容器总体属性
     ********/

    private void setAttribute() {

        RelativeLayout.LayoutParams paramslistForm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listFormLL = new LinearLayout(context);
        listFormLL.setLayoutParams(paramslistForm);
        listFormLL.setOrientation(LinearLayout.VERTICAL);
        // Attached to matrix at once, so the RadioGroup and list view added to listFormLL later
        // appear inside matrix.
        matrix.addView(listFormLL);        //把整个容器放上去

        //如果是stateListForm, 则在listFormLL（已经垂直）再放一个水平的RadioGrop放态，之后的的ListView将会在其下
        if (TextUtils.equals(((String) mMap.get("showType")).toLowerCase(), "statelistform")) {
            RelativeLayout.LayoutParams paramsRadioGroup = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 50);
            radioGroup = new RadioGroup(context);
            radioGroup.setLayoutParams(paramsRadioGroup);

            @SuppressWarnings("deprecation")
            int color = context.getResources().getColor(R.color.grey);
            radioGroup.setBackgroundColor(color);
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
            // A weight sum of zero or less makes the group use the total of its children's
            // weights; each button gets weight 1, so the buttons share the width equally.
            radioGroup.setWeightSum(0.0f);
            radioGroup.setGravity(Gravity.CENTER);
            listFormLL.addView(radioGroup);
            // Tells the next LoadingScreenOk call to create the state buttons, once.
            setRadioButton = true;
        }

        RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myListView = new ExpandableListView(context);
        myListView.setLayoutParams(paramsListView);
        myListView.setBackgroundColor(Color.LTGRAY);
        // With an attribute id, size and style come from the attribute table; without one, the
        // height is set later by SizeReceiver.
        if (!TextUtils.isEmpty(attributeid)) {    //非空判断是否在属性表中有值

            AttributeBean attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeid, context);//取得属性bean
            SetAttributeUtils.getInstance(context).setAttribute(myListView, null,
                    attributeBean);
        } else {    //为空则采用广播接受并设置容器大小
            registerBroadcasterReceiver();
        }
    }

    /**
     * 注册广播，用来获取当前view preview大小,这样view就可以根据这个大小来新定义大小
     */
    private void registerBroadcasterReceiver() {
        /**
         * 声明一个广播接受者，并且给其设置一个过滤器过滤actionReoganizeSize
         */
        sizeReceiver = new SizeReceiver();
        IntentFilter filter = new IntentFilter();
        // The action must match the one the sender uses, or onReceive never runs and the list
        // keeps MATCH_PARENT height.
        filter.addAction("actionReoganizeSize");
        context.registerReceiver(sizeReceiver, filter);
    }

    /*******
     * 初始化从数据中收集的字段
     ********/
    public void initForm() {
        // Replaces every shared collection with a new empty one, so calling initForm again drops
        // all earlier data.
        dfBeanListToShow = new ArrayList<DefineFields>();
        fieldsValueForDisplay = new ArrayList<SaveDatafieldsValue>();
        tempFieldsValue = new ArrayList<SaveDatafieldsValue>();
        fieldsValueAfterPickdByState = new ArrayList<SaveDatafieldsValue>();
        childrenList = new ArrayList<SaveDatafieldsValue>();
        dataset = new HashMap<>();
        stateList = new ArrayList<String>();
        parents = new ArrayList<String>();

        adapter = new OaExpandableListAdapter(context);
        myListView.setVisibility(View.VISIBLE);
        myListView.setAdapter(adapter);//设置适配器
        if (!TextUtils.isEmpty(isHasTopOrBottomEvent)) {
            if (TextUtils.equals(isHasTopOrBottomEvent, "1")) {
            }
        }
        myListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Finds the group's name in parentList, then the record by index in that group's
                // dataset list; this matches the adapter's getChild. Returning true marks the
                // click as handled.
                SaveDatafieldsValue value = dataset.get(parentList[groupPosition]).get(childPosition);
                clickItem(value,formName);
                return true;
            }
        });
    }

    /*******
     * 数据载入容器内
     *******/
    @Override
    public void LoadingScreenOk(boolean ClearScreen) {

        // A refresh scrolls back to the top, zeroes the adapter count and empties the display list
        // before new data is copied in.
        if (ClearScreen)//如果刷新
        {
            myListView.setSelection(0);//选择位置
            adapter.Count = 0;
            fieldsValueForDisplay.clear();
        }

        if (setRadioButton) {
            // One equal-width button per state; its label comes from the replacer lookup keyed by
            // formName plus "_state".
            for (int i = 0; i < stateList.size(); i++) {

                RadioGroup.LayoutParams paramsRadioGroup = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                final RadioButton radioButton = new RadioButton(context);
                radioButton.setLayoutParams(paramsRadioGroup);
                String stateName = MyApp.getdataReplacer(context, formName + "_state", stateList.get(i), 1);
                radioButton.setText(stateName);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextColor(Color.BLACK);
                @SuppressWarnings("deprecation")
                Drawable drawable = context.getResources().getDrawable(R.drawable.radio_button);
                radioButton.setBackground(drawable);
                radioButton.setButtonDrawable(android.R.color.transparent);

                radioGroup.addView(radioButton);
                // The loop index is copied into a final local because the anonymous listener can
                // only capture effectively final variables.
                @SuppressWarnings("FieldCanBeLocal")
                final int finalI = i;
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A click records the chosen state, shows the loading bar and sets
                        // LoadingListView, which blocks scroll-triggered loads until
                        // LoadingScreenOk clears it.
                        filterState = stateList.get(finalI);
                        SmallLoading.setVisibility(View.VISIBLE);
                        LoadingListView = true;
                        Log.i("filterState", filterState);


                    }
                });

                // The first button is checked and its click run at once, so filterState starts as
                // the first state.
                if (i == 0) {
                    radioButton.setChecked(true);
                    radioButton.callOnClick();
                }

            }
            // Cleared so later loads do not add a second set of buttons.
            setRadioButton = false;
        }


        // 将获取的数据加入到内部集合
        fieldsValueForDisplay.clear();
        {

            // The display list was emptied just before, whatever ClearScreen was, so after this
            // loop it equals tempFieldsValue: 12 fetched rows give 12 shown rows, not 12 more.
            Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tempFieldsValue.size());
            Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + fieldsValueForDisplay.size());
            for (int i = 0; i < tempFieldsValue.size(); i++) {
                fieldsValueForDisplay.add(tempFieldsValue.get(i));
            }//加到全局的显示值中进行显示
            String objectKey = formName + showType;
            // The map holds the same list object under formName plus showType, so later changes to
            // fieldsValueForDisplay are visible through the map.
            MyApplication.fieldsValueForDisplayMap.put(objectKey,//用key,value保存值，方便下一界面获取值
                    fieldsValueForDisplay);
        }
        {
            adapter.Count = tempFieldsValue.size();
            // Makes the view ask the adapter again for group and child counts, which come from
            // dataset.
            adapter.notifyDataSetChanged();
            Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + fieldsValueForDisplay.size());
        }

        checkBottomButton();
        // Clearing the flag lets the next scroll to the bottom start another load.
        LoadingListView = false;
    }

    /*******
     * 下拉刷新（本文件中默认刷新程序）
     ********/
    @Override
    public void popupMenu_Refresh() {
        super.popupMenu_Refresh();
    }

    /*******
     * listView有没有滚到最顶端
     ********/
    protected boolean isListViewReachTopEdge() {
        // True only when the first visible position is 0 and its view's top is at 0; if the list
        // has no child views, getChildAt returns null and the caught exception leaves false.
        boolean result = false;
        try {
            if (myListView.getFirstVisiblePosition() == 0) {
                View topChildView = myListView.getChildAt(0);
                if (topChildView.getTop() == 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 从后台获取数据
     **/
    private void getDataOnline() {//获取数据
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> listData, String flag) {
                if (flag.equals(formName)) {
                    // The cast needs the listener to hand over an ArrayList. divideIntoGroups runs
                    // after tempFieldsValue is set and before the adapter is notified, so the
                    // redraw sees the new data.
                    tempFieldsValue = setReplacerValue((ArrayList<SaveDatafieldsValue>) listData);
                    divideIntoGroups();
                    String objectKey = formName + showType;
                    MyApplication.fieldsValueForDisplayMap.put(objectKey,
                            (ArrayList<SaveDatafieldsValue>) tempFieldsValue);
                    adapter.notifyDataSetChanged();

                }
            }
        });

        // tpOther is a comma-separated list of key=value entries; the first entry containing
        // "groupField" wins. Example "a=1,groupField=dept" gives groupField "dept", and
        // "groupField=x=y" gives "x".
        String[] parmsOther = tpOther.split(",");
        for (String aParms : parmsOther) {
            if (aParms.contains("groupField")) {
                groupField = aParms.split("=")[1];        //分组关键字段名
                break;
            }
        }
        mDownloadFromServerThird.downloadStart(tpFormName, tpCondition, tpFormName);
    }


    /**
     * Reads the "keyData" extra as the list height in pixels (0 if absent) and then unregisters
     * itself, so only the first matching broadcast resizes the list.
     */
    class SizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断是否是我需要的广播
            if (intent.getAction().equals("actionReoganizeSize")) {
                // 拿到高度，更新列表大小
                int height = intent.getIntExtra("keyData", 0);
                Log.i("模板高度", "设置高度:" + intent.getIntExtra("keyData", 0));
                ViewGroup.LayoutParams params = myListView.getLayoutParams();
                params.height = height;

                myListView.setLayoutParams(params);
                context.unregisterReceiver(sizeReceiver);
            }
        }
    }

    /**
     * Groups are the entries of parentList and children are the records in dataset under each
     * name; getGroupCount uses dataset.size(), so parentList needs at least that many entries,
     * each a key of dataset.
     */
    class OaExpandableListAdapter extends BaseExpandableListAdapter {
        public int Count = 0;
        Context context;
        LayoutInflater layoutInflater;
        RelativeLayout showTypeRL;


        public OaExpandableListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return dataset.get(parentList[groupPosition]).get(childPosition);
        }

        @Override
        public int getGroupCount() {
            return dataset.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dataset.get(parentList[groupPosition]).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dataset.get(parentList[groupPosition]);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so the list does not keep ids
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }


        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView. The row starts at
            // height 0 and, 10 ms later, takes one fifteenth of getApplicationSize(context)[1]:
            // 1500 gives 100.
            View view = layoutInflater.inflate(R.layout.adapter_listview_group,null);
            final RelativeLayout itemGroupItem = (RelativeLayout)view.findViewById(R.id.item_listview_rl);

            RelativeLayout.LayoutParams paramsGroupItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            itemGroupItem.setLayoutParams(paramsGroupItem);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams newparamsGroupItem = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, MyApp.getApplicationSize(context)[1] / 15);
                    itemGroupItem.setLayoutParams(newparamsGroupItem);
                }
            },10);

            itemGroupItem.setBackgroundColor(context.getResources().getColor(R.color.group));
            final TextView groupFieldTv = (TextView)view.findViewById(R.id.group_field_tv);
            groupFieldTv.setTextSize(15);
            groupFieldTv.setText(parentList[groupPosition]);
            ImageView groupIv = (ImageView)view.findViewById(R.id.group_iv);
            // The arrow icon follows the group's expanded state on every redraw.
            if (isExpanded) {
                groupIv.setBackgroundResource(R.drawable.expander_open);
            } else {
                groupIv.setBackgroundResource(R.drawable.expander_close);
            }

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.adapter_listview, null);
            // Global value shared with other code; it holds the child's index within its group,
            // not a flat list position.
            MyApplication.positionInAdapter = childPosition;

            RelativeLayout itemListviewRL = (RelativeLayout)view.findViewById(R.id.item_listview_rl);
            List<SaveDatafieldsValue> childItems = dataset.get(parentList[groupPosition]);
            dff = childItems.get(childPosition);    //从 liedsiteValue取一个具体的值
            List<DefineFields> dfToShow;
            // Online rows use the definitions loaded from SQLite in getDataMethod; offline rows
            // use dfBeanListForListView.
            if(isOnline){
                dfToShow = dfBeanListToShow;
            }else{
                dfToShow = dfBeanListForListView;
            }

            for (DefineFields dfBean: dfToShow) {
                addItem(itemListviewRL, dfBean);
            }
            MyApplication.nowBottomPosition = 0;

            // Returns the inner RelativeLayout found in the inflated layout, not the inflated
            // root.
            return itemListviewRL;
        }

        @SuppressWarnings({"ResourceType", "deprecation"})
        private void addItem(RelativeLayout itemListviewRL, DefineFields dfBean) {
            String name = dfBean.getName();
            // valueInThisView and isSetNow are globals set before addOneView and isSetNow is
            // cleared after, so they bracket one field's view creation.
            MyApplication.valueInThisView = dff.GetFieldValue(name); //按字段名取出对应列的数据值
            MyApplication.isSetNow = true;//是否在装载值
            String showState = dfBean.getShowState();    //标注显示方式
            ArrayList<String> showStateList = new ArrayList<>();
            if (!TextUtils.isEmpty(showState)) {
                String[] showStateArray = showState.split(",");
                showStateList.addAll(Arrays.asList(showStateArray));
            }
            // The field is drawn when it has no showState, the record has no state, or the
            // record's state is listed. With showState "1,3", state "3" draws it and state "2"
            // skips it.
            if (TextUtils.isEmpty(showState) || TextUtils.isEmpty(dff.GetFieldValue("state")) || showStateList.contains(dff.GetFieldValue("state"))) {    //对应状态下显示这个按钮
                if (!TextUtils.isEmpty(dfBean.getType())) {
                    // A "button" type is changed to "Text" on the shared definition bean, so the
                    // change stays for every later row and load.
                    if (dfBean.getType().toLowerCase().equals("button")) {
                        dfBean.setType("Text");
                    }
                }
                // Sets mMap's "editable" entry to "0" before each addOneView call.
                mMap.put("editable", "0");
                addOneView(dfBean, itemListviewRL);

            }
            MyApplication.isSetNow = false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }
    }


    /**
     * When scrolling stops at the bottom with at least a full page loaded, shows the loading bar
     * and sets LoadingListView; when it stops at the top after a pull-down gesture, calls
     * popupMenu_Refresh.
     */
    public class OnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (dispTitle.size() - 1 == myListView.getLastVisiblePosition()) {

            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:

                    Log.i("onScrollStateChanged", "view.getLastVisiblePosition():" + view.getLastVisiblePosition());
                    Log.i("onScrollStateChanged", "view.getCount()-1:" + (view.getCount() - 1));
                    Log.i("onScrollStateChanged", "LoadingListView:" + LoadingListView);
                    Log.i("onScrollStateChanged", "view.getCount():" + view.getCount());
                    Log.i("onScrollStateChanged", "OnePageMaxDataNum - 1:" + (OnePageMaxDataNum - 1));

                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 判断滚动到底部
                        if (!LoadingListView) {
                            // The list must hold at least OnePageMaxDataNum items: with a page
                            // size of 20, 20 items start a load and 19 do not.
                            if (view.getCount() > (OnePageMaxDataNum - 1)) {
                                SmallLoading.setVisibility(View.VISIBLE);
                                LoadingListView = true;
                            }
                        }
                    }
                    if(view.getFirstVisiblePosition() == 0){//firstVisibleItem为0时，视图在顶部
                        if (!LoadingListView) {
                            // A refresh needs the top-edge flag and an up coordinate greater than
                            // the down coordinate, meaning the finger moved down the screen.
                            if(listViewReachTopEdge && upCoordinateY > downCoordinateY){
                                popupMenu_Refresh();
                            }
                        }

                    }

                    break;
            }

        }

    }

    /**
     * Flat adapter whose row count is its public Count field. Rows are read from the outer form's
     * dispTitle, and convertView is reused through a ViewHolder kept in the view's tag.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        public int Count = 0;
        private ViewHolder holder;
        Context c;

        public MyAdapter(Context context,
                         List<DisplayContentTitleBean> dispTitle) {
            this.mInflater = LayoutInflater.from(context);
            c = context;
        }

        @Override
        public int getCount() {

            return Count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 如果是第一次加载则创建视图

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.displaycontentbean_adpate, null);
                this.holder = new ViewHolder();
                this.holder.mTitle = (TextView) convertView
                        .findViewById(R.id.item_title);
                holder.mTitle.setTextSize(18);
                this.holder.mTime = (TextView) convertView
                        .findViewById(R.id.item_time);
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }

            DisplayContentTitleBean mBean = dispTitle.get(position);
            // The id taken from the title is looked up in SQLite; an empty result shows the raw
            // title, and any other result replaces it.
            String id = split(mBean.getTitle());
            SQLite sqLite = new SQLite(c);
            String result = sqLite.selectBoxForid(id);
            Log.e("tag", "mBean.getTitle()==" + mBean.getTitle());
            if ("".equals(result)) {
                holder.mTitle.setText(mBean.getTitle());
            } else {
                holder.mTitle.setText(result);
            }

            // 已读/未读标识
            holder.mTime.setText(mBean.isIsRead() ? "已读 " : "未读 ");

            return convertView;
        }

        private class ViewHolder {
            TextView mTitle;
            TextView mTime;
        }

        /**
         * Returns the first comma-separated token that is exactly a whole number from 0 to 49,
         * followed by a comma. "abc,7,12" gives "7,"; "abc,60" and "07" give "" because tokens are
         * compared as text.
         */
        public String split(String title) {
            StringBuilder sb = new StringBuilder();
            String[] asd = title.split(",");
            for (int i = 0; i < asd.length; i++) {
                for (int j = 0; j < 50; j++) {
                    if (asd[i].equals("" + j)) {
                        sb.append(j);
                        sb.append(",");
                        return sb.toString();
                    }
                }
            }
            return sb.toString();
        }

    }

}
