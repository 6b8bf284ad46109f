/*
 * Lets the user pick a coupon from a list passed in as JSON, or choose to use none, and returns
 * the choice to the caller. onCreate decodes the list into myCouPon, and the inner MyCouPonAdapter
 * reads it to draw each coupon's value, rule, expiry and type. Tapping a usable coupon returns
 * type "1" with that coupon as JSON, and the "unuse" button returns type "2". A coupon marked
 * unusable only shows a toast. A separate link opens the wallet page through TargetManager.
 */
package com.jalroLia;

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

public class CouponChooseActivity extends Activity {
    private ImageView backImg;
    private android.widget.TextView tv_unuse;
    private BitmapShowUtils bitmapShowUtils;
    private android.widget.ListView listView;
    private TextView tv_cz;
    private TargetManager targetManager;
    private MyCouPonAdapter adapter;
    /**
     * Replaced in onCreate by the list decoded from the intent; the adapter and the click handler
     * both read it by position.
     */
    private List<CouPonBean> myCouPon = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalrolia_coupon_listview);

        bitmapShowUtils = new BitmapShowUtils(this);
        targetManager = new TargetManager();
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_cz = (TextView) findViewById(R.id.tv_cz);
        tv_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> conditionMap = new HashMap<>();
                // The target string and an empty condition map are handed to TargetManager, which
                // decides what to open; this screen is not finished, so it stays underneath.
                targetManager.judge(CouponChooseActivity.this, "goto:WalletPage,Cus_JalroLiaMyWallet", conditionMap
                        , null);
            }
        });
        listView = (ListView) findViewById(R.id.listView);


        tv_unuse = (TextView) findViewById(R.id.tv_unuse);
        tv_unuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is Activity.RESULT_OK; type "2" tells the caller that no coupon was chosen,
                // and no JSON is added.
                setResult(-1, new Intent().putExtra("type", "2"));
                finish();
            }
        });
        tv_unuse.setVisibility(View.VISIBLE);

        Type type = new TypeToken<List<CouPonBean>>() {
        }.getType();
        // The intent must carry the coupon list as JSON under "json".
        myCouPon = new Gson().fromJson(getIntent().getStringExtra("json"), type);
        adapter = new MyCouPonAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean's canUse flag decides the outcome; tapping an unusable coupon keeps the
                // screen open.
                if (myCouPon.get(position).isCanUse()) {
                    Type type = new TypeToken<CouPonBean>() {
                    }.getType();
                    // The chosen coupon is serialised back to JSON so the caller gets it under
                    // "json" alongside type "1".
                    String json = new Gson().toJson(myCouPon.get(position), type);
                    setResult(-1, new Intent().putExtra("type", "1").putExtra("json", json));
                    finish();
                } else {
                    Toast.makeText(CouponChooseActivity.this, "该代金券不满足使用规则不能使用", Toast.LENGTH_LONG).show
                            ();
                }


            }
        });


    }

    public class MyCouPonAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // A view is inflated only when none is recycled; on reuse, the ViewHold in the tag
            // supplies the lookups.
            if (null == convertView) {
                convertView = View.inflate(CouponChooseActivity.this, R.layout.jalrolia_affirm_coupon_item, null);
                viewHold = new ViewHold();
                viewHold.couponName = (TextView) convertView.findViewById(R.id.couponName);
                viewHold.couponRule = (TextView) convertView.findViewById(R.id.couponRule);
                viewHold.iv_couponType = (ImageView) convertView.findViewById(R.id.iv_couponType);
                viewHold.couponTime = (TextView) convertView.findViewById(R.id.couponTime);
                viewHold.couponTips = (TextView) convertView.findViewById(R.id.couponTips);
                viewHold.couponFace = (TextView) convertView.findViewById(R.id.couponFace);
                viewHold.tv_couponType = (TextView) convertView.findViewById(R.id.tv_couponType);

                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            CouPonBean coupon = (CouPonBean) getItem(position);
            viewHold.couponName.setText(coupon.getName());
            // The threshold and end date are placed inside fixed captions, and the face value gets
            // a yuan sign, so 20 shows as "￥20".
            viewHold.couponRule.setText("订单满" + coupon.getExtendCount() + "元可使用");
            viewHold.couponTime.setText("有效期至" + coupon.getEndDate());
            viewHold.couponFace.setText("￥" + coupon.getFace_value());
            // The shop id is compared with equals, so it must not be null.
            if (coupon.getShopID().equals("0")) {//商家ID为0 是平台券
                viewHold.tv_couponType.setText("通用");
                viewHold.couponTips.setText("通用");
                viewHold.iv_couponType.setBackgroundResource(R.drawable.img_coupon_category_bg_1);
            } else {
                viewHold.tv_couponType.setText("商家");
                viewHold.couponTips.setText("仅限购买-" + coupon.getShopName() + "-服务");
                viewHold.iv_couponType.setBackgroundResource(R.drawable.img_coupon_category_bg_2);
            }
            // This runs after the shop branch, so an unusable coupon gets the unavailable label
            // and background but keeps the shop-based tips. Both branches set the label and
            // background, so a recycled view never keeps a previous coupon's look.
            if (!coupon.isCanUse()) {
                viewHold.tv_couponType.setText("不可用");
                viewHold.iv_couponType.setBackgroundResource(R.drawable.img_coupon_category_bg_3);
            }


            return convertView;
        }

        public class ViewHold {
            private TextView couponName;
            private TextView couponRule;
            private ImageView iv_couponType;
            private TextView couponTime;
            private TextView couponTips;
            private TextView couponFace;
            private TextView tv_couponType;
        }
    }

}
