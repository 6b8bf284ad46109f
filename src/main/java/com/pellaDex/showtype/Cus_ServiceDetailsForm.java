package com.pellaDex.showtype;

import android.os.Bundle;

import com.jalroLia.MultiVerticalImageFra;
import com.jalroLia.ServiceCommentFra;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;

import java.util.List;

/**
 * 服务详情：transferParams "ServiceDetailsPage:Id=<服务id>" 的服务，"详情"页是它的长图（MultiVerticalImageFra），
 * "评价"页是它的评论（ServiceCommentFra）。
 */
public class Cus_ServiceDetailsForm extends Cus_ServiceForm {

    @Override
    protected void setForm() {
        initView();
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> result, String resultType) {
                if (resultType.equals("SelectMidForm") && result.size() > 0) {
                    Bundle imageBundle = new Bundle();
                    imageBundle.putString("longImg", result.get(0).GetFieldValue("longImg"));
                    MultiVerticalImageFra imageFra = new MultiVerticalImageFra();
                    imageFra.setArguments(imageBundle);
                    addPage("详情", imageFra);

                    Bundle commentBundle = new Bundle();
                    commentBundle.putString("goodsid", result.get(0).GetFieldValue("Id"));
                    ServiceCommentFra commentFra = new ServiceCommentFra();
                    commentFra.setArguments(commentBundle);
                    addPage("评价", commentFra);

                    showPages();
                }
            }
        });
        mDownloadFromServerThird.downloadStart("SelectMidForm", tpCondition, "SelectMidForm");
    }
}
