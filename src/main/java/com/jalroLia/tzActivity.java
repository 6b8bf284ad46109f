/*
 * Shows a list of services decoded from a JSON string passed in the launching intent, and opens a
 * service details page when a row is tapped. onCreate parses the extra with Gson into the
 * activity's bean list. Both the inner adapter and the click handler index that list by row
 * position. A tap passes the bean's id as transferParams to the target manager, which decides
 * where to go, and the back image just finishes the activity.
 */
package com.jalroLia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tzActivity extends Activity{
    private ListView tz_listview;
    private ImageView backImg;
    private TargetManager targetManager;
    private BitmapShowUtils bitmapShowUtils;
    private List<ServiceBean> likeBeanAll=new ArrayList<ServiceBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jalrolia_tz_goods);
        bitmapShowUtils = new BitmapShowUtils(this);
        targetManager=new TargetManager();

        backImg= (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tzActivity.this.finish();
            }
        });
        tz_listview= (ListView) findViewById(R.id.tz_listview);
        // A TypeToken subclass captures the generic List<ServiceBean> type, which a plain class
        // literal cannot express, so Gson builds ServiceBean elements rather than maps.
        Type type = new TypeToken<List<ServiceBean>>() {}.getType();
        String result= getIntent().getStringExtra("json");
        Gson gson=new Gson();
        // This replaces the empty list set at the field, so the adapter must be attached after
        // parsing.
        likeBeanAll =gson.fromJson(result,type);
        tz_listview.setAdapter(new mTzAdapter());
        tz_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String,Object> conditionMap=new HashMap<String, Object>();
                // For a bean with id 42 the parameter reads ServiceDetailsPage:Id=42. Row index i
                // matches the list index because the adapter maps positions one to one.
                conditionMap.put("transferParams","ServiceDetailsPage:Id="+likeBeanAll.get(i).getId());
                targetManager.judge(tzActivity.this,"goto:ServiceDetailsPage,Cus_ServiceDetailsForm",conditionMap,null);
            }
        });

    }

    /**
     * Reads the outer activity's list field directly, so it reflects whatever list that field
     * holds when the list view asks.
     */
    public class mTzAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return likeBeanAll.size();
        }

        @Override
        public Object getItem(int i) {
            return likeBeanAll.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHold viewHold=null;

            // A new row caches its eight child views in a holder stored as the tag; recycled rows
            // fetch that holder instead of searching again.
            if (convertView==null){
                convertView=View.inflate(tzActivity.this, R.layout.serve_item,null);

                viewHold = new ViewHold();
                viewHold.service_name= (TextView) convertView.findViewById(R.id.service_name);
                viewHold.service_image= (ImageView) convertView.findViewById(R.id.service_image);
                viewHold.service_faster= (TextView) convertView.findViewById(R.id.service_faster);
                viewHold.service_describe= (TextView) convertView.findViewById(R.id.service_describe);
                viewHold.service_price= (TextView) convertView.findViewById(R.id.service_price);
                viewHold.service_shopname= (TextView) convertView.findViewById(R.id.service_shopname);
                viewHold.service_goodrate= (TextView) convertView.findViewById(R.id.service_goodrate);
                viewHold.service_sell= (TextView) convertView.findViewById(R.id.service_sell);
                convertView.setTag(viewHold);
            }else {
                viewHold= (ViewHold) convertView.getTag();
            }
            ServiceBean list= (ServiceBean) getItem(i);
            bitmapShowUtils.showImageLoaderBitmap(list.getServeImage(),viewHold.service_image);
            // Prefixing an empty string turns each value into text, so a null field shows as the
            // word null rather than failing.
            viewHold.service_name.setText(""+list.getName());
            viewHold.service_faster.setText(""+list.getFastest());
            viewHold.service_describe.setText(""+list.getServerDescribe());
            // Price and unit are joined with no separator, so a price of 30 is followed directly
            // by the unit text.
            viewHold.service_price.setText(list.getNowPrice()+ list.getUnit());
            viewHold.service_shopname.setText(""+list.getShopName());
            // Labels the rating and sales with fixed text; a good rate of 98 shows the label, then
            // 98 and a percent sign.
            viewHold.service_goodrate.setText("好评"+list.getGoodRate()+"%");
            viewHold.service_sell.setText("已售"+list.getSoldNumber());

            return convertView;
        }
        public class ViewHold {
            public TextView service_name;
            public ImageView service_image;
            public TextView service_faster;
            public TextView service_describe;
            public TextView service_price;
            public TextView service_shopname;
            public TextView service_goodrate;
            public TextView  service_sell;
        }
    }
}
