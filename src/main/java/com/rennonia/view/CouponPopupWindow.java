/*
 * A popup that lists a shop's coupons and lets the user claim one. setId starts a download flagged
 * "get_coupon", and its result builds a new adapter for the list view. Tapping a coupon calls back
 * clickCoupon, which uploads a "coupon_code" form with the coupon id and user id under flag "1".
 * On a result starting with "success", uploadResponse marks that row's "getState" as "1" and
 * refreshes the list. The fields list and position link the click to its response, so setId must
 * have completed before any click can update a row.
 */
package com.rennonia.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.adapter.CouponAdapter;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 优惠券领取弹出框
 */

public class CouponPopupWindow extends BasePopupWindow implements View.OnClickListener, CouponAdapter.CheckInterface, UploadDataIf {
    private Context context;
    private TextView finish;
    private TextView couponTV;
    private ListView myCouponLV;
    private CouponAdapter mCouponAdapter;
    private MyApplication myApp;
    /**
     * The downloaded rows are kept so that uploadResponse can change the state of the claimed row.
     */
    private List<SaveDatafieldsValue> list;
    /**
     * Index of the most recently clicked coupon; only the latest click's index is kept, and any
     * success response updates that row.
     */
    private int position;
    private UploadToServer mUploadToServer;
    private DownloadFromServerThird mDownloadFromServerThird;

    public CouponPopupWindow(Activity context) {
        super(context);
        this.context = context;
        myApp = (MyApplication) context.getApplicationContext();
        myCouponLV = (ListView) findViewById(R.id.my_coupon_lv);
        // This popup is the upload callback, so upload results arrive in uploadResponse.
        mUploadToServer = new UploadToServer(context, this);
        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the finish view is handled; other ids fall through without effect.
        switch (v.getId()) {
            case R.id.finish:
                dismiss();
                break;
        }
    }

    /**
     * Passes the shop id straight to getOnline, so each call starts a fresh download.
     */
    public void setId(String shopId) {
        getOnline(shopId);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popupwindow_get_coupon);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    /**
     * 获取线上优惠券
     */
    public void getOnline(String shopId) {
        // A new downloader is created per call. Its callback ignores any response whose flag is
        // not "get_coupon".
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
                if (flag.equals("get_coupon")) {
                    analysisCoupon(list);
                }
            }
        });
        // The query is built by concatenation; for example, shop id "42" gives "shop_id=42".
        mDownloadFromServerThird.downloadStart("get_coupon", "shop_id=" + shopId, "get_coupon");
    }

    /**
     * 获取优惠券结果后解析数据
     */
    private void analysisCoupon(List<SaveDatafieldsValue> list) {
        // Each response replaces the stored list and the adapter, so rows from an earlier shop are
        // dropped.
        this.list = list;
        mCouponAdapter = new CouponAdapter(context);
        // Registering this popup as the check interface is how a tapped coupon reaches
        // clickCoupon.
        mCouponAdapter.setCheckInterface(this);
        myCouponLV.setAdapter(mCouponAdapter);
        mCouponAdapter.setItems(list);
    }


    @Override
    public void clickCoupon(int position, String Id) {
        this.position = position;

        // Keys and values are parallel arrays: "coupon_id" pairs with the clicked Id, and
        // "account_id" pairs with the current user id.
        String[] key = new String[]{"coupon_id", "account_id"};
        String[] value = new String[]{Id, myApp.getUserID()};
        // The flag "1" is what uploadResponse checks to recognise this upload's result.
        addShoppingCart("coupon_code", "1", key, value);
    }

    @Override
    public void uploadResponse(String result, String flag) {
        // The list changes only when the result text starts with "success"; any other result
        // leaves every row as it was.
        if (flag == "1" && result.startsWith("success")) {
            if (list != null) {
                // Marks the row saved at click time and hands the same list back to the adapter so
                // it redraws.
                list.get(position).SetFieldValue("getState", "1");
                if (mCouponAdapter != null) {
                    mCouponAdapter.setItems(list);
                }
            }
        }
    }

    /**
     * 提交表单数据
     */
    private void addShoppingCart(String formName, String flag, String[] keysArr, String[] valuesArr) {
        // These fixed arguments are passed unchanged to uploadStart for every coupon claim.
        String showType = "newForm";
        String key = "Id";
        String Id = "";
        String message = "数据提交中...";
        int addFlag = 0;
        // Arrays.asList gives fixed-size lists backed by the given arrays.
        List<String> keys = Arrays.asList(keysArr);
        List<String> values = Arrays.asList(valuesArr);

        // 调用上传并传递值
        mUploadToServer.uploadStart(formName, key, Id, showType, keys, values,
                flag, message, addFlag);
    }
}
