/*
 * Renders each category row of a home-style list: the row's title comes from foodDatas and its
 * inner grid from the matching sub-list returned by getItem. Tapping a grid item uses the
 * DefineForm stored locally for formName. When that form has a target, the tapped item's Id, icon,
 * title and classify IDs are formatted into transfer parameters and passed to targetManager.judge
 * to open the target.
 */
package com.jalroLia;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.NoScrollGridView;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.cymevo.yd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TClassifyAdapter extends HomeAdapter {

	private String formName;
	/**
	 * Loaded once from SQLite in the constructor; while it is null, taps never set a target, so
	 * nothing opens.
	 */
	private DefineForm mDefineForm;
	private SQLite sqLite ;
	/**
	 * target and sendtransferParams are shared by all rows and keep the values from the last tap
	 * until the next tap overwrites them.
	 */
	private String target ="";
	private String sendtransferParams = "";
	
	public TClassifyAdapter(Context context,List<classifyBean> foodDatas, List<List<classifyBean>> homeList,String formName) {	
		super(context, foodDatas, homeList);
		this.formName=formName;
		sqLite = new SQLite(context);
		mDefineForm = sqLite.getDefineFormData(formName); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final classifyBean dataBean=foodDatas.get(position);
		ViewHold viewHold;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.main_classify_item_home, null);
			viewHold=new ViewHold();
			viewHold.gridView=(NoScrollGridView) convertView.findViewById(R.id.gridView);
			viewHold.blank=(TextView)convertView.findViewById(R.id.blank);
			viewHold.rl_next=(RelativeLayout) convertView.findViewById(R.id.rl_gonext);
			viewHold.rl_top=(RelativeLayout) convertView.findViewById(R.id.rl_top);
			viewHold.hoticon=(ImageView) convertView.findViewById(R.id.hoticon);
			
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		final List<classifyBean> bean=(List<classifyBean>) this.getItem(position);
	
	
		// A new inner adapter is built on every getView call, including for recycled views, so the
		// grid always shows this position's sub-list.
		final HomeItemAdapter adapter=new HomeItemAdapter(context, bean);
		viewHold.blank.setText(dataBean.getClassifyTitle());
		viewHold.gridView.setAdapter(adapter);
	
		// The top bar is always shown and the hot icon and next link are always hidden, which
		// resets any recycled row.
		viewHold.rl_top.setVisibility(View.VISIBLE);
		viewHold.hoticon.setVisibility(View.GONE);
		viewHold.rl_next.setVisibility(View.GONE);
		
	
		//链接到  target
		viewHold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				if (mDefineForm != null)
				{
					target = mDefineForm.getTarget();
					if (!TextUtils.isEmpty(target))
					{
						String allTP = mDefineForm.getTransferParams();
						SaveDatafieldsValue sd = new SaveDatafieldsValue();
						
						sd.SetFieldValue("Id", bean.get(index).getId());
						sd.SetFieldValue("icon", bean.get(index).getClassifyImage());
						sd.SetFieldValue("title", bean.get(index).getClassifyTitle());
						sd.SetFieldValue("oClassifyID", bean.get(index).getClassifyID());
						sd.SetFieldValue("tClassifyID", bean.get(index).gettClassifyID());
						// The form's transfer-parameter template is filled in from the tapped
						// item's field values.
						sendtransferParams = AnalyzeTransferParamsUtils.formatter(context, allTP, sd);
						
						
					}
				}
				// Navigation happens only when a target was found; the condition map carries the
				// formatted parameters under the transferParams key.
				if (!TextUtils.isEmpty(target)){	
						Map<String,Object> conditionMap = new HashMap<String, Object>();
						conditionMap.put("transferParams", sendtransferParams);
						targetManager.judge(context, target, conditionMap, null);
					}
				
			
			}
		});
		
		return convertView;
	}
	
	
	
	
	
	
}
