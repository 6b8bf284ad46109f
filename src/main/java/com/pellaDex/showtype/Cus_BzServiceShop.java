package com.pellaDex.showtype;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalroLia.ScreenShopBean;
import com.jalroLia.ShopDetailsFra;
import com.jalroLia.ShopServiceFra;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.util.List;

/**
 * 店铺：transferParams 的条件（如 "shopPage:Id=2"）选出的 Shop，上面是店铺介绍（ShopDetailsFra），下面是店铺的服务（ShopServiceFra）。
 */
public class Cus_BzServiceShop extends ParentForm {

    @Override
    protected void setForm() {
        matrix.addView(LayoutInflaterUtils.actView(context, R.layout.jalrolia_shop_form));
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> result, String resultType) {
                if (resultType.equals("Shop") && result.size() > 0) {
                    SaveDatafieldsValue shop = result.get(0);
                    ScreenShopBean shopBean = new ScreenShopBean();
                    shopBean.setId(shop.GetFieldValue("Id"));
                    shopBean.setName(shop.GetFieldValue("Name"));
                    shopBean.setDescription(shop.GetFieldValue("Description"));
                    shopBean.setMobile(shop.GetFieldValue("Mobile"));
                    shopBean.setApprove(shop.GetFieldValue("approve"));
                    shopBean.setBusinessLicense(shop.GetFieldValue("businessLicense"));
                    Bundle detailsBundle = new Bundle();
                    detailsBundle.putString("json", new Gson().toJson(shopBean));
                    ShopDetailsFra detailsFra = new ShopDetailsFra();
                    detailsFra.setArguments(detailsBundle);

                    Bundle serviceBundle = new Bundle();
                    serviceBundle.putString("shopID", shopBean.getId());
                    // 顾客看的店铺页：点服务进入服务详情
                    serviceBundle.putString("isShop", "1");
                    ShopServiceFra serviceFra = new ShopServiceFra();
                    serviceFra.setArguments(serviceBundle);

                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_first, detailsFra).add(R.id.fl_second, serviceFra).commit();
                }
            }
        });
        mDownloadFromServerThird.downloadStart("Shop", tpCondition, "Shop");
    }
}
