/*
 * Loads a form of order rows from the server, filtered by the order state passed in the fragment
 * arguments, and shows one list item per order with its service lines nested inside. getData
 * starts the download. Its callback rebuilds the shared serviceList and OrderList, groups each
 * service row under its order, and then calls findViews, which rebuilds the list widget and
 * adapter around OrderList. onCreateView must set the arguments, the condition and the views
 * before the first download, and each onResume downloads again. Pull-to-refresh and load-more only
 * end their indicators after a fixed delay through mHandler; they fetch nothing.
 */
package com.jalroLia;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalroLia.recyclerView.BaseLoadMoreView;
import com.jalroLia.recyclerView.DemoLoadMoreView;
import com.jalroLia.recyclerView.PullToRefreshRecyclerView;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务订单界面
 */

public class ServiceOrderFra extends Fragment implements ServiceOrderAdapter.OnRecyclerViewListener {
    private Context context;
    private ServiceOrderAdapter adapter;
    private PullToRefreshRecyclerView mPtrrv;
    /**
     * Holds one entry per returned row; it is cleared and refilled on every accepted response.
     */
    List<ServiceBean> serviceList = new ArrayList<>();
    /**
     * Holds one entry per distinct order Id, in order of first appearance; findViews hands this
     * same list to the adapter.
     */
    List<JalroLia_OrderBean> OrderList = new ArrayList<>();

    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    /**
     * Delay in milliseconds before mHandler ends a refresh or load-more indicator.
     */
    private static final int TIME = 2000;//模拟请求数据时间为2s

    private TargetManager targetManager;
    private TextView tips;
    private RelativeLayout myview;
    /**
     * Order state taken from the arguments; "0" means no state filter.
     */
    private String type = "";

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup arg1, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.jalrolia_order_details, arg1, false);
        targetManager = new TargetManager();
        Bundle b = getArguments();
        // The arguments must carry "type"; formName and showType choose the form to download and
        // the cache key used in getData.
        type = b.getString("type");
        getFormName = b.getString("formName");
        getShowType = b.getString("showType");
        // Builds the server filter: type "3" gives "o.state =3", while type "0" leaves mCondition
        // empty so orders in every state load.
        if(!type.equals("0")){
            mCondition = "o.state =" + type ;
        }

        tips = (TextView) v.findViewById(R.id.tv_tips);
        myview = (RelativeLayout) v.findViewById(R.id.myview);
        mPtrrv = (PullToRefreshRecyclerView) v.findViewById(R.id.ptrrv);
        // The views are looked up first because the download callback ends in findViews, which
        // uses mPtrrv, tips and myview.
        getData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Downloads again on every resume, so the list is rebuilt when the screen returns to the
        // front; on first display this follows the call in onCreateView.
        getData();
    }

    //===========================================
    Handler mHandler = new Handler() {

        // Ends the pull and paging indicators posted by the listeners in findViews; neither branch
        // changes the data.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_REFRESH) {
                //模拟刷新耗时
                mPtrrv.setOnRefreshComplete();
                mPtrrv.onFinishLoading(true, false);

            } else if (msg.what == MSG_CODE_LOADMORE) {
                //模拟加载更多耗时
                adapter.notifyDataSetChanged();
                // Runs after the current OrderList is redrawn, and ends the footer's loading state
                // with the same (true, false) call that findViews ends with.
                mPtrrv.onFinishLoading(false, false);
                mPtrrv.onFinishLoading(true, false);
            }
        }

    };
    /**
     * These are set in onCreateView and read by getData and its callback, so they must be filled
     * before the first download.
     */
    private String getFormName = "";
    private String getShowType = "";
    private String mCondition = "";
    /**
     * Requests the form named by getFormName and turns each returned row into a ServiceBean, then
     * folds the rows into one JalroLia_OrderBean per distinct Id.
     */
    private void getData() {
        DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> dataList, String fromName) {
                // The callback ignores responses for other forms by comparing the returned form
                // name with the one requested.
                if (!fromName.equals(getFormName)) {
                    return;
                }
                if (dataList == null) {
                    return;
                }

                String saveListName = getFormName + getShowType;
                // Caches the raw rows in the application-wide map under form name plus show type,
                // so form "F" with show type "2" is stored as "F2"; the list is cast to ArrayList.
                MyApplication.fieldsValueForDisplayMap.put(saveListName, (ArrayList<SaveDatafieldsValue>) dataList);
                // Both lists are cleared so that a repeated download replaces the previous orders
                // instead of appending to them.
                if (serviceList.size() > 0) {
                    serviceList.clear();
                }
                if ( OrderList.size() > 0) {
                    OrderList.clear();
                }
                // Records which order Ids already have an order bean; only the keys matter, and
                // every value is an empty string.
                HashMap<String, String> storeIdMap = new HashMap<>();
                for(int i = 0 ; i < dataList.size() ; i++){
                    ServiceBean bean = new ServiceBean();
                    String Id = dataList.get(i).GetFieldValue("Id");
                    String ServiceImage = dataList.get(i).GetFieldValue("ServiceImage");
                    String ServiceName = dataList.get(i).GetFieldValue("ServiceName");
                    String NowPrice = dataList.get(i).GetFieldValue("NowPrice");
                    String buyCount = dataList.get(i).GetFieldValue("buyCount");
                    String ServiceID = dataList.get(i).GetFieldValue("ServiceID");
                    bean.setOrderID(Id);
                    bean.setServeImage(ServiceImage);
                    bean.setId(ServiceID);
                    bean.setName(ServiceName);
                    bean.setNowPrice(NowPrice);
                    bean.setBuyCount(buyCount);
                    serviceList.add(bean);

                    // Order-level fields come only from the first row with a given Id; later rows
                    // with that Id add just their service line.
                    boolean isEqual = storeIdMap.containsKey(Id);
                    if (!isEqual) {
                        JalroLia_OrderBean orderBean = new JalroLia_OrderBean();
                        storeIdMap.put(Id, "");
                        String state = dataList.get(i).GetFieldValue("state");
                        String shopName = dataList.get(i).GetFieldValue("shopName");
                        String shopID = dataList.get(i).GetFieldValue("shopID");
                        String createdate = dataList.get(i).GetFieldValue("createdate");
                        String Amount_payable = dataList.get(i).GetFieldValue("Amount_payable");
                        String Coupon_reduce_price = dataList.get(i).GetFieldValue("Coupon_reduce_price");
                        String Consignee = dataList.get(i).GetFieldValue("Consignee");
                        String Address = dataList.get(i).GetFieldValue("Address");
                        String Mobile = dataList.get(i).GetFieldValue("Mobile");
                        String appointmentTime = dataList.get(i).GetFieldValue("appointmentTime");
                        String remark = dataList.get(i).GetFieldValue("remark");
                        orderBean.setId(Id);
                        orderBean.setState(state);
                        orderBean.setShopName(shopName);
                        orderBean.setShopID(shopID);
                        orderBean.setCreatedate(createdate);
                        orderBean.setAmount_payable(Amount_payable);
                        orderBean.setCoupon_reduce_price(Coupon_reduce_price);
                        orderBean.setConsignee(Consignee);
                        orderBean.setAddress(Address);
                        orderBean.setMobile(Mobile);
                        orderBean.setAppointmentTime(appointmentTime);
                        orderBean.setRemark(remark);
                        OrderList.add(orderBean);
                    }

                }
                // Attaches to each order every service row with the same order Id and sums their
                // buyCount. Rows (7, 2), (7, 3), (9, 1) give order 7 two services and count "5",
                // and order 9 one service and count "1". A buyCount that is not an integer makes
                // parseInt throw NumberFormatException, which is not caught here. The nested loops
                // scan all rows once per order.
                for(int i = 0 ; i < OrderList.size(); i ++){
                    List<ServiceBean> mService = new ArrayList<>();
                    int Count = 0;
                    for(int j = 0 ; j < serviceList.size() ; j++){
                        if(serviceList.get(j).getOrderID().equals(OrderList.get(i).getId())){
                            mService.add(serviceList.get(j));
                            Count += Integer.parseInt(serviceList.get(j).getBuyCount()) ;
                        }
                    }
                    OrderList.get(i).setServiceList(mService);
                    OrderList.get(i).setAllCount(Count+"");
                }
                // Runs inside the download callback, after both lists are complete.
                findViews();
            }

        });

        // Requests the form with the state condition; the form name is passed again as the
        // response name that the callback checks.
        mDownloadFromServerThird.downloadStart(getFormName, mCondition, "", "", "", "", getFormName, 2);
    }


    /**
     * Rebuilds the list widget on every accepted response: the layout manager, listeners, divider,
     * empty view, footer and a new adapter over OrderList. It then switches between the tips text
     * and the list and stretches myview.
     */
    private void findViews() {
        mPtrrv.setSwipeEnable(true);
        //设置可以加载更多
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(context, mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("加载中");
        loadMoreView.setLoadMorePadding(100);

        mPtrrv.setLayoutManager(new LinearLayoutManager(context));

        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {

            @Override
            public void onLoadMoreItems() {
                //实际应用中，在这里实现网络请求等耗时操作
                // 模拟2秒加载耗时
                mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);

            }

        });
        //设置刷新监听
        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //实际应用中，在这里实现网络请求等耗时操作
                // 模拟2秒刷新耗时
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });
        //设置分割线
        mPtrrv.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        //设置空View
        mPtrrv.setEmptyView(View.inflate(context, R.layout.empty_view, null));
        mPtrrv.setLoadMoreFooter(loadMoreView);
        //监听FOOTER绘制
        mPtrrv.getLoadMoreFooter().setOnDrawListener(new BaseLoadMoreView.OnDrawListener() {

            @Override
            public boolean onDrawLoadMore(Canvas c, RecyclerView parent) {
                Log.i("onDrawLoadMore", "draw load more");
                return false;
            }
        });

        // The last argument 1 is passed as is to ServiceOrderAdapter, and this fragment registers
        // itself for the item callbacks.
        adapter = new ServiceOrderAdapter(OrderList,context,1);
        adapter.setOnRecyclerViewListener(this);
        mPtrrv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mPtrrv.onFinishLoading(true, false);
        // An empty order list hides the list and shows tips; otherwise the list is shown and tips
        // is hidden.
        if(OrderList.size()==0){
            tips.setVisibility(View.VISIBLE);
            mPtrrv.setVisibility(View.GONE);
        }else{
            tips.setVisibility(View.GONE);
            mPtrrv.setVisibility(View.VISIBLE);
        }

        // Sets myview's height to the default display height in pixels; the cast assumes that
        // myview sits inside a RelativeLayout.
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)myview.getLayoutParams();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int he = wm.getDefaultDisplay().getHeight();
        linearParams.height = he;
        myview.setLayoutParams(linearParams);
    }

    @Override
    public void onItemClick(View v) {

    }

    @Override
    public void onClick(int position) {

    }
}
