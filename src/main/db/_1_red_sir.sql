-- Main database (MyApplication.Get_DbName1(), "_1_red_sir.db"): settings, attributes, menus, form and
-- field definitions, the local data tables and their seed rows. build/makedb.py turns NULL into ''
-- after running this file, because the app calls trim()/split()/toLowerCase() on read values.

-- The tables SQLite.onCreate also creates (SQLite.java Table_*), verbatim.
CREATE TABLE IF NOT EXISTS OaMenu (MenuName TEXT,formName TEXT,showType TEXT,MenuConds TEXT,icon TEXT,GoName TEXT,MenuType TEXT,GoType TEXT,title TEXT,loadWay TEXT,transferParams TEXT,Index_number TEXT,showPage TEXT,target TEXT);
CREATE TABLE IF NOT EXISTS OaDefineForm (formName TEXT,title TEXT,listFields TEXT,sortFields TEXT,modifyFields TEXT,searchFields TEXT,submitUrl TEXT,dataRefreshInterval TEXT,id TEXT,TLB TEXT,BLB TEXT,transferParams TEXT,loadWay TEXT,target TEXT,Table_name TEXT,xcolumn TEXT,ycolumn TEXT,dataCounts TEXT,columnCount TEXT,rowCount TEXT,isScroll TEXT,isShowAll TEXT,isHasTopOrBottomEvent TEXT);
CREATE TABLE IF NOT EXISTS OaDefineFields (formName TEXT,name TEXT,type TEXT,title TEXT,showType TEXT,showState TEXT,dataReplacer TEXT,dataSource TEXT,fieldTransform TEXT,DownloadUrl TEXT,_IsNull TEXT,attributeId TEXT,androidAttribute TEXT,iosAttribute TEXT,windowsAttribute TEXT,wapAttribute TEXT,listAttributeId TEXT,target TEXT,isDataItem TEXT,transferParams TEXT,ValidateExpreesion TEXT,ValidateErrorMessage TEXT,ValificationExpression TEXT,Index_number TEXT,showPage TEXT);
CREATE TABLE IF NOT EXISTS OaImage (Picname TEXT,PicURL TEXT,ImageType TEXT);
CREATE TABLE IF NOT EXISTS OaReplacer (name TEXT,ClassName TEXT,BeforeVolue TEXT,AfterVolue TEXT,Id TEXT,FormName TEXT, ClassNum TEXT);
CREATE TABLE IF NOT EXISTS OaButton (mCode TEXT,mGoName TEXT,mGoType TEXT,mConditions TEXT,mButton TEXT);
CREATE TABLE IF NOT EXISTS OaService (name TEXT,submitUrl TEXT,dataRefreshInterval TEXT,submitData TEXT,lastExecuteTime TEXT);
CREATE TABLE IF NOT EXISTS OaUser (CompanyId TEXT,user TEXT,password TEXT,state TEXT,userid TEXT);
CREATE TABLE IF NOT EXISTS OaUlist (formName TEXT, id TEXT, pushData  TEXT);
CREATE TABLE IF NOT EXISTS OaBleDevice (uId TEXT,deviceModel TEXT,deviceName TEXT,deviceMac TEXT,deviceUUID TEXT,deviceBattery TEXT,deviceConnectStatus TEXT,isPriority TEXT);
CREATE TABLE IF NOT EXISTS SystemAction (actionName TEXT,title TEXT,target TEXT,transferParams TEXT);

-- Tables no code creates (SQLite.getOaSystemSettingBeanData, getALLAttribute, getCopModelData,
-- getADFormData, selectPopDep/Role/User).
CREATE TABLE OaSystemSetting (keyStr TEXT,valueStr TEXT,roleId TEXT);
CREATE TABLE OaAttribute (id TEXT,androidAttribute TEXT,description TEXT);
CREATE TABLE OaCopModel (compoundName TEXT,copFormName TEXT,showType TEXT,attributeId TEXT,id TEXT,align TEXT,title TEXT,Index_number TEXT);
CREATE TABLE adImg (ADFormName TEXT,Index_number TEXT,title TEXT,imgName TEXT,target TEXT,targetURL TEXT,transferParams TEXT,state TEXT);
CREATE TABLE Department (MasterID TEXT,DepName TEXT,id TEXT);
CREATE TABLE Role (RoleName TEXT,id TEXT);
CREATE TABLE User (UserName TEXT,id TEXT,DeptId TEXT,RoleId TEXT);

-- Settings: loginType, homePage and theme must be present (trim()/toLowerCase() without null
-- checks); topBarForm is "formName,showType,OaAttribute.id".
INSERT INTO OaSystemSetting (keyStr,valueStr) VALUES
 ('loginType','login,oaLoginForm'),
 ('homePage','mainmenu,menuForm'),
 ('topBarForm','topBar,navigationForm,1'),
 ('theme','1'),
 ('serverAddress','127.0.0.1'),
 ('dataPort','18080'),
 ('documentPort','18081'),
 ('updateApkPort','18090'),
 ('companyId','1'),
 ('isForceLogin','0'),
 ('allowOffLineLogin','1'),
 ('hasIntroducePage','1'),
 ('isKeepAlive','0'),
 ('autoSubmitOffLineData','0'),
 ('openfireServerAddress','127.0.0.1'),
 ('openfirePort','5222'),
 ('openfireServerName','localhost'),
 ('crSMSname','yd'),
 ('crSMSpwd','yd'),
 ('crSMSsign','yd'),
 ('crSMStype','1'),
 ('crSMSaspx','http://127.0.0.1:18080/sendSMS.aspx'),
 ('QQ_APP_ID','100000001'),
 ('WB_APP_KEY','1000000001'),
 ('WB_REDIRECT_URL','http://127.0.0.1:18080/'),
 ('WX_APP_ID','wx00000000000000a1'),
 ('WX_APP_SECRET','yd'),
 ('COPY_RIGHT_INFO_YEAR','2024'),
 ('COPY_RIGHT_INFO_INC','yd'),
 ('COPY_RIGHT_INFO_PHONE','400-000-0000'),
 ('id','1');

-- Attributes: 1 = top bar (width set, so startActivity takes its height), 2 = banner in the
-- composed page; the described rows are the theme-wide defaults <theme>_<fieldType>.
INSERT INTO OaAttribute (id,androidAttribute,description) VALUES
 ('1','size:1,1/12[^]background:#FFFFFF',''),
 ('2','size:1,1/4',''),
 ('10','size:1,0[^]textSize:15','1_text'),
 ('11','size:1,0[^]textSize:15','1_inttext'),
 ('12','size:1,0[^]textSize:15','1_multitext');

-- Menus: MenuName is the menuForm/tabMenuForm page the row belongs to.
INSERT INTO OaMenu (MenuName,formName,showType,icon,title,transferParams,Index_number,showPage,target) VALUES
 ('mainmenu','customer','listForm','icon1','客户列表','','1','',''),
 ('mainmenu','customer','newForm','icon2','新增客户','','2','',''),
 ('mainmenu','customer','listModifyForm','icon3','客户维护','','3','',''),
 ('mainmenu','notice','listForm','icon4','在线公告','','4','',''),
 ('mainmenu','fieldDemo','newForm','icon5','字段示例','','5','',''),
 ('mainmenu','task','stateListForm','icon6','任务状态','','6','',''),
 ('mainmenu','product','collectionForm','icon7','商品卡片','','7','',''),
 ('mainmenu','contact','expandableListForm','icon8','通讯录','contact:$groupField=dept','8','',''),
 ('mainmenu','purchase|purchaseItem|purchaseId','newForm','icon9','新建订单','','9','',''),
 ('mainmenu','purchase|purchaseItem|purchaseId','listForm','icon10','订单列表','','10','',''),
 ('mainmenu','tabmenu','tabMenuForm','icon11','标签菜单','','11','',''),
 ('mainmenu','hometab','tabBarForm','icon12','标签栏首页','','12','',''),
 ('mainmenu','more','menuForm','icon13','更多','','13','',''),
 ('mainmenu','profile','freeForm','icon14','个人资料','','14','','isNeedLogin:1'),
 ('mainmenu','','','icon15','退出登录','','15','','logout:'),
 ('more','store','mapForm','icon1','门店地图','','1','',''),
 ('more','MapActivity','MapActivity','icon2','地图','','2','',''),
 ('more','sales','chartForm','icon3','销售图表','sales:$type=1','3','',''),
 ('more','about','webForm','icon4','关于我们','about:$webUrl-->http%3A//127.0.0.1%3A18081/about.html','4','',''),
 ('more','banner','aDForm','icon5','广告轮播','banner:$delayTime=3000','5','',''),
 ('more','homecop','copForm','icon6','组合页','banner:$delayTime=3000[^]customer:','6','',''),
 ('more','UsualAddress','addressForm','icon7','收货地址','UsualAddress:state<>''-666''','7','',''),
 ('more','news','newsMainListForm','icon8','新闻','','8','',''),
 ('more','signin','cus_DateSignInForm_news','icon9','签到','','9','',''),
 ('more','voice','voiceRecognitionForm','icon10','语音搜索','','10','',''),
 ('more','login2','loginForm','icon11','表单登录','','11','',''),
 ('more','register','freeForm','icon12','注册','','12','',''),
 ('more','login','oaLoginForm','icon13','登录','','13','',''),
 ('more','device','menuForm','icon14','设备','','14','',''),
 ('device','f1','BleDeviceSearchController','icon1','搜索手环','','1','',''),
 ('device','bp','BleDeviceSearchController','icon2','搜索血压计','','2','',''),
 ('device','inj','BleDeviceSearchController','icon3','搜索输注设备','','3','',''),
 ('device','bleops','freeForm','icon4','设备操作','','4','',''),
 ('device','redpacketpage','copForm','icon5','摇红包','','5','',''),
 ('device','offlinemap','BaiduOfflineMapManageController','icon6','离线地图','','6','',''),
 ('more','store','draggingRefreshMapForm','icon1','拖动地图','','14','',''),
 ('more','parking','cus_ParkingSpaceForm','icon2','停车预约','','15','',''),
 ('more','sales','chartForm','icon3','销售折线','sales:$type=0','16','',''),
 ('more','sales','chartForm','icon3','销售饼图','sales:$type=2','17','',''),
 ('more','newsread','cus_WebForm_news','icon4','新闻阅读','newsread:$webUrl-->http%3A//127.0.0.1%3A18081/news/getNews?id=1','18','',''),
 ('more','parcel','logisticsDetailsForm','icon5','快递查询','parcel:expCode=ZTO,expNo=73100012345678','19','',''),
 ('more','newstab','cus_NewsMainListForm','icon8','新闻分类','','20','',''),
 ('more','getmonery','cus_GetMoney_News','icon9','奖励码','','21','',''),
 ('more','bannerNet','aDForm','icon5','在线轮播','bannerNet:$delayTime=3000,bannerStyle=4','22','',''),
 ('more','push','','icon10','消息推送','','22','','deviceCommand:XmppConnectionManager$login$[{}]'),
 ('more','OaAreas','CitySelectActivity','icon11','选择城市','','23','',''),
 ('more','Shop','ShopEditActivity','icon12','开店','','24','',''),
 ('more','ShopAppointmentTime','ShopServiceTimeSetActivity','icon13','营业时间','ShopAppointmentTime:$type=1,shopID=1','25','',''),
 ('more','ShopAppointmentTime','ShopServiceTimeSetActivity','icon14','预约','ShopAppointmentTime:$type=2,shopID=1','26','',''),
 ('tabmenu','customer','listForm','','客户','','1','',''),
 ('tabmenu','notice','listForm','','公告','','2','',''),
 ('tabmenu','task','stateListForm','','任务','','3','',''),
 ('hometab','mainmenu','menuForm','icon1','首页','','1','',''),
 ('hometab','customer','listForm','icon2','客户','','2','',''),
 ('hometab','more','menuForm','icon3','更多','','3','','');

-- more > 命令示例: rows whose target is a navigation command (TargetManager), run by MenuForm.
INSERT INTO OaMenu (MenuName,formName,showType,icon,title,transferParams,Index_number,showPage,target) VALUES
 ('more','cmd','menuForm','icon14','命令示例','','14','',''),
 ('cmd','','','icon1','打开客户','','1','','goto:customer,listForm,[^]finish:'),
 ('cmd','','','icon2','回到首页','','2','','homepage:mainmenu,menuForm[^]empty:'),
 ('cmd','','','icon3','标签首页','','3','','homepage:hometab,tabBarForm,2'),
 ('cmd','','','icon4','清除上页','','4','','clearStacks:1'),
 ('cmd','','','icon5','刷新','','5','','refresh:'),
 ('cmd','','','icon6','对话框','','6','','showDialog:cmdDialog,freeForm'),
 ('cmd','','','icon7','关于','','7','','aboutUs:[^]empty:'),
 ('cmd','','','icon8','QQ咨询','','8','','qqchat:10001'),
 ('cmd','','','icon9','打开应用','','9','','launchAPP:android_com.example.other'),
 ('cmd','','','icon10','拨打电话','10086','10','','tele:'),
 ('cmd','','','icon11','未知页面','','11','','goto:customer,noSuchForm,'),
 ('cmd','','','icon12','清除待提交','','12','','clearWaitForSubmitData:');

-- more > 账户示例: logout-and-restart, third-party login, share and pay commands; a done share goes on to the notice
-- list, a paid order to the order list (local rows: the pay order, which the chain hands on to that page as its
-- transferParams, names none of its forms). 协议登录 is the login page with the agreement check box (OTHER// agreementName,
-- agreementUrl, the page its name opens).
INSERT INTO OaMenu (MenuName,formName,showType,icon,title,transferParams,Index_number,showPage,target) VALUES
 ('more','account','menuForm','icon12','账户示例','','23','',''),
 ('account','','','icon1','退出重登','','1','','logoutRestart:'),
 ('account','','','icon2','QQ登录','','2','','qqlogin:'),
 ('account','','','icon3','微信登录','','3','','wxlogin:'),
 ('account','','','icon4','微博登录','','4','','wblogin:'),
 ('account','','','icon5','分享','','5','','share:title=ydΨdescribe=欢迎使用ydΨicon=icon1.pngΨshare_url=http%3A//127.0.0.1%3A18081/about.html[^]goto:notice,listForm,'),
 ('account','','','icon6','微信分享','','6','','shareWX:title=ydΨdescribe=欢迎使用ydΨshare_url=http%3A//127.0.0.1%3A18081/about.html[^]goto:notice,listForm,'),
 ('account','','','icon7','QQ分享','','7','','shareQQ:title=ydΨdescribe=欢迎使用ydΨshare_url=http%3A//127.0.0.1%3A18081/about.html[^]goto:notice,listForm,'),
 ('account','','','icon8','微博分享','','8','','shareWB:title=ydΨdescribe=欢迎使用ydΨshare_url=http%3A//127.0.0.1%3A18081/about.html[^]goto:notice,listForm,'),
 ('account','','','icon9','支付宝支付','app_id=1&biz_content=%7B%22out_trade_no%22%3A%22yd1%22%2C%22total_amount%22%3A%220.01%22%7D&sign=yd','9','','alipay:[^]goto:purchase|purchaseItem|purchaseId,listForm,'),
 ('account','','','icon10','微信支付','partnerid=1Ψprepayid=wx1Ψpackage=Sign=WXPayΨnoncestr=ydΨtimestamp=1Ψsign=yd','10','','wxpay:[^]goto:purchase|purchaseItem|purchaseId,listForm,'),
 ('account','login','oaAgreementLoginForm','icon11','协议登录','login:$agreementName=《用户协议》,agreementUrl-->http%3A//127.0.0.1%3A18081/agreement.html','11','','');

-- Classic main menu (MainMenuAct, Display* screens): mainmenu opens the level "classic". The page engine, which has no
-- searchForm, runs the target of 任务查询 instead (MainMenuAct leaves targets): the task list with its name search.
INSERT INTO OaMenu (MenuName,formName,showType,MenuConds,icon,title,Index_number,target) VALUES
 ('mainmenu','classic','menuForm','','icon13','经典表单','16',''),
 ('classic','Bulletin','listForm','','icon4','通知','1',''),
 ('classic','tasks','newForm','','icon2','新建任务','2',''),
 ('classic','tasks','listForm','','icon1','任务列表','3',''),
 ('classic','tasks','listModifyForm','','icon3','任务维护','4',''),
 ('classic','tasks','searchForm','','icon10','任务查询','5','goto:tasks,listForm,'),
 ('classic','orders,orderItems,orderId','MDnewForm','','icon9','新建订货','6',''),
 ('classic','orders,orderItems,orderId','MDlistForm','','icon10','订货列表','7',''),
 ('classic','shops','mapForm','','icon2','门店分布','8',''),
 ('classic','about.html','webForm','','icon4','关于网页','9',''),
 ('classic','shops','listForm','','icon5','门店列表','10','');

-- Page composed of several forms (showType copForm, ControlDataUtils.getCopModelMap).
INSERT INTO OaCopModel (compoundName,copFormName,showType,attributeId,id,align,title,Index_number) VALUES
 ('homecop','banner','aDForm','2','1','','组合页','1'),
 ('homecop','customer','listForm','','2','','组合页','2'),
 ('mainsearchall','mainsearchtop','webForm','','5','','新闻详情','1'),
 ('redpacketpage','redpacket','freeForm','','3','','摇红包','1'),
 ('redpacketpage','redpacket','freeForm','','4','suspension','摇红包','2');

-- Banner rows read offline by ADForm (getADFormData).
INSERT INTO adImg (ADFormName,Index_number,title,imgName,target,targetURL,transferParams,state) VALUES
 ('banner','1','新品上市','banner1.png','goto:product,collectionForm','','','1'),
 ('banner','2','客户关怀','banner2.png','goto:customer,listForm','','','1');

-- Replacer lists: task_state gives the tabs of the task stateListForm and the state texts.
INSERT INTO OaReplacer (name,ClassName,BeforeVolue,AfterVolue,Id,FormName,ClassNum) VALUES
 ('task_state','','0','待办','1','task',''),
 ('task_state','','1','进行中','2','task',''),
 ('task_state','','2','已完成','3','task','');

-- Automatic services (RennoniaService, AutoServiceManager): every dataRefreshInterval seconds the
-- service posts its submitData to ServiceAddress + submitUrl; AutoSubmitLocation adds the fix.
INSERT INTO OaService (name,submitUrl,dataRefreshInterval,submitData,lastExecuteTime) VALUES
 ('AutoSubmitLocation','submitData.aspx','300','formName=locationReport','');

-- System actions: CallBlocker registers the incoming-call popup (MyPhoneStateReceived, PhoneSKActivity); its 查看 lists
-- the customers of the caller's phone.
INSERT INTO SystemAction (actionName,title,target,transferParams) VALUES
 ('CallBlocker','来电提醒','goto:customer,listForm,','customer:phone=''{fromGlobal_mobile}''');

-- People for the personCheckBox picker.
INSERT INTO Department (MasterID,DepName,id) VALUES ('0','销售部','1'),('0','技术部','2');
INSERT INTO Role (RoleName,id) VALUES ('经理','1'),('职员','2');
INSERT INTO User (UserName,id,DeptId,RoleId) VALUES ('admin','1','1','1'),('张三','2','1','2'),('李四','3','2','2');

-- Form definitions. loadWay: '' = local rows, onLine = server rows (getformdata3.aspx),
-- offLine = local rows for stateListForm (its tab clicks compare exactly).
INSERT INTO OaDefineForm (id,formName,title,listFields,submitUrl,loadWay,xcolumn,ycolumn,dataCounts,columnCount) VALUES
 ('1','topBar','','','','','','','',''),
 ('2','mainmenu','首页','','','','','','','3'),
 ('3','more','更多','','','','','','','3'),
 ('4','customer','客户','name,phone','submitData.aspx','','','','20',''),
 ('5','notice','公告','title,publishTime','submitData.aspx','onLine','','','20',''),
 ('6','fieldDemo','字段示例','demoName,demoAge','submitData.aspx','','','','20',''),
 ('7','task','任务','title,state,deadline','submitData.aspx','offLine','','','20',''),
 ('8','product','商品','pic,name,price','submitData.aspx','','','','20','2'),
 ('9','contact','通讯录','name,phone','submitData.aspx','','','','20',''),
 ('10','purchase','订单','title,customerName,amount','submitData.aspx','','','','20',''),
 ('11','purchaseItem','订单明细','goods,qty,price','submitData.aspx','','','','20',''),
 ('12','tabmenu','标签菜单','','','','','','',''),
 ('13','hometab','标签栏首页','','','','','','',''),
 ('14','profile','个人资料','','submitData.aspx','','','','',''),
 ('15','store','门店地图','name,address','submitData.aspx','','','','20',''),
 ('16','sales','销售图表','','','onLine','month','amount','',''),
 ('17','about','关于我们','','','','','','',''),
 ('18','banner','广告轮播','','','','','','',''),
 ('19','UsualAddress','收货地址','','submitData.aspx','onLine','','','',''),
 ('20','news','新闻','','','onLine','','','',''),
 ('21','signin','签到','','','onLine','','','',''),
 ('22','voice','语音搜索','','','','','','',''),
 ('23','login','登录','','','','','','',''),
 ('24','login2','表单登录','','','','','','',''),
 ('25','register','注册','','userRegister.aspx','','','','',''),
 ('26','Forget_pwd','找回密码','','UpdatePwd.aspx','','','','',''),
 ('27','parking','停车预约','name,address','submitData.aspx','onLine','','','',''),
 ('28','newsread','新闻阅读','','','','','','',''),
 ('29','parcel','快递查询','','','onLine','','','',''),
 ('30','newstab','新闻分类','','','onLine','','','',''),
 ('31','getmonery','奖励码','','','onLine','','','',''),
 ('32','bannerNet','在线轮播','','','onLine','','','',''),
 ('33','reservation','预约车位','','submitData.aspx','','','','',''),
 ('60','device','设备','','','','','','','3'),
 ('61','bleops','设备操作','','','','','','',''),
 ('62','redpacket','摇红包','','','','','','','');
-- notice list: sort grid on publishTime, keyword box and a title search box, refresh at the top
UPDATE OaDefineForm SET sortFields='publishTime', searchFields='keyword,title', isHasTopOrBottomEvent='all' WHERE formName='notice';

INSERT INTO OaDefineForm (id,formName,title,columnCount) VALUES
 ('60','cmd','命令示例','3'),
 ('61','cmdDialog','命令对话框','');
INSERT INTO OaDefineForm (id,formName,title,columnCount) VALUES
 ('62','account','账户示例','3');

-- more > 编辑店铺: the server's shops; a row opens ShopEditActivity on that shop (type 2, the row's fields).
INSERT INTO OaMenu (MenuName,formName,showType,icon,title,transferParams,Index_number,showPage,target) VALUES
 ('more','Shop','listForm','icon12','编辑店铺','','27','','');
INSERT INTO OaDefineForm (id,formName,title,listFields,loadWay,target,transferParams) VALUES
 ('63','Shop','店铺','Name,Description','onLine','goto:Shop,ShopEditActivity','Shop:$type=2,id={Id},Name={Name},Description={Description},Logo={Logo},businessTime={businessTime},businessEndTime={businessEndTime},businessDay={businessDay},appointment={appointment},Mobile={Mobile},oShopType={oShopType},tShopType={tShopType},minimumFee={minimumFee},distributionFee={distributionFee},extendFee={extendFee},AreaId={AreaId}');
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,androidAttribute,isDataItem,Index_number) VALUES
 ('Shop','Name','text','店铺名称','false','size:1,0[^]textSize:16','1','1'),
 ('Shop','Description','text','店铺简介','false','size:1,0[^]textSize:14','1','2');
CREATE TABLE Shop (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,Name TEXT,DownloadUrl TEXT,Description TEXT);

-- Classic forms (DisplayMainFormActivity): data columns are the field names with "_" in front. The page engine reads
-- the tasks from the server (loadWay, which the classic screens leave).
INSERT INTO OaDefineForm (id,formName,title,listFields,sortFields,searchFields,submitUrl,dataCounts,loadWay) VALUES
 ('40','classic','经典表单','','','','','',''),
 ('41','Bulletin','通知','title','','','','',''),
 ('43','orders','订货单','orderNo,client','','','submitData.aspx','',''),
 ('44','orderItems','订货明细','goods,qty','','','submitData.aspx','',''),
 ('45','shops','门店','shopName,address','','','','','');
-- 任务维护 edits these fields of a task whose record names none (a task as the server sends it).
INSERT INTO OaDefineForm (id,formName,title,listFields,sortFields,searchFields,submitUrl,dataCounts,loadWay,modifyFields) VALUES
 ('42','tasks','工作任务','taskName,taskDate','','taskName','submitData.aspx','','onLine','taskName,taskDate,remark');

-- Field definitions (type = com.pellaDex.viewtype class with the first letter lower-cased).
-- Every displayed field has its own androidAttribute so it is never the default attribute.
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,androidAttribute,isDataItem,target,ValidateExpreesion,ValidateErrorMessage,Index_number) VALUES
 ('topBar','back','naviBackBtn','返回','false','title:返回[^]position:20,0[^]inParent:4[^]textSize:16[^]textColor:#333333','0','','','','1'),
 ('topBar','title','topText','标题','false','position:0,0[^]inParent:5[^]textSize:18[^]textColor:#000000[^]maxLines:1','0','','','','2'),

 ('customer','name','text','姓名','true','size:1,0[^]textSize:16','1','','','','1'),
 ('customer','phone','text','电话','false','size:1,0[^]textSize:15','1','','1[0-9]{10}','请输入11位手机号','2'),
 ('customer','address','text','地址','false','size:1,0[^]textSize:15','1','','','','3'),
 ('customer','remark','multiText','备注','false','size:1,0[^]textSize:15','1','','','','4'),

 ('notice','title','text','标题','false','size:1,0[^]textSize:16','1','','','','1'),
 ('notice','content','multiText','内容','false','size:1,0[^]textSize:15','1','','','','2'),
 ('notice','publishTime','text','发布时间','false','size:1,0[^]textSize:13','1','','','','3'),

 ('fieldDemo','demoName','text','名称','true','size:1,0[^]textSize:15','1','','','','1'),
 ('fieldDemo','demoAge','intText','年龄','false','size:1,0[^]textSize:15','1','','','','2'),
 ('fieldDemo','demoTime','datetime','拜访时间','false','size:1,0[^]textSize:15','1','','','','3'),
 ('fieldDemo','demoPhoto','image','照片','false','size:1,0[^]textSize:15[^]type:gallery','1','','','','4'),
 ('fieldDemo','demoScore','rating','评分','false','size:1,0[^]numStar:5[^]stepSize:1[^]rating:3','1','','','','5'),
 ('fieldDemo','demoVip','switchButton','是╚否','false','size:1,0[^]textSize:15','1','','','','6'),
 ('fieldDemo','demoEmail','emailText','邮箱','false','size:1,0[^]textSize:15','1','','','','7'),
 ('fieldDemo','demoIdNum','iDNumText','身份证号','false','size:1,0[^]textSize:15','1','','','','8'),
 ('fieldDemo','demoSecret','copPwd','口令','false','size:1,0[^]textSize:15','1','','','','9'),
 ('fieldDemo','demoCode','tcode','二维码','false','size:1,0[^]textSize:15','1','','','','10'),
 ('fieldDemo','demoStaff','personCheckBox','负责人','false','size:1,0[^]textSize:15','1','','','','11'),
 ('fieldDemo','demoPlace','location','位置','false','size:1,0[^]textSize:15','1','','','','12'),
 ('fieldDemo','demoRemark','multiText','备注','false','size:1,0[^]textSize:15','1','','','','13'),

 ('task','title','text','任务','false','size:1,0[^]textSize:16','1','','','','1'),
 ('task','deadline','text','截止日期','false','size:1,0[^]textSize:14','1','','','','3'),

 ('product','pic','imageNoTitle','图片','false','size:1/2,1/6','1','','','','1'),
 ('product','name','text','名称','false','size:1,0[^]textSize:15','1','','','','2'),
 ('product','price','text','价格','false','size:1,0[^]textSize:14[^]textColor:#FF0000','1','','','','3'),

 ('contact','name','text','姓名','false','size:1,0[^]textSize:16','1','','','','1'),
 ('contact','phone','text','电话','false','size:1,0[^]textSize:14','1','','','','2'),
 ('contact','dept','text','部门','false','size:1,0[^]textSize:14','1','','','','3'),

 ('purchase','title','text','订单名称','true','size:1,0[^]textSize:16','1','','','','1'),
 ('purchase','customerName','text','客户','false','size:1,0[^]textSize:15','1','','','','2'),
 ('purchase','orderDate','datetime','日期','false','size:1,0[^]textSize:15','1','','','','3'),
 ('purchase','amount','text','金额','false','size:1,0[^]textSize:15','1','','','','4'),
 ('purchase','photo','image','照片','false','size:1,0[^]textSize:15[^]type:gallery','1','','','','5'),
 ('purchaseItem','goods','text','商品','true','size:1,0[^]textSize:15','1','','','','1'),
 ('purchaseItem','qty','intText','数量','false','size:1,0[^]textSize:15','1','','','','2'),
 ('purchaseItem','price','text','单价','false','size:1,0[^]textSize:15','1','','','','3'),
 ('purchaseItem','purchaseId','text','订单号','false','size:1,0[^]textSize:13[^]isEdit:0','1','','','','4'),

 ('profile','nickName','text','昵称','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','1'),
 ('profile','sign','multiText','签名','false','size:1,0[^]textSize:15[^]isEdit:1','1','','','','2'),
 ('profile','saveBtn','button','保存','false','size:1,0[^]content:保存[^]textSize:16','0','submit:profile,freeForm,id=$$[^]finish:','','','3'),
 ('cmdDialog','closeBtn','button','关闭','false','size:1,0[^]content:关闭[^]textSize:16','0','dismissDialog:','','','1'),
 ('cmdDialog','loginBtn','button','需要登录','false','size:1,0[^]content:需要登录[^]textSize:16','0','dismissDialog:[^]isNeedLogin:1[^]goto:profile,freeForm,','','','2'),

 ('store','name','text','门店','false','size:1,0[^]textSize:16','1','','','','1'),
 ('store','address','text','地址','false','size:1,0[^]textSize:14','1','','','','2'),
 ('store','latitude','text','纬度','false','size:1,0[^]textSize:13','1','','','','3'),
 ('store','longitude','text','经度','false','size:1,0[^]textSize:13','1','','','','4'),

 ('login2','Company_Id','text','公司','false','size:1,0[^]textSize:15[^]isEdit:1','1','','','','1'),
 ('login2','UserName','text','用户名','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','2'),
 ('login2','password','copPwd','密码','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','3'),
 ('login2','loginBtn','button','登录','false','size:1,0[^]content:登录[^]textSize:16','0','login:[^]homepage:mainmenu,menuForm,0','','','4'),

 ('register','UserName','text','用户名','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','1'),
 ('register','Mobile','phoneValidate','手机号','true','size:1,0[^]textSize:15[^]isEdit:1','1','sendSMS','','','2'),
 ('register','UserPassword','multiPwd','密码','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','3'),
 ('register','regBtn','button','注册','false','size:1,0[^]content:注册[^]textSize:16','0','register:register,newForm,id=$$[^]finish:','','','4'),

 ('Forget_pwd','Mobile','forgetPwdPhoneValidate','手机号','true','size:1,0[^]textSize:15[^]isEdit:1','1','sendSMS','','','1'),
 ('Forget_pwd','pwd','multiPwd','新密码','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','2'),
 ('Forget_pwd','fpBtn','button','确定','false','size:1,0[^]content:确定[^]textSize:16','0','changepwd:Forget_pwd,newForm,id=$$[^]finish:','','','3'),

 ('bleops','connState','connectText','连接状态','false','size:1,0[^]textSize:15','1','','','','1'),
 ('bleops','battery','battery','电量','false','size:1,0[^]textSize:15','1','','','','2'),
 ('bleops','connectBtn','button','连接设备','false','size:1,0[^]textSize:16[^]content:连接设备','0','deviceCommand:BleConnectionManager$connectDevices$[{}]','','','3'),
 ('bleops','timeBtn','button','同步时间','false','size:1,0[^]textSize:16[^]content:同步时间','0','deviceCommand:BleBizManager_F1$setTimeSync$[{%27deviceModel%27:%27f1%27}]','','','4'),
 ('bleops','batteryBtn','button','读取电量','false','size:1,0[^]textSize:16[^]content:读取电量','0','deviceCommand:BleBizManager_F1$getBattery$[{%27deviceModel%27:%27f1%27}]','','','5'),
 ('bleops','measureBtn','button','一键测量','false','size:1,0[^]textSize:16[^]content:一键测量','0','deviceCommand:BleBizManager_F1$kReceiveMeasureAll$[{%27deviceModel%27:%27f1%27}]','','','6'),
 ('bleops','bpBtn','button','测量血压','false','size:1,0[^]textSize:16[^]content:测量血压','0','deviceCommand:BleBizManager_BluetoothBP$measureBloodPressure$[{%27deviceModel%27:%27bp%27}]','','','7'),
 ('bleops','injBtn','button','开始注射','false','size:1,0[^]textSize:16[^]content:开始注射','0','deviceCommand:BleBizManager_CareINJ$requestInjection$[{%27deviceModel%27:%27inj%27}]','','','8'),
 ('bleops','offlineBtn','button','提交离线数据','false','size:1,0[^]textSize:16[^]content:提交离线数据','0','deviceCommand:OfflineDataManager$submitOffLineSaveData$[{}]','','','9'),
 ('redpacket','shakeBtn','button','摇一摇','false','size:1,0[^]textSize:16[^]content:摇一摇','0','deviceCommand:RedPacketManager$showRedPacket$[{}]','','','1');

-- The task state is stored as the OaReplacer BeforeVolue and shown as its AfterVolue.
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,androidAttribute,isDataItem,dataReplacer,Index_number) VALUES
 ('task','state','text','状态','false','size:1,0[^]textSize:14','1','task_state','2');

-- The task name is also the condition of the search entry (任务查询): a field is a search condition when its
-- showType names searchForm; the other forms list it by their showType.
INSERT INTO OaDefineFields (formName,name,type,title,showType,_IsNull,Index_number) VALUES
 ('tasks','taskName','text','任务名称','newForm,listForm,listModifyForm,searchForm','true','1');

INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,Index_number) VALUES
 ('Bulletin','title','text','标题','false','1'), ('Bulletin','content','text','内容','false','2'),
 ('tasks','taskDate','text','日期','false','2'),
 ('tasks','remark','text','备注','false','3'),
 ('orders','orderNo','text','单号','true','1'), ('orders','client','text','客户','false','2'),
 ('orderItems','goods','text','商品','true','1'), ('orderItems','qty','text','数量','false','2'),
 ('orderItems','orderId','text','订货单','false','3'),
 ('shops','shopName','text','门店','false','1'), ('shops','address','text','地址','false','2'),
 ('shops','LongiLati','lonlat','经纬度','false','3');
-- A new task names its parent task, picked in the select window (DisplayFromSelectWindows) from the server's tasks.
INSERT INTO OaDefineFields (formName,name,type,title,dataSource,_IsNull,Index_number) VALUES
 ('tasks','parentTask','selectwindow','上级任务','tasks','false','4');
-- A new task's video, recorded in VideoActivity: the field holds the recording's path.
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,Index_number) VALUES ('tasks','video','video','现场视频','false','5');
-- 预约车位, opened by 预约 on a space of the 停车预约 map (which caches the space's id and parkingcarid): the
-- booking's time, posted as the user's subscribe record of that space (reserveState 0), which the map's cancel reads.
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,androidAttribute,isDataItem,target,Index_number) VALUES
 ('reservation','parkingcarid','text','车位','false','size:1,0[^]textSize:15[^]content:{fromGlobal_parkingcarid}','0','','1'),
 ('reservation','submitTime','datetimeToMinute','预约时间','true','size:1,0[^]textSize:15[^]isEdit:1','1','','2'),
 ('reservation','subscribeBtn','button','预约','false','size:1,0[^]content:预约[^]textSize:16','0','submit:subscribe,newForm,id=$$reserveParkingId={fromGlobal_id}╗reserveState=0[^]finish:','3'),
 ('subscribe','submitTime','datetimeToMinute','预约时间','true','size:1,0[^]textSize:15','1','','1');

-- Data tables: formName,id,modifyFields,listType,formStatic,submitParams,currentTimeMill, then the
-- fields with DownloadUrl before the last one (BasicDataServices.SaveXml_Define). Every defined
-- field name is a column, because submit reads all of them (SQLite.getColumns).
CREATE TABLE customer (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,phone TEXT,address TEXT,DownloadUrl TEXT,remark TEXT);
CREATE TABLE notice (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,title TEXT,content TEXT,DownloadUrl TEXT,publishTime TEXT);
CREATE TABLE fieldDemo (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,demoName TEXT,demoAge TEXT,demoTime TEXT,demoPhoto TEXT,demoScore TEXT,demoVip TEXT,demoEmail TEXT,demoIdNum TEXT,demoSecret TEXT,demoCode TEXT,demoStaff TEXT,demoPlace TEXT,DownloadUrl TEXT,demoRemark TEXT);
CREATE TABLE task (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,title TEXT,state TEXT,DownloadUrl TEXT,deadline TEXT);
CREATE TABLE product (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,pic TEXT,name TEXT,DownloadUrl TEXT,price TEXT);
CREATE TABLE contact (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,phone TEXT,DownloadUrl TEXT,dept TEXT);
CREATE TABLE purchase (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,title TEXT,customerName TEXT,orderDate TEXT,amount TEXT,DownloadUrl TEXT,photo TEXT);
CREATE TABLE purchaseItem (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,goods TEXT,qty TEXT,price TEXT,DownloadUrl TEXT,purchaseId TEXT);
CREATE TABLE profile (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,nickName TEXT,sign TEXT,DownloadUrl TEXT,saveBtn TEXT);
CREATE TABLE cmdDialog (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,closeBtn TEXT,DownloadUrl TEXT,loginBtn TEXT);
CREATE TABLE store (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,address TEXT,latitude TEXT,DownloadUrl TEXT,longitude TEXT,relateId TEXT);
CREATE TABLE register (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,UserName TEXT,Mobile TEXT,UserPassword TEXT,DownloadUrl TEXT,regBtn TEXT);
CREATE TABLE Forget_pwd (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,Mobile TEXT,pwd TEXT,DownloadUrl TEXT,fpBtn TEXT);
CREATE TABLE bleops (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,connState TEXT,battery TEXT,connectBtn TEXT,timeBtn TEXT,batteryBtn TEXT,measureBtn TEXT,bpBtn TEXT,injBtn TEXT,DownloadUrl TEXT,offlineBtn TEXT);
CREATE TABLE redpacket (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,DownloadUrl TEXT,shakeBtn TEXT);
CREATE TABLE reservation (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,parkingcarid TEXT,submitTime TEXT,DownloadUrl TEXT,subscribeBtn TEXT);
CREATE TABLE subscribe (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,DownloadUrl TEXT,submitTime TEXT);
-- Classic layout (StratBasicDataServices): _formName,_id,_modifyFields,_listType,_formStatic,<_fields>,
-- _DownloadUrl before the last field.
CREATE TABLE Bulletin (_formName TEXT,_id TEXT,_modifyFields TEXT,_listType TEXT,_formStatic TEXT,_title TEXT,_DownloadUrl TEXT,_content TEXT);
CREATE TABLE tasks (_formName TEXT,_id TEXT,_modifyFields TEXT,_listType TEXT,_formStatic TEXT,_taskName TEXT,_taskDate TEXT,_DownloadUrl TEXT,_remark TEXT,_parentTask TEXT,_video TEXT);
CREATE TABLE orders (_formName TEXT,_id TEXT,_modifyFields TEXT,_listType TEXT,_formStatic TEXT,_orderNo TEXT,_DownloadUrl TEXT,_client TEXT);
CREATE TABLE orderItems (_formName TEXT,_id TEXT,_modifyFields TEXT,_listType TEXT,_formStatic TEXT,_goods TEXT,_qty TEXT,_DownloadUrl TEXT,_orderId TEXT);
CREATE TABLE shops (_formName TEXT,_id TEXT,_modifyFields TEXT,_listType TEXT,_formStatic TEXT,_shopName TEXT,_address TEXT,_DownloadUrl TEXT,_LongiLati TEXT);

INSERT INTO customer (formName,id,formStatic,name,phone,address,remark) VALUES
 ('customer','1','2','张三','13800000001','北京市海淀区','老客户'),
 ('customer','2','2','李四','13800000002','上海市浦东新区',''),
 ('customer','3','2','王五','13800000003','广州市天河区','');
INSERT INTO task (formName,id,formStatic,title,state,deadline) VALUES
 ('task','1','2','整理客户资料','0','2024-03-01'),
 ('task','2','2','拜访张三','1','2024-03-05'),
 ('task','3','2','提交周报','2','2024-02-28'),
 ('task','4','2','准备报价','0','2024-03-10');
INSERT INTO product (formName,id,formStatic,pic,name,price) VALUES
 ('product','1','2','product1.png','笔记本','12.50'),
 ('product','2','2','product2.png','签字笔','3.00'),
 ('product','3','2','product3.png','文件夹','8.00');
INSERT INTO contact (formName,id,formStatic,name,phone,dept) VALUES
 ('contact','1','2','张三','13800000001','销售部'),
 ('contact','2','2','赵六','13800000004','销售部'),
 ('contact','3','2','李四','13800000002','技术部'),
 ('contact','4','2','孙七','13800000005','技术部');
INSERT INTO purchase (formName,id,formStatic,title,customerName,orderDate,amount) VALUES
 ('purchase','1','2','办公用品采购','张三','2024-03-01 10:00:00','37.50');
INSERT INTO purchaseItem (formName,id,formStatic,goods,qty,price,purchaseId) VALUES
 ('purchaseItem','1','2','笔记本','2','12.50','1'),
 ('purchaseItem','2','2','签字笔','4','3.00','1');
INSERT INTO store (formName,id,formStatic,name,address,latitude,longitude,relateId) VALUES
 ('store','1','2','海淀店','北京市海淀区中关村大街1号','39.983','116.316','1'),
 ('store','2','2','朝阳店','北京市朝阳区建国路1号','39.908','116.460','2');
INSERT INTO Bulletin (_formName,_id,_modifyFields,_formStatic,_title,_content) VALUES
 ('Bulletin','1','','1','放假通知','五一放假三天。'), ('Bulletin','2','','1','会议通知','周一上午九点例会。');
INSERT INTO tasks (_formName,_id,_modifyFields,_formStatic,_taskName,_taskDate,_remark) VALUES
 ('tasks','1','taskName,taskDate,remark','1','走访客户','2024-03-01','带资料'), ('tasks','2','taskName,taskDate,remark','1','整理报表','2024-03-02','');
INSERT INTO orders (_formName,_id,_modifyFields,_formStatic,_orderNo,_client) VALUES ('orders','1','','1','DH001','张三');
INSERT INTO orderItems (_formName,_id,_modifyFields,_formStatic,_goods,_qty,_orderId) VALUES
 ('orderItems','1','','1','笔记本','2','1'), ('orderItems','2','','1','签字笔','5','1');
INSERT INTO shops (_formName,_id,_modifyFields,_formStatic,_shopName,_address,_LongiLati) VALUES
 ('shops','1','','1','海淀店','中关村大街1号','116.316;39.983'), ('shops','2','','1','朝阳店','建国路1号','116.460;39.908');

-- more > 服务: services by category (one page per classify entry of transferParams, its title and ids), a shop
-- (the Shop row of the condition), orders by state (type, 0 = all) and the voice search's result page DimSelectPage
-- (goto from voiceRecognitionForm: its rows whose list fields hold the spoken keywords).
INSERT INTO OaMenu (MenuName,formName,showType,icon,title,transferParams,Index_number,showPage,target) VALUES
 ('more','serviceMenu','menuForm','icon15','服务','','27','',''),
 ('serviceMenu','services','cus_ServiceForm','icon1','美食服务','services:$title=全部美食,oClassifyID=1,tClassifyID=0[^]services:$title=火锅,oClassifyID=1,tClassifyID=11','1','',''),
 ('serviceMenu','shopPage','cus_BzServiceShop','icon2','店铺','shopPage:Id=3','2','',''),
 ('serviceMenu','ServiceOrderForm','cus_BzServiceOrderForm','icon3','全部订单','ServiceOrderForm:$type=0','3','',''),
 ('serviceMenu','ServiceOrderForm','cus_BzServiceOrderForm','icon4','进行中订单','ServiceOrderForm:$type=2','4','','');
INSERT INTO OaDefineForm (id,formName,title,listFields,submitUrl,loadWay,dataCounts,columnCount) VALUES
 ('70','serviceMenu','服务','','','','','3'),
 ('71','services','美食服务','','','onLine','',''),
 ('72','ServiceOrderForm','服务订单','','','onLine','',''),
 ('73','DimSelectPage','搜索结果','name,address','','','20','');
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,androidAttribute,isDataItem,target,ValidateExpreesion,ValidateErrorMessage,Index_number) VALUES
 ('DimSelectPage','name','text','名称','false','size:1,0[^]textSize:16','1','','','','1'),
 ('DimSelectPage','address','text','地址','false','size:1,0[^]textSize:14','1','','','','2');
CREATE TABLE DimSelectPage (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,DownloadUrl TEXT,address TEXT);
INSERT INTO DimSelectPage (formName,id,formStatic,name,address) VALUES
 ('DimSelectPage','1','2','海淀店','北京市海淀区中关村大街1号'),
 ('DimSelectPage','2','2','朝阳店','北京市朝阳区建国路1号');
