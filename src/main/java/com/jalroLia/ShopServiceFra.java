/*
 * Shows one shop's services in a list inside a swipe-refresh container, fetched from the server in
 * pages of ten rows. onCreateView reads the shop ID and the isShop flag from the arguments, wires
 * the tap, refresh and load-more listeners, then calls getData; its callback fills serviceList and
 * calls findViews, which binds the adapter and stretches the outer container to the full height of
 * all rows. Pulling up runs getNextData after a 3 s delay to fetch and append the next page, while
 * pulling down only ends the refresh animation after 3 s. serviceList is shared by both download
 * callbacks, the adapter and the tap handler, and startRow, NowHaspage and getdate decide whether
 * another page is requested.
 */
package com.jalroLia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServiceFra extends Fragment {
    private Context context;
    private RelativeLayout myview, rl_tips;
    private SwipeRefreshView mSwipeRefreshView;
    private ListView lv;
    private ServiceAdapter adapter;
    /**
     * Single backing list for the adapter and the tap handler: the first-page callback replaces
     * its contents, later pages append to it.
     */
    List<ServiceBean> serviceList = new ArrayList<>();
    private BitmapShowUtils bitmapShowUtils;
    /**
     * Inserted into the server filter in both requests, so every page is limited to this one shop.
     */
    private String shopID = "";
    /**
     * True only when the isShop argument equals "1"; when false, tapping a row does nothing.
     */
    private boolean click = true;
    private TargetManager targetManager;

    @Override
    public void onAttach(Context context) {
        // Stored before onCreateView runs, because inflation of helpers, dptopx, toasts and the
        // download classes all use this context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jalrolia_service_details, container, false);
        targetManager = new TargetManager();
        bitmapShowUtils = new BitmapShowUtils(context);
        Bundle bundle = getArguments();
        // Requires arguments holding both "shopID" and "isShop"; if "isShop" is absent getString
        // returns null and the equals call below throws NullPointerException.
        shopID = bundle.getString("shopID");
        click = bundle.getString("isShop").equals("1");
        myview = (RelativeLayout) view.findViewById(R.id.myview);
        rl_tips = (RelativeLayout) view.findViewById(R.id.rl_tips);
        mSwipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (click) {
                    Map<String, Object> conditionMap = new HashMap<>();
                    // position indexes serviceList directly, which works because the list has no
                    // header views; the chosen service's Id is passed as
                    // "ServiceDetailsPage:Id=<id>".
                    conditionMap.put("transferParams", "ServiceDetailsPage:Id=" + serviceList.get(position).getId());
                    targetManager.judge(context, "goto:ServiceDetailsPage,Cus_ServiceDetailsForm", conditionMap, null);
                }
            }
        });
        //SwipeRefreshView设置
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright
                , R.color.colorPrimaryDark, android.R.color.holo_orange_dark
                , android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(10);
        // Width and height spec 0 is MeasureSpec.UNSPECIFIED, so the view is measured at its
        // natural size before layout.
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down does not reload anything; initData only stops the spinner after its
                // delay.
                initData();
            }
        });
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // The first page is requested every time the view is created.
        getData();
        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Only responses tagged "SelectMidForm" are handled; a null list is ignored and leaves the
        // screen as it was, while an empty list still reaches findViews and shows the empty tip.
        DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> saveDatafieldsValueList, String formId) {
                if (formId.equals("SelectMidForm")) {
                    if (saveDatafieldsValueList != null) {
                        // Clearing first keeps a repeated getData from adding the same services
                        // twice.
                        if (serviceList.size() > 0)
                            serviceList.clear();
                        for (int i = 0; i < saveDatafieldsValueList.size(); i++) {
                            ServiceBean bean = new ServiceBean();
                            String ServeImage = saveDatafieldsValueList.get(i).GetFieldValue("ServeImage");
                            String Name = saveDatafieldsValueList.get(i).GetFieldValue("Name");
                            // The bean's description is taken from the "ServerDetails" field, not
                            // a field named after the setter.
                            String ServerDescribe = saveDatafieldsValueList.get(i).GetFieldValue("ServerDetails");
                            String Id = saveDatafieldsValueList.get(i).GetFieldValue("Id");
                            String Fastest = saveDatafieldsValueList.get(i).GetFieldValue("Fastest");
                            String NowPrice = saveDatafieldsValueList.get(i).GetFieldValue("NowPrice");
                            String unit = saveDatafieldsValueList.get(i).GetFieldValue("unit");
                            String shopName = saveDatafieldsValueList.get(i).GetFieldValue("shopName");
                            String SoldNumber = saveDatafieldsValueList.get(i).GetFieldValue("SoldNumber");
                            String GoodRate = saveDatafieldsValueList.get(i).GetFieldValue("GoodRate");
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
                        // findViews builds a new adapter each time, so later pages rely on this
                        // adapter already existing.
                        findViews();
                    }
                }
            }
        });
        String mysql = "s.state=1 and s.Is_alive=1 and s.Shop_id = " + shopID;
        // The fourth and fifth arguments are the 1-based start row "1" and the page size, so this
        // call fetches rows 1 to 10; OnePageMaxDataNum is declared further down but, as an
        // instance field initializer, already holds 10 here.
        mDownloadFromServerThird.downloadStart("SelectMidForm", mysql, "", "1", String.valueOf(OnePageMaxDataNum), "", "SelectMidForm");
    }

    /**
     * Binds a fresh adapter, swaps between the empty tip and the list, and sets myview's height to
     * fit every row so the list needs no scrolling of its own.
     */
    private void findViews() {
        adapter = new ServiceAdapter();
        lv.setAdapter(adapter);
        if (serviceList.size() == 0) {
            rl_tips.setVisibility(View.VISIBLE);
            mSwipeRefreshView.setVisibility(View.GONE);
        } else {
            rl_tips.setVisibility(View.GONE);
            mSwipeRefreshView.setVisibility(View.VISIBLE);
        }
        // The cast requires myview's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) myview.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, lv);
                listItem.measure(0, 0);
                // 计算子项View 的宽高 
                int lp = listItem.getMeasuredHeight();
                totalHeight += lp;
            }
            // Total is 50 dp plus all row heights; for example at density 2 with three rows of 120
            // px this gives 100 + 360 = 460 px.
            linearParams.height = dptopx(context, 50) + totalHeight;
            myview.setLayoutParams(linearParams);
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel: 50 dp at density 2.75 is 137.5,
     * plus 0.5 is 138.0, cast to 138.
     */
    public int dptopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //--------------------以下为上拉加载-----------------------------
    private int startRow = 1;
    /**
     * Number of the next page to fetch; it starts at 2 because getData already loaded page 1, and
     * grows only when a page returns rows.
     */
    private int NowHaspage = 2;
    private int OnePageMaxDataNum = 10;
    /**
     * Once set false no further page is ever requested, as nothing in this class sets it back to
     * true.
     */
    private boolean getdate = true;

    /**
     * 加载下一页服务数据
     */
    private void getNextData() {
        if (getdate) {
            // Page 2 gives (2 - 1) * 10 + 1 = 11, page 3 gives 21.
            startRow = (NowHaspage - 1) * OnePageMaxDataNum + 1;
            DownloadFromServerThird mDownloadFromServerThird_more = new DownloadFromServerThird(context, new DownloadDataIf() {
                @Override
                public void downloadResponse(List<SaveDatafieldsValue> saveDatafieldsValueList, String formId) {
                    if (formId.equals("SelectMidForm")) {
                        // A null or empty page means the server has no more rows: a toast says the
                        // end is reached, the loading indicator stops and NowHaspage stays the
                        // same.
                        if (saveDatafieldsValueList != null && saveDatafieldsValueList.size() > 0) {
                            // Advanced before appending so the next pull asks for the following
                            // page.
                            NowHaspage++;
                            for (int i = 0; i < saveDatafieldsValueList.size(); i++) {
                                ServiceBean bean = new ServiceBean();
                                String ServeImage = saveDatafieldsValueList.get(i).GetFieldValue("ServeImage");
                                String Name = saveDatafieldsValueList.get(i).GetFieldValue("Name");
                                String ServerDescribe = saveDatafieldsValueList.get(i).GetFieldValue("ServerDetails");
                                String Id = saveDatafieldsValueList.get(i).GetFieldValue("Id");
                                String Fastest = saveDatafieldsValueList.get(i).GetFieldValue("Fastest");
                                String NowPrice = saveDatafieldsValueList.get(i).GetFieldValue("NowPrice");
                                String unit = saveDatafieldsValueList.get(i).GetFieldValue("unit");
                                String shopName = saveDatafieldsValueList.get(i).GetFieldValue("shopName");
                                String SoldNumber = saveDatafieldsValueList.get(i).GetFieldValue("SoldNumber");
                                String GoodRate = saveDatafieldsValueList.get(i).GetFieldValue("GoodRate");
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
                            mSwipeRefreshView.setLoading(false);
                            // Reuses the adapter from findViews, which reads serviceList live, so
                            // the appended rows appear without rebinding.
                            adapter.notifyDataSetChanged();
                            // Repeats the height calculation from findViews so the container grows
                            // to fit the rows just appended.
                            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) myview.getLayoutParams();
                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            ListAdapter listAdapter = lv.getAdapter();
                            if (listAdapter != null) {
                                int totalHeight = 0;
                                for (int i = 0; i < listAdapter.getCount(); i++) {
                                    // listAdapter.getCount()返回数据项的数目
                                    View listItem = listAdapter.getView(i, null, lv);
                                    listItem.measure(0, 0);
                                    // 计算子项View 的宽高 
                                    int lp = listItem.getMeasuredHeight();
                                    totalHeight += lp;
                                }
                                linearParams.height = dptopx(context, 50) + totalHeight;
                                myview.setLayoutParams(linearParams);
                            }
                        } else {
                            Toast.makeText(context, "亲，已经到底了", Toast.LENGTH_LONG).show();
                            mSwipeRefreshView.setLoading(false);
                        }
                    }
                }
            });
            String mysql = "s.state=1 and s.Is_alive=1 and s.Shop_id = " + shopID;
            // Requests only when the list holds exactly startRow - 1 rows, meaning every earlier
            // page came back full. With 10 rows and startRow 11 the request goes out; with a 7-row
            // first page, 8 differs from 11, so the end toast shows and getdate turns false for
            // good.
            if ((serviceList.size() + 1) == startRow)
                mDownloadFromServerThird_more.downloadStart("SelectMidForm", mysql, "", String.valueOf(startRow), String.valueOf(OnePageMaxDataNum), "", "SelectMidForm");
            else {
                Toast.makeText(context, "亲，已经到底了", Toast.LENGTH_LONG).show();
                mSwipeRefreshView.setLoading(false);
                getdate = false;
            }
        }
    }

    /**
     * 上拉事件
     */
    private void loadMoreData() {
        // The Handler binds to the calling thread's looper, so getNextData runs on that thread
        // 3000 ms after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //------请求网络数据------更新列表
                getNextData();
            }
        }, 3000);
    }

    /**
     * 下拉刷新，3秒后停止刷新动画
     */
    private void initData() {
        // Ends the spinner only if it is still showing after 3000 ms; no data is fetched here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
            }
        }, 3000);
    }

    /**
     * Every method reads serviceList at call time, so appended rows show after
     * notifyDataSetChanged without a new adapter.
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
            // The row id is just its position, not the service's server Id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHold viewHold;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHold stored as the tag so reuse skips the findViewById lookups.
            if (view == null) {
                view = View.inflate(context, R.layout.serve_item, null);
                viewHold = new ViewHold();
                viewHold.service_name = (TextView) view.findViewById(R.id.service_name);
                viewHold.service_image = (ImageView) view.findViewById(R.id.service_image);
                viewHold.service_faster = (TextView) view.findViewById(R.id.service_faster);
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
            // The image is loaded into the possibly recycled ImageView on every bind, so a reused
            // row gets the current item's picture.
            bitmapShowUtils.showImageLoaderBitmap(list.getServeImage(), viewHold.service_image);
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            viewHold.service_name.setText("" + list.getName());
            viewHold.service_faster.setText(list.getFastest() + "小时");
            viewHold.service_describe.setText("" + list.getServerDescribe());
            // Price and unit are joined with no separator, for example "30" and "元/次" become
            // "30元/次".
            viewHold.service_price.setText(list.getNowPrice() + list.getUnit());
            viewHold.service_shopname.setText("" + list.getShopName());
            viewHold.service_goodrate.setText("好评" + list.getGoodRate() + "%");
            viewHold.service_sell.setText("已售" + list.getSoldNumber());
            return view;
        }

        /**
         * Caches one row's child views so getView can fill a recycled row without looking them up
         * again.
         */
        public class ViewHold {
            public TextView service_describe, service_faster, service_goodrate, service_name, service_price, service_sell, service_shopname;
            public ImageView service_image;
        }
    }
}
