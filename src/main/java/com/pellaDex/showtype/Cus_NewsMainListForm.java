/*
 * Builds a row of news category tabs over a pager, with one page fragment per category, from
 * categories downloaded from the server. setForm first reads and clears a category ID left in the
 * shared cacheValue map, then starts the download. The callback turns rows into mList and records
 * which tab matches the stored ID. It then creates the fragments, sets the pager adapter and title
 * strip, and jumps to the matching tab. A more button opens a chooser activity whose result moves
 * the pager, and once the title strip is laid out its height is published and announced by
 * broadcast.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroLia.ServiceFraForNews;
import com.jalroLia.classifyBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.view.AutoHeightViewPager;
import com.rennonia.view.MagicIndicatorLayout.CommonNavigator;
import com.rennonia.view.MagicIndicatorLayout.CommonNavigatorAdapter;
import com.rennonia.view.MagicIndicatorLayout.CommonPagerTitleView;
import com.rennonia.view.MagicIndicatorLayout.IPagerIndicator;
import com.rennonia.view.MagicIndicatorLayout.IPagerTitleView;
import com.rennonia.view.MagicIndicatorLayout.MagicIndicator;
import com.rennonia.view.MagicIndicatorLayout.ViewPagerHelper;
import com.rennonia.view.NewsMainListView.NewsMainMoreChooseActivity;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

public class Cus_NewsMainListForm extends ParentForm {
    private View rootView;
    private MagicIndicator magicIndicator;
    private AutoHeightViewPager mViewPager;

    MyApplication myapp;
    private TargetManager targetManager;

    private List<classifyBean> mList=new ArrayList<classifyBean>();
    private ImageView more;

    private List<Fragment> list_fragment = new ArrayList<>();    //创建fragment的集合

    private String mainClassifyID = "";
    /**
     * The category ID to open on first load, taken from cacheValue; empty means start on the first
     * tab.
     */
    private String classifyID = "";

    private FragmentManager fm;

    @Override
    protected void setForm() {
        targetManager = new TargetManager();
        myapp=(MyApplication)((MyApplication)context.getApplicationContext());
        initView();
        getOnlineData();
        matrix.addView(rootView);
    }

    private void initView() {
        rootView = LayoutInflaterUtils.actView(context, R.layout.activity_load_custom_newsmain_layout_example);
        mViewPager=(AutoHeightViewPager)rootView.findViewById(R.id.id_viewpager);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator1);
        more = (ImageView) rootView.findViewById(R.id.more);
        classifyID = (String) myapp.cacheValue.get("classifyid");
        // Clearing the cache entry makes the preselection apply once; a later form opened without
        // setting it starts on the first tab.
        myapp.cacheValue.put("classifyid", "");
        more.setOnClickListener(new View.OnClickListener() {
            // Request code 1 is the one onActivityResult checks for.
            @Override
            public void onClick(View view) {
                ((Activity) context).startActivityForResult(new Intent(((Activity) context), NewsMainMoreChooseActivity.class), 1);
            }
        });
    }


    private void getOnlineData() {
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
                    @Override
                    public void downloadResponse(List<SaveDatafieldsValue> result, String resultType) {
                        if (resultType.equals("newsclassily")) {
                            if (result.size() > 0) {
                                analyseOnlineData(result);
                            }

                        }
                    }
                }
        );
        // The result tag newsclassily must match the one checked in the callback; an empty result
        // builds no tabs.
        mDownloadFromServerThird.downloadStart("newsclassily","", "newsclassily");
    }

    private void analyseOnlineData(List<SaveDatafieldsValue> result) {
        int i=0;
        for (SaveDatafieldsValue saveDatafieldsValueChilden : result) {
            classifyBean bean = new classifyBean();

            bean.setClassifyTitle(saveDatafieldsValueChilden.GetFieldValue("title"));
            bean.setClassifyID(saveDatafieldsValueChilden.GetFieldValue("classilyid"));
            // The index field goes to tClassifyID, which onActivityResult reads, while classilyid
            // goes to ClassifyID, which each page receives.
            bean.settClassifyID(saveDatafieldsValueChilden.GetFieldValue("index"));

            if (!TextUtils.isEmpty(classifyID)) {

                if (saveDatafieldsValueChilden.GetFieldValue("classilyid").equals(classifyID)) {
                  // position is the match index plus one, so a match on the first tab gives 1 and
                  // initEvents subtracts the one again, so the target is page 0.
                  position=i+1;}

            }
            mList.add(bean);

            i++;

        }

        // Cleared so a later parse does not select the same tab again.
        classifyID = "";

        initEvents();
    }
    /**
     * A value of 0 means there is no tab to preselect, which is why a match is stored plus one.
     */
    public int position=0;



    private void initEvents() {
        for (int i = 0; i < mList.size(); i++) {        //循环创建出fragment并添加到集合中
            ServiceFraForNews simpleCardFragment =new ServiceFraForNews ();
            Bundle bundle = new Bundle();
            // Each page gets its category under the ClassifyID key; list_fragment is built in
            // mList order, so page i matches title i.
            bundle.putString("ClassifyID", mList.get(i).getClassifyID());
            simpleCardFragment.setArguments(bundle);
            list_fragment.add(simpleCardFragment);
        }

        // The context must be a FragmentActivity. The state adapter may destroy and recreate page
        // fragments as the user moves between pages.
        fm= ((FragmentActivity)context).getSupportFragmentManager();
        mViewPager.setAdapter(new FragmentStatePagerAdapter (fm) {
            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public int getCount() {
                // The count comes from mList, which equals the fragment count because both are
                // built from the same rows.
                return mList.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mList.get(position).getClassifyTitle();
            }
        });

        initMagicIndicator1();

        // For a match on the third tab position is 3, so page 2 is shown, and then position goes
        // back to 0.
        if(position!=0){
            mViewPager.setCurrentItem(position - 1);
            position=0;
        }
    }

    private void initMagicIndicator1() {
        magicIndicator.setBackgroundColor(Color.parseColor("#eb2f2f"));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, titles keep their own widths and scroll instead of sharing the bar
        // width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View customLayout = LayoutInflater.from(context).inflate(R.layout.activity_load_simple_pager_title_newsmainlayout, null);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                final ImageView titlebg = (ImageView) customLayout.findViewById(R.id.title_bg);
                titleText.setText(mList.get(index).getClassifyTitle());


                // Scales a base size of 18 by the screen width, height and density held on the
                // application object.
                titleText.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 18,myapp.densityDPI));

                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected and deselected tabs both use white text; only the underline
                        // image shows which tab is current.
                        titleText.setTextColor(Color.parseColor("#ffffff")); //设置字体颜色
                        titlebg.setVisibility(View.VISIBLE);//设置字体下画线可见
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                        titleText.setTextColor(Color.parseColor("#ffffff"));  //设置字体颜色
                        titlebg.setVisibility(View.INVISIBLE); //设置字体图片不可见
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and ViewPagerHelper.bind carries page
                        // changes back to the strip.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so titlebg is the only selection mark.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);


        // Posting waits until the strip has been laid out, so getHeight returns its measured
        // height and not 0.
        magicIndicator.post(new Runnable() {
            @Override
            public void run() {
                int Cus_Bz_Height_Local=magicIndicator.getHeight();
                // The height goes into a shared static field, and the getheight broadcast tells
                // receivers it is ready.
                MyApp.Cus_Bz_Height =  Cus_Bz_Height_Local;
                Intent intent = new Intent("getheight");
                context.sendBroadcast(intent);
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code, with an OK result and data present, is handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String ClassifyID = data.getStringExtra("CLASSIFYID");

            Log.e("*****", "*****" + ClassifyID);

            for (int i = 0; i < mList.size(); i++) {
                if (ClassifyID == mList.get(i).gettClassifyID()) {//检索id
                }
                // CLASSIFYID is read as a one-based page number, so a value of 2 selects page 1.
                // The call sits inside the loop, so it runs once per tab with the same target and
                // not at all when mList is empty; a value that is not a number throws.
                mViewPager.setCurrentItem(Integer.parseInt(ClassifyID) - 1);
            }
        }

    }

}
