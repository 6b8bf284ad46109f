/*
 * Shows a paged news list filtered by a ClassifyID argument, with pull-down refresh and pull-up
 * loading. onAttach stores the context, and onCreateView builds the view and calls initView, which
 * sets up the swipe view, the adapter and the item clicks before getData loads the first page.
 * getData replaces the contents of the shared mArrayList, while getNextData works out a start row
 * from NowHaspage and appends to the same list; both then notify the adapter. A receiver for the
 * "getheight" action resizes the top container and caches the height in
 * MyApplication.defaultHeight, so views created later can reuse it.
 */
package com.jalroLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalroLia.WaterView.SwipeRefreshView;
import com.rennonia.base.bean.Result;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.adapter.newsMainListFormAdapter;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻
 */

public class ServiceFraForNews extends Fragment implements UploadDataIf {
    /**
     * Null while not registered; registerBroadcast checks this and onDestroy clears it.
     */
    private GetHeightBroadcastReceiver broadcastReceiver;
    Context context;
    private ListView mListView = null;
    private newsMainListFormAdapter myAdapter = null;

    MyApplication myapp;
    private List<Result> mArrayList = new ArrayList<Result>();
    private RelativeLayout myview;
    private SwipeRefreshView mSwipeRefreshView;
    /**
     * getData resets this to 1, and it goes up by one each time a next page is actually requested.
     */
    private int mRefreshingTime = 1;
    /**
     * Replaced with a new downloader, with its own callback, on every first-page or next-page
     * load.
     */
    protected DownloadFromServerThird mDownloadFromServerThird;
    /**
     * Built by getData and reused by getNextData, so a first-page load has to happen before any
     * next-page request.
     */
    private java.lang.String condition;
    private View view;
    /**
     * Stays empty when there is no arguments bundle; it becomes null if the bundle lacks the key.
     */
    private String ClassifyID = "";
    /**
     * The 1-based number of the next page to request. It starts at 2 because getData loads page 1,
     * and it only goes up when a next page returns rows.
     */
    private int NowHaspage = 2;
    /**
     * Page size, used both as the requested row count and to compute startRow.
     */
    private int OnePageMaxDataNum = 10;
    private UploadToServer uts;

    private TargetManager targetManager;
    private int startRow = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.newsactivity_main, container, false);
        // Upload helper whose results come back to this fragment's uploadResponse.
        uts = new UploadToServer(getActivity(), this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // context is set in onAttach, which runs before onCreateView, so it is available here.
        // The receiver is registered once, by the first view created after onAttach or onDestroy, and only onDestroy unregisters it.
        registerBroadcast();
        myapp = (MyApplication) context.getApplicationContext();
        mListView = (ListView) view.findViewById(R.id.main_activity_listview);
        myview = (RelativeLayout) view.findViewById(R.id.newsmainfirst);
        mSwipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);

        mListView.setFocusable(false);
        targetManager = new TargetManager();
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            ClassifyID = bundle.getString("ClassifyID");
        }
        // Must run before getData, because the download callback notifies the adapter that
        // findViews creates.
        findViews();
        addListeners();
        // A height cached by an earlier "getheight" broadcast is applied right away, so a
        // recreated view need not wait for a new broadcast.
        if (myapp.defaultHeight > 0) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) myview.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = MyApplication.defaultHeight;
            myview.setLayoutParams(linearParams);
        }
        getData();
    }

    private void addListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Map<String, Object> conditionMap = new HashMap<String, Object>();
                // The position indexes mArrayList directly, which is the list given to the
                // adapter. For id 42 the value is "mainsearchtop:$webUrl-->" plus the
                // DocumentAddress setting with each ':' turned into %3A, then
                // "news/getNews?id=42[^]resumechoose:n.Id=42".
                conditionMap.put("transferParams", "mainsearchtop:$webUrl-->" + myapp.getString("DocumentAddress").replace(":", "%3A") + "news/getNews?id=" + mArrayList.get(position).getId() + "[^]resumechoose:n.Id=" + mArrayList.get(position).getId());
                TargetManager targetManager = new TargetManager();
                targetManager.judge(context, "goto:mainsearchall,copForm", conditionMap, null);
            }
        });
    }

    /**
     * Sends the item's comeform id and news id as key/value lists to the "myway" form through uts.
     */
    private void putUserOaAreaId(int i) {
        String formName = "myway";
        String showType = "newForm";
        String[] key = {"comeform", "nid"};
        String[] value = {mArrayList.get(i).getComeformid(), String.valueOf(mArrayList.get(i).getId())};
        List<String> keys = Arrays.asList(key);
        List<String> values = Arrays.asList(value);
        uts.uploadStart(formName, "Id", "", showType, keys, values, "readmiddle", "...", 0);
    }

    private void registerBroadcast() {
        // Stops a second registration of the receiver while one is still active.
        if (broadcastReceiver != null) {
            return;
        }
        broadcastReceiver = new GetHeightBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("getheight");
        //注册BroadcastReceiver
        context.registerReceiver(broadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        // Setting the field to null afterwards lets registerBroadcast register a new receiver
        // later.
        context.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        super.onDestroy();
    }

    private void getData() {
        // Resets paging so that the next pull-up starts again at row 11.
        NowHaspage = 2;
        mRefreshingTime = 1;
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> list, String classify) {
                // Matches the "news" tag passed as the last argument to downloadStart.
                if (classify.equals("news")) {
                    // An empty response leaves the current items as they are, so a refresh that
                    // returns nothing keeps the old list.
                    if (list.size() > 0) {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            // Clears the list in place instead of reassigning it, so the field
                            // passed to the adapter in findViews stays the same object.
                            mArrayList.clear();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            SaveDatafieldsValue temp = list.get(i);
                            Result item = new Result();
                            item.setTitle(temp.GetFieldValue("title"));
                            item.setAddtime(temp.GetFieldValue("addtime"));
                            item.setComeformid(temp.GetFieldValue("comeform"));
                            item.setComeform(temp.GetFieldValue("comeform"));
                            item.setLike(temp.GetFieldValue("discussmuch"));
                            item.setImg1(temp.GetFieldValue("img1"));
                            item.setImg2(temp.GetFieldValue("img2"));
                            item.setImg3(temp.GetFieldValue("img3"));
                            // Integer.parseInt throws NumberFormatException if the "type" or "Id"
                            // field is missing or not numeric.
                            item.setType(Integer.parseInt(temp.GetFieldValue("type")));
                            item.setId(Integer.parseInt(temp.GetFieldValue("Id")));
                            mArrayList.add(item);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // For example, ClassifyID "5" gives "ClassifyID =5".
        condition = "ClassifyID" + " =" + ClassifyID;
        // Requests from row 1 with OnePageMaxDataNum rows, tagged "news".
        mDownloadFromServerThird.downloadStart("news", condition, "", "1", String.valueOf(OnePageMaxDataNum), "", "news");
    }

    private void findViews() {
        // 设置下拉进度的背景颜色
        mSwipeRefreshView
                .setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        mSwipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);

        mSwipeRefreshView.setItemCount(10);
        mSwipeRefreshView.measure(0, 0);
        // 下拉刷新监听
        mSwipeRefreshView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Runs when the user pulls down.
                        initData();
                    }
                });

        // 上拉加载监听
        mSwipeRefreshView
                .setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        loadMoreData();
                    }
                });
        myAdapter = new newsMainListFormAdapter(context, mArrayList, myapp);
        mListView.setAdapter(myAdapter);

    }


    /**
     * 下拉刷新将 mRefreshingTime 重新设为1
     */
    private void initData() {
        // Waits 1000 ms on the main thread, then reloads only if the view still shows the
        // refreshing state.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                    // getData resets NowHaspage and reloads page 1, replacing the list when its
                    // response arrives.
                    getData();
                    myAdapter.notifyDataSetChanged();
                }
            }
        }, 1000);
    }

    /**
     * 上拉加载更多
     */
    private void loadMoreData() {
        // Waits 1000 ms before requesting the next page.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getNextData();
            }
        }, 1000);
    }

    /**
     * 获取下页数据
     */
    private void getNextData() {
        // For example, NowHaspage 2 gives row 11 and NowHaspage 3 gives row 21.
        startRow = (NowHaspage - 1) * OnePageMaxDataNum + 1;
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> list, String datatype) {
                if (datatype.equals("news")) {
                    if (list != null && list.size() > 0) {
                        // Moves to the next page only when rows came back, so an empty page can be
                        // asked for again.
                        NowHaspage++;
                        for (int i = 0; i < list.size(); i++) {
                            SaveDatafieldsValue temp = list.get(i);
                            Result item = new Result();
                            item.setTitle(temp.GetFieldValue("title"));
                            item.setAddtime(temp.GetFieldValue("addtime"));
                            item.setComeform(temp.GetFieldValue("comeform"));
                            item.setLike(temp.GetFieldValue("discussmuch"));
                            item.setImg1(temp.GetFieldValue("img1"));
                            item.setImg2(temp.GetFieldValue("img2"));
                            item.setImg3(temp.GetFieldValue("img3"));
                            item.setType(Integer.parseInt(temp.GetFieldValue("type")));
                            item.setId(Integer.parseInt(temp.GetFieldValue("Id")));
                            mArrayList.add(item);
                        }
                        // Ends the pull-up loading state after the new rows are added.
                        mSwipeRefreshView.setLoading(false);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // The server returned no more rows.
                        Toast.makeText(context, "亲，已经到底了", Toast.LENGTH_LONG).show();
                        mSwipeRefreshView.setLoading(false);
                    }
                }
            }
        });
        // Requests only when the list holds exactly every earlier full page. With 10 items and
        // startRow 11 the request is sent. If page 1 gave only 7 items, 8 does not equal 11, so
        // the end-of-list toast shows and no request is made.
        if (mArrayList.size() + 1 == startRow) {
            mRefreshingTime++;
            mDownloadFromServerThird.downloadStart("news", condition, "", String.valueOf(startRow), String.valueOf(OnePageMaxDataNum), "", "news");
        } else {
            Toast.makeText(context, "亲，已经到底了", Toast.LENGTH_LONG).show();
            mSwipeRefreshView.setLoading(false);
        }
    }

    /**
     * Upload results are not used.
     */
    @Override
    public void uploadResponse(String result, String formName) {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept for initView, the receivers and the downloaders, which all need it before or
        // outside the view.
        context = ctx;
    }

    /**
     * Resizes the top container when the "getheight" broadcast arrives, provided the view already
     * exists.
     */
    public class GetHeightBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("getheight")) {
                if (myview != null) {
                    int mmm = getStatusBarHeight(context);
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) myview
                            .getLayoutParams(); //取控件当前的布局参数
                    // getActivity() is used here, so this needs the fragment to be attached when
                    // the broadcast arrives.
                    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    int he = wm.getDefaultDisplay().getHeight();
                    // Screen height minus the three bar heights cached in MyApplication, minus 30
                    // dp, plus the status bar. For example, 1920 - 100 - 150 - 120 - 90 (30 dp at
                    // density 3) + 75 = 1535.
                    int gao = he - MyApplication.Cus_Bz_Height - MyApplication.tabBarHeight - MyApplication.topBarHeight - dptopx(context, 30f) + mmm;
                    linearParams.height = gao; //控件的高强制设为
                    // Cached so that initView can apply it to later views without a new broadcast.
                    MyApplication.defaultHeight = gao;
                    myview.setLayoutParams(linearParams);
                }
            }
        }

        /**
         * Reads the platform "status_bar_height" dimension and returns 0 if it is not found.
         */
        private int getStatusBarHeight(Context context) {
            int result = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 30 dp at density
     * 2.75 gives 82.5 + 0.5, so 83.
     */
    public int dptopx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
