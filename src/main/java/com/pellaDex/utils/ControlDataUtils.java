/*
 * Builds the ordered list of form-description maps for a page from a map describing that page.
 * analysisLastMap first copies the input into fields. Then either every stored row of a composite
 * form ("copForm") becomes one map, or the page itself becomes a single map. Finally, default top
 * and bottom bar forms from the global settings are inserted at the start and appended at the end.
 * Each bar is skipped when an entry already claims that position or forced login applies. The
 * fields, the current map, the result list and the last composite title are shared by all steps,
 * and every call overwrites them.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.rennonia.base.bean.CopModelBean;
import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.service.SQLite;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlDataUtils {
    private SQLite sqLite;
    private HashMap<String, Object> copModelMap;
    private ArrayList<HashMap<String, Object>> copModelMaps;

    /**
     * Filled by analysisLastMap on each call; any key missing from the input leaves its field
     * null, including transferParams despite its "" initializer.
     */
    private String showType, formName, showPage, attributeid, attribute, _id, compoundName, align, transferParams = "", title, parentForm, isForceLoginPage
            , columnCount //列数
            , rowCount //行数
            , listDataCount //一页显示多少
            , isScroll //是否可以滑动
            , isShowAll //是否显示全部
            , isHasTopOrBottomEvent; //是否有上下拉事件

    private Fragment mFragment;

    /**
     * Same as the three-argument form with no fragment; every produced map then stores a null
     * "fragment".
     */
    public ArrayList<HashMap<String, Object>> getCopModelMap(Map<String, Object> mMap, Context context) {
        return getCopModelMap(mMap, context, null);
    }

    public ArrayList<HashMap<String, Object>> getCopModelMap(Map<String, Object> mMap, Context context, Fragment mFragment) {
        // Must run first: every step below reads these fields. A missing "showType" makes the
        // equalsIgnoreCase call throw NullPointerException.
        analysisLastMap(mMap);

        this.mFragment = mFragment;
        sqLite = new SQLite(context);
        copModelMaps = new ArrayList<>();

        // "copForm" is matched ignoring case here, while putTopFormData compares it exactly.
        if (showType.equalsIgnoreCase("copForm")) {
            List<CopModelBean> copModels = sqLite.getCopModelData(formName);
            String[] formNameAndConditions = new String[0];

            // Pieces are separated by the literal "[^]". For example, "A:x=1[^]B:y=2" becomes
            // ["A:x=1", "B:y=2"], and the row whose form name is B later receives "B:y=2".
            if (!TextUtils.isEmpty(transferParams))
                formNameAndConditions = transferParams.split("\\[\\^\\]");

            // One map per stored row, appended in the order getCopModelData returns them.
            for (int i = 0; i < copModels.size(); i++) {
                CopModelBean cmBean = copModels.get(i);
                putCopFormData(cmBean, formNameAndConditions);
            }


        } else
            putSingleFormData();

        // Each default is a comma-separated spec whose first parts are form name, show type and
        // attribute id, as the put methods split it.
        String defaultTopBarForm = MyApplication.mOaSystemSettingBean.getTopBarForm()
                , defaultBottomBarForm = MyApplication.mOaSystemSettingBean.getBottomBarForm();

        boolean isAddTop = true;
        // Skipped entirely when isForceLoginPage is "1". Otherwise a bar is added only if no entry
        // is aligned exactly "top" or "topBar".
        if (!TextUtils.isEmpty(defaultTopBarForm) && !TextUtils.equals(isForceLoginPage, "1")) {
            for (int i = 0; i < copModelMaps.size(); i++) {
                String align = (String) copModelMaps.get(i).get("align");
                if (TextUtils.equals(align, "top") || TextUtils.equals(align, "topBar")) {
                    isAddTop = false;
                    break;
                }
            }
            // Pages whose parent form is "TabMenuForm" never get the default top bar; the
            // bottom-bar check below has no such exception.
            if (isAddTop && !TextUtils.equals(parentForm, "TabMenuForm"))
                putTopFormData(defaultTopBarForm);
        }
        boolean isAddBottom = true;
        if (!TextUtils.isEmpty(defaultBottomBarForm) && !TextUtils.equals(isForceLoginPage, "1")) {
            for (int i = 0; i < copModelMaps.size(); i++) {
                // An existing form aligned "bottom", "putbottom" (any case) or "bottomBar"
                // suppresses the default bottom bar.
                String align = (String) copModelMaps.get(i).get("align");
                if (TextUtils.equals(align, "bottom")
                        || "putbottom".equalsIgnoreCase(align)
                        || TextUtils.equals(align, "bottomBar")) {
                    isAddBottom = false;
                    break;
                }
            }
            if (isAddBottom)
                putBottomFormData(defaultBottomBarForm);
        }
        return copModelMaps;
    }

    /**
     * Each value is cast to String, apart from DisPlayContent, so a value of another type under
     * these keys throws ClassCastException. Note the keys "id" and "ParentForm" differ from the
     * field names.
     */
    private void analysisLastMap(Map<String, Object> mMap) {
        showType = (String) mMap.get("showType");
        formName = (String) mMap.get("formName");
        showPage = (String) mMap.get("showPage");
        attributeid = (String) mMap.get("attributeid");
        attribute = (String) mMap.get("attribute");
        _id = (String) mMap.get("id");
        parentForm = (String) mMap.get("ParentForm");
        compoundName = (String) mMap.get("compoundName");
        align = (String) mMap.get("align");
        title = (String) mMap.get("title");
        transferParams = (String) mMap.get("transferParams");
        isForceLoginPage = (String) mMap.get("isForceLoginPage");
        columnCount = (String) mMap.get("columnCount");
        rowCount = (String) mMap.get("rowCount");
        listDataCount = (String) mMap.get("listDataCount");
        isScroll = (String) mMap.get("isScroll");
        isShowAll = (String) mMap.get("isShowAll");
        isHasTopOrBottomEvent = (String) mMap.get("isHasTopOrBottomEvent");
        disPlayContent = (DisPlayContent) mMap.get("DisPlayContent");
    }

    /**
     * Title of the last row handled by putCopFormData; putTopFormData uses it as the bar title
     * when the page is a copForm.
     */
    private String titleInCopmodel;

    /**
     * Builds one map from a stored row, but takes ParentForm and fragment from the page. Unlike
     * the single-form map, it sets no "rowCount" or "DisPlayContent" keys.
     */
    private void putCopFormData(CopModelBean cmBean, String[] formNameAndConditions) {
        copModelMap = new HashMap<>();
        String fn = cmBean.getCopFormName();
        copModelMap.put("formName", fn);
        copModelMap.put("showType", cmBean.getShowType());
        copModelMap.put("attributeid", cmBean.getAttributeId());
        copModelMap.put("showPage", cmBean.getShowPage());
        copModelMap.put("attribute", "");
        copModelMap.put("id", cmBean.getId());
        copModelMap.put("compoundName", cmBean.getCompoundName());
        copModelMap.put("align", cmBean.getAlign());
        copModelMap.put("title", cmBean.getTitle());
        copModelMap.put("columnCount", cmBean.getColumnCount());
        copModelMap.put("listDataCount", cmBean.getListDataCount());
        copModelMap.put("isScroll", cmBean.getIsScroll());
        copModelMap.put("isShowAll", cmBean.getIsShowAll());
        copModelMap.put("ParentForm", parentForm);
        copModelMap.put("isHasTopOrBottomEvent", cmBean.getIsHasTopOrBottomEvent());

        titleInCopmodel = cmBean.getTitle();
        for (String fc : formNameAndConditions) {
            // A piece without ":" is compared whole. The first piece naming this form wins; with
            // no match, the map has no "transferParams" key at all.
            String formName = fc.split(":")[0];
            if (fn.equals(formName)) {
                copModelMap.put("transferParams", fc);
                break;
            }
        }

        copModelMap.put("fragment", mFragment);
        copModelMaps.add(copModelMap);
    }

    /**
     * Mirrors the incoming page into one map, with the alignment chosen from showType below.
     */
    private void putSingleFormData() {
        copModelMap = new HashMap<>();
        copModelMap.put("formName", formName);
        copModelMap.put("showType", showType);
        copModelMap.put("showPage", showPage);
        copModelMap.put("attributeid", attributeid);
        copModelMap.put("attribute", attribute);
        copModelMap.put("id", _id);
        copModelMap.put("compoundName", compoundName);
        // Under forced login a login form is set to "top"; otherwise the list below sets
        // "align" either to "top" or to "".
        if (showType.toLowerCase().equals("loginform")
                && MyApplication.mOaSystemSettingBean != null
                && "1".equals(MyApplication.mOaSystemSettingBean.getIsForceLogin()))
            copModelMap.put("align", "top");

        else if (showType.toLowerCase().equals("searchform")
                || showType.toLowerCase().equals("shoppingcatform")     //购物车
                || showType.toLowerCase().equals("groupchatform")     //群聊
                || showType.toLowerCase().equals("groupcricleform")     //群圈子
                || showType.toLowerCase().equals("groupmemberform")     //群成员
                || showType.toLowerCase().equals("mainclassifyform")     //主分类
                || showType.toLowerCase().equals("cus_selectform")
                || showType.toLowerCase().equals("cus_servicedetailsform")
                || showType.toLowerCase().equals("cus_jalrolia_shoppingcarform")
                || showType.toLowerCase().equals("cus_mycouponform")
                || showType.toLowerCase().equals("cus_bzservicemywallet")
                || showType.toLowerCase().equals("addressform")
                || showType.toLowerCase().equals("cus_bzserviceytxdetails")
                || showType.toLowerCase().equals("cus_parkingspaceform")
                || showType.toLowerCase().equals("cus_bzservicejournal")   //日志
                || showType.toLowerCase().equals("cus_bzserviceshop")  //商铺
                || showType.toLowerCase().equals("cus_bzserviceissue")  //发布
                || showType.toLowerCase().equals("cus_bzservicechatform"))  //对话
            copModelMap.put("align", "top");
        else
            copModelMap.put("align", "");

        copModelMap.put("title", title);
        // The whole transferParams string is passed on unsplit, unlike the per-form pieces given
        // to composite rows.
        copModelMap.put("transferParams", transferParams);
        //fragment
        copModelMap.put("fragment", mFragment);

        copModelMap.put("columnCount", columnCount); //列数
        copModelMap.put("listDataCount", listDataCount); //一页显示多少
        copModelMap.put("rowCount", rowCount); //行数
        copModelMap.put("isScroll", isScroll); //是否可以滑动
        copModelMap.put("isShowAll", isShowAll); //是否显示全部
        copModelMap.put("isHasTopOrBottomEvent", isHasTopOrBottomEvent); //是否有上下拉事件
        copModelMap.put("DisPlayContent", disPlayContent);
        copModelMap.put("ParentForm", parentForm);

        copModelMaps.add(copModelMap);
    }

    /**
     * The spec needs at least three comma-separated parts, or the index 2 read throws. For
     * example, "A,B,C" gives formName A, showType B and attributeid C.
     */
    private void putTopFormData(String defaultTopBarForm) {
        copModelMap = new HashMap<>();
        copModelMap.put("formName", defaultTopBarForm.split(",")[0]);
        copModelMap.put("showType", defaultTopBarForm.split(",")[1]);
        copModelMap.put("attributeid", defaultTopBarForm.split(",")[2]);
        copModelMap.put("attribute", "");
        copModelMap.put("id", "");
        copModelMap.put("compoundName", "");
        copModelMap.put("align", "top");
        copModelMap.put("ParentForm", parentForm);
        // Title source depends on the page's showType: the last composite row's title for
        // "copForm", the page title for "manuForm", else a stored form definition's title. That
        // definition is looked up by the text before the first "|" of formName, so "Main|x" looks
        // up "Main".
        if (showType.equals("copForm")) {
            copModelMap.put("title", titleInCopmodel);
        } else if (showType.equals("manuForm")) {
            copModelMap.put("title", title);
        } else {
            final String title = sqLite
                    .getDefineFormData(formName.split("\\|")[0]).getTitle();
            copModelMap.put("title", title);
        }
        copModelMap.put("transferParams", "");
        copModelMap.put("fragment", mFragment);

        copModelMap.put("columnCount", columnCount); //列数
        copModelMap.put("listDataCount", listDataCount); //一页显示多少
        copModelMap.put("isScroll", isScroll); //是否可以滑动
        copModelMap.put("isShowAll", isShowAll); //是否显示全部
        copModelMap.put("isHasTopOrBottomEvent", isHasTopOrBottomEvent); //是否有上下拉事件
        copModelMap.put("DisPlayContent", disPlayContent);

        // Inserted at index 0 so the top bar comes before every other entry.
        copModelMaps.add(0, copModelMap);
    }

    /**
     * Set by analysisLastMap and copied into the single-form, top-bar and bottom-bar maps.
     */
    private DisPlayContent disPlayContent;

    /**
     * Accepts a spec of two parts, which gives an empty attributeid, or of three or more; a
     * single-part spec throws at index 1. The title is always empty here.
     */
    private void putBottomFormData(String defaultBottomBarForm) {
        copModelMap = new HashMap<>();

        String[] defaultBottomBarFormArr = defaultBottomBarForm.split(",");
        if (defaultBottomBarFormArr.length == 2) {
            copModelMap.put("attributeid", "");
        } else {
            copModelMap.put("attributeid", defaultBottomBarFormArr[2]);
        }
        copModelMap.put("formName", defaultBottomBarFormArr[0]);
        copModelMap.put("showType", defaultBottomBarFormArr[1]);
        copModelMap.put("attribute", "");
        copModelMap.put("id", "");
        copModelMap.put("compoundName", "");
        copModelMap.put("align", "bottom");
        copModelMap.put("title", "");
        copModelMap.put("transferParams", "");
        copModelMap.put("fragment", mFragment);

        copModelMap.put("columnCount", columnCount); //列数
        copModelMap.put("listDataCount", listDataCount); //一页显示多少
        copModelMap.put("isScroll", isScroll); //是否可以滑动
        copModelMap.put("isShowAll", isShowAll); //是否显示全部
        copModelMap.put("isHasTopOrBottomEvent", isHasTopOrBottomEvent); //是否有上下拉事件
        copModelMap.put("DisPlayContent", disPlayContent);
        copModelMap.put("ParentForm", parentForm);

        // Adding at index size() appends, so the bottom bar is always the last entry.
        copModelMaps.add(copModelMaps.size(), copModelMap);
    }
}
