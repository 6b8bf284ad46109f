/*
 * Two-level category picker. Top-level categories arrive as JSON in the "list" extra and fill
 * gridView_main. Tapping a different top-level item marks it, clears any subcategory choice, and
 * requests that parent's subcategories, which the callback puts into gridView_sec. The OK button
 * returns both ids and the top-level title, but only once both levels are chosen. With type "1"
 * the previous choice comes in through extras and its subcategories are fetched straight away.
 */
package com.jalroLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.view.CircleImageView;
import com.rennonia.view.NoScrollGridView;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类
 */
public class classifyChooseActivity extends Activity {

	private BitmapShowUtils bitmapShowUtils;
	private TargetManager targetManager;

	private ImageView backImg;
	private NoScrollGridView gridView_main;
	private NoScrollGridView gridView_sec;
	private TextView tv_ok;

	private oClassifydapter oAdapter;
	private tClassifydapter tAdapter;
	private String oClassifyID = "";
	private String tClassifyID = "";
	private String name = "";
	/**
	 * "1" means the screen was opened to change an existing choice, with the earlier ids and name
	 * passed in.
	 */
	public String type = "2";

	private List<classifyBean> classifyList = new ArrayList<classifyBean>();
	private List<classifyBean> tClassifyList = new ArrayList<classifyBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalrolia_shop_classify);

		bitmapShowUtils = new BitmapShowUtils(this);
		targetManager = new TargetManager();

		backImg = (ImageView) findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				classifyChooseActivity.this.finish();
			}
		});

		gridView_main = (NoScrollGridView) findViewById(R.id.gridView_main);
		gridView_sec = (NoScrollGridView) findViewById(R.id.gridView_sec);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both levels are required. The returned name is the top-level title; the
				// subcategory title is not returned.
				if (TextUtils.isEmpty(oClassifyID)
						|| TextUtils.isEmpty(tClassifyID)) {
					Toast.makeText(classifyChooseActivity.this, "请选择分类类型", 1)
							.show();
					return;
				}

				setResult(RESULT_OK, new Intent()
						.putExtra("oClassifyID", oClassifyID)
						.putExtra("tClassifyID", tClassifyID)
						.putExtra("name", name));
				finish();
			}
		});

		// A missing "type" extra leaves null here, and equals would then throw, so callers must
		// always pass it.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			oClassifyID = getIntent().getStringExtra("oClassifyID");
			tClassifyID = getIntent().getStringExtra("tClassifyID");
			name = getIntent().getStringExtra("name");

			// The request needs only oClassifyID, so it can start before classifyList is parsed
			// below. Its result arrives later through the callback.
			getClassify();
		}

		Type type = new TypeToken<List<classifyBean>>() {
		}.getType();
		// Replaces the initial empty list. The adapter created next reads this field, so it sees
		// the parsed data.
		classifyList = new Gson().fromJson(
				getIntent().getStringExtra("list"), type);

		oAdapter = new oClassifydapter();
		gridView_main.setAdapter(oAdapter);
		gridView_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the top-level item that is already selected does nothing, which keeps
				// the subcategory choice and avoids refetching.
				if (!oClassifyID.equals(classifyList.get(
						position).getClassifyID())) {
					oClassifyID = classifyList.get(
							position).getClassifyID();
					name = classifyList.get(
							position).getClassifyTitle();
					// Changing the parent clears the subcategory, so OK is blocked until one is
					// picked again under the new parent.
					tClassifyID = "";

					// Clears every flag and then sets it on each item whose id matches, so
					// normally exactly one item is marked.
					for (int i = 0; i < classifyList.size(); i++) {
						classifyList.get(i).setCheck(false);
						
						if (oClassifyID.equals(classifyList.get(
								i).getClassifyID())) {
							classifyList.get(i).setCheck(true);
						}
					}

					oAdapter.notifyDataSetChanged();

					getClassify();
				}
			}
		});

	}

	public void getClassify() {
		DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(
				this, new DownloadDataIf() {
					@Override
					public void downloadResponse(
							List<SaveDatafieldsValue> list, String flag) {
						// Only "ServiceCategory" responses are handled. A null or empty list clears
						// the previous subcategories from the screen.
						if (flag.equals("ServiceCategory")) {
							tClassifyList.clear();
							if (tAdapter != null) {
								tAdapter.notifyDataSetChanged();
							}
							if (list != null && list.size() > 0) {

								for (int i = 0; i < list.size(); i++) {
									classifyBean bean = new classifyBean();
									String Id = list.get(i).GetFieldValue(
											"Id");
									String CategoryName = list.get(i)
											.GetFieldValue("CategoryName");
									String icon = list.get(i).GetFieldValue(
											"icon");
									
									// Only for type "1": the previously chosen subcategory is
									// marked when the list loads. After the user changes the
									// parent, tClassifyID is "", so nothing is marked.
									if (type.equals("1") && !TextUtils.isEmpty(tClassifyID) && tClassifyID.equals(Id)) {
										bean.setCheck(true);
									}

									bean.setClassifyID(Id);
									bean.setClassifyTitle(CategoryName);
									bean.setClassifyImage(icon);

									tClassifyList.add(bean);
								}

								// The adapter is created once and reused. setAdapter and the click
								// listener are applied again on every non-empty response.
								if (tAdapter == null) {
									tAdapter = new tClassifydapter();
								}

								gridView_sec.setAdapter(tAdapter);
								gridView_sec
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// As in the top-level grid, tapping the already
												// selected subcategory changes nothing.
												if (!tClassifyID
														.equals(tClassifyList
																.get(position)
																.getClassifyID())) {
													tClassifyID = tClassifyList
															.get(position)
															.getClassifyID();

													for (int i = 0; i < tClassifyList
															.size(); i++) {
														tClassifyList.get(i)
																.setCheck(false);

														if (tClassifyID
																.equals(tClassifyList
																		.get(i)
																		.getClassifyID())) {
															tClassifyList.get(i)
																	.setCheck(true);
														}
													}

													tAdapter
															.notifyDataSetChanged();
												}
											}
										});
							}
						}
					}
				});

		// The filter asks for the children of the chosen parent. Request name and flag are both
		// "ServiceCategory", which matches the check in the callback.
		String formName = " parentId=" + oClassifyID;
		mDownloadFromServerThird.downloadStart("ServiceCategory",
				formName, "ServiceCategory");
	}

	/**
	 * Reads classifyList at call time, so it always reflects the current field.
	 */
	public class oClassifydapter extends BaseAdapter {
		@Override
		public int getCount() {
			return classifyList.size();
		}

		@Override
		public Object getItem(int position) {
			return classifyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new view stores its looked-up children in the tag, and a recycled
			// view reuses them.
			ViewHold viewHold = null;
			if (convertView == null) {
				convertView = View.inflate(classifyChooseActivity.this,
						R.layout.jalrolia_main_classify, null);
				viewHold = new ViewHold();

				viewHold.point = (CircleImageView) convertView
						.findViewById(R.id.point);
				viewHold.iv_icon = (CircleImageView) convertView
						.findViewById(R.id.iv_icon);
				viewHold.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final classifyBean list = (classifyBean) getItem(position);

			// The image is loaded from the bean's image value on every bind, because recycled
			// views still show the previous item's icon.
			bitmapShowUtils.showImageLoaderBitmap(list.getClassifyImage(),
					viewHold.iv_icon);
			viewHold.name.setText(list.getClassifyTitle());

			// Both branches set visibility and colour, so a recycled view never keeps the marker
			// or colour of another item.
			if (list.isCheck()) {
				viewHold.point.setVisibility(View.VISIBLE);
				viewHold.name.setTextColor(getResources().getColor(
						R.color.deep_blue));
			} else {
				viewHold.point.setVisibility(View.GONE);
				viewHold.name.setTextColor(getResources()
						.getColor(R.color.black));
			}

			return convertView;
		}

		public class ViewHold {
			public CircleImageView point;
			public ImageView iv_icon;
			public TextView name;
		}
	}

	/**
	 * Same row rendering as the top-level adapter, but backed by tClassifyList, which the download
	 * callback refills.
	 */
	public class tClassifydapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tClassifyList.size();
		}

		@Override
		public Object getItem(int position) {
			return tClassifyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			if (convertView == null) {
				convertView = View.inflate(classifyChooseActivity.this,
						R.layout.jalrolia_main_classify, null);
				viewHold = new ViewHold();

				viewHold.point = (CircleImageView) convertView
						.findViewById(R.id.point);
				viewHold.iv_icon = (CircleImageView) convertView
						.findViewById(R.id.iv_icon);
				viewHold.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final classifyBean list = (classifyBean) getItem(position);

			bitmapShowUtils.showImageLoaderBitmap(list.getClassifyImage(),
					viewHold.iv_icon);
			viewHold.name.setText(list.getClassifyTitle());

			// Every bind resets the marker and colour from the bean's check flag, as in the
			// top-level adapter.
			if (list.isCheck()) {
				viewHold.point.setVisibility(View.VISIBLE);
				viewHold.name.setTextColor(getResources().getColor(
						R.color.deep_blue));
			} else {
				viewHold.point.setVisibility(View.GONE);
				viewHold.name.setTextColor(getResources()
						.getColor(R.color.black));
			}

			return convertView;
		}

		public class ViewHold {
			public CircleImageView point;
			public CircleImageView iv_icon;
			public TextView name;
		}
	}
}
