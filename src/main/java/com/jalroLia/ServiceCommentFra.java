/*
 * Shows the comments of one item, picked by the "goodsid" argument, as a pull-to-refresh list with
 * five tabs: all, good, middle, bad and with images. getData downloads the comments and sorts each
 * one into the tab lists, then showViews builds the list, the adapter and the tab counts. Tab
 * clicks swap which list the adapter shows. Row clicks either open a details screen for a result
 * or upload a praise, and the answers update the count fields of the row in the adapter's current
 * list. onAttach must store the context before onCreateView, because every helper and view built
 * here uses it.
 */
package com.jalroLia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroLia.recyclerView.BaseLoadMoreView;
import com.jalroLia.recyclerView.DemoLoadMoreView;
import com.jalroLia.recyclerView.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.constant.C;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves three roles: click listener for the five tab rows, row listener for CommentAdapter, and
 * upload callback, so UploadToServer reports praise results back to uploadResponse.
 */
public class ServiceCommentFra extends Fragment implements View.OnClickListener, CommentAdapter.OnRecyclerViewListener, UploadDataIf {

    /**
     * Set in onAttach and used for the network helpers, view inflation, resources and the window
     * service.
     */
    private Context context;
    //下拉刷新和上拉加载更多的时间（单位是毫秒）
    private static final int TIME = 2000;
    /**
     * Values of Message.what that mHandler tells apart. Refresh and load-more messages are both
     * sent with a TIME delay.
     */
    private interface MSG{
        int MSG_CODE_REFRESH = 0;
        int MSG_CODE_LOADMORE = 1;
    }
    /**
     * Container whose height refersh sets from the screen height each time showViews runs.
     */
    private LinearLayout myview;
    private TextView tv_allCount;
    private TextView tv_all;
    private TextView tv_goodsCount;
    private TextView tv_goods;
    private TextView tv_midCount;
    private TextView tv_mid;
    private TextView tv_badCount;
    private TextView tv_bad;
    private TextView tv_imageCount;
    private TextView tv_image;
    private RelativeLayout rl_all;
    private RelativeLayout rl_good;
    private RelativeLayout rl_mid;
    private RelativeLayout rl_bad;
    private RelativeLayout rl_image;
    private PullToRefreshRecyclerView mPtrrv;
    /**
     * Shown instead of the list when there is no goods id, or when the chosen tab's list is empty.
     */
    private TextView tv_tips;
    /**
     * Built with this fragment as callback, so every upload answer, success or not, ends in
     * uploadResponse.
     */
    private UploadToServer uts;
    /**
     * Replaced by the "goodsid" argument in onCreateView. An empty or null id means nothing is
     * downloaded.
     */
    private String goodsid="";

    /**
     * The five lists are cleared and refilled in place on each download, never replaced. The
     * adapter may hold one of them by reference, and it then sees the new data. Each bean is in
     * the all list, in at most one of good, middle and bad, and also in the image list if it has
     * pictures.
     */
    private List<ServiceCommentBean> allCommentList = new ArrayList<ServiceCommentBean>();//全部
    private List<ServiceCommentBean> goodsCommentList = new ArrayList<ServiceCommentBean>();//好评;
    private List<ServiceCommentBean> midCommentList = new ArrayList<ServiceCommentBean>();//中评
    private List<ServiceCommentBean> badCommentList = new ArrayList<ServiceCommentBean>();//差评
    private List<ServiceCommentBean> imgCommentList = new ArrayList<ServiceCommentBean>();//有图

    /**
     * Null until the first download answer reaches showViews, and rebuilt on every later answer.
     * Tab clicks with empty lists never touch it, so they work before the first answer.
     */
    private CommentAdapter adapter;
    /**
     * getUserID returning "-1" is taken to mean no logged-in user, in both row actions.
     */
    MyApplication myapp;
    protected DownloadFromServerThird mDownloadFromServerThird;//获取评论内容
    private TargetManager targetManager;
    private boolean click=true;
    /**
     * Receives the delayed messages posted by the refresh and load-more listeners and closes the
     * matching loading state on the list.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 刷新数据成功
            if (msg.what == MSG.MSG_CODE_REFRESH) {
                // The refresh message comes TIME ms after the swipe, whether or not the new
                // download has answered by then, so the spinner closes on the timer alone.
                mPtrrv.setOnRefreshComplete();
                mPtrrv.onFinishLoading(true, false);
            } else if (msg.what == MSG.MSG_CODE_LOADMORE) {
                // Nothing was added to the lists, so this notify only redraws the current rows
                // before the footer state is reset.
                adapter.notifyDataSetChanged();
                mPtrrv.onFinishLoading(false, false);//不显示没数据的布局
                mPtrrv.onFinishLoading(true, false);//有数据的布局
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.jalrolia_comment_view, container, false);
        myapp = (MyApplication)  ((MyApplication) context.getApplicationContext());
        uts = new UploadToServer(context, this);
        targetManager = new TargetManager();
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        tv_allCount = (TextView) view.findViewById(R.id.tv_allCount);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        rl_good = (RelativeLayout) view.findViewById(R.id.rl_good);
        tv_goodsCount = (TextView) view.findViewById(R.id.tv_goodsCount);
        tv_goods = (TextView) view.findViewById(R.id.tv_goods);
        rl_mid = (RelativeLayout) view.findViewById(R.id.rl_mid);
        tv_midCount = (TextView) view.findViewById(R.id.tv_midCount);
        tv_mid = (TextView) view.findViewById(R.id.tv_mid);
        rl_bad = (RelativeLayout) view.findViewById(R.id.rl_bad);
        tv_badCount = (TextView) view.findViewById(R.id.tv_badCount);
        tv_bad = (TextView) view.findViewById(R.id.tv_bad);
        rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
        tv_imageCount = (TextView) view.findViewById(R.id.tv_imageCount);
        tv_image = (TextView) view.findViewById(R.id.tv_image);
        rl_all.setOnClickListener(this);
        rl_bad.setOnClickListener(this);
        rl_good.setOnClickListener(this);
        rl_image.setOnClickListener(this);
        rl_mid.setOnClickListener(this);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        mPtrrv = (PullToRefreshRecyclerView) view.findViewById(R.id.ptrrv);
        myview= (LinearLayout) view.findViewById(R.id.myview);
        // The fragment needs arguments set before it is shown. "goodsid" picks the comments, and
        // "isShop" is optional.
        Bundle bundle = getArguments();
        goodsid = bundle.getString("goodsid");
        // TextUtils.isEmpty covers both null and "". In that case only the tip shows, and
        // showViews never runs.
        if(TextUtils.isEmpty(goodsid)){
            tv_tips.setVisibility(View.VISIBLE);
        }else {
            tv_tips.setVisibility(View.GONE);
            getData();
        }
        // The isEmpty check comes first so that equals is never called on a null "isShop" value.
        if (!TextUtils.isEmpty(bundle.getString("isShop"))&&bundle.getString("isShop").equals("0")){
            click=false;
        }
        return view;
    }

    private void getCommentCount(){
        String[] keysArr = {"CommentShop"};
        List<String> keys = Arrays.asList(keysArr);
    }

    //根据商品id获取评论内容
    private void getData() {
        // The callback acts only on answers flagged "CommentPrimary", the flag that downloadStart
        // passes below. A null list leaves the old lists and views as they were.
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
                if (flag.equals("CommentPrimary")) {
                    if (list != null) {
                        // 存储评论内容的集合
                        allCommentList.clear();
                        badCommentList.clear();
                        imgCommentList.clear();
                        midCommentList.clear();
                        goodsCommentList.clear();
                        // 遍历服务器下载下来的数据
                        for (int i = 0; i < list.size(); i++) {
                            ServiceCommentBean bean = new ServiceCommentBean();
                            // Field names are read as the server sends them, including
                            // "CommentTIme". Each value is copied onto the bean as a string.
                            String CommentContent = list.get(i).GetFieldValue("CommentContent");
                            String CommentImage = list.get(i).GetFieldValue("CommentImage");
                            String CommentTIme = list.get(i).GetFieldValue("CommentTIme");
                            String Id = list.get(i).GetFieldValue("Id");
                            String commentCount = list.get(i).GetFieldValue("commentCount");
                            String commentLevel = list.get(i).GetFieldValue("commentLevel");
                            String CommentUserName = list.get(i).GetFieldValue("CommentUserName");
                            String CommentHeadImg = list.get(i).GetFieldValue("CommentHeadImg");
                            String praiseCount = list.get(i).GetFieldValue("praiseCount");
                            bean.setCommentContent(CommentContent);
                            bean.setCommentTIme(CommentTIme);
                            bean.setId(Id);
                            bean.setCommentCount(commentCount);
                            bean.setCommentLevel(commentLevel);
                            bean.setCommentUserName(CommentUserName);
                            bean.setCommentHeadImg(CommentHeadImg);
                            bean.setPraiseCount(praiseCount);
                            String[] str;
                            List<String> imgList = new ArrayList<>();
                            // Image URLs come as one comma-separated string. For example,
                            // "a.jpg,b.jpg" becomes a list of two. An empty value leaves the
                            // bean's image list unset, which the null check below handles.
                            if (!TextUtils.isEmpty(CommentImage)) {
                                str = CommentImage.split(",");
                                for (int f=0;f<str.length;f++){
                                    imgList.add(str[f]);
                                }
                                bean.setCommentImage(imgList);// 图片的URL地址
                            }


                            // A comment with at least one image goes to the image tab, in addition
                            // to its level tab.
                            if (bean.getCommentImage() != null && bean.getCommentImage().size() > 0) {
                                imgCommentList.add(bean);
                            }
                            // The level must parse as a number, or parseDouble throws and the
                            // whole answer is lost. With levels "4.5", "3" and "2", the comments
                            // land in good, middle and bad in that order. "3.0" also counts as
                            // middle.
                            if (Double.parseDouble(bean.getCommentLevel()) > 3) {
                                goodsCommentList.add(bean);
                            }
                            if (Double.parseDouble(bean.getCommentLevel()) == 3) {
                                midCommentList.add(bean);
                            }
                            if (Double.parseDouble(bean.getCommentLevel()) < 3) {
                                badCommentList.add(bean);
                            }
                            allCommentList.add(bean);//全部
                        }
                        // Rebuilds the list, adapter and counts after each successful download,
                        // including the ones started by a refresh.
                        showViews();
                    }
                }
            }
        });
        // The filter goes through the shared static C.key.condition before it is passed on. For
        // example, goods id "88" gives "CommentServiceId=88".
        C.key.condition = "CommentServiceId=" + goodsid;
        // The arguments are the form name, the filter and the flag that downloadResponse gets
        // back.
        mDownloadFromServerThird.downloadStart("CommentPrimary",C.key.condition, "CommentPrimary");
    }

    public void showViews() {
        // Runs after every download answer, so every setting here is applied again each time. Only
        // the divider has a guard against being added twice.
        mPtrrv.setSwipeEnable(true);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(context, mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("加载中");
        loadMoreView.setLoadMorePadding(100);

        mPtrrv.setLayoutManager(new LinearLayoutManager(context));

        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Loading more fetches nothing: the comment request is not paged, so every
                // comment is already in the lists. It only posts a message after TIME ms so the
                // spinner closes. Refreshing downloads the comments again.
                mHandler.sendEmptyMessageDelayed(MSG.MSG_CODE_LOADMORE, TIME);
            }
        });

        // A swipe starts a new download. Its answer calls showViews again, which registers these
        // listeners once more and builds a new adapter.
        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getData();
                mHandler.sendEmptyMessageDelayed(MSG.MSG_CODE_REFRESH, TIME);
            }
        });

        // Without this check, each refresh would stack one more divider between the rows.
        if (mPtrrv.getRecyclerView().getItemDecorationCount() == 0) {
            mPtrrv.getRecyclerView().addItemDecoration(new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL));
        }
        View view = View.inflate(context, R.layout.empty_view, null);
        mPtrrv.setEmptyView(view);
        mPtrrv.setLoadMoreFooter(loadMoreView);
        // Returning false keeps the footer's default drawing. This listener only logs each draw.
        mPtrrv.getLoadMoreFooter().setOnDrawListener(new BaseLoadMoreView.OnDrawListener() {
            @Override
            public boolean onDrawLoadMore(Canvas c, RecyclerView parent) {
                Log.i("onDrawLoadMore", "draw load more");
                // 返回true，不会调用默认的绘制行为
                return false;
            }
        });

        // The adapter starts on allCommentList, which matches the all tab being the default
        // selection; a refresh keeps the list of the chosen tab.
        adapter = new CommentAdapter(adapter == null ? allCommentList : adapter.getList(),context);
        // Taps on row views come back through onItemClick, onItemLongClick and onViewClick below.
        adapter.setOnRecyclerViewListener(this);
        mPtrrv.setAdapter(adapter);
        // Whether the tip or the list shows depends on the size of the all list here, not on the
        // list the adapter holds.
        if (allCommentList.size()==0){
            tv_tips.setVisibility(View.VISIBLE);
            mPtrrv.setVisibility(View.GONE);
        }else {
            tv_tips.setVisibility(View.GONE);
            mPtrrv.setVisibility(View.VISIBLE);
        }
        refersh();
        mPtrrv.onFinishLoading(true, false);
        // The counts are taken after sorting, so the tab headers match the sizes of the lists.
        tv_midCount.setText(""+midCommentList.size());
        tv_imageCount.setText(""+imgCommentList.size());
        tv_goodsCount.setText(""+goodsCommentList.size());
        tv_allCount.setText(""+allCommentList.size());
        tv_badCount.setText(""+badCommentList.size());
    }

    private void refersh() {
        // The cast needs myview's parent to be a LinearLayout, since only then are its layout
        // params LinearLayout.LayoutParams.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) myview.getLayoutParams(); //取控件myview当前的布局参数
        // The context kept in onAttach, so an answer that comes after the fragment left still
        // finds it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int he=wm.getDefaultDisplay().getHeight();
        // The height is the screen height in pixels minus 420. For example, a 1920-pixel screen
        // gives 1500.
        linearParams.height =he-420;
        myview.setLayoutParams(linearParams); //使设置好的布局参数应用到控件myview
    }


    @Override
    public void onClick(View v) {
        // Each tab case paints its own label and count red and the other eight black. It then
        // either shows the tip or points the adapter at its list.
        switch (v.getId()){
            case R.id.rl_all:
                tv_allCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_all.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_bad.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_badCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goods.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goodsCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_image.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_imageCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_mid.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_midCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                // When the chosen list is empty, the adapter keeps its previous list and only the
                // list view is hidden. A later refresh then shows that earlier tab's list again.
                if (allCommentList.size()==0){
                    tv_tips.setVisibility(View.VISIBLE);
                    mPtrrv.setVisibility(View.GONE);
                }else {
                    tv_tips.setVisibility(View.GONE);
                    mPtrrv.setVisibility(View.VISIBLE);
                    adapter.setList(allCommentList);
                    adapter.notifyDataSetChanged();
                    mPtrrv.onFinishLoading(true, false);
                }
                break;
            case R.id.rl_good:
                tv_allCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_all.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_bad.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_badCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goods.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_goodsCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_image.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_imageCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_mid.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_midCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                if (goodsCommentList.size()==0){
                    tv_tips.setVisibility(View.VISIBLE);
                    mPtrrv.setVisibility(View.GONE);
                }else {
                    tv_tips.setVisibility(View.GONE);
                    mPtrrv.setVisibility(View.VISIBLE);
                    adapter.setList(goodsCommentList);
                    adapter.notifyDataSetChanged();
                    mPtrrv.onFinishLoading(true, false);
                }
                break;
            case R.id.rl_mid:
                tv_allCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_all.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_bad.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_badCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goods.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goodsCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_image.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_imageCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_mid.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_midCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                if (midCommentList.size()==0){
                    tv_tips.setVisibility(View.VISIBLE);
                    mPtrrv.setVisibility(View.GONE);
                }else {
                    tv_tips.setVisibility(View.GONE);
                    mPtrrv.setVisibility(View.VISIBLE);
                    adapter.setList(midCommentList);
                    adapter.notifyDataSetChanged();
                    mPtrrv.onFinishLoading(true, false);
                }
                break;
            case R.id.rl_bad:
                tv_allCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_all.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_bad.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_badCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_goods.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goodsCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_image.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_imageCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_mid.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_midCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                if (badCommentList.size()==0){
                    tv_tips.setVisibility(View.VISIBLE);
                    mPtrrv.setVisibility(View.GONE);
                }else {
                    tv_tips.setVisibility(View.GONE);
                    mPtrrv.setVisibility(View.VISIBLE);
                    adapter.setList(badCommentList);
                    adapter.notifyDataSetChanged();
                    mPtrrv.onFinishLoading(true, false);
                }
                break;
            case R.id.rl_image:
                tv_allCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_all.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_bad.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_badCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goods.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_goodsCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_image.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_imageCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.red));
                tv_mid.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                tv_midCount.setTextColor(ServiceCommentFra.this.getResources().getColor(R.color.black));
                if (imgCommentList.size()==0){
                    tv_tips.setVisibility(View.VISIBLE);
                    mPtrrv.setVisibility(View.GONE);
                }else {
                    tv_tips.setVisibility(View.GONE);
                    mPtrrv.setVisibility(View.VISIBLE);
                    adapter.setList(imgCommentList);
                    adapter.notifyDataSetChanged();
                    mPtrrv.onFinishLoading(true, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public void onViewClick(View v) {
        // Row views carry their data in the view tag, set by the adapter. The details button holds
        // the row position, and the praise button holds "commentId;position".
        switch (v.getId()){
            case R.id.rl_go_comment://进入详情界面
                if (myapp.getUserID().equals("-1")) {// 如果用户未登录，弹出警告
                    Map<String, Object> conditionMap =new  HashMap<String, Object>();
                    // For a user who is not logged in, the request goes to TargetManager.judge
                    // with "isNeedLogin:1" and an empty condition map. Nothing else happens.
                    targetManager.judge(context, "isNeedLogin:1", conditionMap, null);
                } else {// 如果用户已经登录，进入详情界面
                    Intent intent = new Intent();
                    intent.setClass(context, CommentDetailsActivity.class);
                    intent.putExtra("position", v.getTag().toString());
                    Type type = new TypeToken<ServiceCommentBean>() {
                    }.getType();
                    // The row is looked up by position in the adapter's current list, so it is the
                    // bean of the tab on screen. Gson turns it into JSON for the details screen.
                    String json = new Gson().toJson(adapter.getList().get(Integer.parseInt(v.getTag().toString())),type);
                    intent.putExtra("bean", json);
                    // Request code 1 is matched in onActivityResult, which adds the replies made
                    // on the details screen to this row.
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.rl_praise:
                if (myapp.getUserID().equals("-1")) {// 如果用户未登录，弹出警告
                    Map<String, Object> conditionMap =new  HashMap<String, Object>();
                    targetManager.judge(context, "isNeedLogin:1", conditionMap, null);
                } else {// 如果用户已经登录，开始提交点赞信息
                    // For example, a tag of "57;3" gives comment id "57" and row "3". The row is
                    // kept in pos for when the upload answers.
                    String[] datas = v.getTag().toString().split(";");
                    pos=datas[1];
                    String formName = "PraiseMidForm";
                    String key = "Id";
                    String id = "";
                    String showType = "newForm";
                    String msg = "数据提交中";
                    int needProgress = 0;
                    String[] keysArr = new String[] {"CommentID","uId"};
                    // keys and values are parallel lists: CommentID takes the comment id and uId
                    // takes the current user id.
                    String[] valuesArr = new String[] {datas[0], myapp.getUserID()};
                    List<String> keys = Arrays.asList(keysArr);
                    List<String> values = Arrays.asList(valuesArr);
                    // The "praise" flag comes back in uploadResponse, which then adds one to the
                    // row kept in pos.
                    uts.uploadStart(formName, key, id, showType, keys, values, "praise", msg, needProgress);

                }
                break;
            default:
                break;
        }

    }

    //跳转到详情界面点赞返回过来告诉用户的点赞数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String count = data.getStringExtra("count");
                    // A returned count of "0" means nothing changed on the details screen, so the
                    // list is left untouched.
                    if (Integer.parseInt(count)!=0){
                        String position = data.getStringExtra("position");
                        // The returned count is added to the stored reply count. For example,
                        // "12" plus "2" is saved as "14".
                        int c=Integer.parseInt(adapter.getList().get(Integer.parseInt(position)).getCommentCount())+Integer.parseInt(count);
                        List<ServiceCommentBean> list = adapter.getList();
                        list.get(Integer.parseInt(position)).setCommentCount(""+c);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        mPtrrv.onFinishLoading(true, false);
                    }

                }
                break;
            default:
                break;

        }

    }


    /**
     * Holds the row of the most recent praise tap. Only one is kept, so an upload answer always
     * updates the row that was tapped last.
     */
    private String pos="";
    /* （非 Javadoc）
     * @see com.pellaDex.interfaces.UploadDataIf#uploadResponse(java.lang.String, java.lang.String)
     */
    @Override
    public void uploadResponse(String result, String flag) {
        // Any result not starting with "success" shows the toast, whatever the flag. Duration 1 is
        // Toast.LENGTH_LONG.
        if (result.startsWith("success")) {
            if ("praise".equals(flag)) {
                //更新当前服务的点赞数
                int count=Integer.parseInt(adapter.getList().get(Integer.parseInt(pos)).getPraiseCount())+1;
                List<ServiceCommentBean> list = adapter.getList();
                list.get(Integer.parseInt(pos)).setPraiseCount(""+count);
                adapter.setList(list);
                adapter.notifyDataSetChanged(); 
                mPtrrv.onFinishLoading(true, false);
            }
            if ("getCommentCount".equals(flag)) {

            }
        }else {
            Toast.makeText(context, "已点赞",1).show();
        }
    }


}
