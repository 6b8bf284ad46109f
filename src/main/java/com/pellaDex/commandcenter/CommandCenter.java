/*
 * Builds one screen from a list of template maps. For each map it loads a template class by
 * reflection and places that class's view into one of four containers of a shared parent layout.
 * compositeTemplate inflates the parent layout, looks up, clears and colours the containers, and
 * picks a container for each entry from its "align" value. It then gets the view through
 * singleTemplate and attaches it. Containers, position flags and the summed height are static, so
 * one build's state is shared by every method here. After the loop, empty sections are hidden and
 * a delayed task broadcasts the height left over.
 */
package com.pellaDex.commandcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.CopModelBean;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.SuspensionView;
import com.pellaDex.showtype.ParentForm;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.LogUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板调度中心
 */
public class CommandCenter {
	/**
	 * Joined with the capitalised showType to form the fully qualified class name given to
	 * Class.forName.
	 */
	public static final String SHOWTYPE_PACKAGE = "com.pellaDex.showtype.";// 模板类所在包路径

	/** 整个模板根布局 */
	private static View rootView;//
	/** 组合模板根布局 */
	public static View rootViewCop;//
	/** 组合模板中的父容器 */
	 public static LinearLayout parentRL;
	/** 组合模板中的父容器顶部 */
	private static LinearLayout parentTopRL;	
	/** 组合模板中的父容器中部 */
	public static LinearLayout parentMiddleRL;
	/**组合模板中父容器无滚动中部*/
	public static LinearLayout parentNoScrollViewMiddleRL;
	/** 组合模板中的父容器底部 */
	public static LinearLayout parentBottomRL;
	
	public static  ScrollView mScrollView;

	private static AttributeBean attributeBeanMatrix;

	/** ==每条子模板容器==ParentRL中的容器 */

	public static LinearLayout matrixRL;

	/**
	 * These four flags are set for one entry inside the compositeTemplate loop and cleared in its
	 * finally block; addToRoot reads them to choose the container.
	 */
	public static boolean isCopTop = false;// 当前模板是否是组合模板的顶部模板
	public static boolean isCopMiddle = false;// 当前模板是否是组合模板的中部模板
	public static boolean isCopBottom = false;// 当前模板是否是组合模板的底部模板
	public static boolean isNoScrollViewCopMiddle = false;//当前组合模板是否是组合模板的中部无滚动模板

	private static SQLite sqLite;

	private static List<CopModelBean> cmBeanList;

	private static MyApplication MyApp;

	private static Context mContext;

	/**
	 * Holds lower-case template names, compared against showType.toLowerCase() both to choose the
	 * non-scrolling middle container and to leave a template out of the height sum.
	 */
	public static List<String> conflictList;//存储冲突的模板

	private static String cpName;//上句窗口名称

	/**
	 * Overwritten by every entry's "ParentForm" value, so after the loop it reflects the last
	 * entry; only its null-ness is read, to subtract the tab menu height.
	 */
	private static String parentForm;//上句窗口名称,如果没有为null

	/**
	 * Added to by the 300 ms tasks posted per entry, then read and reset to zero by the 500 ms
	 * task at the end of compositeTemplate.
	 */
	private static int occupiedHeight = 0;//大模板中无scrollview模板所占用的高度
	
	/**
	 * 查找组件
	 * @param context
	 */
	private static void findClass(Context context) {
		sqLite = new SQLite(context);
		MyApp = (MyApplication) context.getApplicationContext();
	}

	/**
	 * 初始化控件
	 * @param context
	 */
	private static void initView(Context context) {

		// Needs rootViewCop inflated first, since every container is looked up inside it; emptying
		// them means only templates added in this build appear.
		parentRL = (LinearLayout) rootViewCop.findViewById(R.id.ccParentLL);
		parentTopRL = (LinearLayout) rootViewCop.findViewById(R.id.ccParentTopRL);
		parentMiddleRL = (LinearLayout) rootViewCop.findViewById(R.id.ccParentMiddleRL);
		parentNoScrollViewMiddleRL = (LinearLayout) rootViewCop.findViewById(R.id.noScrollViewMiddleRL);
		parentBottomRL = (LinearLayout) rootViewCop.findViewById(R.id.ccParentBottomRL);
		mScrollView = (ScrollView) rootViewCop.findViewById(R.id.main_sv);
		mScrollView.smoothScrollTo(0, 0);
		parentTopRL.removeAllViews();
		parentMiddleRL.removeAllViews();
		parentNoScrollViewMiddleRL.removeAllViews();
		parentBottomRL.removeAllViews();
		
	}

	/**
	 * 初始化数据
	 * @param context
	 */
	private static void initData(Context context) {

		String[] showTypeArray = new String[] { "cus_getcontact_thrill",
				"cus_videoplay_thrill", "cus_interrogationset_medical",
				"cus_shoppingcarform_grain", "cus_heeler_grain",
				"cus_select_medical", "cus_bodysymptom_medical",
				"cus_chat_metical", "cus_hospitalguide_medical",
				"cus_newsinfo_medical", "cus_newsmainlistform",
				"cus_adform_antmall", "cus_bzserviceoptimizationshop",
				"webform", "classifyadvertisinglistform",
				"classifytmallcollectionform", "cus_bzserviceshare",
				"cus_bzservicenews", "cus_bzservicemycomment",
				"cus_bzservicechatform", "cus_bzservicegetcoupon",
				"cus_bzserviceissue", "cus_bzserviceshop",
				"cus_bzservicejournal", "cus_bzserviceytxdetails",
				"cus_bzservicewtxmoney", "addressform",
				"cus_bzservicemywallet", "cus_attentionform",
				"cus_mycouponform", "cus_jalrolia_affirmorderform",
				"cus_jalrolia_shoppingcarform", "oaloginform",
				"oaagreementloginform", "cus_oaagreementloginform_hhcar",
				"cus_bzserviceorderform", "cus_servicedetailsform",
				"cus_selectform", "cus_serviceform", "voicerecognitionform",
				"listform", "statelistform", "listmodifyform", "mapform",
				"searchform", "mapnavigationform", "expandablelistform",
				"collectionform", "tabmenuform", "shoppingcartform",
				"cus_shoppingcartform_brinorex", "groupcricleform",
				"shoppingcarform_c2c", "orderconfirmform",
				"orderconfirmform_c2c", "classifylistform",
				"classifycollectionform", "logisticsdetailsform",
				"groupmemberform", "cus_mapform_c2c_findgroup",
				"groupchatform", "classifymenu", "mainclassifyform",
				"datesigninform", "cus_mapform_flms_vehiclemonitor",
				"Cus_MyPactDetailForm_houseworld",
				"Cus_Signature_houseWorld", "contextform",
				"draggingrefreshmapform",
				"cus_draggingrefreshmapform_kinton",
				"cus_parkingspaceform", "cus_shoppingcartform_nmn",
				"cus_orderconfirmform_nmn", "newsmainlistform",
				"image360form", "cus_orderconfirmform_deermall",
				"cus_orderconfirmform_brinorex",
				"Cus_NewsAdvertisingCollectionForm_news" };

		// Must be filled before the compositeTemplate loop, whose placement branch and delayed
		// height task both read it.
		conflictList = Arrays.asList(showTypeArray);

	}

	/**
	 * 通过反射获取模板方法
	 * 单模板
	 * 
	 * @param matrixRL
	 *            顶层组合模板类 控制布局集合
	 */
	public static View singleTemplate(Context context, Map<String, Object> mMap,
			LinearLayout matrixRL) {
		ParentForm parentForm = null;
		Class clazz = null;
		try {
			mContext = context;

			String showType = (String) mMap
					.get("showType");
			
			// Only the first character is upper-cased, e.g. "newDetailListForm" becomes
			// "NewDetailListForm", whose lower-case form matches an alias below and is replaced by
			// "ListForm".
			String showType_1 = showType.substring(0, 1).toUpperCase() + showType.substring(1);
			if(TextUtils.equals(showType_1.toLowerCase(), "statecollectionform"))//statecollectionform 和 collectionform 类型相同，解析不一样(待修改)
			{
				showType_1 = "CollectionForm";
			}
			
			if(TextUtils.equals(showType_1.toLowerCase(), "listmodifyform") || TextUtils.equals(showType_1.toLowerCase(), "newdetaillistform") ||TextUtils.equals( showType_1.toLowerCase(), "contextdetaillistform"))
			{
				showType_1 = "ListForm";
			}

			// The named class must extend ParentForm and have an accessible no-argument
			// constructor for newInstance; failures are printed and recorded through LogUtils with
			// MyApp.
			clazz = Class.forName(SHOWTYPE_PACKAGE + showType_1);

			parentForm = (ParentForm) clazz.newInstance();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

			LogUtils.logIAndSaveRecord(MyApp, "CommandCenter", e.toString());
		} catch (InstantiationException e) {
			e.printStackTrace();
			LogUtils.logIAndSaveRecord(MyApp, "CommandCenter", e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			LogUtils.logIAndSaveRecord(MyApp, "CommandCenter", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logIAndSaveRecord(MyApp, "CommandCenter", e.toString());
		}

		// createView receives the entry's map and the chosen container; its result is stored in
		// rootView and returned.
		rootView = parentForm.createView(context, mMap, matrixRL);

		return rootView;
	}

	

	/**
	 * 组合模板
	 * 
	 * @param context
	 */
	public static View compositeTemplate(final Context context,
			ArrayList<HashMap<String, Object>> copModelMaps) {
		// The steps run in this order because initView finds containers in the newly inflated
		// rootViewCop and setParentBackground colours those containers.
		rootViewCop = LayoutInflaterUtils.actView(context, R.layout.command_center_parent_layout);
		
		findClass(context);

		initView(context);

		setParentBackground(context);// 设置顶级布局父容器的背景

		initData(context);

			
		for (HashMap<String, Object> copModelMap : copModelMaps) {

		try {
			String formName = (String) copModelMap
					.get("formName");// 获取窗口名称

			final String showType = (String) copModelMap
					.get("showType");// 获取showtype

			String align = (String) copModelMap
					.get("align");// 获取排列位置

			parentForm = (String)copModelMap.get("ParentForm");
			
			

			

			// matchAlign ignores case, so "TOPBAR" also selects the top container; a null or
			// unmatched align falls through to the final else branch.
			if (matchAlign(align, "top")
					|| matchAlign(align, "topalign")
					||matchAlign(align, "topbar")) {
				
				isCopTop = true;
				
				matrixRL = parentTopRL;
			} else if (matchAlign(align, "bottom")
					|| matchAlign(align, "putbottom")
					|| matchAlign(align, "bottomalign")
					|| matchAlign(align, "bottombar")) {
				
				isCopBottom = true;
				
				matrixRL = parentBottomRL;
			} else if (matchAlign(align, "middle"))
			{
				isNoScrollViewCopMiddle = true;

				matrixRL = parentNoScrollViewMiddleRL;
			}else if(matchAlign(align, "suspension"))
			{
				// A suspension entry leaves matrixRL as the previous entry set it, so its child
				// goes into that earlier container.
				SuspensionView mSuspendView=new SuspensionView(context);
				mSuspendView.show();
			}else {
				
				// Example: with three entries and showType "mapform", the template goes to the
				// non-scrolling middle container; with four entries it goes to the scrolling one.
				if(copModelMaps.size()<=3 && conflictList.contains(showType.toLowerCase()))
				{
					isNoScrollViewCopMiddle = true;

					matrixRL = parentNoScrollViewMiddleRL;
				}else{
					
					isCopMiddle = true;
					
					matrixRL = parentMiddleRL;
				}
			}

			// A failure here is caught by this entry's catch, so later entries are still built.
			final View childView = singleTemplate(context, copModelMap, matrixRL);//获取子模板视图

		
			
			// The 300 ms delay lets layout measure the view before getMeasuredHeight is read.
			// Example: two counted templates of 120 and 80 px leave occupiedHeight at 200.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					String[] showTypeArray = new String[] { "listform",
							"statelistform", "listmodifyform", "menuform",
							"mapform", "mapnavigationform",
							"expandablelistform", "collectionform",
							"tabmenuform" };
					
					Arrays.asList(showTypeArray);
					
					if(conflictList.contains(showType.toLowerCase()))
					{
						Log.i("模板高度", "有一个listform 或 menuform 或 mapform 或 expandablelistform 或 collectionform 暂不计算,稍候需要设置高度");
					}else{
						int copTopHeight= childView.getMeasuredHeight();

						occupiedHeight += copTopHeight; //计算中部无滚动模板所占用高度

						Log.i("模板高度", "当前模板" + showType + "高度" + copTopHeight+"   当前总占用高度为:"+occupiedHeight);
							
						}
					}
				}, 300);
			
			// Must run before the finally block clears the flags that addToRoot reads.
			addToRoot(childView);//将子模板集合加到根布局中

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logIAndSaveRecord(MyApp, "CommandCenter", e.toString());
		}finally{
			// Resets every flag so the next entry starts with none set; otherwise an earlier top
			// flag would steer a later entry's container.
			isCopTop = false;
			isCopMiddle = false;
			isCopBottom = false;
			isNoScrollViewCopMiddle = false;
		}

	}
		
		// Runs after every entry is attached, since it decides visibility from child counts.
		hintNullRL();
		
		//子模板集合全部添加完成后 ，检测高度是否符合手机分辨率
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// The 500 ms task is posted after the 300 ms tasks, so those have already added
				// their heights. Example: height 1800 and occupied 600 give 1200, less
				// tabBarHeight inside a tab activity and less tabMenuHeight when parentForm is
				// set.
				int actHeight=MyApp.getApplicationSize(context)[1];
				
				Log.i("模板高度", "屏幕高度为:" + actHeight+" 当前模板已占用高度为:"+occupiedHeight);
				
				if(occupiedHeight<actHeight)//当前总模板的高度小于应用的高度
				{
					
					int dip=actHeight-occupiedHeight;
					if(MyApplication.nowInAllTabActivity)
					{
						dip-=MyApplication.tabBarHeight;
					}
					
					if(parentForm!=null)
					{
						dip-=MyApplication.tabMenuHeight;
					}
					Log.i("模板高度", "需要补充高度:" + dip);
					
					// Receivers get the remaining height as the int extra "keyData" on action
					// "actionReoganizeSize".
					Intent intent = new Intent("actionReoganizeSize");
					
					intent.putExtra("keyData", dip);
					
					context.sendBroadcast(intent);
						
			}
				
				// Reset whether or not a broadcast was sent, so the next build sums from zero.
				occupiedHeight=0;
			}
		}, 500);
		
		return rootViewCop;
	}

	/**
	 * 设置顶级布局父容器的背景
	 * 
	 * @param context
	 */
	private static void setParentBackground(Context context) {
		// All five containers start white; parentRL alone is then recoloured when the "matrix"
		// attribute carries a non-empty background string for Color.parseColor, such as "#RRGGBB".
		parentRL.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		parentTopRL.setBackgroundColor(context.getResources().getColor(R.color.white));
		parentMiddleRL.setBackgroundColor(context.getResources().getColor(R.color.white));
		parentNoScrollViewMiddleRL.setBackgroundColor(context.getResources().getColor(R.color.white));
		parentBottomRL.setBackgroundColor(context.getResources().getColor(R.color.white));

		attributeBeanMatrix = AnalyzeAttributeUtils
				.getSystemFormAttributeBean(context, "", "parentrl", "matrix");

		if (attributeBeanMatrix != null) {
			if (!TextUtils.isEmpty(attributeBeanMatrix.getBackGround())) {
				int backGrounColor = Color.parseColor(attributeBeanMatrix
						.getBackGround());
				parentRL.setBackgroundColor(backGrounColor);
			}
		}
	}

	/**
	 * 通过排列位置来设置不同模板所在布局以及Boolean值
	 * 排列位置
	 * @param align String
	 * @param key String
	 */
	private static boolean matchAlign(String align, String key) {
		
		// A null or empty align never matches; otherwise the comparison ignores case.
		boolean alignJudge=false;
		
		if (!TextUtils.isEmpty(align) && align.equalsIgnoreCase(key)) {
		
			alignJudge = true ; 
		}
		
		return alignJudge;
	}

	

	/**
	 * 将子模板集合加到根布局中
	 * @param childView
	 */
	private static void addToRoot(View childView) {
		
		// ParentForm.createView has already put the template into matrixRL and returns that
		// container, which is attached already
		if (childView.getParent() != null) {
			return;
		}
		// Checked in the order top, bottom, non-scrolling middle, so with no flag set the view
		// goes to the scrolling middle container.
		if (isCopTop) {
			
			
			
			parentTopRL.addView(childView);
			
		} else if (isCopBottom) {
			
			parentBottomRL.addView(childView);
			
		} else if(isNoScrollViewCopMiddle){
			
			parentNoScrollViewMiddleRL.addView(childView);
			
		}else {
			
			parentMiddleRL.addView(childView);
		}
	}
	
	/**
	 * 某个布局中没有子模板，则隐藏此布局，防止出现空白
	 */
	private static void hintNullRL() {
		
		// The bottom count is read but not used; only the top and both middle counts decide
		// visibility.
		int topCount = parentTopRL.getChildCount();
		int middleCount = parentMiddleRL.getChildCount();
		parentBottomRL.getChildCount();
		
		int noScrollViewmiddleCount = parentNoScrollViewMiddleRL.getChildCount();

		if (topCount == 0) {

			// With no top template, a title bar is still added to the top container, which is then
			// hidden. Its back button casts mContext, last set in singleTemplate, to Activity and
			// finishes it.
			final View view=LayoutInflaterUtils.actView(mContext,R.layout.title_bar);
			
			RelativeLayout.LayoutParams m = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			view.setLayoutParams(m);
			
			TextView backTV=(TextView) view.findViewById(R.id.leftTV);
			backTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity) mContext).finish();
				}
			});

			parentTopRL.addView(view);
	
			parentTopRL.setVisibility(View.GONE);
			
		}

		// With no non-scrolling middle template, the scroll view is shown only if the scrolling
		// middle has children; otherwise it is INVISIBLE and keeps its space. When non-scrolling
		// templates exist, the scroll view is GONE even if it holds children.
		if(noScrollViewmiddleCount==0 )
		{
			parentNoScrollViewMiddleRL.setVisibility(View.GONE);
			if(middleCount==0)
			{
				
				mScrollView.setVisibility(View.INVISIBLE);
			}else{
				mScrollView.setVisibility(View.VISIBLE);
			}
		}else{
			parentNoScrollViewMiddleRL.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
		}

	}
	
	
	
}
