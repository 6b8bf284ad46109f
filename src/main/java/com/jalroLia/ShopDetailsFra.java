/*
 * Shows a shop's introduction from a ScreenShopBean that arrives as a JSON string in the fragment
 * arguments, filling in the name, the description and the approval badge. Three rows act on that
 * bean. One opens the business licence image in DragPhotoActivity, one opens a bottom dialog for
 * chat or phone contact, and one passes a fixed route to TargetManager.judge. shopBean is parsed
 * once in onCreateView and read later by the click handlers and showDiaLog.
 */
package com.jalroLia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.control.DragPhotoActivity;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

/**
 * 店铺详情界面的介绍
 */

public class ShopDetailsFra extends Fragment {

    private Context context;
    private TextView shopname, shopintroduce;
    private RelativeLayout rl_shopzz, rl_shoplx, rl_shopjb;
    private TargetManager targetManager;
    private MyApplication myapp;
    /**
     * Image list for the licence viewer; it holds only the licence address and lives as long as
     * the fragment, and each onCreateView appends to it.
     */
    private List<String> imgs = new ArrayList<String>();
    private ScreenShopBean shopBean;
    private ImageView iv_rz;
    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup arg1, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.jalrolia_shopdetails_introduce_view, arg1, false);
        targetManager = new TargetManager();
        // Kept for cacheValue, which the chat action in showDiaLog writes to.
        myapp = (MyApplication) ((MyApplication) context.getApplicationContext());
        Bundle b = getArguments();
        Type type = new TypeToken<ScreenShopBean>() {
        }.getType();
        // The arguments must hold the shop as JSON under "json"; Gson returns null for a null
        // string, and shopBean is read right below.
        shopBean = new Gson().fromJson(b.getString("json"), type);
        imgs.add(shopBean.getBusinessLicense());

        shopname = (TextView) v.findViewById(R.id.shopname);
        shopname.setText(shopBean.getName());
        shopintroduce = (TextView) v.findViewById(R.id.shopintroduce);
        shopintroduce.setText(shopBean.getDescription());
        rl_shopzz = (RelativeLayout) v.findViewById(R.id.rl_shopzz);
        rl_shopzz.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(context, DragPhotoActivity.class);
                Bundle b = new Bundle();
                // The copy is needed because putStringArrayList takes an ArrayList while imgs is
                // declared as a List; "pos" 0 opens the viewer on the licence, the only image.
                ArrayList<String> im = new ArrayList<>(imgs);
                b.putStringArrayList("pic", im);
                b.putInt("pos", 0);
                i.putExtras(b);
                startActivity(i);
            }
        });
        rl_shoplx = (RelativeLayout) v.findViewById(R.id.rl_shoplx);
        rl_shoplx.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDiaLog();
            }
        });
        rl_shopjb = (RelativeLayout) v.findViewById(R.id.rl_shopjb);
        rl_shopjb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Map<String, Object> conditionMap = new HashMap<String, Object>();
                // The route string and the empty condition map are passed unchanged to
                // TargetManager, which decides what opens.
                targetManager.judge(context, "homepage:Service_mainMac,tabBarForm,4", conditionMap, null);
            }
        });
        iv_rz = (ImageView) v.findViewById(R.id.iv_rz);
        // The approval flag is compared to "1", so any other value, including empty, shows the
        // unapproved badge, as does a null flag.
        if("1".equals(shopBean.getApprove())){
            iv_rz.setBackgroundResource(R.drawable.renzheng);
        }else {
            iv_rz.setBackgroundResource(R.drawable.weirenzheng);
        }
        return v;
    }

    /**
     * Builds a new dialog on each call with three actions (chat, phone and cancel); touching
     * outside it also cancels it.
     */
    public void showDiaLog() {
        final Dialog d = new Dialog(context, R.style.MyDialogStyle);
        View vv = LayoutInflater.from(context).inflate(R.layout.jalrolia_shoplx_dialog, null);
        TextView tv_lxonline = (TextView) vv.findViewById(R.id.tv_lxonline);
        tv_lxonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no shop id nothing happens; otherwise the id and the chat type "1" are put
                // in cacheValue before routing to the chat page.
                if (!TextUtils.isEmpty(shopBean.getId())) {
                    myapp.cacheValue.put("chatid", shopBean.getId());
                    myapp.cacheValue.put("chattype", "1");
                    Map<String, Object> condition = new HashedMap();
                    TargetManager targetManager = new TargetManager();
                    targetManager.judge(context, "goto:ChatPage,Cus_JalroLiaChatForm", condition, null);
                }

            }
        });
        TextView tv_lxonphone = (TextView) vv.findViewById(R.id.tv_lxonphone);
        // The mobile number replaces the layout's label only when it is present; the click handler
        // checks again, because the field may be empty.
        if (!TextUtils.isEmpty(shopBean.getMobile()))
            tv_lxonphone.setText(shopBean.getMobile());
        tv_lxonphone.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(shopBean.getMobile())) {
                    // ACTION_CALL dials at once instead of opening the dialer, and it needs the
                    // CALL_PHONE permission; context is the host activity set in onAttach, hence
                    // the cast.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + shopBean.getMobile()));
                    ((Activity) context).startActivity(intent);
                } else {
                    Toast.makeText(context, "商家暂无电话联系方式", Toast.LENGTH_LONG).show();
                }
            }
        });
        TextView tv_cancle = (TextView) vv.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
        d.setCanceledOnTouchOutside(true);
        d.setContentView(vv);
        d.show();
        // The window attributes are changed after show, which makes the dialog full width, as tall
        // as its content and docked to the bottom.
        Window dialogWindow = d.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }


}
