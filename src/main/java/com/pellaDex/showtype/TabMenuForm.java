/*
 * Shows a tabbed page whose tabs are the main-menu entries stored for formName. Each entry becomes
 * a TabFragment given its form name, show type and transfer params, and a ViewPager pages through
 * them with a TabLayout showing the titles. setForm reads the menu rows and the "tab"/"tabon"
 * attribute beans first, because initViews uses both to build the tabs and their colors. After
 * layout, the measured height of the tab strip is published in MyApplication.tabMenuHeight.
 */
package com.pellaDex.showtype;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.MainMenu;
import com.pellaDex.control.TabFragment;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMenuForm extends ParentForm {

	private TabLayout mTabLayout;// 标签条
	private ViewPager mViewPager;// 内容
	private List<Fragment> list_fragment;// 添加Fragment对象至集合
	private TabFragment mTabFragment;
	private FragmentManager fm;
	private List<MainMenu> tabManuList;
	private LinearLayout mLinearLayout;
	private AttributeBean attributeBeanOn, attributeBean;
	
	@Override
	public View createView(Context context, Map<String, Object> mMap, LinearLayout matrix) {
		return super.createView(context, mMap, matrix);
	}

	@Override
	protected void setForm() {	
		 // Must come first, because initViews iterates tabManuList and setTabLayoutAttribute reads
		 // the beans loaded here.
		 disPlayScreen();
         initViews();
         matrix.addView(mLinearLayout);
         initTitle();
	}
	
	private void initViews() {
		mLinearLayout = (LinearLayout) LayoutInflaterUtils.actView(context, R.layout.tab_menu_form);
		mTabLayout = (TabLayout) mLinearLayout.findViewById(R.id.id_tablayout);
		mViewPager = (ViewPager) mLinearLayout.findViewById(R.id.id_viewpager);
		list_fragment = new ArrayList<Fragment>(); // 创建Fragment集合

		// Colors are set on the layout itself, before setupWithViewPager below creates the tabs.
		setTabLayoutAttribute();

		for (MainMenu mainMenu : tabManuList) {
			mTabFragment = new TabFragment();			
			Map<String,Object> mMap = new HashMap<String,Object>();
			mMap.put("formName", mainMenu.getFormName());
			mMap.put("showType", mainMenu.getshowType());
			// Tells each child form that it is hosted by this tab menu.
			mMap.put("ParentForm", "TabMenuForm");
			mMap.put("transferParams", mainMenu.getTransferParams());
			mTabFragment.setData(mMap);
			list_fragment.add(mTabFragment);
		}

		// This reads the form's own map, since the loop's map is out of scope here. When the form
		// sits inside a fragment, the pager uses that fragment's child manager; otherwise it uses
		// the hosting activity's support manager.
		Fragment mFragment = (Fragment)mMap.get("fragment");
		if (mFragment != null){			
			fm = mFragment.getChildFragmentManager();
		}else{
			if(context  instanceof FragmentActivity){
				fm = ((FragmentActivity) context).getSupportFragmentManager(); // 创建管理器对象
			}else if(context instanceof AppCompatActivity){
				fm = ((AppCompatActivity) context).getSupportFragmentManager(); // 创建管理器对象
			}			
		}
				
		// Pages and titles share one index: page n is list_fragment[n] and its title is the nth
		// menu entry. getCount uses tabManuList, which has one fragment per entry.
		mViewPager.setAdapter(new FragmentPagerAdapter(fm) { // 为ViewPager设置适配器
			@Override
			public Fragment getItem(int position) { // 返回指定的Fragment
				return list_fragment.get(position);
			}

			@Override
			public int getCount() { // 返回Fragment数量
				return tabManuList.size();
			}

			@Override
			// 返回指定标签的标题
			public CharSequence getPageTitle(int position) {
				return tabManuList.get(position).getTitle();
			}
		});
		mTabLayout.setupWithViewPager(mViewPager); // 将TabLayout与ViewPager关联


     // Posted so it runs after layout, because reading the height right away would give 0 before
     // the view is measured.
     mTabLayout.post(new Runnable() {
         @Override
         public void run() {
        	 int tabLayoutHeight = mTabLayout.getHeight();
        	 MyApplication.tabMenuHeight = tabLayoutHeight;// 获取tablayout的高度
         }
     });

	}
	
	private void setTabLayoutAttribute() {

		// The defaults are black idle text, theme-colored selected text and a green indicator; a
		// zero text color from a bean counts as unset.
		int tabColor = context.getResources().getColor(R.color.black);
		int tabSelectColor = context.getResources().getColor(R.color.theme_color);
		int lineColor = context.getResources().getColor(R.color.green);
		if (attributeBean != null) {
			if (attributeBean.getTextColor() != 0) {
				tabColor = attributeBean.getTextColor();
			}
		}
           
		   if (attributeBeanOn != null) {
				if (attributeBeanOn.getTextColor() != 0) {
					tabSelectColor = attributeBeanOn.getTextColor();
				}
			}
           
        if (attributeBeanOn != null) {
			if (!TextUtils.isEmpty(attributeBeanOn.getBackGround())) {
				// The "tabon" background drives both the selected-tab underline and the whole
				// strip's background, so when it is set the underline is the same color as the
				// strip.
				lineColor = Color.parseColor(attributeBeanOn.getBackGround());
			}
        }   
	
		mTabLayout.setTabTextColors(tabColor, tabSelectColor);
		// 设置下划线颜色
		mTabLayout.setSelectedTabIndicatorColor(lineColor);
		mTabLayout.setBackgroundColor(lineColor);
	}
	
	private void disPlayScreen() {
		tabManuList = sqLite.getMainMenuData(formName);
		attributeBean = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "tabmenuform", "tab");
		attributeBeanOn = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "tabmenuform", "tabon");
	}
	
}
