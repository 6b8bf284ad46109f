/*
 * Holds one set of application settings as String properties: general behaviour codes, payment and
 * login values, two groups of SMS settings, messaging server details, upload and update ports,
 * app-market options, and BAIDU_ and COPY_RIGHT_ values. Values go in through setters and come out
 * through getters exactly as given; no method checks, converts or relates one setting to another.
 * Numeric codes, ports and flags therefore stay as text, and any parsing, defaulting or validation
 * happens in the code that reads them. toString reports only a subset, mostly the general
 * settings.
 */
package com.rennonia.base.bean;

/*
* oa系统相关配置bean
* */
public class OaSystemSettingBean {

    /**
     * 系统配置
     **/
    private String oaSystemSetting;// 系统配置
    /**
     * No field in this class has an initializer, so every getter returns null until its setter has
     * run. Test codes as "1".equals(getLoginType()) rather than calling methods on the returned
     * value.
     */
    private String id;// 主键
    private String modifyFields;// 可设置的短信接口配置字段
    private String listType;// 列表类型
    private String formStatic;// 表单静态化状态
    private String preferredLocationCondition;// 地理位置采集
    /**
     * The two modes in the note are the strings "1" and "2"; the setter also accepts any other
     * text, or null, without complaint.
     */
    private String loginType;//用户登陆模式:1-记录登陆模式 2-管理密码模式
    /**
     * Even this sensitivity value is text, so a caller that needs a number must parse it and
     * handle a null or non-numeric value.
     */
    private String areaSensivity;//范围敏感度

    /**
     * Accessors can sit above the field they use because a method may refer to a field declared
     * anywhere in the class body. The mixed order of fields and methods below does not change
     * behaviour.
     */
    public String getAllowOffLineLogin() {
        return allowOffLineLogin;
    }

    public void setAllowOffLineLogin(String allowOffLineLogin) {
        this.allowOffLineLogin = allowOffLineLogin;
    }

    /**
     * "0" and "1" are the documented codes; an unset value reads back as null, which matches
     * neither.
     */
    private String allowOffLineLogin;// 允许离线登录 0不允许  1允许

    /**
     * The class assigns no default here, so an unset value reads back as null; the fallback the
     * note mentions has to be supplied by the reader.
     */
    private String autoSubmitOffLineData;///设置离线登录时自动提交离线数据 配置 ---0自动上传，1提示上传，2提示不上传  默认为3

    /**
     * The bottom and top menu forms are stored by value only; this class never loads or checks the
     * forms they name.
     */
    private String bottomBarForm;//底部菜单加载表单
    private String topBarForm;//顶部菜单加载表单
    private String homePage;//主页列表名称
    /**
     * Stored as text like the other flags, so whatever representation the source used is kept
     * verbatim and the reader decides how to interpret it.
     */
    private String isKeepAlive;//是否常驻后台

    /**
     * The time arrives as text in whatever format the source used; this class does no parsing or
     * clock lookup.
     */
    private String submitDate;//提交时间，服务器系统当前时间
    /**
     * "1" shows and "2" hides per the note; any other text, or null, is stored as is.
     */
    private String hasIntroducePage;//是否显示引导页 1：显示 2：不显示


    /**
     * 微信和支付宝支付
     **/
    private String ALI_NOTIFY_URL;

    /**
     * Each payment value has its own field with matching accessors further down; none is required,
     * and a missing one simply stays null.
     */
    private String WX_APP_ID;
    private String WX_MCH_ID;
    private String WX_API_KEY;
    private String WX_APP_SECRET;
    private String WX_NOTIFY_URL;

    /**
     * QQ和微博登陆
     **/
    private String QQ_APP_ID;
    /**
     * These login keys follow the same rule: raw strings, null when never supplied.
     */
    private String WB_APP_KEY;
    private String WB_REDIRECT_URL;

    /**
     * 支付宝私钥，公钥,合作者id，卖家支付账号
     **/
    private String ALI_PARTNER;
    /**
     * Key and account strings are stored exactly as set, with no trimming or format checks, so
     * surrounding whitespace from the source is kept.
     */
    private String ALI_SELLER;
    private String ALI_RSA_PRIVATE;
    private String ALI_RSA_PUBLIC;

    /**
     * 中亭短信配置
     **/
    private String ztSMScontent;
    /**
     * The zt-prefixed group and the cr-prefixed group below are independent sets of SMS settings;
     * nothing here chooses between them.
     */
    private String ztSMSaspx;
    private String ztSMSusername;
    private String ztSMSpassword;
    private String ztSMSproductid;
    private String ztSMSxh;

    /**
     * 创瑞短信配置
     **/
    private String crSMSaspx;
    /**
     * Each cr field is read and written on its own; setting one group never clears or changes the
     * other.
     */
    private String crSMSname;
    private String crSMSpwd;
    private String crSMSsign;
    private String crSMStype;
    private String crSMScontent;

    /**
     * xmpp相关配置
     **/
    private String openfireServerAddress;
    private String openfireServerName;
    /**
     * The port is text, so a caller needing an int parses it and must handle null or non-numeric
     * input at that point.
     */
    private String openfirePort;

    /**
     * 数据上传端口、文档上传端口
     **/
    private String dataPort;
    /**
     * Like openfirePort, both upload ports are text and are not validated here.
     */
    private String documentPort;

    /**
     * 更新APK接口
     **/
    private String updateApkPort;

    /**
     * 应用市场相关配置
     **/
    private String roleId;//角色ID
    /**
     * Only the codes "1" to "3" are described in the note, but the setter stores any text, so an
     * unknown or null value reaches the reader unchanged.
     */
    private String theme;//1:默认深灰橙色 2:浅灰蓝色 3:白色
    /**
     * Kept separate from the upload and update ports above; nothing here combines an address with
     * a port.
     */
    private String serverAddress;//服务器地址
    private String isForceLogin;//是否强制登陆
    private String companyId;//同一个apk下多个版本客户区分id
    private String style;//样式

    public String getBAIDU_BCE_OCR_API_KEY() {
        return BAIDU_BCE_OCR_API_KEY;
    }

    public void setBAIDU_BCE_OCR_API_KEY(String BAIDU_BCE_OCR_API_KEY) {
        this.BAIDU_BCE_OCR_API_KEY = BAIDU_BCE_OCR_API_KEY;
    }

    public String getBAIDU_BCE_OCR_SECRET_KEY() {
        return BAIDU_BCE_OCR_SECRET_KEY;
    }

    public void setBAIDU_BCE_OCR_SECRET_KEY(String BAIDU_BCE_OCR_SECRET_KEY) {
        this.BAIDU_BCE_OCR_SECRET_KEY = BAIDU_BCE_OCR_SECRET_KEY;
    }

    /**
     * The two OCR values belong together, but each has its own setter, so one can be set while the
     * other stays null.
     */
    private String BAIDU_BCE_OCR_API_KEY;
    private String BAIDU_BCE_OCR_SECRET_KEY;

    public String getBAIDU_AD_ID() {
        return BAIDU_AD_ID;
    }

    public void setBAIDU_AD_ID(String BAIDU_AD_ID) {
        this.BAIDU_AD_ID = BAIDU_AD_ID;
    }

    private String BAIDU_AD_ID;

    public String getCOPY_RIGHT_INFO_YEAR() {
        return COPY_RIGHT_INFO_YEAR;
    }

    public void setCOPY_RIGHT_INFO_YEAR(String COPY_RIGHT_INFO_YEAR) {
        this.COPY_RIGHT_INFO_YEAR = COPY_RIGHT_INFO_YEAR;
    }

    public String getCOPY_RIGHT_INFO_INC() {
        return COPY_RIGHT_INFO_INC;
    }

    public void setCOPY_RIGHT_INFO_INC(String COPY_RIGHT_INFO_INC) {
        this.COPY_RIGHT_INFO_INC = COPY_RIGHT_INFO_INC;
    }

    public String getCOPY_RIGHT_INFO_PHONE() {
        return COPY_RIGHT_INFO_PHONE;
    }

    public void setCOPY_RIGHT_INFO_PHONE(String COPY_RIGHT_INFO_PHONE) {
        this.COPY_RIGHT_INFO_PHONE = COPY_RIGHT_INFO_PHONE;
    }

    private String COPY_RIGHT_INFO_YEAR;

    private String COPY_RIGHT_INFO_INC;

    private String COPY_RIGHT_INFO_PHONE;

    public String getBAIDU_APP_ID_ANDROID() {
        return BAIDU_APP_ID_ANDROID;
    }

    public void setBAIDU_APP_ID_ANDROID(String BAIDU_APP_ID_ANDROID) {
        this.BAIDU_APP_ID_ANDROID = BAIDU_APP_ID_ANDROID;
    }

    public String getBAIDU_API_KEY_ANDROID() {
        return BAIDU_API_KEY_ANDROID;
    }

    public void setBAIDU_API_KEY_ANDROID(String BAIDU_API_KEY_ANDROID) {
        this.BAIDU_API_KEY_ANDROID = BAIDU_API_KEY_ANDROID;
    }

    public String getBAIDU_SECRET_KEY_ANDROID() {
        return BAIDU_SECRET_KEY_ANDROID;
    }

    public void setBAIDU_SECRET_KEY_ANDROID(String BAIDU_SECRET_KEY_ANDROID) {
        this.BAIDU_SECRET_KEY_ANDROID = BAIDU_SECRET_KEY_ANDROID;
    }

    /**
     * These three values are independent fields; setting the app id does not fill in the key or
     * the secret.
     */
    private String BAIDU_APP_ID_ANDROID;
    private String BAIDU_API_KEY_ANDROID;
    private String BAIDU_SECRET_KEY_ANDROID;


    public String getWX_APP_SECRET() {
        return WX_APP_SECRET;
    }

    public void setWX_APP_SECRET(String WX_APP_SECRET) {
        this.WX_APP_SECRET = WX_APP_SECRET;
    }

    public String getWX_NOTIFY_URL() {
        return WX_NOTIFY_URL;
    }

    public void setWX_NOTIFY_URL(String WX_NOTIFY_URL) {
        this.WX_NOTIFY_URL = WX_NOTIFY_URL;
    }

    public String getALI_NOTIFY_URL() {
        return ALI_NOTIFY_URL;
    }

    public void setALI_NOTIFY_URL(String ALI_NOTIFY_URL) {
        this.ALI_NOTIFY_URL = ALI_NOTIFY_URL;
    }

    public String getWX_APP_ID() {
        return WX_APP_ID;
    }

    public void setWX_APP_ID(String WX_APP_ID) {
        this.WX_APP_ID = WX_APP_ID;
    }

    public String getWX_MCH_ID() {
        return WX_MCH_ID;
    }

    public void setWX_MCH_ID(String WX_MCH_ID) {
        this.WX_MCH_ID = WX_MCH_ID;
    }

    public String getWX_API_KEY() {
        return WX_API_KEY;
    }

    public void setWX_API_KEY(String WX_API_KEY) {
        this.WX_API_KEY = WX_API_KEY;
    }

    public String getQQ_APP_ID() {
        return QQ_APP_ID;
    }

    public void setQQ_APP_ID(String QQ_APP_ID) {
        this.QQ_APP_ID = QQ_APP_ID;
    }

    public String getWB_APP_KEY() {
        return WB_APP_KEY;
    }

    public void setWB_APP_KEY(String WB_APP_KEY) {
        this.WB_APP_KEY = WB_APP_KEY;
    }

    public String getWB_REDIRECT_URL() {
        return WB_REDIRECT_URL;
    }

    public void setWB_REDIRECT_URL(String WB_REDIRECT_URL) {
        this.WB_REDIRECT_URL = WB_REDIRECT_URL;
    }

    public String getALI_PARTNER() {
        return ALI_PARTNER;
    }

    public void setALI_PARTNER(String ALI_PARTNER) {
        this.ALI_PARTNER = ALI_PARTNER;
    }

    public String getALI_SELLER() {
        return ALI_SELLER;
    }

    public void setALI_SELLER(String ALI_SELLER) {
        this.ALI_SELLER = ALI_SELLER;
    }

    public String getALI_RSA_PRIVATE() {
        return ALI_RSA_PRIVATE;
    }

    public void setALI_RSA_PRIVATE(String ALI_RSA_PRIVATE) {
        this.ALI_RSA_PRIVATE = ALI_RSA_PRIVATE;
    }

    public String getALI_RSA_PUBLIC() {
        return ALI_RSA_PUBLIC;
    }

    public void setALI_RSA_PUBLIC(String ALI_RSA_PUBLIC) {
        this.ALI_RSA_PUBLIC = ALI_RSA_PUBLIC;
    }

    public String getZtSMScontent() {
        return ztSMScontent;
    }

    public void setZtSMScontent(String ztSMScontent) {
        this.ztSMScontent = ztSMScontent;
    }

    public String getZtSMSaspx() {
        return ztSMSaspx;
    }

    public void setZtSMSaspx(String ztSMSaspx) {
        this.ztSMSaspx = ztSMSaspx;
    }

    public String getZtSMSusername() {
        return ztSMSusername;
    }

    public void setZtSMSusername(String ztSMSusername) {
        this.ztSMSusername = ztSMSusername;
    }

    public String getZtSMSpassword() {
        return ztSMSpassword;
    }

    public void setZtSMSpassword(String ztSMSpassword) {
        this.ztSMSpassword = ztSMSpassword;
    }

    public String getZtSMSproductid() {
        return ztSMSproductid;
    }

    public void setZtSMSproductid(String ztSMSproductid) {
        this.ztSMSproductid = ztSMSproductid;
    }

    public String getZtSMSxh() {
        return ztSMSxh;
    }

    public void setZtSMSxh(String ztSMSxh) {
        this.ztSMSxh = ztSMSxh;
    }

    public String getCrSMSaspx() {
        return crSMSaspx;
    }

    public void setCrSMSaspx(String crSMSaspx) {
        this.crSMSaspx = crSMSaspx;
    }

    public String getCrSMSname() {
        return crSMSname;
    }

    public void setCrSMSname(String crSMSname) {
        this.crSMSname = crSMSname;
    }

    public String getCrSMSpwd() {
        return crSMSpwd;
    }

    public void setCrSMSpwd(String crSMSpwd) {
        this.crSMSpwd = crSMSpwd;
    }

    public String getCrSMSsign() {
        return crSMSsign;
    }

    public void setCrSMSsign(String crSMSsign) {
        this.crSMSsign = crSMSsign;
    }

    public String getCrSMStype() {
        return crSMStype;
    }

    public void setCrSMStype(String crSMStype) {
        this.crSMStype = crSMStype;
    }

    public String getCrSMScontent() {
        return crSMScontent;
    }

    public void setCrSMScontent(String crSMScontent) {
        this.crSMScontent = crSMScontent;
    }

    public String getOpenfireServerAddress() {
        return openfireServerAddress;
    }

    public void setOpenfireServerAddress(String openfireServerAddress) {
        this.openfireServerAddress = openfireServerAddress;
    }

    public String getOpenfireServerName() {
        return openfireServerName;
    }

    public void setOpenfireServerName(String openfireServerName) {
        this.openfireServerName = openfireServerName;
    }

    public String getOpenfirePort() {
        return openfirePort;
    }

    public void setOpenfirePort(String openfirePort) {
        this.openfirePort = openfirePort;
    }

    public String getDataPort() {
        return dataPort;
    }

    public void setDataPort(String dataPort) {
        this.dataPort = dataPort;
    }

    public String getDocumentPort() {
        return documentPort;
    }

    public void setDocumentPort(String documentPort) {
        this.documentPort = documentPort;
    }

    public String getUpdateApkPort() {
        return updateApkPort;
    }

    public void setUpdateApkPort(String updateApkPort) {
        this.updateApkPort = updateApkPort;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getIsForceLogin() {
        return isForceLogin;
    }

    public void setIsForceLogin(String isForceLogin) {
        this.isForceLogin = isForceLogin;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }


    /**
     * Equivalent to the implicit default constructor, since no other constructor is declared;
     * super() only runs Object's constructor and every field is left null.
     */
    public OaSystemSettingBean() {
        super();
    }

    public String getOaSystemSetting() {
        return oaSystemSetting;
    }

    /**
     * The raw system-setting value sits alongside the individual fields; setting it does not fill
     * in or update any of them.
     */
    public void setOaSystemSetting(String oaSystemSetting) {
        this.oaSystemSetting = oaSystemSetting;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModifyFields() {
        return modifyFields;
    }

    public void setModifyFields(String modifyFields) {
        this.modifyFields = modifyFields;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getFormStatic() {
        return formStatic;
    }

    public void setFormStatic(String formStatic) {
        this.formStatic = formStatic;
    }

    public String getPreferredLocationCondition() {
        return preferredLocationCondition;
    }

    /**
     * Stored as text; this class does not collect or interpret location data itself.
     */
    public void setPreferredLocationCondition(String preferredLocationCondition) {
        this.preferredLocationCondition = preferredLocationCondition;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAreaSensivity() {
        return areaSensivity;
    }

    public void setAreaSensivity(String areaSensivity) {
        this.areaSensivity = areaSensivity;
    }

    public String getAutoSubmitOffLineData() {
        return autoSubmitOffLineData;
    }

    public void setAutoSubmitOffLineData(String autoSubmitOffLineData) {
        this.autoSubmitOffLineData = autoSubmitOffLineData;
    }

    public String getBottomBarForm() {
        return bottomBarForm;
    }

    public void setBottomBarForm(String bottomBarForm) {
        this.bottomBarForm = bottomBarForm;
    }

    public String getTopBarForm() {
        return topBarForm;
    }

    public void setTopBarForm(String topBarForm) {
        this.topBarForm = topBarForm;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getIsKeepAlive() {
        return isKeepAlive;
    }

    public void setIsKeepAlive(String isKeepAlive) {
        this.isKeepAlive = isKeepAlive;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getHasIntroducePage() {
        return hasIntroducePage;
    }

    public void setHasIntroducePage(String hasIntroducePage) {
        this.hasIntroducePage = hasIntroducePage;
    }

    /**
     * Builds a one-line summary from the general settings plus roleId, theme, isForceLogin, style
     * and companyId, and null fields print as null. The payment, login, SMS, messaging, port,
     * BAIDU_ and COPY_RIGHT_ values, serverAddress and hasIntroducePage do not appear, so logging
     * the bean never shows them.
     */
    @Override
    public String toString() {
        return "OaSystemSettingBean{" +
                "oaSystemSetting='" + oaSystemSetting + '\'' +
                ", id='" + id + '\'' +
                ", modifyFields='" + modifyFields + '\'' +
                ", listType='" + listType + '\'' +
                ", formStatic='" + formStatic + '\'' +
                ", preferredLocationCondition='" + preferredLocationCondition + '\'' +
                ", loginType='" + loginType + '\'' +
                ", areaSensivity='" + areaSensivity + '\'' +
                ", allowOffLineLogin='" + allowOffLineLogin + '\'' +
                ", autoSubmitOffLineData='" + autoSubmitOffLineData + '\'' +
                ", bottomBarForm='" + bottomBarForm + '\'' +
                ", topBarForm='" + topBarForm + '\'' +
                ", homePage='" + homePage + '\'' +
                ", isKeepAlive='" + isKeepAlive + '\'' +
                ", submitDate='" + submitDate + '\'' +
                ", isForceLogin='" + isForceLogin + '\'' +
                ", theme='" + theme + '\'' +
                ", roleId='" + roleId + '\'' +
                ", style='" + style + '\'' +
                ", companyId='" + companyId + '\'' +
                '}';
    }
}
