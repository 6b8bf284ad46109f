/*
 * Builds a news list screen: it inflates the layout, requests news records from the server, turns
 * each returned record into a Result and shows them through newsMainListFormAdapter. A tap on a
 * row packs that item's Id into a transferParams string and hands it to TargetManager to open
 * another form. setForm fixes the order: views first, then the request, then the click listener,
 * and finally the root view is attached to matrix.
 */
package com.pellaDex.showtype;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennonia.base.bean.Result;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.adapter.newsMainListFormAdapter;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

public class NewsMainListForm extends ParentForm {

	private View rootView;
	private ListView mListView = null;
	private newsMainListFormAdapter myAdapter = null;
	/**
	 * Filled only by the download callback. Row positions from the click listener index into it,
	 * so it must stay in step with the adapter.
	 */
	private List<Result> mArrayList = null;
	Map<String, Object> condition = new HashedMap();

	private void findViewsById() {
		rootView = LayoutInflaterUtils.actView(context,R.layout.newsactivity_main);
		mListView = (ListView) rootView.findViewById(R.id.main_activity_listview);
		mListView.setFocusable(false);
	}
	private void addListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Every segment, separated by "[^]", carries the tapped item's Id. Colons in the
				// document address are replaced by their percent-encoded form %3A.
				condition.put("transferParams","recharge:n.Id= "+mArrayList.get(arg2).getId()+"[^]" +
						"mainsearchtop:$webUrl-->"+MyApp.getString("DocumentAddress").replace(":", "%3A")+"news/getNews?id="+mArrayList.get(arg2).getId()+"[^]" +
						"recruitlist:[^]resumesure:z.nid=" +mArrayList.get(arg2).getId()+"[^]" +
						"resumechoose:n.Id="+mArrayList.get(arg2).getId()+"[^]"+
						"mycandtop:n.Id="+mArrayList.get(arg2).getId());
				new TargetManager().judge(context,"goto:mainsearchall,copForm", condition, null);
			}
		});

	}
	@Override
	protected void setForm() {
		findViewsById();
		getDatas();
		addListeners();
		matrix.addView(rootView);
	}
	public void getDatas(){

		// A fresh list on each call, so a repeated call does not append to the old rows.
		mArrayList = new ArrayList<Result>();
		mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf(){
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> saveDatafieldsValue, String tag) {
				if(tag.equals("news")){
					// An empty reply leaves the list without an adapter. Integer.parseInt on type
					// and Id throws if a record holds a non-numeric value.
					if(saveDatafieldsValue.size() > 0){
						for(SaveDatafieldsValue saveDatafieldsValueChilden : saveDatafieldsValue){
							Result item = new Result();
							item.setTitle(saveDatafieldsValueChilden.GetFieldValue("title"));
							item.setMsg(saveDatafieldsValueChilden.GetFieldValue("msg"));
							item.setAddtime(saveDatafieldsValueChilden.GetFieldValue("addtime"));
							item.setComeform(saveDatafieldsValueChilden.GetFieldValue("comeform"));
							item.setLike(saveDatafieldsValueChilden.GetFieldValue("like"));
							item.setImg1(saveDatafieldsValueChilden.GetFieldValue("img1"));
							item.setImg2(saveDatafieldsValueChilden.GetFieldValue("img2"));
							item.setImg3(saveDatafieldsValueChilden.GetFieldValue("img3"));
							item.setType(Integer.parseInt(saveDatafieldsValueChilden.GetFieldValue("type")));
							item.setId(Integer.parseInt(saveDatafieldsValueChilden.GetFieldValue("Id")));
							mArrayList.add(item);
						}
						myAdapter = new newsMainListFormAdapter(context, mArrayList, MyApp);
						mListView.setAdapter(myAdapter);
					}
				}
			}
		});
		// The request is tagged "news", the value the callback checks before it reads the records.
		mDownloadFromServerThird.downloadStart("news", "", "", "1", String.valueOf(8), "", "news");
	}
}
