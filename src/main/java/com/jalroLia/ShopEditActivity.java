/*
 * Runs the screen for creating or editing a shop and sends the result to a server form named
 * "Shop". With type "1" it creates the record at once with the user ID and a placeholder name, and
 * uploadResponse builds a fresh ScreenShopBean from the bracketed ID in the reply. With any other
 * type it fills the form from a ScreenShopBean passed as JSON. Click listeners and
 * onActivityResult feed user choices into fields such as the category IDs, fee strings, dayList
 * and myImage. Saving collects parallel keys/values lists, optionally uploads a local logo on a
 * worker thread, then posts message 1 so the handler sends the "update" upload. Meanwhile a
 * location client and a category download run asynchronously and fill the AreaId and classifyList.
 */
package com.jalroLia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.OaAreasBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.SubmitData;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.AlertDialogUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements UploadDataIf because uploadResponse receives the replies for the "createShop" and
 * "update" uploads. Implements BDLocationListener so the client started in getArea can deliver
 * fixes to onReceiveLocation.
 */
public class ShopEditActivity extends Activity implements UploadDataIf,BDLocationListener{
    private MyApplication myapp;
    private BitmapShowUtils bsu;
    private UploadToServer uts;

    private ImageView backImg;
    private TextView tv_save;
    private EditText edt_shopname;
    private EditText edt_Description;

    private ImageView iv_logo;
    private TextView tv_typename;
    private RelativeLayout rl_typeview;
    private TextView starttime,endtime;
    private EditText edt_hour;
    private EditText edt_phone;
    private RelativeLayout rl_serviceScope;
    private RelativeLayout rl_setFee;
    Date date = new Date();
    /**
     * A 24-hour pattern that TimeDialog also uses to parse the start text and the picked end time
     * before comparing them; lenient parsing reads "9:5" as 09:05.
     */
    DateFormat format =new SimpleDateFormat("HH:mm");
    String time = format.format(date);
    /**
     * Replaced in onCreate by the intent's "type" extra. "1" means create a new shop, and
     * getClassify checks for "2" to mark the current category in edit mode.
     */
    private String type = "1";
    /**
     * Stays null until onCreate parses the intent JSON (edit mode) or a successful "createShop"
     * reply arrives. The save button and onReceiveLocation both check it before use.
     */
    private ScreenShopBean shopBean;
    private TargetManager targetManager;
    private String imgURL = "";
	/**
	 * Lowercased and used as the key under which the chosen image name is stored in
	 * myapp.cacheValue.
	 */
	private String dfBeanName="";//字段bean对象名_服务器字段名
    /**
     * Holds the chosen logo: the full file path after a camera shot, or the bare file name after a
     * gallery pick. The save thread uploads it only when it contains "$LOCALFILE", then replaces
     * it with the path that sendFile returns.
     */
    private String myImage = "";
    protected SaveSubmitData mSaveSubmitData;

    /**
     * Filled by getClassify from the server. The type row refuses to open the picker while it is
     * empty.
     */
    private List<classifyBean> classifyList = new ArrayList<>();
    /**
     * The primary and secondary category IDs. Both must be non-empty to save, and they are seeded
     * from shopBean or replaced by the picker result (request 3).
     */
    private String oClassifyID = "";
    private String tClassifyID = "";
    /**
     * Set together by takePhoto: imageName is the bare name and fileName the full path the camera
     * writes to. Request 1 reads both back.
     */
    protected String imageName;
    protected String fileName;
     private String SdCard;
    /**
     * day1 to day6 toggle dayList[1] to dayList[6], and day7 toggles dayList[0].
     */
    private TextView day1,day2,day3,day4,day5,day6,day7;
    /**
     * Fee values kept as strings. They round-trip through ShopFeeSetActivity (request 4) and are
     * sent on save only when non-empty.
     */
    private String minimumFee = "";
    private String distributionFee = "";
    private String extendFee = "";
    protected SQLite sqLite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalrolia_shop_edit);
        bsu = new BitmapShowUtils(this);
        uts = new UploadToServer(this, this);
        myapp = (MyApplication) this.getApplicationContext();
        targetManager = new TargetManager();
        mSaveSubmitData = new SaveSubmitData();
        // Opens the local areas database; onReceiveLocation queries its OaAreas table by city
        // name.
        sqLite = new SQLite(this, com.cymevo.yd.startActivity.DATABASE_NAME_BACKSTAGE_AREAS);
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save = (TextView) findViewById(R.id.tv_save);
        edt_shopname = (EditText) findViewById(R.id.edt_shopname);
        edt_Description = (EditText) findViewById(R.id.edt_Description);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        rl_typeview = (RelativeLayout) findViewById(R.id.rl_typeview);
        starttime = (TextView) findViewById(R.id.starttime);
        endtime = (TextView) findViewById(R.id.endtime);
        edt_hour = (EditText) findViewById(R.id.edt_hour);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        rl_serviceScope= (RelativeLayout) findViewById(R.id.rl_serviceScope);
        rl_setFee = (RelativeLayout) findViewById(R.id.rl_setFee);
        day1= (TextView) findViewById(R.id.day1);
        day2= (TextView) findViewById(R.id.day2);
        day3= (TextView) findViewById(R.id.day3);
        day4= (TextView) findViewById(R.id.day4);
        day5= (TextView) findViewById(R.id.day5);
        day6= (TextView) findViewById(R.id.day6);
        day7= (TextView) findViewById(R.id.day7);
        // Each day view flips its dayList entry between "1" and "0" and recolours itself:
        // deep_blue means the day is selected, mask_color means it is not.
        day1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[1].equals("1")){
                    day1.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[1] = "0";
                }else {
                    day1.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[1] = "1";
                }

            }
        });
        day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[2].equals("1")){
                    day2.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[2] = "0";
                }else {
                    day2.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[2] = "1";
                }

            }
        });

        day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[3].equals("1")){
                    day3.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[3] = "0";
                }else {
                    day3.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[3] = "1";
                }

            }
        });
        day4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[4].equals("1")){
                    day4.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[4] = "0";
                }else {
                    day4.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[4] = "1";
                }

            }
        });

        day5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[5].equals("1")){
                    day5.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[5] = "0";
                }else {
                    day5.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[5] = "1";
                }

            }
        });
        day6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[6].equals("1")){
                    day6.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[6] = "0";
                }else {
                    day6.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[6] = "1";
                }
            }
        });
        // Index 0 belongs to day7, matching the loading switch further down. For example, the
        // stored value "0,1,1,1,1,1,0" leaves day7 and day6 unselected.
        day7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayList[0].equals("1")){
                    day7.setTextColor(getResources().getColor(R.color.mask_color));
                    dayList[0] = "0";
                }else {
                    day7.setTextColor(getResources().getColor(R.color.deep_blue));
                    dayList[0] = "1";
                }
            }
        });
        //保存按钮
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs a bean with an ID. In create mode this exists only after the
                // "createShop" reply has set it, so an early tap shows the retry toast instead.
                if (shopBean != null && !TextUtils.isEmpty(shopBean.getId())){
                    // keys and values are parallel lists. They are cleared so a repeated save does
                    // not resend earlier pairs, and each field appends its server name and its
                    // value at the same position.
                    keys.clear();
                    values.clear();
                    // Name and description are required. Because each setter runs as its check
                    // passes, a save aborted at a later check can still leave earlier fields
                    // changed in shopBean.
                    if (!TextUtils.isEmpty(edt_shopname.getText().toString())){
                        shopBean.setName(edt_shopname.getText().toString());
                        keys.add("Name");
                        values.add(edt_shopname.getText().toString());
                    }else {
                        Toast.makeText(ShopEditActivity.this,"请填写店铺名称",Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(edt_Description.getText().toString())){
                        shopBean.setDescription(edt_Description.getText().toString());
                        keys.add("Description");
                        values.add(edt_Description.getText().toString());
                    }else {
                        Toast.makeText(ShopEditActivity.this,"请填写店铺简介",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Optional fields are sent only when non-empty, so clearing one in the form
                    // sends nothing for it and the server keeps its previous value.
                    if (!TextUtils.isEmpty(starttime.getText().toString())){
                        shopBean.setBusinessTime(starttime.getText().toString());
                        keys.add("businessTime");
                        values.add(starttime.getText().toString());
                    }
                    if (!TextUtils.isEmpty(endtime.getText().toString())){
                        shopBean.setBusinessEndTime(endtime.getText().toString());
                        keys.add("businessEndTime");
                        values.add(endtime.getText().toString());
                    }
                    if (!TextUtils.isEmpty(edt_hour.getText().toString())){
                        shopBean.setAppointment(edt_hour.getText().toString());
                        keys.add("appointment");
                        values.add(edt_hour.getText().toString());
                    }
                    if (!TextUtils.isEmpty(edt_phone.getText().toString())){
                        shopBean.setMobile(edt_phone.getText().toString());
                        keys.add("Mobile");
                        values.add(edt_phone.getText().toString());
                    }
                    // Both category IDs are required, and each missing one gives the same toast.
                    if (!TextUtils.isEmpty(oClassifyID)){
                        shopBean.setoShopType(oClassifyID);
                        keys.add("oShopType");
                        values.add(oClassifyID);
                    }else {
                        Toast.makeText(ShopEditActivity.this,"请设置店铺类型",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(tClassifyID)){
                        shopBean.settShopType(tClassifyID);
                        keys.add("tShopType");
                        values.add(tClassifyID);
                    }else {
                        Toast.makeText(ShopEditActivity.this,"请设置店铺类型",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(minimumFee)){
                        shopBean.setMinimumFee(minimumFee);
                        keys.add("minimumFee");
                        values.add(minimumFee);
                    }
                    // AreaId is only present once onReceiveLocation has matched the current city,
                    // so a save made before that sends no area.
                    if (!TextUtils.isEmpty(shopBean.getAreaId())){
                        keys.add("AreaId");
                        values.add(shopBean.getAreaId());
                    }
                    if (!TextUtils.isEmpty(distributionFee)){
                        shopBean.setDistributionFee(distributionFee);
                        keys.add("distributionFee");
                        values.add(distributionFee);
                    }
                    if (!TextUtils.isEmpty(extendFee)){
                        shopBean.setExtendFee(extendFee);
                        keys.add("extendFee");
                        values.add(extendFee);
                    }
                    // With seven entries the loop builds "1,1,1,1,1,1,1," and the substring drops
                    // the trailing comma.
                    String dayL="";
                    for (int i1 = 0; i1 < dayList.length; i1++) {
                        dayL+=dayList[i1]+",";
                    }
                    dayL=dayL.substring(0,dayL.length()-1);
                    shopBean.setBusinessDay(dayL);
                    keys.add("businessDay");
                    values.add(dayL);
                    // Every save resets approve to "0" in both the bean and the upload.
                    shopBean.setApprove("0");
                    keys.add("approve");
                    values.add("0");
                    // The runnable runs off the UI thread so sendFile can upload the logo file. It
                    // may append the "Logo" pair before posting message 1, so the handler's upload
                    // on the main thread sees the complete lists.
                    final SubmitData sub = new SubmitData(ShopEditActivity.this);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            //处理图片  接口  路径$LOCALFILE
                            if(!TextUtils.isEmpty(myImage)&&myImage.indexOf("$LOCALFILE")!=-1){
                                String imagePath=sub.sendFile(myImage);
                                myImage=imagePath;
                                if (!TextUtils.isEmpty(myImage)){
                                    shopBean.setLogo(myImage);
                                    keys.add("Logo");
                                    values.add(myImage);
                                }

                            }

                            handler.sendEmptyMessage(1);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                }else {
                    Toast.makeText(ShopEditActivity.this,"好像出了点问题，请退出稍后重试~",Toast.LENGTH_LONG).show();
                    return;
                }

            }
        });
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createImageDialog();
            }
        });

        // Hands the category list to the picker as JSON. "type" "1" together with the current IDs
        // and display name preselects the existing category, while "2" starts with nothing chosen;
        // the answer returns as request 3.
        rl_typeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classifyList.size() >0){
                    Intent intent = new Intent();
                    intent.setClass(ShopEditActivity.this,classifyChooseActivity.class);
                    Type type = new TypeToken<List<classifyBean>>(){}.getType();
                    String json = new Gson().toJson(classifyList,type);
                    intent.putExtra("list",json);
                    if (shopBean != null && !TextUtils.isEmpty(shopBean.getoShopType())){
                        intent.putExtra("type","1");
                        intent.putExtra("oClassifyID",shopBean.getoShopType());
                        intent.putExtra("tClassifyID",shopBean.gettShopType());
                        intent.putExtra("name",tv_typename.getText().toString());
                    }else {
                        intent.putExtra("type","2");
                    }
                    startActivityForResult(intent,3);
                }else {
                    Toast.makeText(ShopEditActivity.this,"网络繁忙,请稍后再试",Toast.LENGTH_LONG).show();
                }

            }
        });

        // TimeDialog(2) sets the start time and TimeDialog(1) the end time, which is checked
        // against the start.
        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialog(2);
            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialog(1);
            }
        });
        rl_serviceScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Passes the current fee strings so the fee screen can show them; the edited values return
        // as request 4.
        rl_setFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ShopEditActivity.this,ShopFeeSetActivity.class);
                intent.putExtra("minimumFee",minimumFee);
                intent.putExtra("distributionFee",distributionFee);
                intent.putExtra("extendFee",extendFee);
                startActivityForResult(intent,4);
            }
        });

        // In create mode a "Shop" record is made straight away with an empty key value and
        // showType "newForm". Its reply comes back to uploadResponse under the flag "createShop".
        type = getIntent().getStringExtra("type");
        if (type.equals("1")){
            String formName = "Shop";
            String showType = "newForm";
            String msg = "...";
            int needProgress = 0;
            String [] key = {"uId","Name"} ;
            String[] value = {myapp.getUserID(),"未命名"};
            List< String > keys = Arrays.asList(key);
            List< String > values = Arrays.asList(value);
            uts.uploadStart(formName,"Id","",showType,keys,values,"createShop",msg,needProgress);
        }else {
            // Edit mode copies each non-empty bean field into its view or state field, so empty
            // fields keep the layout's or the field's initial value.
            Type st = new TypeToken<ScreenShopBean>(){}.getType();
            shopBean = new Gson().fromJson(getIntent().getStringExtra("json"),st);
            if (!TextUtils.isEmpty(shopBean.getName())){
                edt_shopname.setText(shopBean.getName());
            }

            if (!TextUtils.isEmpty(shopBean.getDescription())){
                edt_Description.setText(shopBean.getDescription());
            }

            if (!TextUtils.isEmpty(shopBean.getLogo())){
                bsu.showImageLoaderBitmap(shopBean.getLogo(),iv_logo);
            }

            if (!TextUtils.isEmpty(shopBean.getBusinessTime())){
                starttime.setText(shopBean.getBusinessTime());
            }
            if (!TextUtils.isEmpty(shopBean.getBusinessEndTime())){
                endtime.setText(shopBean.getBusinessEndTime());
            }
            if (!TextUtils.isEmpty(shopBean.getAppointment())){
                edt_hour.setText(shopBean.getAppointment());
            }
            if (!TextUtils.isEmpty(shopBean.getMobile())){
                edt_phone.setText(shopBean.getMobile());
            }
            if (!TextUtils.isEmpty(shopBean.getoShopType())){
                oClassifyID = shopBean.getoShopType();
            }
            if (!TextUtils.isEmpty(shopBean.gettShopType())){
                tClassifyID = shopBean.gettShopType();
            }
            if (!TextUtils.isEmpty(shopBean.getMinimumFee())){
                minimumFee = shopBean.getMinimumFee();
            }
            if (!TextUtils.isEmpty(shopBean.getDistributionFee())){
                distributionFee = shopBean.getDistributionFee();
            }
            if (!TextUtils.isEmpty(shopBean.getExtendFee())){
                extendFee = shopBean.getExtendFee();
            }
            // The stored days replace dayList, so its length follows the saved string. Entries 0
            // to 6 colour day7 and day1 to day6; entries past 6 match no case, and with fewer
            // entries the remaining views keep their layout colour.
            if (!TextUtils.isEmpty(shopBean.getBusinessDay())){
                dayList = shopBean.getBusinessDay().split(",");
                for (int i1 = 0; i1 < dayList.length; i1++) {
                    switch (i1){
                        case 0:
                            day7.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                        case 1:
                            day1.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                        case 2:
                            day2.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                        case 3:
                            day3.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                        case 4:
                            day4.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                        case 5:
                            day5.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                        case 6:
                            day6.setTextColor(dayList[i1].equals("1")?getResources().getColor(R.color.deep_blue):getResources().getColor(R.color.mask_color));
                            break;
                    }
                }
            }
        }
        // Both start asynchronous work whose callbacks arrive later: location fixes and the
        // category download.
        getArea();
        getClassify();

    }

    private LocationClient mLocClient;
    /**
     * Requests bd09ll coordinates with address details every 2000 ms. The client keeps reporting
     * until onReceiveLocation stops it after a city match, or until onDestroy.
     */
    private void getArea(){
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);//可选，设置是否需要设置周边可定位点，默认不需要
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);//设置是否打开gps
        option.setScanSpan(2000);//设置发起定位请求的间隔时间 ms
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the client so no further fixes are delivered to the destroyed
        // activity.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The city name must match areaName exactly; if nothing matches, the client keeps running
        // and retries on the next fix.
        if (bdLocation != null){
            String city = bdLocation.getCity();
            if (!TextUtils.isEmpty(city)){
                String sql = "SELECT * FROM OaAreas where areaName = ? ";
                List<OaAreasBean> oaAreas = sqLite.getOaAreas(sql, new String[]{city});
                // getOaAreas ends its list with a "-1" row; the shop exists once createShop answered
                if (oaAreas.size() > 0 && !"-1".equals(oaAreas.get(0).getAreaId()) && shopBean != null){
                    String areaId = oaAreas.get(0).getAreaId();
                    shopBean.setAreaId(areaId);
                    // Stopping here ends the periodic requests once the area is known.
                    mLocClient.stop();
                }
            }

        }
    }

    /**
     * Downloads the "primaryCategory" rows filtered by " state=1" and turns each row's Id,
     * CategoryName and icon into a classifyBean appended to classifyList. Responses with any other
     * flag are ignored.
     */
    public void getClassify(){
        final DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(this, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
                if (flag.equals("primaryCategory")){
                    if (list != null && list.size() >0){
                        for (int i = 0; i < list.size(); i++) {
                            classifyBean bean = new classifyBean();
                            String Id = list.get(i).GetFieldValue("Id");
                            String CategoryName = list.get(i).GetFieldValue("CategoryName");
                            String icon = list.get(i).GetFieldValue("icon");
                            // In edit mode the row whose Id equals the bean's oShopType is marked
                            // checked, and its name is shown as the current type.
                            if (type.equals("2")){
                                if (!TextUtils.isEmpty(shopBean.getoShopType())){
                                    String oShopType = shopBean.getoShopType();
                                    if (oShopType.equals(Id)){
                                        tv_typename.setText(CategoryName);
                                        bean.setCheck(true);
                                    }
                                }
                            }

                            bean.setClassifyID(Id);
                            bean.setClassifyTitle(CategoryName);
                            bean.setClassifyImage(icon);
                            classifyList.add(bean);
                        }
                    }
                }


            }
        });
        String string = " state=1";
        mDownloadFromServerThird.downloadStart("primaryCategory", string, "primaryCategory");
    }
        /**
         * type 1 edits the end time and type 2 the start time. The picker opens in 24-hour view at
         * the current hour and minute taken from Calendar.
         */
        private void TimeDialog(final int type) {

            Calendar cal = Calendar.getInstance();

            new TimePickerDialog(ShopEditActivity.this, 3,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            switch (type){
                                case 1:
                                    try {
                                        // Rejects an end time that is not later than the start.
                                        // For example, a start of "9:30" and a pick of 9:15 is
                                        // refused. If the start text cannot be parsed, the
                                        // exception is caught and the end time stays unchanged.
                                        if ((format.parse(starttime.getText().toString())).getTime()>= format.parse(hourOfDay+":"+minute).getTime()){
                                            Toast.makeText(ShopEditActivity.this,"结束时间必须大于开始时间",Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // Times are written without zero padding, so 9:05 is shown
                                        // as "9:5".
                                        endtime.setText(hourOfDay+":"+minute);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // The start time is set without checking it against the
                                    // existing end time.
                                    starttime.setText(hourOfDay+":"+minute);
                                    break;
                                default:
                                    break;
                            }

                        }

                    }, cal.get(Calendar.HOUR),
                    cal.get(Calendar.MINUTE), true).show();
        }

    /**
     * Choice 0 opens the camera, choice 1 the gallery and choice 2 only closes the dialog; the
     * first two also close it after launching.
     */
    private void createImageDialog() {
        AlertDialogUtils.showSingleChoiceDialog(this, "请选择图片来源", new String[]{"拍照", "图库", "取消"}, new AlertDialogUtils.CallBack() {
            @Override
            public void onCall(AlertDialog dialog, int which) {
                switch (which) {
                    case 0:

                        //拍照
                        takePhoto();
                        AlertDialogUtils.dismissAlertDialog(dialog);

                        break;
                    case 1:

                        //图库
                        gotoGallery();
                        AlertDialogUtils.dismissAlertDialog(dialog);
                        break;
                    case 2:
                        AlertDialogUtils.dismissAlertDialog(dialog);
                        break;
                }
            }
        });
    }

    /**
     * Needs an SD card path. The photo is written to the "/redyd" folder through a FileProvider
     * URI whose authority is the package name plus ".provider", and the result returns as request
     * 1.
     */
    private void takePhoto() {
        this.SdCard = MyTools.GetSdcardPath();
        if (this.SdCard == null) {
            Toast.makeText(this, "存储卡不存在，不能进行该操作", Toast.LENGTH_LONG).show();
        } else {
            MyTools.bIfExistRingtoneFolder();
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
            File fileFolder = new File(this.SdCard + "/redyd");
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // The "$LOCALFILE_IMAGE.jpg" suffix is the marker the save thread looks for to decide
            // that the logo must be uploaded first. The counts from myapp and the current time are
            // folded into the name.
            this.imageName = "k" + this.myapp.offline_Camer_Image_List.size() + "_" + this.imgURL + "_f" + this.myapp.GetCamer_Iamge().size() + MyTools.GetNowTime2()+"$LOCALFILE_IMAGE.jpg";
            this.fileName = fileFolder + "/" + this.imageName;
            it.putExtra("android.intent.extra.videoQuality", 1);
            File cameraPhoto = new File(fileName);
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName()+".provider", cameraPhoto);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            startActivityForResult(takePhotoIntent,1);
        }
    }
    /**
     * Opens the system image picker; its result returns as request 2.
     */
    private void gotoGallery() {
        Intent e = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(e, 2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 camera, 2 gallery, 3 category picker, 4 fee settings.
        switch(requestCode) {
            case 1:
                // The camera result is read from the fileName set in takePhoto once a photo was
                // taken.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The camera wrote straight to fileName, so the preview and myImage both use that
                // full path.
                this.bsu.showImageLoaderBitmap_SD(this.fileName, iv_logo);
                this.mSaveSubmitData.SetValue(this.imageName);
                this.myapp.cacheValue.put(this.dfBeanName.toLowerCase(), this.imageName);
                this.myImage = this.fileName;
                break;
            case 2:
                // The gallery branch does not check resultCode; it runs whenever data is present.
                // The path from the DATA column is used only for the preview, while the stored
                // logo is a PNG copy decoded from the URI.
                if(data!=null){
                    Uri uri = data.getData();
                String pathImage = null;
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = this.getContentResolver().query(
                            uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null,
                            null,
                            null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    cursor.moveToFirst();
                    pathImage = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                }
                this.bsu.showImageLoaderBitmap_SD(pathImage, iv_logo);
                ContentResolver resolver = this.getContentResolver();
                try {
                    // The copy is saved under "/redyd" with a "$LOCALFILE" name, but myImage keeps
                    // only the bare name. If decoding throws, the previous image state is kept.
                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, uri);
                    String name = "k" + this.myapp.offline_Camer_Image_List.size() + "_image" + "_f" +
                            this.myapp.GetCamer_Iamge().size() + MyTools.GetNowTime2()+"$LOCALFILE_IMAGE.jpg";
                    this.imageName = name;
                    this.saveBitmap(photo, MyTools.GetSdcardPath() + "/redyd/" + name);
                    this.myImage = name;
                    this.mSaveSubmitData.SetValue(name);
                    this.myapp.cacheValue.put(this.dfBeanName.toLowerCase(), name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }
                break;
            // The picker returns both category IDs and the display name; a cancel keeps the
            // previous choice.
            case 3:
                if (resultCode == RESULT_OK){
                    oClassifyID = data.getStringExtra("oClassifyID");
                    tClassifyID = data.getStringExtra("tClassifyID");
                    tv_typename.setText(data.getStringExtra("name"));
                }
                break;
            // A cancel keeps the previous fee strings.
            case 4:
                if (resultCode == RESULT_OK){
                    minimumFee = data.getStringExtra("minimumFee");
                    distributionFee = data.getStringExtra("distributionFee");
                    extendFee = data.getStringExtra("extendFee");
                }
                break;
        }
    }
    //图片保存的方法
    /**
     * 保存图片到sd卡里面去
     *
     * @param bm
     * @param path
     */
    public void saveBitmap(Bitmap bm, String path) {
        // Deletes any file already at the path and writes the bitmap there as PNG. PNG is
        // lossless, so the quality value 90 has no effect. Failures are only printed.
        FileOutputStream out;
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Filled by the save button, possibly extended with "Logo" by the worker thread, and read by
     * the handler's update upload.
     */
    List<String> keys = new ArrayList<String>();
    List<String> values = new ArrayList<String>();
    /**
     * Index 0 is the day7 view and indexes 1 to 6 are day1 to day6. Every entry starts as "1", so
     * all days begin selected.
     */
    String[] dayList = new String[]{"1","1","1","1","1","1","1"};
    /**
     * Created on the main thread while the activity is built, so handleMessage runs there. Message
     * 1 sends the collected pairs as an update to the shop's Id, with showType "listModifyForm"
     * and flag "update".
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                uts.uploadStart("Shop","Id",shopBean.getId(),"listModifyForm",keys,values,"update","...",0);
            }
        }
    };
    @Override
    public void uploadResponse(String result, String flag) {
        if (result.startsWith("success")){
            if ("createShop".equals(flag)){
                shopBean = new ScreenShopBean();
                shopBean.setId(getACID(result));
            }
            if ("update".equals(flag)){
                Toast.makeText(ShopEditActivity.this,"保存成功",Toast.LENGTH_LONG).show();
                Type type = new TypeToken<ScreenShopBean>() {
                }.getType();
                String json = new Gson().toJson(shopBean,type);
                setResult(RESULT_OK,new Intent().putExtra("json",json));
                finish();
            }
        }
    }
    /**
     * Returns the text inside the last bracketed group, or the input unchanged when there is none.
     * For example, "success[123]" gives "123", and "success[a][b]" gives "b" because each match
     * overwrites id.
     */
    public String getACID(String id) {
        Pattern p = Pattern.compile("(\\[[^\\]]*\\])");
        Matcher m = p.matcher(id);
        while (m.find()) {
            id = m.group(1).substring(1, m.group(1).length() - 1);
        }
        return id;
    }
}
