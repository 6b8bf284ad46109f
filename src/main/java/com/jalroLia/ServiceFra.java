/*
 * Shows a paged list of services for one category and lets the user narrow it by provider, by type
 * options and by sort order through a drop-down menu. onCreateView reads the two category ids and
 * calls initTopView. When tClassifyID is "0", the three menu tabs are built at once and getData
 * loads the first page; otherwise getTypeOnLine first loads the second-level filter groups, and
 * showTopViews builds one tab per group before calling getData. The first "SelectMidForm" response
 * calls findViews, which builds the list, puts it under the menu and creates the adapter after
 * layout. Menu picks come back through onItemClick and reload page one via getScreenData, while
 * scrolling to the end pages on via loadMoreData and getNextData.
 */
package com.jalroLia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroLia.WaterView.SwipeRefreshView;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.constant.C;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MyItemClickListener so the popup views built in initTopView and showTopViews can
 * report a user's choice back to onItemClick.
 */
public class ServiceFra extends Fragment implements MyItemClickListener {
    /**
     * Backs ServiceAdapter directly. getData and getScreenData replace its contents, and
     * getNextData appends to it, so its size also drives the paging check.
     */
    List<ServiceBean> serviceList = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so every later use sees a non-null value
     * while the fragment is attached.
     */
    Context context;
    DropDownMenu mDropDownMenu;
    /**
     * Sort options in the same order as mystr, so an option's index also picks its clause in
     * sqlstr.
     */
    List<ScreenBean> screenList = new ArrayList<>();
    /**
     * Second-level filter groups loaded by getTypeOnLine. Each group keeps its own chosen SQL, and
     * onItemClick joins these with " or ".
     */
    List<ScreenTypeBean> screenTypeList = new ArrayList<>();
    /**
     * 一级分类id，二级分类id
     */
    private String oClassifyID = "";
    /**
     * The value "0" means there is no second-level category: queries then filter on s.Category_id
     * with oClassifyID instead of s.Product_type_id.
     */
    private String tClassifyID = "";
    /**
     * Tab titles, kept parallel to popupViews: the title at index i labels the popup at index i,
     * so both lists must grow together.
     */
    private List<String> headLists = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /**
     * 下拉菜单的高度
     */
    int DropDownMenuHeight = 0;
    /**
     * Replaced by every request method. Each callback handles only its own tag, and later requests
     * simply overwrite this field.
     */
    protected DownloadFromServerThird mDownloadFromServerThird;
    private BitmapShowUtils bitmapShowUtils;
    private ServiceAdapter adapter;
    /**
     * 下拉刷新的界面
     */
    private SwipeRefreshView mSwipeRefreshView;
    /**
     * 加载下一页的数据起始位
     */
    private int startRow = 1;
    /**
     * 查询过的页码点
     */
    private int NowHaspage = 2;
    /**
     * 每次加载数据的多少
     */
    private int OnePageMaxDataNum = 10;
    private TargetManager targetManager;
    /**
     * Filter and sort suffix built by getScreenData. getNextData appends it to the base condition
     * so later pages keep the user's current filters; an empty value means no filter is active.
     */
    private String searchUrl = "";
    /**
     * 排序的数据
     */
    public String mystr[] = {"推荐排序", "销量高", "好评多", "上门快", "价格低"};
    /**
     * 排序的sql
     */
    public String sqlstr[] = {"", " order by s.SoldNumber desc", " order by sh.Honesties desc", " order by s.Fastest desc", " order by s.NowPrice asc"};
    /**
     * 排序
     */
    private String screenSql = "";
    /**
     * 服务商
     */
    private String shopSql = "";
    /**
     * 筛选类型，筛选项
     */
    private String typeSql = "";
    /**
     * Empty-state panel, shown in place of the swipe list whenever serviceList has no rows.
     */
    private RelativeLayout rl_tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Holds only the drop-down menu at first. The list content is built later in findViews,
        // once the first query answers.
        View view = inflater.inflate(R.layout.jalrolia_popview, container, false);
        targetManager = new TargetManager();
        // Relies on context having been set by onAttach, which runs before this method.
        bitmapShowUtils = new BitmapShowUtils(context);
        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        /**
         * 通过bundle获取的一级分类跟二级分类id
         */
        Bundle bundle = getArguments();
        // Both ids are expected in the arguments. Later code calls tClassifyID.equals, so
        // tClassifyID must be non-null.
        oClassifyID = bundle.getString("oClassifyID");
        tClassifyID = bundle.getString("tClassifyID");
        // Starts the chain of network calls that fills the menu tabs and then the list; nothing is
        // fetched before this point.
        initTopView();
        return view;
    }

    /**
     * 初始刷新数据
     */
    private void getData() {
        // Loads the first page with no filters applied. Its callback rebuilds serviceList from the
        // returned field values and then builds the list UI.
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> records, String TAG) {
                if (TAG.equals("SelectMidForm")) {
                    if (records != null && records.size() > 0) {
                        // The first page replaces any rows already held instead of appending to
                        // them.
                        if (serviceList.size() > 0) {
                            serviceList.clear();
                        }
                        for (int i = 0; i < records.size(); i++) {
                            ServiceBean bean = new ServiceBean();
                            String ServeImage = records.get(i).GetFieldValue("ServeImage");
                            String Name = records.get(i).GetFieldValue("Name");
                            String ServerDescribe = records.get(i).GetFieldValue("ServerDetails");
                            String Id = records.get(i).GetFieldValue("Id");
                            String Fastest = records.get(i).GetFieldValue("Fastest");
                            String NowPrice = records.get(i).GetFieldValue("NowPrice");
                            String unit = records.get(i).GetFieldValue("unit");
                            String shopName = records.get(i).GetFieldValue("shopName");
                            String SoldNumber = records.get(i).GetFieldValue("SoldNumber");
                            String GoodRate = records.get(i).GetFieldValue("GoodRate");
                            bean.setServeImage(ServeImage);
                            bean.setName(Name);
                            bean.setServerDescribe(ServerDescribe);
                            bean.setId(Id);
                            bean.setFastest(Fastest);
                            bean.setNowPrice(NowPrice);
                            bean.setUnit(unit);
                            bean.setShopName(shopName);
                            bean.setSoldNumber(SoldNumber);
                            bean.setGoodRate(GoodRate);
                            serviceList.add(bean);
                        }
                    }
                    // Runs for every "SelectMidForm" answer, including empty or null ones, so the
                    // empty-state panel can still be shown.
                    findViews();
                }
            }
        });
        // The base condition uses the category id when there is no second level, and the product
        // type id otherwise.
        if (tClassifyID.equals("0")) {
            C.key.condition = "s.state=1 and s.Is_alive=1 and s.Category_id =" + oClassifyID;
        } else {
            C.key.condition = "s.state=1 and s.Is_alive=1 and s.Product_type_id =" + tClassifyID;
        }
        // Passes "1" and the page size of 10 in the same argument slots where getNextData passes
        // startRow and the page size.
        mDownloadFromServerThird.downloadStart("SelectMidForm", C.key.condition, "", "1", String.valueOf(OnePageMaxDataNum), "", "SelectMidForm");
    }

    /**
     * 加载下一页数据
     */
    private void getNextData() {
        // Turns the next page number into a 1-based start row. With NowHaspage 2 and 10 rows per
        // page, startRow = (2-1)*10+1 = 11; after that page succeeds, NowHaspage becomes 3 and the
        // next start row is 21.
        startRow = (NowHaspage - 1) * OnePageMaxDataNum + 1;
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> itcode, String TAG) {
                if (TAG.equals("SelectMidForm")) {
                    if (itcode != null && itcode.size() > 0) {
                        // The page counter moves on only when rows actually arrive, so an empty
                        // answer leaves the same page to be asked for again.
                        NowHaspage++;
                        for (int i = 0; i < itcode.size(); i++) {
                            ServiceBean bean = new ServiceBean();
                            String ServeImage = itcode.get(i).GetFieldValue("ServeImage");
                            String Name = itcode.get(i).GetFieldValue("Name");
                            String ServerDescribe = itcode.get(i).GetFieldValue("ServerDetails");
                            String Id = itcode.get(i).GetFieldValue("Id");
                            String Fastest = itcode.get(i).GetFieldValue("Fastest");
                            String NowPrice = itcode.get(i).GetFieldValue("NowPrice");
                            String unit = itcode.get(i).GetFieldValue("unit");
                            String shopName = itcode.get(i).GetFieldValue("shopName");
                            String SoldNumber = itcode.get(i).GetFieldValue("SoldNumber");
                            String GoodRate = itcode.get(i).GetFieldValue("GoodRate");
                            bean.setServeImage(ServeImage);
                            bean.setName(Name);
                            bean.setServerDescribe(ServerDescribe);
                            bean.setId(Id);
                            bean.setFastest(Fastest);
                            bean.setNowPrice(NowPrice);
                            bean.setUnit(unit);
                            bean.setShopName(shopName);
                            bean.setSoldNumber(SoldNumber);
                            bean.setGoodRate(GoodRate);
                            serviceList.add(bean);
                        }
                        // Clears the load-more indicator before refreshing the list so another
                        // load-more can start.
                        mSwipeRefreshView.setLoading(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or null answer is treated as the end of the data.
                        Toast.makeText(context, "亲，已经到底了", Toast.LENGTH_LONG).show();
                        mSwipeRefreshView.setLoading(false);
                    }
                }
            }
        });
        // Rebuilds the base condition and adds the active filter and sort suffix, so page two
        // onward match the filtered first page.
        if (!TextUtils.isEmpty(searchUrl)) {
            // searchUrl already starts with " and " or " order by"
            if (tClassifyID.equals("0")) {
                C.key.condition = "s.state=1 and s.Is_alive=1 and s.Category_id =" + oClassifyID + searchUrl;
            } else {
                C.key.condition = "s.state=1 and s.Is_alive=1 and s.Product_type_id =" + tClassifyID + searchUrl;
            }
        } else {
            if (tClassifyID.equals("0")) {
                C.key.condition = "s.state=1 and s.Is_alive=1 and s.Category_id =" + oClassifyID;
            } else {
                C.key.condition = "s.state=1 and s.Is_alive=1 and s.Product_type_id =" + tClassifyID;
            }
        }
        // Requests only when the list holds exactly startRow-1 rows, meaning every earlier page
        // was full. For example, 10 rows with startRow 11 sends a request, but 7 rows gives 8 ≠
        // 11, so the end toast shows and no request is sent.
        if ((serviceList.size() + 1) == startRow) {
            mDownloadFromServerThird.downloadStart("SelectMidForm", C.key.condition, "", String.valueOf(startRow), String.valueOf(OnePageMaxDataNum), "", "SelectMidForm");
        } else {
            Toast.makeText(context, "亲，已经到底了", Toast.LENGTH_LONG).show();
            mSwipeRefreshView.setLoading(false);
        }
    }

    /**
     * 初始化顶部筛选条件数据
     */
    private void initTopView() {
        // Clears the menu lists first so that building the tabs again does not repeat entries.
        if (headLists.size() > 0) {
            headLists.clear();
        }
        if (popupViews.size() > 0) {
            popupViews.clear();
        }
        if (screenTypeList.size() > 0) {
            screenTypeList.clear();
        }
        // Without a second level, all tabs are built right away; otherwise the type groups must be
        // fetched first, and showTopViews builds the tabs.
        if (tClassifyID.equals("0")) {
            headLists.add("服务商");
            headLists.add("筛选项");
            headLists.add("排序");
            ScreenShopView View = new ScreenShopView(context);
            View.setListener(this, oClassifyID, tClassifyID);
            popupViews.add(View.firstView());
            ScreenTypeView typeView = new ScreenTypeView(context);
            // The single type tab gets no second id, the title "筛选项" and position 0.
            typeView.setListener(this, oClassifyID, null, "筛选项", 0);
            popupViews.add(typeView.firstView());
            /**
             * 排序
             */
            if (screenList.size() > 0) {
                screenList.clear();
            }
            // Preselects the first sort option, whose SQL in sqlstr is empty, so the default order
            // is whatever the server returns.
            for (int i = 0; i < mystr.length; i++) {
                ScreenBean b = new ScreenBean();
                b.setName(mystr[i]);
                if (i == 0) {
                    b.setIsChoose(1);
                } else {
                    b.setIsChoose(0);
                }
                screenList.add(b);
            }
            ScreenServiceView firstView = new ScreenServiceView(context);
            firstView.setListener(this, screenList);
            popupViews.add(firstView.firstView());
            // The first page is requested only after the three popups exist, so findViews can pair
            // them with headLists.
            getData();
        } else {
            getTypeOnLine();
        }
    }

    /**
     * 获取二级类别的数据
     */
    private void getTypeOnLine() {
        // Fetches the filter groups of the second-level category and then builds the menu. Both
        // branches call showTopViews, so the provider and sort tabs appear even when no groups
        // come back.
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> records, String TAG) {
                if (TAG.equals("antistop_main")) {
                    if (records != null && records.size() > 0) {
                        for (int i = 0; i < records.size(); i++) {
                            ScreenTypeBean bean = new ScreenTypeBean();
                            String name = records.get(i).GetFieldValue("name");
                            String id = records.get(i).GetFieldValue("Id");
                            bean.setId(id);
                            bean.setTitle(name);
                            screenTypeList.add(bean);
                        }
                        showTopViews();
                    } else {
                        showTopViews();
                    }
                }
            }
        });
        // Uses the three-argument downloadStart with its own tag, "antistop_main", which keeps
        // this answer apart from the list queries.
        C.key.condition = "tClassifyID =" + tClassifyID;
        mDownloadFromServerThird.downloadStart("antistop_main", C.key.condition, "antistop_main");
    }

    /**
     * 初始化顶部筛选视图
     */
    private void showTopViews() {
        // Tab order is provider, then one tab per type group, then sort. Each title is added
        // together with its popup so the two lists stay aligned.
        headLists.add("服务商");
        ScreenShopView View = new ScreenShopView(context);
        View.setListener(this, oClassifyID, tClassifyID);
        popupViews.add(View.firstView());
        /**
         * 二级类别的筛选项
         */
        for (int i = 0; i < screenTypeList.size(); i++) {
            headLists.add(screenTypeList.get(i).getTitle());
            ScreenTypeView typeView = new ScreenTypeView(context);
            // Passes the group index i, which onItemClick later uses to store the chosen SQL on
            // screenTypeList.get(position).
            typeView.setListener(this, oClassifyID, screenTypeList.get(i).getId(), screenTypeList.get(i).getTitle(), i);
            popupViews.add(typeView.firstView());
        }
        /**
         * 排序
         */
        headLists.add("排序");
        if (screenList.size() > 0) {
            screenList.clear();
        }
        for (int i = 0; i < mystr.length; i++) {
            ScreenBean b = new ScreenBean();
            b.setName(mystr[i]);
            if (i == 0) {
                b.setIsChoose(1);
            } else {
                b.setIsChoose(0);
            }
            screenList.add(b);
        }
        ScreenServiceView firstView = new ScreenServiceView(context);
        firstView.setListener(this, screenList);
        popupViews.add(firstView.firstView());
        // As in initTopView, the first page is loaded only after every popup exists.
        getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context for adapters, toasts and the downloader, all of which are created
        // after attach.
        this.context = context;
    }

    /**
     * 初始化列表布局
     */
    private void findViews() {
        // Inflated with no parent because setDropDownMenu takes this view as the menu's content.
        View view = LayoutInflater.from(context).inflate(R.layout.aa_view, null);
        rl_tips = (RelativeLayout) view.findViewById(R.id.rl_tips);
        mSwipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> conditionMap = new HashMap<String, Object>();
                // The row position indexes serviceList directly, which matches the adapter because
                // getItem reads the same list. The row's Id is passed on as transferParams.
                conditionMap.put("transferParams", "ServiceDetailsPage:Id=" + serviceList.get(i).getId());
                targetManager.judge(context, "goto:ServiceDetailsPage,Cus_ServiceDetailsForm",
                        conditionMap, null);
            }
        });
        // Chooses between the empty-state panel and the list based on the rows loaded at this
        // point.
        if (serviceList.size() == 0) {
            rl_tips.setVisibility(View.VISIBLE);
            mSwipeRefreshView.setVisibility(View.GONE);
        } else {
            rl_tips.setVisibility(View.GONE);
            mSwipeRefreshView.setVisibility(View.VISIBLE);
        }
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright, R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark
                , android.R.color.holo_purple);
        // Uses 10, the same number as OnePageMaxDataNum.
        mSwipeRefreshView.setItemCount(10);
        mSwipeRefreshView.measure(0, 0);
        // Pull-to-refresh only hides the spinner after three seconds through initData; the list is
        // not fetched again.
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        /**
         * 设置下拉菜单内容，并根据屏幕高度调整列表区域的高度
         */
        mDropDownMenu.setDropDownMenu(headLists, popupViews, view);
        // Posted so it runs after layout, when the menu's getHeight returns its measured height
        // instead of 0.
        mDropDownMenu.post(new Runnable() {
            @Override
            public void run() {
                DropDownMenuHeight = mDropDownMenu.getHeight();
                // The first measured menu height is stored app-wide and reused by later instances.
                // The ternary below falls back to this instance's height while the stored value is
                // still 0.
                if (MyApplication.Cus_Bz_SelectHeight == 0) {
                    MyApplication.Cus_Bz_SelectHeight = DropDownMenuHeight;
                }
                // The adapter exists only after this runnable runs, which is why getScreenData
                // checks it for null.
                adapter = new ServiceAdapter();
                lv.setAdapter(adapter);
                RelativeLayout myview = (RelativeLayout) view.findViewById(R.id.myview);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) myview.getLayoutParams();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int he = wm.getDefaultDisplay().getHeight();
                // List height is screen height minus menu height, Cus_Bz_Height and 80dp. For
                // example, 1920 - 120 - 150 - 240 (80dp at density 3) gives 1410 px.
                linearParams.height = (he) - (MyApplication.Cus_Bz_SelectHeight == 0 ? DropDownMenuHeight : MyApplication.Cus_Bz_SelectHeight) - MyApplication.Cus_Bz_Height - dptopx(context, 80);
                myview.setLayoutParams(linearParams);
            }
        });
    }

    private void loadMoreData() {
        // Waits 3000 ms before fetching the next page. The Handler is bound to the looper of the
        // calling thread, which here is the list's UI callback thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNextData();
            }
        }, 3000);
    }

    private void initData() {
        // After 3000 ms, stops the refresh spinner if it is still running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
            }
        }, 3000);
    }

    public int dptopx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest pixel: 80dp at density 2.75 gives 220 +
        // 0.5, which truncates to 220.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 接口回调筛选条件的参数：777 筛选类型，888 排序，999 服务商
     *
     * @param view
     * @param size
     * @param title
     * @param position
     * @param sql
     */
    @Override
    public void onItemClick(View view, int size, String title, int position, String sql) {
        // The second argument carries the source code (777, 888 or 999), not a size.
        switch (size) {
            case 888:
                mDropDownMenu.setTabText(title);
                mDropDownMenu.closeMenu();
                // position indexes sqlstr in the same order as mystr. Index 0 gives an empty
                // clause and removes any explicit ordering.
                screenSql = sqlstr[position];
                getScreenData();
                break;
            case 999:
                /**
                 * 全部服务商的情况
                 */
                if (TextUtils.isEmpty(title)) {
                    mDropDownMenu.setTabText("服务商");
                } else {
                    mDropDownMenu.setTabText(title);
                }
                mDropDownMenu.closeMenu();
                // The provider's SQL replaces the previous one. An empty value later leaves out
                // the provider part of searchUrl.
                shopSql = sql;
                getScreenData();
                break;
            /**
             * 筛选类型和筛选项都使用了该code
             */
            case 777:
                // typeSql is rebuilt from scratch on every type pick, never appended across picks.
                typeSql = "";
                mDropDownMenu.setTabText(title);
                mDropDownMenu.closeMenu();
                if (tClassifyID.equals("0")) {
                    typeSql = sql;
                } else {
                    // Stores this group's choice, then joins the non-empty choices of all groups
                    // with " or ". Groups holding "a", "" and "c" give "a or c".
                    screenTypeList.get(position).setSql(sql);
                    for (int i = 0; i < screenTypeList.size(); i++) {
                        if (TextUtils.isEmpty(typeSql)) {
                            if (!TextUtils.isEmpty(screenTypeList.get(i).getSql())) {
                                typeSql += screenTypeList.get(i).getSql();
                            }
                        } else {
                            if (!TextUtils.isEmpty(screenTypeList.get(i).getSql())) {
                                typeSql += (" or " + screenTypeList.get(i).getSql());
                            }
                        }
                    }
                }
                getScreenData();
                break;
        }
    }

    private void getScreenData() {
        // Reloads page one with all active filters. Unlike getData, it clears the list even for an
        // empty but non-null answer, so an empty filter result shows the empty-state panel.
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> itcode, String tag) {
                if (tag.equals("SelectMidForm")) {
                    if (itcode != null) {
                        if (serviceList.size() > 0) {
                            serviceList.clear();
                        }
                        for (int i = 0; i < itcode.size(); i++) {
                            ServiceBean bean = new ServiceBean();
                            String ServeImage = itcode.get(i).GetFieldValue("ServeImage");
                            String Name = itcode.get(i).GetFieldValue("Name");
                            String ServerDescribe = itcode.get(i).GetFieldValue("ServerDetails");
                            String Id = itcode.get(i).GetFieldValue("Id");
                            String Fastest = itcode.get(i).GetFieldValue("Fastest");
                            String NowPrice = itcode.get(i).GetFieldValue("NowPrice");
                            String unit = itcode.get(i).GetFieldValue("unit");
                            String shopName = itcode.get(i).GetFieldValue("shopName");
                            String SoldNumber = itcode.get(i).GetFieldValue("SoldNumber");
                            String GoodRate = itcode.get(i).GetFieldValue("GoodRate");
                            bean.setServeImage(ServeImage);
                            bean.setName(Name);
                            bean.setServerDescribe(ServerDescribe);
                            bean.setId(Id);
                            bean.setFastest(Fastest);
                            bean.setNowPrice(NowPrice);
                            bean.setUnit(unit);
                            bean.setShopName(shopName);
                            bean.setSoldNumber(SoldNumber);
                            bean.setGoodRate(GoodRate);
                            serviceList.add(bean);
                        }
                        // Guards against an answer that arrives before findViews has posted and
                        // created the adapter.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (serviceList.size() == 0) {
                            rl_tips.setVisibility(View.VISIBLE);
                            mSwipeRefreshView.setVisibility(View.GONE);
                        } else {
                            rl_tips.setVisibility(View.GONE);
                            mSwipeRefreshView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Builds the suffix in this order: provider, then type, then sort. With shopSql "x",
        // typeSql "y" and a price sort, the result is " and (x) and (y) order by s.NowPrice asc".
        searchUrl = "";
        if (!TextUtils.isEmpty(shopSql)) {
            searchUrl = " and (" + shopSql + ")";
        }
        if (!TextUtils.isEmpty(searchUrl)) {
            if (!TextUtils.isEmpty(typeSql)) {
                searchUrl = " and (" + shopSql + ") and (" + typeSql + ")";
            }
        } else {
            if (!TextUtils.isEmpty(typeSql)) {
                searchUrl = " and (" + typeSql + ")";
            }
        }
        if (!TextUtils.isEmpty(screenSql)) {
            searchUrl = searchUrl + screenSql;
        }
        // Resets paging so the next load-more asks for start row 11.
        NowHaspage = 2;
        // Passes the condition directly and leaves C.key.condition unchanged. getNextData rebuilds
        // it from searchUrl on its own.
        if (tClassifyID.equals("0")) {
            mDownloadFromServerThird.downloadStart("SelectMidForm", "s.state=1 and s.Is_alive=1 and s.Category_id =" + oClassifyID + searchUrl, "", "1", String.valueOf(OnePageMaxDataNum), "", "SelectMidForm");
        } else {
            mDownloadFromServerThird.downloadStart("SelectMidForm", "s.state=1 and s.Is_alive=1 and s.Product_type_id =" + tClassifyID + searchUrl, "", "1", String.valueOf(OnePageMaxDataNum), "", "SelectMidForm");
        }
    }

    /**
     * Reads serviceList live, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class ServiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return serviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return serviceList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHold viewHold;
            // Inflates and looks up child views only for a new row, then reuses them through the
            // tag when the ListView recycles that row.
            if (view == null) {
                view = View.inflate(context, R.layout.serve_item, null);
                viewHold = new ViewHold();
                viewHold.service_name = (TextView) view.findViewById(R.id.service_name);
                viewHold.service_image = (ImageView) view.findViewById(R.id.service_image);
                viewHold.service_faster = (TextView) view.findViewById(R.id.service_faster);
                viewHold.service_faster2 = (TextView) view.findViewById(R.id.service_faster2);
                viewHold.service_describe = (TextView) view.findViewById(R.id.service_describe);
                viewHold.service_price = (TextView) view.findViewById(R.id.service_price);
                viewHold.service_shopname = (TextView) view.findViewById(R.id.service_shopname);
                viewHold.service_goodrate = (TextView) view.findViewById(R.id.service_goodrate);
                viewHold.service_sell = (TextView) view.findViewById(R.id.service_sell);
                view.setTag(viewHold);
            } else {
                viewHold = (ViewHold) view.getTag();
            }
            ServiceBean list = (ServiceBean) getItem(i);
            bitmapShowUtils.showImageLoaderBitmap(list.getServeImage(), viewHold.service_image);
            viewHold.service_name.setText("" + list.getName());
            // An empty Fastest value shows fixed promotional text instead of an hour count.
            if (!TextUtils.isEmpty(list.getFastest())) {
                viewHold.service_faster.setText(list.getFastest() + "小时");
                viewHold.service_faster2.setText("最快上门");
            } else {
                viewHold.service_faster.setText("优惠多多");
                viewHold.service_faster2.setText("在线下单");
            }
            // The regex removes every whitespace character, including inner spaces and line
            // breaks, so the description becomes one unbroken string.
            viewHold.service_describe.setText("" + list.getServerDescribe().trim().replaceAll("\\s*", ""));
            // Price and unit are concatenated with no separator.
            viewHold.service_price.setText(list.getNowPrice() + list.getUnit());
            viewHold.service_shopname.setText("" + list.getShopName());
            if (!TextUtils.isEmpty(list.getGoodRate())) {
                // GoodRate is read as a fraction and scaled by 100. A value of "0.5" gives 50.0
                // and shows as "好评50.0%".
                viewHold.service_goodrate.setText("好评" + Double.parseDouble(list.getGoodRate()) * 100 + "%");
            } else {
                viewHold.service_goodrate.setText("暂无好评");
            }
            viewHold.service_sell.setText("已售" + list.getSoldNumber());
            return view;
        }

        /**
         * Holds a row's child views so getView can skip findViewById on recycled rows.
         */
        public class ViewHold {
            public TextView service_name;
            public ImageView service_image;
            public TextView service_faster;
            private TextView service_faster2;
            public TextView service_describe;
            public TextView service_price;
            public TextView service_shopname;
            public TextView service_goodrate;
            public TextView service_sell;
        }
    }
}
