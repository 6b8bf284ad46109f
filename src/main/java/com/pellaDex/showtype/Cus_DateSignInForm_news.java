/*
 * Shows a month calendar on which the user may sign in for the current day only, and marks each
 * day already signed with a red circle. setForm fixes today's date string, builds the picker,
 * requests past sign-in dates and adds the view. The download callback fills checkDates and
 * redraws the marks. A tap on today uploads a sign-in record, and on success uploadResponse
 * appends today to checkDates and redraws. checkDates and the yyyy-M-d format are shared by the
 * tap check, the download parser and the marking step.
 */
package com.pellaDex.showtype;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.view.signin_view.DPCManager;
import com.rennonia.view.signin_view.DPDecor;
import com.rennonia.view.signin_view.DataUtils;
import com.rennonia.view.signin_view.DatePicker2;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Cus_DateSignInForm_news extends ParentForm implements UploadDataIf{
    /**
     * Static, so each initView call replaces the uploader for every instance with one that reports
     * back to the newest form.
     */
    private static UploadToServer uts;
    public static final String CHATDATE = "signInDate";
    /**
     * Today as a yyyy-M-d string, fixed once in setForm; both the tap check and the post-upload
     * mark use it.
     */
    private String thisDay = "";

    MyApplication myApp;
    private View rootView;
    Date date = new Date();
    /**
     * An unpadded year-month-day pattern; parsing picked days and normalising downloaded dates to
     * the same shape lets checkDates be compared with String equals.
     */
    DateFormat format = new SimpleDateFormat("yyyy-M-d");
    private DatePicker2 datePicker;
    /**
     * Signed-in days in yyyy-M-d, in download order followed by any days added after a successful
     * upload; the repeat check reads only the last entry.
     */
    List<String> checkDates = new ArrayList<>();
    MyApplication myapp;

    @Override
    protected void setForm() {
        thisDay = DataUtils.method1("yyyy-M-d");
        myApp = (MyApplication) ((MyApplication) context.getApplicationContext());
        initView();
        // The request is asynchronous, so the view is added before any marks exist and the
        // calendar starts unmarked.
        getOnlineData();
        matrix.addView(rootView);
        myapp=(MyApplication)((MyApplication)context.getApplicationContext());

    }

    private void initView() {
        uts = new UploadToServer(context, this);
        rootView = LayoutInflaterUtils.actView(context, R.layout.datesignin_view);
        datePicker = (DatePicker2) rootView.findViewById(R.id.date_dp);
        // Opens the picker on the current year and month, passing on the month value from
        // DataUtils plus one.
        datePicker.setDate(DataUtils.getSingleDate(format.format(date), 1), DataUtils.getSingleDate(format.format(date), 2) + 1);
        datePicker.setTodayDisplay(false);
        // Both arrow buttons hand back the target year and month, which are applied unchanged.
        datePicker.setOnLeftButPickedListener(new DatePicker2.OnLeftButPickedListener() {
            @Override
            public void OnLeftButPicked(int nowYear, int nowMonth) {
                datePicker.setDate(nowYear, nowMonth);
            }
        });
        datePicker.setOnRightButPickedListener(new DatePicker2.OnRightButPickedListener() {
            @Override
            public void OnRightButPicked(int nowYear, int nowMonth) {
                datePicker.setDate(nowYear, nowMonth);
            }
        });
        datePicker.setOnDatePickedListener(new DatePicker2.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                if (!TextUtils.isEmpty(date)) {
                    try {
                        // Both sides are parsed with the same pattern, so equal times mean the
                        // same calendar day; later and earlier days are refused with a toast.
                        if (format.parse(thisDay).getTime() < format.parse(date).getTime()) {
                            Toast.makeText(context, "来日方长，别越签", Toast.LENGTH_LONG).show();
                        } else if (format.parse(thisDay).getTime() > format.parse(date).getTime()) {
                            Toast.makeText(context, "往事已去不复返，别强求", Toast.LENGTH_LONG).show();
                        } else if (checkDates != null && checkDates.size() > 0) {
                            if (checkDates.get(checkDates.size() - 1).equals(date)) {
                                Toast.makeText(context, "已签到，别按了", Toast.LENGTH_LONG).show();
                            } else {
                                signIn(date);
                            }
                        } else {
                            signIn(date);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(context, "请选择签到时间", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a single-record upload to SignInForm with the user ID and the picked day reformatted
     * to zero-padded yyyy-MM-dd; uploadResponse matches on the action tag signIn.
     */
    private void signIn(String date) {
        String FormID = "SignInForm";
        String Fields = "Id";
        String Condition = "";
        String showType = "newForm";
        String progressMsg = "数据提交中";
        int timeout = 0;

        String[] keys = {"uId", "presentDate"};
        String[] values = {myApp.getUserID(), DataUtils.getFormatDate(date, "yyyy-MM-dd")};
        List<String> keyList = Arrays.asList(keys);
        List<String> valueList = Arrays.asList(values);
        uts.uploadStart(FormID, Fields, Condition, showType, keyList, valueList, "signIn", progressMsg, timeout);
    }


    private void getOnlineData() {
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
                    @Override
                    public void downloadResponse(List<SaveDatafieldsValue> result, String resultType) {
                        // Only the signintoast response is handled; an empty list leaves
                        // checkDates empty, so a tap on today goes straight to upload.
                        if (resultType.equals("signintoast")) {
                            if (result.size() > 0) {
                                analyseOnlineData(result);
                            }
                        }

                    }
                }
        );
        mDownloadFromServerThird.downloadStart("signintoast", tpCondition, tpOther, "", "", "", "signintoast", 2);
    }

    private void analyseOnlineData(List<SaveDatafieldsValue> result) {
        for (SaveDatafieldsValue saveDatafieldsValue : result) {
            // Each row's time field is reduced to yyyy-M-d so it matches the picker's strings.
            String checkdate = saveDatafieldsValue.GetFieldValue("time");
            checkDates.add(DataUtils.getFormatDate(checkdate, "yyyy-M-d"));
        }
        initEvents();
    }

    private void initEvents() {
        // Clears the manager's cache before handing it the full checkDates list, so the marks are
        // rebuilt from the list on every call.
        DPCManager.getInstance().clearnDATE_CACHE();
        DPCManager.getInstance().setDecorBG(checkDates);
        datePicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(Color.parseColor("#ff1212"));
                // Fills a circle centred in the day cell with a radius of half the cell width, so
                // it touches the cell's left and right edges.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2.0f, paint);
            }
        });
        // Forces a redraw so the new marks appear right away.
        datePicker.invalidate();
    }

    @Override
    public void uploadResponse(String back, String action) {
        // Any reply that begins with success counts. Today is appended instead of the picked day;
        // the two are equal because only today passes the tap check.
        if (back.startsWith("success") && "signIn".equals(action)) {
            checkDates.add(thisDay);
            initEvents();
            Toast.makeText(context,"签到成功",Toast.LENGTH_LONG).show();
        }
    }

}
