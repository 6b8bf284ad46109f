package com.pellaDex.showtype;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroLia.ServiceFra;
import com.rennonia.view.AutoHeightViewPager;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类：transferParams 的每一段（[^] 分隔）"form:$title=..,oClassifyID=..,tClassifyID=.." 是一页 ServiceFra，
 * 点上方的标题切到那一页。
 */
public class Cus_ServiceForm extends ParentForm {
    private AutoHeightViewPager mViewPager;
    private LinearLayout titleLL;

    private List<Fragment> list_fragment = new ArrayList<>();

    @Override
    protected void setForm() {
        initView();
        for (String classify : transferParams.split("\\[\\^\\]")) {
            // title、oClassifyID、tClassifyID 都放进 bundle，ServiceFra 读后两个
            Bundle bundle = new Bundle();
            String other = (String) AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, classify).get(AnalyzeTransferParamsUtils.OTHER);
            for (String keyValue : other.split(",")) {
                // 没有"="的段(如没有$部分)不带参数, "键="带空值
                String[] pair = keyValue.split("=", 2);
                if (pair.length == 2) {
                    bundle.putString(pair[0], pair[1]);
                }
            }
            ServiceFra serviceFra = new ServiceFra();
            serviceFra.setArguments(bundle);
            addPage(bundle.getString("title"), serviceFra);
        }
        showPages();
    }

    protected void initView() {
        View rootView = LayoutInflaterUtils.actView(context, R.layout.jalrolia_service_form);
        mViewPager = (AutoHeightViewPager) rootView.findViewById(R.id.id_viewpager);
        titleLL = (LinearLayout) rootView.findViewById(R.id.ll_classify);
        matrix.addView(rootView);
    }

    /** 加一页：标题放在上方，点它切到这一页 */
    protected void addPage(String title, Fragment fragment) {
        list_fragment.add(fragment);
        final int index = list_fragment.size() - 1;
        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 20, 0, 20);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(index);
            }
        });
        titleLL.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    protected void showPages() {
        mViewPager.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public int getCount() {
                return list_fragment.size();
            }
        });
    }
}
