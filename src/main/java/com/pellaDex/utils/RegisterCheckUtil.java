/*
 * Validates a registration form's submitted fields and shows a long toast listing any problems.
 * registerJudge picks a check by version name and package suffix, but every check applies the same
 * rule: each "UserPassword" entry fails while the static pwdCompare flag is false. The flag is
 * never assigned in this class, so whatever other code last stored in it decides the result.
 */
package com.pellaDex.utils;

import android.content.Context;

import com.rennonia.base.bean.SaveSubmitData;

import java.util.Iterator;
import java.util.List;

/**
 * 注册判空工具类
 */
public class RegisterCheckUtil {

    /**
     * Prefix of every warning; a buffer still equal to it means nothing was appended, so no toast
     * is shown.
     */
    private String warningStart="请注意:";
    private Context context;
    private ToastUtils tu;
    /**
     * Static, so it keeps its value across instances; it starts false, which fails any list
     * containing "UserPassword" until something sets it true.
     */
    public static boolean pwdCompare;//两次密码是否匹配,初始化false
    public static String phoneWithApply;
    public static String verificationWithApply;
    private String pboneWithCheck;
    private String verificationWithCheck;

    public RegisterCheckUtil(Context context) {
        this.context = context;
        tu = new ToastUtils(context);

    }


    /***
     * 获取该控件保存的对象,做非空判断
     */
    public boolean registerJudge(List<SaveSubmitData> mSaveSubmitDataList) {
        boolean judgeResult=false;
        String versionName=VersionTool.getVersionName(context);
        String packageName=context.getPackageName();
        // A null version name throws here. With "dfr", the package name suffix picks the check,
        // and a package ending in none of the four suffixes leaves the result false, so
        // registration is refused. Any other version name uses judgePWD.
        if (versionName.equals("dfr")) {
            if (packageName.endsWith("patient")) {
                judgeResult=judgeDFR_P(mSaveSubmitDataList);
            }else if (packageName.endsWith("doctor")) {
                judgeResult=judgeDFR_D(mSaveSubmitDataList);
            }else if (packageName.endsWith("family")) {
                judgeResult=judgeDFR_F(mSaveSubmitDataList);
            }else if (packageName.endsWith("car")) {
                judgeResult=judgeDFR_C(mSaveSubmitDataList);
            }
        }else {
            judgeResult=judgePWD(mSaveSubmitDataList);
        }

        return judgeResult;
    }


    private boolean judgeDFR_P(List<SaveSubmitData> mSaveSubmitDataList){
        boolean check=true;
        StringBuffer sb = new StringBuffer(warningStart);
        for (SaveSubmitData ssd : mSaveSubmitDataList) {
            String name=ssd.GetSubName();
            String value=ssd.GetValue();

            // A null field name throws NullPointerException at this comparison.
            if (name.equals("UserPassword")) {
                if(pwdCompare==false ){
                    check=false;
                    // Appended once for each "UserPassword" entry, so two such entries repeat the
                    // line in the toast.
                    sb.append("\n密码未填写或密码不一致");
                }
            }
        }
        if (!sb.toString().equals(warningStart)) {
            tu.longShow(sb);
        }
        // A list with no "UserPassword" entry passes with true and shows no toast.
        return check;
    }

    /**
     * Same password rule and toast as judgeDFR_P, chosen when the package name ends in "family".
     */
    private boolean judgeDFR_F(List<SaveSubmitData> mSaveSubmitDataList){
        boolean check=true;
        StringBuffer sb = new StringBuffer(warningStart);
        for (SaveSubmitData ssd : mSaveSubmitDataList) {
            String name=ssd.GetSubName();
            String value=ssd.GetValue();

            if (name.equals("UserPassword")) {
                if(pwdCompare==false ){
                    check=false;
                    sb.append("\n密码未填写或密码不一致");
                }
            }
        }
        if (!sb.toString().equals(warningStart)) {
            tu.longShow(sb);
        }
        return check;
    }

    /**
     * Same password rule and toast as judgeDFR_P, chosen when the package name ends in "doctor".
     */
    private boolean judgeDFR_D(List<SaveSubmitData> mSaveSubmitDataList){
        boolean check=true;
        StringBuffer sb = new StringBuffer(warningStart);
        for (SaveSubmitData ssd : mSaveSubmitDataList) {
            String name=ssd.GetSubName();
            String value=ssd.GetValue();

            if (name.equals("UserPassword")) {
                if(pwdCompare==false ){
                    check=false;
                    sb.append("\n密码未填写或密码不一致");
                }
            }
        }
        if (!sb.toString().equals(warningStart)) {
            tu.longShow(sb);
        }
        return check;
    }

    /**
     * Same password rule and toast as judgeDFR_P, chosen when the package name ends in "car".
     */
    private boolean judgeDFR_C(List<SaveSubmitData> mSaveSubmitDataList){
        boolean check=true;
        StringBuffer sb = new StringBuffer(warningStart);

        for (SaveSubmitData ssd : mSaveSubmitDataList) {
            String name=ssd.GetSubName();
            String value=ssd.GetValue();

            if (name.equals("UserPassword")) {
                if(pwdCompare==false ){
                    check=false;
                    sb.append("\n密码未填写或密码不一致");
                }
            }
        }
        if (!sb.toString().equals(warningStart)) {
            tu.longShow(sb);
        }
        return check;
    }


    /**
     * 校验两次密码是否一致
     */
    private boolean judgePWD(List<SaveSubmitData> mSaveSubmitDataList){
        // Used for any version name other than "dfr"; it fails with a toast whenever a
        // "UserPassword" entry is present while pwdCompare is false.
        boolean check=true;
        StringBuffer sb = new StringBuffer(warningStart);
        for (SaveSubmitData ssd : mSaveSubmitDataList) {
            String name=ssd.GetSubName();
            String value=ssd.GetValue();

            if (name.equals("UserPassword")) {
                if(pwdCompare==false ){
                    check=false;
                    sb.append("\n密码未填写或密码不一致");
                }
            }
        }
        if (!sb.toString().equals(warningStart)) {
            tu.longShow(sb);
        }
        return check;
    }
}
