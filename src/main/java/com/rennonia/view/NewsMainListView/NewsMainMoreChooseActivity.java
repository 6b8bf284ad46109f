package com.rennonia.view.NewsMainListView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every news category as a grid; tapping one returns its "index" (the 1-based page number
 * on the news screen) as extra CLASSIFYID. Closing without a choice returns RESULT_CANCELED.
 */
public class NewsMainMoreChooseActivity extends Activity {
	private final List<String> titles = new ArrayList<String>();
	private final List<String> indexes = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

		TextView close = new TextView(this);
		close.setText("关闭");
		close.setTextSize(16);
		close.setGravity(Gravity.END);
		close.setPadding(pad, pad, pad, pad);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(close);

		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setPadding(pad, 0, pad, pad);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("CLASSIFYID", indexes.get(position)));
				finish();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// The same category form the news screen builds its tabs from.
		new DownloadFromServerThird(this, new DownloadDataIf() {
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> result, String flag) {
				if ("newsclassily".equals(flag) && result != null) {
					titles.clear();
					indexes.clear();
					for (SaveDatafieldsValue row : result) {
						titles.add(row.GetFieldValue("title"));
						indexes.add(row.GetFieldValue("index"));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}).downloadStart("newsclassily", "", "newsclassily");
	}
}
