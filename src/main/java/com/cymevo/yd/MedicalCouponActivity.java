/*
 * Shows the user's coupons fetched from the server and lets the user pick one to hand back to the
 * calling screen. onCreate reads the requested coupon category from the "type" extra, then
 * getOnlineData starts a download. Its callback turns each returned record into a CouPonBean,
 * appends it to myCouPon, and only then installs the adapter and the item-click listener.
 * CouPonAdapter reads myCouPon directly, so the callback and the adapter share that list. Tapping
 * a usable coupon returns it as JSON under "json" with RESULT_OK and closes the screen; tapping
 * any other coupon shows a toast.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroLia.CouPonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MedicalCouponActivity extends Activity {
    private ImageView backImg;
    private ListView listView;
    /**
     * Category code the caller asked for. Each record's "name" code is compared against it to
     * decide whether that coupon can be used.
     */
    private String type;
    private CouPonAdapter adapter;
    /**
     * Backing list for CouPonAdapter, filled only by the download callback.
     */
    private List<CouPonBean> myCouPon = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_coupon_view);
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        // Must be read before the download starts, because the callback compares every record
        // against it.
        type = getIntent().getStringExtra("type");
        getOnlineData();
    }
    private void getOnlineData(){
        DownloadFromServerThird downloadFromServer;
        downloadFromServer = new DownloadFromServerThird( this,new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> savedatafieldsvaluelistss, String tablename) {
                // Only replies for the table requested in getOnlineData are handled. A null or
                // empty record list leaves the list view with no adapter, so nothing is shown.
                if(tablename.equals("Medical_MyCoupon")){
                    if(savedatafieldsvaluelistss!=null && savedatafieldsvaluelistss.size()>0){
                        for (int i = 0; i <savedatafieldsvaluelistss.size() ; i++) {
                            CouPonBean bean = new CouPonBean();
                            String userdate = savedatafieldsvaluelistss.get(i).GetFieldValue("userdate");
                            // This local holds the record's category code and shadows the field,
                            // which is why the comparison below names
                            // MedicalCouponActivity.this.type explicitly.
                            String type = savedatafieldsvaluelistss.get(i).GetFieldValue("name");
                            String fee = savedatafieldsvaluelistss.get(i).GetFieldValue("fee");
                            String Id = savedatafieldsvaluelistss.get(i).GetFieldValue("Id");

                            // Codes "1" to "4" each map to a fixed usage label. Any other code
                            // leaves the bean's name unset.
                            switch (type){
                                case "1":
                                    bean.setName("仅在线咨询可用");
                                    break;
                                case "2":
                                    bean.setName("仅抓药可用");
                                    break;
                                case "3":
                                    bean.setName("仅挂号可用");
                                    break;
                                case "4":
                                    bean.setName("仅商品可用");
                                    break;
                            }
                            // Worked example: the caller passes "2". A record with code "2" is
                            // usable, while one with code "3" is not and later gets the marker
                            // image.
                            bean.setCanUse(MedicalCouponActivity.this.type.equals(type));
                            // Stores the bare amount. For example, "￥20元" becomes "20", and
                            // getView puts the "￥" back when displaying it.
                            bean.setFace_value(fee.replace("元","").replace("￥",""));
                            bean.setEndDate(userdate);
                            bean.setId(Id);
                            myCouPon.add(bean);
                        }
                        // Built after the whole batch is added, so the first layout already sees
                        // every coupon.
                        adapter = new CouPonAdapter();
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(myCouPon.get(position).isCanUse()){
                                    // The TypeToken gives Gson the exact bean type to serialize.
                                    Type type = new TypeToken<CouPonBean>(){}.getType();
                                    String json = new Gson().toJson(myCouPon.get(position), type);
                                    setResult(RESULT_OK,new Intent().putExtra("json",json));
                                    finish();
                                }else{
                                    Toast.makeText(MedicalCouponActivity.this,"该代金券不满足使用规则不能使用",Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            }
        });
        // The table name passed here is the same name the callback checks before handling the
        // reply.
        downloadFromServer.downloadStart("Medical_MyCoupon","cc.state=1","Medical_MyCoupon");
    }
    public class CouPonAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return myCouPon.size();
        }

        @Override
        public Object getItem(int position) {
            return myCouPon.get(position);
        }

        @Override
        public long getItemId(int position) {
            // There is no stable id, so the list position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and reused
            // rows get their holder back from the tag.
            ViewHold viewHold;
            if(convertView==null){
                convertView = View.inflate(MedicalCouponActivity.this,R.layout.medical_coupon_item,null);
                viewHold = new ViewHold();
                viewHold.couponRule = (TextView) convertView.findViewById(R.id.couponRule);
                viewHold.couponTips = (TextView) convertView.findViewById(R.id.couponTips);
                viewHold.couponFace = (TextView) convertView.findViewById(R.id.couponFace);
                viewHold.iv_couponType = (ImageView) convertView.findViewById(R.id.iv_couponType);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHold) convertView.getTag();
            }
            CouPonBean coupon = (CouPonBean) getItem(position);
            viewHold.couponRule.setText(coupon.getName());
            viewHold.couponFace.setText("￥"+coupon.getFace_value());
            viewHold.couponTips.setText(coupon.getEndDate());
            // The marker image appears only on coupons that cannot be used, the same rule the
            // click listener enforces.
            viewHold.iv_couponType.setVisibility(coupon.isCanUse()?View.GONE:View.VISIBLE);
            return convertView;
        }
        /**
         * Caches a row's subviews so getView avoids repeated findViewById calls on reused rows.
         */
        public class ViewHold{
            private TextView couponRule;
            private TextView couponTips;
            private TextView couponFace;
            private ImageView iv_couponType;
        }
    }
}
