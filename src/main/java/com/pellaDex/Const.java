/*
 * Holds the app-wide constants that other classes read by name: transfer-stage markers, a timeout,
 * server page names and a port, result marker strings, tool labels, shared-preference keys for
 * bracelet data, and a long list of string keys. Every member is static and most are final
 * strings, so callers reference Const.NAME directly. The string values are the exact text used as
 * keys and markers. Changing a value breaks anything that already stores or expects the old text,
 * while renaming a constant only affects source code.
 */
package com.pellaDex;

/**
 * 常量类
 *
 */

public class Const {
	
	//代表是否是开发状态
	public static final boolean isDeveloping = true;
	//文件下载、上传常量
	public static int ONLY_ONE_TIME = 0;
	/**
	 * The four stage markers hold the distinct values 0 to 3 and are compared as ints; because
	 * they are not final they are not compile-time constants and cannot be used as case labels in
	 * a switch.
	 */
	public static int FIRST_TIME = 1;
	public static int INPROGRESS = 2;
	public static int LAST_TIME = 3;
	//超时时间 
	public static final int TIME_OUT = 20000;
	//返回结果标志
	public static final String HTTP_RESULT_ANALYSIS = "网络返回结果解析工具";
	//服务器端口
	public static final String SERVER_PORT = "50011";
	//2号接口返回嵌入listFormUtils或者listAdapterUtils数据标志
	public static final String SUBMIT_SUCCESS = "success";
	/**
	 * With SUBMIT_SUCCESS this forms the pair of lower-case result markers; any string check
	 * against them must match this exact spelling and case.
	 */
	public static final String NO_DATA = "nodata";
	// ProgressDialog运行c#窗体关键字target
	public static final String TARGET = "target";
	/**
	 * The key text repeats the constant's spelling exactly, so senders and receivers should both
	 * go through this constant rather than a retyped literal.
	 */
	public static final String ACTION_REOGANIZESIZE = "actionReoganizeSize";
	//屏幕(activity取消)
	public static final String ACTION_COM_REDMAY_DISMISS = "com.redmay.dismiss";
	//短信验证码接口
	public static final String SMS_SERVER_HOST = "http://web.cr6868.com/asmx/smsservice.aspx";
	//工具标志符--短信发送工具
	public static final String TOOL_SMS = "短信发送工具";
	//工具种类
	public static final String TOOL_UPLOAD_ASYNCHTTP = "异步网络请求提交数据工具";	
	//工具种类
	public static final String TOOL_DOWNLOAD_ASYNCHTTP_SECOND = "2号接口异步网络请求获取数据工具";
	/**
	 * The tool labels are readable phrases rather than short codes; each differs from the others,
	 * which is what lets them serve as distinct identifiers.
	 */
	public static final String TOOL_DOWNLOAD_ASYNCHTTP_THIRD = "3号接口异步网络请求获取数据工具";
	//添加工具标识
	public static final String TOOL_SQLITE_CONFIG = "配置表数据库操作工具";
	//配置工具标识
	public static final String KEY_CONFIG_FORMNAME = "formName";
	/**
	 * These config keys are plain camel-case names, and the value must match the stored field name
	 * exactly.
	 */
	public static final String KEY_CONFIG_SHOWTYPE = "showType";
	public static final String KEY_CONFIG_SHOWPAGE = "showPage";
	/**
	 * The only int among the config entries; as a result code it just needs to differ from any
	 * other result code the same screens compare against.
	 */
	public static final int RESULT_CODE_FINISH_REFRESH = 938528;
	
	// 调用互联网诊疗平台
	public static final String THRID_LOGOUT = "thrid_logout";
	
	/**
	 * 手环通讯 sharedPreferences-----------------------------
	 */
	public static final String SHARED_PREFERENCES_KEY_BRACELET = "bracelet";
	public static final String SHARED_PREFERENCES_KEY_BLE_DATA_MAC = "bleDataMac";
	public static final String SHARED_PREFERENCES_KEY_BLE_DATA_F1_BLOOD_PRESSURE = "bleDataF1BloodPressure";
	/**
	 * Note the lower-case b in bloodOxygen here, while the sibling keys capitalise the
	 * measurement; stored entries are found only by this exact text, so the value must not be
	 * tidied without moving saved data.
	 */
	public static final String SHARED_PREFERENCES_KEY_BLE_DATA_F1_BLOOD_OXYGEN = "bleDataF1bloodOxygen";
	public static final String SHARED_PREFERENCES_KEY_BLE_DATA_F1_BATTERY = "bleDataF1Battery";
	public static final String SHARED_PREFERENCES_KEY_BLE_DATA_F1_HEART_RATE = "bleDataF1HeartRate";
	
	/**
	 *	物流轨迹 key 
	 */
	// 	电商ID
	public static final String EBusinessID = "YOUR_EBUSINESS_ID";
	// 电商加密私钥
	public static final String AppKey = "YOUR_APP_KEY";
	// 请求url
	public static final String ReqURL = "http://api.kdniao.cc/Ebusiness/EbusinessOrderHandle.aspx";
	
	
	/**===================================================================
	 * 视图动作及自定义字段名定义
	 * ===================================================================
	 */
	public static final String REGISTER_INTERFACE = "userRegister.aspx?";
	/**
	 * Server page names end with a question mark so a query string can follow directly, and they
	 * carry no host or port, so a base address has to be prefixed before use.
	 */
	public static final String GET_INTERFACE_THIRD = "getformdata3.aspx?";
	public static final String SUBMIT_INTERFACE = "submitData.aspx?";
	public static final String DOWNLOAD_INTERFACE_SECOND = "getformdata2.aspx?";
	/**
	 * Ends with a slash so that a file name can be appended to form a document path.
	 */
	public static final String SERVER_DOCUMENT_ADDRESS = "document/";
	public static final String SERVER_LOGIN_ADDRESS = "userLogin.aspx?";
	public static final String WX_LOGIN = "wx_login";
	/**
	 * Unlike the surrounding identifiers this value is a phrase with spaces, so comparisons need
	 * the exact spacing and case.
	 */
	public static final String IS_ONLINE = "I m Online";
	//通用枚举信息--------------
	public static final String KEY_BRAND_NAME = "brandName";
	public static final String KEY_BUSINESS_NAME = "businessName";
	public static final String KEY_CART_ID = "cartId";
	public static final String KEY_CATEGORY_NAME = "categoryName";
	public static final String KEY_COMPOUNDNAME = "compoundName";
	/**
	 * The mixed casing in DisPlayContent is part of the key and must be reproduced exactly.
	 */
	public static final String KEY_DISPLAYCONTENT = "DisPlayContent";
	public static final String KEY_ICALLBAK = "iCallback";	//value,businessId字段
	public static final String KEY_NICK_NAME = "nickName";
	public static final String KEY_NORMS_CONTENT = "normsContent";
	public static final String KEY_NORMS_ID = "normsId";
	public static final String KEY_OBJECT_KEY = "objectKey";	//活动页面
	public static final String KEY_OBJECT_VALUE = "objectValue";	//活动页面
	public static final String KEY_PARENTFORM = "ParentForm";
	public static final String KEY_PARENTVIEW = "ParentView";
	public static final String KEY_PHOTO_DRAWABLE = "photoDrawable";
	
	//其他可能用--统一
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_ACTIVITY_COST = "activityCost";
	public static final String KEY_ACTIVITY_TIME = "activityTime";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_ALIGN = "align";
	public static final String KEY_APPLY_TIME = "applyTime";
	public static final String KEY_ATTRIBUTE = "attribute";
	public static final String KEY_ATTRIBUTE_ID = "attributeid";
	public static final String KEY_BUYER_MSG = "buyerMsg";
	public static final String KEY_BUSINESS_ID = "businessId";	//需要查到值
	public static final String KEY_CITY = "city";
	public static final String KEY_COLUMN_COUNT = "columnCount";
	public static final String KEY_COMMENT_IMAGES = "commentImages";
	public static final String KEY_COMMENT_LEVEL = "commentLevel";
	public static final String KEY_COMMENT_MSG = "commentMsg";
	public static final String KEY_COMMENT_TIME = "commentTime";
	/**
	 * The stored text is not derived from the constant's name, so code must use this constant;
	 * searching for the name's words will not find the literal.
	 */
	public static final String KEY_COMPANYID = "nmn";
	public static final String KEY_COUNTY = "county";
	public static final String KEY_COUPON_VALUE = "couponValue";
	public static final String KEY_CREATE_TIME = "createTime";
	public static final String KEY_CREDIT = "credit";
	public static final String KEY_CREDIT_SUBTOTAL = "creditSubtotal";
	/**
	 * Named KEY_DATA but its text is keyData, another case where the literal differs from the
	 * name.
	 */
	public static final String KEY_DATA = "keyData";
	public static final String KEY_DATA_ID = "dataId";
	public static final String KEY_DB_NAME = "dbName";
	public static final String KEY_EDITABLE = "editable";
	public static final String KEY_END = "end";
	public static final String KEY_FREIGHT = "freight";	//value
	public static final String KEY_GOODS_NAME = "goodsName";	//value
	public static final String KEY_GOODS_PRICE = "goodsPrice";	//value
	public static final String KEY_HOMEPAGEINDEX = "homePageIndex";		//SubminOrderActivity
	public static final String KEY_ICALLBAKTYPE = "iCallbackType";		//value
	public static final String KEY_ID = "id";
	public static final String KEY_IMAGE_NAME = "imageName";
	public static final String KEY_INTRODUCTION = "introduction";
	public static final String KEY_IS_CHECKABLE = "isCheckable";
	public static final String KEY_IS_DISCOUNT = "isDiscount";
	public static final String KEY_IS_FORCE_LOGIN_PAGE = "isForceLoginPage";
	public static final String KEY_IS_HAS_TOP_OR_BOTTOM_EVENT = "isHasTopOrBottomEvent";
	public static final String KEY_IS_NEED_DIALOG = "isNeedDialog";
	public static final String KEY_IS_ON_SALE = "isOnSale";
	public static final String KEY_IS_SCROLL = "isScroll";
	public static final String KEY_IS_SHOW_ALL = "isShowAll";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LIST_DATA_COUNT = "listDataCount";
	public static final String KEY_LOCATE = "locate";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_MIN_PRICE = "minPrice";
	public static final String KEY_MUlTI = "multi";
	public static final String KEY_NORMAL_PRICE = "normalPrice";
	public static final String KEY_OID = "oid";
	/**
	 * All lower case, unlike most camelCase keys here; suburl below is the same, and pay_type and
	 * pay_name use underscores instead.
	 */
	public static final String KEY_PAY_FEE = "payfee";
	public static final String KEY_POINT_TIME = "pointTime";
	public static final String KEY_PRICE_SUBTOTAL = "priceSubtotal";
	public static final String KEY_PRODUCT_ID = "productId";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_QUANTITY = "quantity";
	public static final String KEY_RED_POINT_COUNT = "redPointCount";
	public static final String KEY_RESET_VALUE = "resetValue";
	public static final String KEY_RESET_VALUE_TYPE = "resetValueType";
	public static final String KEY_ROW_COUNT = "rowCount";
	public static final String KEY_SALES = "sales";
	public static final String KEY_SAVESUBMITDATALIST = "savesubmitdatalist";
	/**
	 * These four Save keys start with a capital letter, which is part of their exact text.
	 */
	public static final String KEY_SAVE_DATA_FIELDS_VALUE = "SaveDatafieldsValue";
	public static final String KEY_SAVE_SPINNER = "SaveSpinner";
	public static final String KEY_SAVE_SPINNER_REP_NAME = "SaveSpinnerRepName";
	public static final String KEY_SAVE_SPINNER_TITLE = "SaveSpinnerTitle";
	public static final String KEY_SHOP_NAME = "shopName";
	public static final String KEY_SHOW_BACK = "showBack";
	public static final String KEY_SHOW_CART = "showCart";
	public static final String KEY_SPINNER_NUM = "SpinnerNum";
	public static final String KEY_START = "start";
	public static final String KEY_STOCK = "stock";
	public static final String KEY_STREET = "street";
	public static final String KEY_SUB_URL = "suburl";
	/**
	 * TFstate mixes an upper-case prefix with a lower-case word; keep it character for character.
	 */
	public static final String KEY_TFSTATE = "TFstate";

	public static final String KEY_TITLE = "title";
	public static final String KEY_TOTAL_PRICE = "totalPrice";	//购物车和 提交订单页面
	public static final String KEY_TRANSFER_PARAMS = "transferParams";
	public static final String KEY_USER_ID = "userId";	//快递外部接口
	public static final String KEY_USER_NAME = "userName";
	
	public static final String KEY_VIEW = "view";
	
	public static final String KEY_FRAGMENT = "fragment";
	
	public static final String KEY_FROMTABFRAGMENT = "fromTabFragment";

	public static final String KEY_PAY_TYPE = "pay_type";
	
	public static final String KEY_PAY_NAME = "pay_name";
}
