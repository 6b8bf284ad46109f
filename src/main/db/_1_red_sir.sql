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
 ('mainmenu','mainmenu','menuForm','icon15','退出登录','','15','','logout:'),
 ('more','store','mapForm','icon1','门店地图','','1','',''),
 ('more','MapActivity','MapActivity','icon2','地图','','2','',''),
 ('more','sales','chartForm','icon3','销售图表','sales:$type=1','3','',''),
 ('more','about','webForm','icon4','关于我们','about:$webUrl-->http%3A//127.0.0.1%3A18081/about.html','4','',''),
 ('more','banner','aDForm','icon5','广告轮播','banner:$delayTime=3000','5','',''),
 ('more','homecop','copForm','icon6','组合页','banner:$delayTime=3000[^]customer:','6','',''),
 ('more','UsualAddress','addressForm','icon7','收货地址','','7','',''),
 ('more','news','newsMainListForm','icon8','新闻','','8','',''),
 ('more','signin','cus_DateSignInForm_news','icon9','签到','','9','',''),
 ('more','voice','voiceRecognitionForm','icon10','语音搜索','','10','',''),
 ('more','login2','loginForm','icon11','表单登录','','11','',''),
 ('more','register','freeForm','icon12','注册','','12','',''),
 ('more','login','oaLoginForm','icon13','登录','','13','',''),
 ('tabmenu','customer','listForm','','客户','','1','',''),
 ('tabmenu','notice','listForm','','公告','','2','',''),
 ('tabmenu','task','stateListForm','','任务','','3','',''),
 ('hometab','mainmenu','menuForm','icon1','首页','','1','',''),
 ('hometab','customer','listForm','icon2','客户','','2','',''),
 ('hometab','more','menuForm','icon3','更多','','3','','');

-- Page composed of several forms (showType copForm, ControlDataUtils.getCopModelMap).
INSERT INTO OaCopModel (compoundName,copFormName,showType,attributeId,id,align,title,Index_number) VALUES
 ('homecop','banner','aDForm','2','1','','组合页','1'),
 ('homecop','customer','listForm','','2','','组合页','2');

-- Banner rows read offline by ADForm (getADFormData).
INSERT INTO adImg (ADFormName,Index_number,title,imgName,target,targetURL,transferParams,state) VALUES
 ('banner','1','新品上市','banner1.png','goto:product,collectionForm','','','1'),
 ('banner','2','客户关怀','banner2.png','goto:customer,listForm','','','1');

-- Replacer lists: task_state gives the tabs of the task stateListForm and the state texts.
INSERT INTO OaReplacer (name,ClassName,BeforeVolue,AfterVolue,Id,FormName,ClassNum) VALUES
 ('task_state','','0','待办','1','task',''),
 ('task_state','','1','进行中','2','task',''),
 ('task_state','','2','已完成','3','task','');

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
 ('26','Forget_pwd','找回密码','','UpdatePwd.aspx','','','','','');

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
 ('purchaseItem','goods','text','商品','true','size:1,0[^]textSize:15','1','','','','1'),
 ('purchaseItem','qty','intText','数量','false','size:1,0[^]textSize:15','1','','','','2'),
 ('purchaseItem','price','text','单价','false','size:1,0[^]textSize:15','1','','','','3'),
 ('purchaseItem','purchaseId','text','订单号','false','size:1,0[^]textSize:13[^]isEdit:0','1','','','','4'),

 ('profile','nickName','text','昵称','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','1'),
 ('profile','sign','multiText','签名','false','size:1,0[^]textSize:15[^]isEdit:1','1','','','','2'),
 ('profile','saveBtn','button','保存','false','size:1,0[^]content:保存[^]textSize:16','0','submit:profile,freeForm,id=$$[^]finish:','','','3'),

 ('store','name','text','门店','false','size:1,0[^]textSize:16','1','','','','1'),
 ('store','address','text','地址','false','size:1,0[^]textSize:14','1','','','','2'),
 ('store','latitude','text','纬度','false','size:1,0[^]textSize:13','1','','','','3'),
 ('store','longitude','text','经度','false','size:1,0[^]textSize:13','1','','','','4'),

 ('login2','Company_Id','text','公司','false','size:1,0[^]textSize:15[^]isEdit:1','1','','','','1'),
 ('login2','UserName','text','用户名','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','2'),
 ('login2','password','copPwd','密码','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','3'),
 ('login2','loginBtn','button','登录','false','size:1,0[^]content:登录[^]textSize:16','0','login:[^]homepage:mainmenu,menuForm,0','','','4'),

 ('register','regName','text','用户名','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','1'),
 ('register','regMobile','phoneValidate','手机号','true','size:1,0[^]textSize:15[^]isEdit:1','1','sendSMS','','','2'),
 ('register','regPwd','multiPwd','密码','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','3'),
 ('register','regBtn','button','注册','false','size:1,0[^]content:注册[^]textSize:16','0','register:register,freeForm,id=$$[^]finish:','','','4'),

 ('Forget_pwd','fpPhone','forgetPwdPhoneValidate','手机号','true','size:1,0[^]textSize:15[^]isEdit:1','1','sendSMS','','','1'),
 ('Forget_pwd','fpPwd','multiPwd','新密码','true','size:1,0[^]textSize:15[^]isEdit:1','1','','','','2'),
 ('Forget_pwd','fpBtn','button','确定','false','size:1,0[^]content:确定[^]textSize:16','0','changepwd:Forget_pwd,freeForm,id=$$[^]finish:','','','3');

-- The task state is stored as the OaReplacer BeforeVolue and shown as its AfterVolue.
INSERT INTO OaDefineFields (formName,name,type,title,_IsNull,androidAttribute,isDataItem,dataReplacer,Index_number) VALUES
 ('task','state','text','状态','false','size:1,0[^]textSize:14','1','task_state','2');

-- Data tables: formName,id,modifyFields,listType,formStatic,submitParams,currentTimeMill, then the
-- fields with DownloadUrl before the last one (BasicDataServices.SaveXml_Define). Every defined
-- field name is a column, because submit reads all of them (SQLite.getColumns).
CREATE TABLE customer (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,phone TEXT,address TEXT,DownloadUrl TEXT,remark TEXT);
CREATE TABLE notice (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,title TEXT,content TEXT,DownloadUrl TEXT,publishTime TEXT);
CREATE TABLE fieldDemo (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,demoName TEXT,demoAge TEXT,demoTime TEXT,demoPhoto TEXT,demoScore TEXT,demoVip TEXT,demoEmail TEXT,demoIdNum TEXT,demoSecret TEXT,demoCode TEXT,demoStaff TEXT,demoPlace TEXT,DownloadUrl TEXT,demoRemark TEXT);
CREATE TABLE task (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,title TEXT,state TEXT,DownloadUrl TEXT,deadline TEXT);
CREATE TABLE product (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,pic TEXT,name TEXT,DownloadUrl TEXT,price TEXT);
CREATE TABLE contact (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,phone TEXT,DownloadUrl TEXT,dept TEXT);
CREATE TABLE purchase (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,title TEXT,customerName TEXT,orderDate TEXT,DownloadUrl TEXT,amount TEXT);
CREATE TABLE purchaseItem (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,goods TEXT,qty TEXT,price TEXT,DownloadUrl TEXT,purchaseId TEXT);
CREATE TABLE profile (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,nickName TEXT,sign TEXT,DownloadUrl TEXT,saveBtn TEXT);
CREATE TABLE store (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,name TEXT,address TEXT,latitude TEXT,DownloadUrl TEXT,longitude TEXT,relateId TEXT);
CREATE TABLE register (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,regName TEXT,regMobile TEXT,regPwd TEXT,DownloadUrl TEXT,regBtn TEXT);
CREATE TABLE Forget_pwd (formName TEXT,id TEXT,modifyFields TEXT,listType TEXT,formStatic TEXT,submitParams TEXT,currentTimeMill TEXT,fpPhone TEXT,fpPwd TEXT,DownloadUrl TEXT,fpBtn TEXT);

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
