-- Store of the server stand-in (stubs.server.Server), H2 SQL run once at start. Empty strings become NULL
-- after loading. The configuration tables use the attribute names of the download XML (getMenu, getFormDefine,
-- getButton, getAutService, getImage, getDataReplacer); the menus, forms, fields and replacers are those the app
-- ships (CALL BUNDLED below). Data tables are named after the forms: an id column plus one column per field
-- (CALL FORM_TABLES() creates those not created here).

CREATE TABLE OaMenu (MenuName VARCHAR, formName VARCHAR, showType VARCHAR, MenuConds VARCHAR, icon VARCHAR, title VARCHAR,
  loadWay VARCHAR, transferParams VARCHAR, index_number VARCHAR, showPage VARCHAR, target VARCHAR);
CREATE TABLE OaDefineForm (formName VARCHAR, title VARCHAR, listFields VARCHAR, sortFields VARCHAR, modifyFields VARCHAR,
  searchFields VARCHAR, submitUrl VARCHAR, dataRefreshInterval VARCHAR, id VARCHAR, TLB VARCHAR, BLB VARCHAR, loadWay VARCHAR,
  transferParams VARCHAR, target VARCHAR, xcolumn VARCHAR, ycolumn VARCHAR, dataCounts VARCHAR, columnCount VARCHAR,
  rowCount VARCHAR, isScroll VARCHAR, isShowAll VARCHAR, isHasTopOrBottomEvent VARCHAR);
CREATE TABLE OaDefineFields (formName VARCHAR, name VARCHAR, type VARCHAR, title VARCHAR, showType VARCHAR, showState VARCHAR,
  dataReplacer VARCHAR, dataSource VARCHAR, fieldTransform VARCHAR, DownloadUrl VARCHAR, IsNull VARCHAR, attributeId VARCHAR,
  androidAttribute VARCHAR, iosAttribute VARCHAR, windowsAttribute VARCHAR, wapAttribute VARCHAR, listAttributeId VARCHAR,
  target VARCHAR, isDataItem VARCHAR, transferParams VARCHAR, ValidateExpreesion VARCHAR, ValidateErrorMessage VARCHAR,
  Index_number VARCHAR, showPage VARCHAR);
CREATE TABLE OaButton (mCode VARCHAR, GoName VARCHAR, goType VARCHAR, Conditions VARCHAR, title VARCHAR);
CREATE TABLE OaService (name VARCHAR, submitUrl VARCHAR, dataRefreshInterval VARCHAR, submitData VARCHAR, lastExecuteTime VARCHAR);
-- url "$/document/x.png": the app drops "$/" and prefixes its ServiceAddress.
CREATE TABLE OaImage (name VARCHAR, url VARCHAR);
CREATE TABLE OaReplacer (name VARCHAR, ClassName VARCHAR, BeforeVolue VARCHAR, AfterVolue VARCHAR, Id VARCHAR, FormName VARCHAR, ClassNum VARCHAR);

-- Files served on /document/<name> (data and document ports) and /<name> (document port); uploadFile.aspx adds to it.
CREATE TABLE OaDocument (name VARCHAR PRIMARY KEY, data VARBINARY, userid VARCHAR);
-- updateAPK.aspx answers the fileName (<name>_<n>.apk, odd n optional, even n forced) of the highest verCode above the
-- app's; the apk itself is the OaDocument of that name (/apk/<verName>/<fileName>). Empty: no update.
-- A test adds a version with uploadFile.aspx?fileName=yd_3.apk and submitData.aspx formName=OaApk&verCode=3&fileName=yd_3.apk.
CREATE TABLE OaApk (id BIGINT PRIMARY KEY, verName VARCHAR, verCode BIGINT, fileName VARCHAR);
-- Messages received by sendSMS.aspx (the crSMSaspx/ztSMSaspx setting).
CREATE TABLE OaSms (id BIGINT PRIMARY KEY, mobile VARCHAR, content VARCHAR, sendTime VARCHAR);
-- Record changes made by submitData.aspx, and what each user's getFormData.aspx has received (updateType=Update).
CREATE TABLE OaChange (formName VARCHAR, id BIGINT, ver BIGINT, PRIMARY KEY (formName, id));
CREATE TABLE OaSync (userid VARCHAR, formName VARCHAR, ver BIGINT, PRIMARY KEY (userid, formName));

-- Accounts (userLogin.aspx, userRegister.aspx, UpdatePwd.aspx; ForgetPwdPhoneValidate reads Id, Mobile, UserName).
CREATE TABLE "User" (Id BIGINT PRIMARY KEY, Company_Id VARCHAR, UserName VARCHAR, UserPassword VARCHAR, Mobile VARCHAR,
  NickName VARCHAR, RealName VARCHAR);
INSERT INTO "User" VALUES (1, '1', 'admin', '123', '13800000001', '管理员', 'admin'), (-1, '1', 'youke', '123', '', '游客', 'youke');

-- Configuration: the INSERTs of the app's bundled main database source (path relative to this file).
CALL BUNDLED('../../src/main/db/_1_red_sir.sql', 'OaMenu,OaDefineForm,OaDefineFields,OaReplacer,OaService');
-- A menu entry the bundled configuration lacks: the app shows it once it has downloaded the configuration (配置更新).
INSERT INTO OaMenu (MenuName, formName, showType, icon, title, transferParams, Index_number, showPage, target) VALUES
 ('mainmenu', 'notice', 'listForm', 'icon4', '服务器公告', '', '20', '', '');
-- A replacer list the bundled configuration lacks: the app has it once it refreshes its replacers.
INSERT INTO OaReplacer (name, ClassName, BeforeVolue, AfterVolue, Id, FormName) VALUES ('customer_level', '', '1', '普通客户', '1', 'customer');

INSERT INTO OaImage (name, url) VALUES
 ('icon1', '$/document/icon1.png'), ('icon2', '$/document/icon2.png'), ('icon3', '$/document/icon3.png'),
 ('icon4', '$/document/icon4.png'), ('icon5', '$/document/icon5.png'), ('icon6', '$/document/icon6.png'),
 ('icon7', '$/document/icon7.png'), ('icon8', '$/document/icon8.png'), ('icon9', '$/document/icon9.png'),
 ('icon10', '$/document/icon10.png'), ('icon11', '$/document/icon11.png'), ('icon12', '$/document/icon12.png'),
 ('icon13', '$/document/icon13.png'), ('icon14', '$/document/icon14.png'), ('icon15', '$/document/icon15.png');

-- Data tables with columns beyond the defined fields, or for forms defined without fields; then the rest.
CREATE TABLE store (id BIGINT PRIMARY KEY, name VARCHAR, address VARCHAR, latitude VARCHAR, longitude VARCHAR, relateId VARCHAR);
CREATE TABLE sales (id BIGINT PRIMARY KEY, "month" VARCHAR, amount VARCHAR);
CREATE TABLE UsualAddress (Id BIGINT PRIMARY KEY, state VARCHAR, consigee VARCHAR, ServerAddress VARCHAR, Mobile VARCHAR, adoorplate VARCHAR);
CREATE TABLE news (Id BIGINT PRIMARY KEY, type VARCHAR, title VARCHAR, msg VARCHAR, addtime VARCHAR, comeform VARCHAR, "like" VARCHAR,
  img1 VARCHAR, img2 VARCHAR, img3 VARCHAR);
-- Sign-ins posted by Cus_DateSignInForm_news (formName SignInForm); signintoast lists their dates.
CREATE TABLE SignInForm (Id BIGINT PRIMARY KEY, uId VARCHAR, presentDate VARCHAR);
CREATE VIEW signintoast AS SELECT Id, uId, presentDate AS "time" FROM SignInForm;
-- Tables the code queries by a fixed name: the banner rows (ADForm online, IntroduceActivity) and the city list.
CREATE TABLE adImg (id BIGINT PRIMARY KEY, ADFormName VARCHAR, Index_number VARCHAR, title VARCHAR, imgName VARCHAR, target VARCHAR,
  targetURL VARCHAR, transferParams VARCHAR, state VARCHAR);
CREATE TABLE OaAreas (id BIGINT PRIMARY KEY, areaId VARCHAR, areaName VARCHAR, shortName VARCHAR, lat VARCHAR, lng VARCHAR,
  "level" VARCHAR, fatherId VARCHAR, "position" VARCHAR, sort VARCHAR, hotRatio VARCHAR);
-- Fixes posted by the app's AutoSubmitLocation service (OaService).
CREATE TABLE locationReport (id BIGINT PRIMARY KEY, Company_Id VARCHAR, userid VARCHAR, Latitude VARCHAR, Longitude VARCHAR,
  Address VARCHAR, pubDate VARCHAR);
-- Device reports: measurements (BLE managers), connect status of a user's devices, shake red packets per user.
CREATE TABLE medicalCheck (id BIGINT PRIMARY KEY, uId VARCHAR, userId VARCHAR, hand VARCHAR, heartRate VARCHAR, bloodOxygen VARCHAR,
  bloodPressure VARCHAR, deviceType VARCHAR, submitTime VARCHAR);
CREATE TABLE OaBleDevice (id BIGINT PRIMARY KEY, UserId VARCHAR, deviceMac VARCHAR, deviceConnectStatus VARCHAR, submitTime VARCHAR);
CREATE TABLE redpackettime (Id BIGINT PRIMARY KEY, uid VARCHAR, redtime VARCHAR);
-- Shops (ShopEditActivity creates one with uId and Name, then updates the rest; the form Shop lists them).
CREATE TABLE Shop (Id BIGINT PRIMARY KEY, uId VARCHAR, Name VARCHAR, Description VARCHAR, Logo VARCHAR, businessTime VARCHAR,
  businessEndTime VARCHAR, businessDay VARCHAR, appointment VARCHAR, Mobile VARCHAR, oShopType VARCHAR, tShopType VARCHAR,
  minimumFee VARCHAR, distributionFee VARCHAR, extendFee VARCHAR, AreaId VARCHAR, approve VARCHAR);
-- Pages of the special show types: parcel traces (EbusinessOrderHandle.aspx), news categories (cus_NewsMainListForm),
-- reward codes (cus_GetMoney_News), news reads reported by cus_WebForm_news (News_ScrollMid) and news row reads (myway).
CREATE TABLE LogisticsTrace (id BIGINT PRIMARY KEY, ShipperCode VARCHAR, LogisticCode VARCHAR, State VARCHAR, AcceptTime VARCHAR, AcceptStation VARCHAR);
CREATE TABLE newsclassily (id BIGINT PRIMARY KEY, title VARCHAR, classilyid VARCHAR, "index" VARCHAR);
CREATE TABLE getmonery (id BIGINT PRIMARY KEY, "time" VARCHAR, much VARCHAR, state VARCHAR, rednumber VARCHAR);
CREATE TABLE News_ScrollMid (Id BIGINT PRIMARY KEY, uId VARCHAR);
CREATE TABLE myway (Id BIGINT PRIMARY KEY, comeform VARCHAR, nid VARCHAR);
-- Parking (cus_ParkingSpaceForm): the spaces on the map, a user's bookings (reserveState 0 booked, 1 parked, 3 cancelled)
-- and their orders, and the user's plates. A booking's tenant is the user who posts it (the userid every submit
-- carries); the order of a booking is the booking itself, under the same id.
CREATE TABLE parking (id BIGINT PRIMARY KEY, name VARCHAR, address VARCHAR, latitude VARCHAR, longitude VARCHAR, relateId VARCHAR,
  endTime VARCHAR, price VARCHAR, parkingcarid VARCHAR, belonghousing VARCHAR);
CREATE TABLE subscribe (id BIGINT PRIMARY KEY, userid BIGINT, tenantUserId BIGINT GENERATED ALWAYS AS (userid), reserveState VARCHAR,
  reserveParkingId VARCHAR, submitTime VARCHAR, realBeginUseTime VARCHAR);
CREATE VIEW subscribeOrder AS SELECT id, tenantUserId, reserveParkingId, submitTime, realBeginUseTime FROM subscribe;
CREATE TABLE myPlateNumber (Id BIGINT PRIMARY KEY, userId VARCHAR, plateNumber VARCHAR);
CALL FORM_TABLES();

INSERT INTO customer (id, name, phone, address, remark) VALUES
 (1, '张三', '13800000001', '北京市海淀区', '老客户'), (2, '李四', '13800000002', '上海市浦东新区', ''),
 (3, '王五', '13800000003', '广州市天河区', '');
-- One customer per phone: submitData.aspx refuses a second record with a phone already stored.
CREATE UNIQUE INDEX customer_phone ON customer (phone);
INSERT INTO task (id, title, state, deadline) VALUES
 (1, '整理客户资料', '0', '2024-03-01'), (2, '拜访张三', '1', '2024-03-05'), (3, '提交周报', '2', '2024-02-28'),
 (4, '准备报价', '0', '2024-03-10');
-- The classic tasks the app ships (tasks in the bundled database), found by the search entry (任务查询).
INSERT INTO tasks (id, "taskName", "taskDate", "remark") VALUES (1, '走访客户', '2024-03-01', '带资料'), (2, '整理报表', '2024-03-02', '');
-- The classic order the app ships (orders, orderItems in the bundled database): a new order follows its id.
INSERT INTO orders (id, "orderNo", "client") VALUES (1, 'DH001', '张三');
INSERT INTO orderItems (id, "goods", "qty", "orderId") VALUES (1, '笔记本', '2', '1'), (2, '签字笔', '5', '1');
INSERT INTO product (id, pic, name, price) VALUES
 (1, 'product1.png', '笔记本', '12.50'), (2, 'product2.png', '签字笔', '3.00'), (3, 'product3.png', '文件夹', '8.00');
INSERT INTO contact (id, name, phone, dept) VALUES
 (1, '张三', '13800000001', '销售部'), (2, '赵六', '13800000004', '销售部'), (3, '李四', '13800000002', '技术部'),
 (4, '孙七', '13800000005', '技术部');
INSERT INTO purchase (id, title, customerName, orderDate, amount) VALUES (1, '办公用品采购', '张三', '2024-03-01 10:00:00', '37.50');
INSERT INTO purchaseItem (id, goods, qty, price, purchaseId) VALUES (1, '笔记本', '2', '12.50', '1'), (2, '签字笔', '4', '3.00', '1');
INSERT INTO store VALUES
 (1, '海淀店', '北京市海淀区中关村大街1号', '39.983', '116.316', '1'), (2, '朝阳店', '北京市朝阳区建国路1号', '39.908', '116.460', '2');
INSERT INTO notice (id, title, content, publishTime) VALUES
 (1, '系统升级通知', '本周六22:00系统升级，期间暂停服务。', '2024-03-01'), (2, '春季促销活动', '三月全场办公用品九折。', '2024-03-05');
-- More notices than a page of the list (its dataCounts 20): 23 more, so a second page holds 公告21 to 公告25.
INSERT INTO notice (id, title, content, publishTime) SELECT X, '公告' || X, '第' || X || '条公告。', '2024-04-01' FROM SYSTEM_RANGE(3, 25);
INSERT INTO sales VALUES (1, '1月', '120'), (2, '2月', '150'), (3, '3月', '90'), (4, '4月', '180');
INSERT INTO UsualAddress VALUES
 (1, '1', '张三', '北京市海淀区中关村大街1号', '13800000001', '1单元101'), (2, '0', '李四', '上海市浦东新区世纪大道2号', '13800000002', '2号楼202');
INSERT INTO news VALUES
 (1, '0', '公司年会圆满举行', '年会于1月20日举行。', '2024-01-20', '公司新闻', '12', '', '', ''),
 (2, '0', '新产品发布', '新品笔记本上市。', '2024-02-10', '产品动态', '5', '', '', '');
INSERT INTO SignInForm VALUES (1, '1', '2024-03-01'), (2, '1', '2024-03-02');
INSERT INTO redpackettime VALUES (1, '1', '0');
INSERT INTO adImg VALUES
 (1, 'banner', '1', '新品上市', 'banner1.png', 'goto:product,collectionForm', '', '', '1'),
 (2, 'banner', '2', '客户关怀', 'banner2.png', 'goto:customer,listForm', '', '', '1');
INSERT INTO OaAreas VALUES
 (1, '110100', '北京市', '北京', '39.904', '116.407', '1', '110000', '', '1', ''),
 (2, '310100', '上海市', '上海', '31.230', '121.473', '1', '310000', '', '2', ''),
 (3, '440100', '广州市', '广州', '23.129', '113.264', '1', '440000', '', '3', ''),
 (4, '440300', '深圳市', '深圳', '22.543', '114.057', '1', '440000', '', '4', '');

-- Files: menu icons, banner and product pictures (16x16 PNGs), the about page of the webForm.
INSERT INTO OaDocument (name, data) VALUES
 ('icon1.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63781a1d4d126218d530aa61f86a000009fa9b10f400d3150000000049454e44ae426082'),
 ('icon2.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da6378da1a4d126218d530aa61f86a00005dbac510d0b95c500000000049454e44ae426082'),
 ('icon3.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da6378ba2e9a24c430aa6154c3f0d50000296bee1095a74fe20000000049454e44ae426082'),
 ('icon4.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63787a3d9a24c430aa6154c3f0d50000f50d171fb093ed2c0000000049454e44ae426082'),
 ('icon5.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da6338f9349a24c430aa6154c3f0d5000067d2091f9d1ddac70000000049454e44ae426082'),
 ('icon6.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da6358f0349a24c430aa6154c3f0d500007321e010796800630000000049454e44ae426082'),
 ('icon7.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63287f1a4d126218d530aa61f86a00007e70b710aa92bc160000000049454e44ae426082'),
 ('icon8.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63887e9a49126218d530aa61f86a0000e326a91064b277780000000049454e44ae426082'),
 ('icon9.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63887e3a8924c430aa6154c3f0d5000085d7d2107b8a9b8b0000000049454e44ae426082'),
 ('icon10.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63887eba8724c430aa6154c3f0d50000af97fc1055966d7e0000000049454e44ae426082'),
 ('icon11.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63887efa9424c430aa6154c3f0d500005248251ff5a35d560000000049454e44ae426082'),
 ('icon12.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da6388def39424c430aa6154c3f0d500008697fc10889eb83e0000000049454e44ae426082'),
 ('icon13.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63889ef49424c430aa6154c3f0d5000032d7d210fb0ce9340000000049454e44ae426082'),
 ('icon14.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da6388ce7c4a126218d530aa61f86a00006726a9109c92cba10000000049454e44ae426082'),
 ('icon15.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63288f7e4a126218d530aa61f86a0000f461b710af85d9730000000049454e44ae426082'),
 ('banner1.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da635810fd9424c430aa6154c3f0d50000e912e01062e6a8d10000000049454e44ae426082'),
 ('banner2.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da633819fd9424c430aa6154c3f0d50000ddc3091f1d684fc50000000049454e44ae426082'),
 ('product1.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63781a7d9d24c430aa6154c3f0d50000790d171f5068b17e0000000049454e44ae426082'),
 ('product2.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63781abd8e24c430aa6154c3f0d50000d65cee1055fa9fbf0000000049454e44ae426082'),
 ('product3.png', X'89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63781add4a126218d530aa61f86a000033bac510250760a30000000049454e44ae426082');
INSERT INTO OaDocument (name, data) VALUES ('agreement.html', STRINGTOUTF8('<!DOCTYPE html><html><head><meta charset="utf-8"><title>用户协议</title></head><body><h3>用户协议</h3><p>注册即表示您同意本协议。</p></body></html>'));
INSERT INTO OaDocument (name, data) VALUES ('about.html', STRINGTOUTF8('<!DOCTYPE html><html><head><meta charset="utf-8"><title>关于我们</title></head><body><h3>关于我们</h3><p>yd 表单应用。</p></body></html>'));

INSERT INTO LogisticsTrace VALUES
 (1, 'ZTO', '73100012345678', '2', '2024-03-01 09:00:00', '【北京市】快件已揽收'),
 (2, 'ZTO', '73100012345678', '2', '2024-03-01 21:30:00', '【北京市】快件已发往上海转运中心'),
 (3, 'ZTO', '73100012345678', '3', '2024-03-02 15:10:00', '【上海市】快件已签收，签收人：本人');
ALTER TABLE news ADD COLUMN ClassifyID VARCHAR;
ALTER TABLE news ADD COLUMN discussmuch VARCHAR;
UPDATE news SET ClassifyID = '1', discussmuch = "like" WHERE Id = 1;
UPDATE news SET ClassifyID = '2', discussmuch = "like" WHERE Id = 2;
INSERT INTO adImg VALUES (3, 'bannerNet', '1', '在线促销', 'banner1.png', 'goto:notice,listForm', '', '', '1');
INSERT INTO parking VALUES
 (1, 'A区12号', '北京市海淀区中关村大街1号地下一层', '39.984', '116.317', '1', '2030-12-31 18:00', '8元/小时', 'P12', '中关村小区'),
 (2, 'B区03号', '北京市朝阳区建国路1号地下二层', '39.909', '116.461', '2', '2030-12-31 20:00', '10元/小时', 'P03', '建国路小区');
INSERT INTO newsclassily VALUES (1, '公司新闻', '1', '0'), (2, '产品动态', '2', '1');
INSERT INTO getmonery VALUES (1, '2024-03-01', '5.00', '0', 'HB20240301A'), (2, '2024-02-20', '2.00', '1', 'HB20240220B');
-- The shops' two category levels.
CREATE TABLE primaryCategory (Id BIGINT PRIMARY KEY, CategoryName VARCHAR, icon VARCHAR, state VARCHAR);
CREATE TABLE ServiceCategory (Id BIGINT PRIMARY KEY, CategoryName VARCHAR, icon VARCHAR, parentId VARCHAR);
INSERT INTO primaryCategory VALUES (1, '美食', 'icon1.png', '1'), (2, '丽人', 'icon2.png', '1'), (3, '停用分类', 'icon3.png', '0');
INSERT INTO ServiceCategory VALUES (11, '火锅', 'icon4.png', '1'), (12, '快餐', 'icon5.png', '1'), (21, '美发', 'icon6.png', '2');
-- A shop open every day round the clock (the 营业时间 and 预约 menus name it), and the appointment times shops set.
INSERT INTO Shop (Id, uId, Name, businessTime, businessEndTime, businessDay, approve) VALUES (1, '1', '示例店', '0:00', '23:59', '1,1,1,1,1,1,1', '1');
CREATE TABLE ShopAppointmentTime (Id BIGINT PRIMARY KEY, shopID VARCHAR, presentTime VARCHAR, appointmentPeople VARCHAR, appointmentTime VARCHAR, state VARCHAR);
-- Services (cus_ServiceForm, cus_ServiceDetailsForm, cus_BzServiceShop): a shop's service in a main category (Category_id)
-- and a category (Product_type_id), keywords the filter item it has; SelectMidForm lists them with the shop's name and rating.
ALTER TABLE Shop ADD COLUMN Honesties DECIMAL(2,1);
ALTER TABLE Shop ADD COLUMN businessLicense VARCHAR;
INSERT INTO Shop (Id, uId, Name, Description, Mobile, oShopType, tShopType, approve, Honesties, businessLicense) VALUES
 (2, '2', '鲜味火锅', '川味火锅，食材新鲜。', '13900000002', '1', '11', '1', 4.6, 'banner1.png'),
 (3, '3', '速食快餐', '汉堡快餐，半小时送达。', '13900000003', '1', '12', '0', 4.9, 'banner2.png'),
 (4, '4', '靓发沙龙', '专业美发。', '13900000004', '2', '21', '1', 4.9, 'banner2.png');
CREATE TABLE Service (Id BIGINT PRIMARY KEY, Shop_id VARCHAR, Category_id VARCHAR, Product_type_id VARCHAR, keywords VARCHAR,
  Name VARCHAR, ServeImage VARCHAR, ServerDetails VARCHAR, longImg VARCHAR, Fastest INT, NowPrice DECIMAL(10,2), unit VARCHAR,
  SoldNumber INT, GoodRate DECIMAL(3,2), state VARCHAR, Is_alive VARCHAR);
INSERT INTO Service VALUES
 (1, '2', '1', '11', '1', '麻辣火锅套餐', 'product1.png', '双人麻辣锅底', 'banner1.png', 1, 88, '元/份', 120, 0.98, '1', '1'),
 (2, '2', '1', '11', '2', '清汤火锅套餐', 'product2.png', '双人清汤锅底', 'banner2.png', 1, 68, '元/份', 80, 0.95, '1', '1'),
 (3, '3', '1', '12', '3', '汉堡套餐', 'product3.png', '汉堡薯条可乐', 'banner2.png', 1, 25, '元/份', 300, 0.90, '1', '1'),
 (4, '4', '2', '21', '', '精剪造型', 'product1.png', '洗剪吹', 'banner1.png', 2, 58, '元/次', 50, 0.99, '1', '1'),
 (5, '2', '1', '11', '1', '下架套餐', 'product1.png', '已下架', 'banner1.png', 1, 50, '元/份', 0, 0.90, '1', '0');
CREATE VIEW SelectMidForm AS SELECT s.*, sh.Name AS shopName, sh.Honesties FROM Service s LEFT JOIN Shop sh ON sh.Id = s.Shop_id;
-- The filters of the services: antistop_main the groups of a category (tClassifyID), antistop_minor their items (antistopID)
-- by main category (oClassifyID).
CREATE TABLE antistop_main (Id BIGINT PRIMARY KEY, name VARCHAR, tClassifyID VARCHAR);
CREATE TABLE antistop_minor (Id BIGINT PRIMARY KEY, title VARCHAR, antistopID VARCHAR, oClassifyID VARCHAR);
INSERT INTO antistop_main VALUES (1, '口味', '11'), (2, '种类', '12');
INSERT INTO antistop_minor VALUES (1, '麻辣', '1', '1'), (2, '清汤', '1', '1'), (3, '西式', '2', '1');
-- Comments on a service (CommentPrimary, with its replies and praises counted), replies (CommentChildren) and praises
-- (PraiseMidForm, one per user and comment: a second is refused).
CREATE TABLE ServiceComment (Id BIGINT PRIMARY KEY, CommentServiceId VARCHAR, CommentContent VARCHAR, CommentImage VARCHAR,
  CommentTIme VARCHAR, commentLevel VARCHAR, CommentUserName VARCHAR, CommentHeadImg VARCHAR);
CREATE TABLE CommentChildren (Id BIGINT PRIMARY KEY, CommentId VARCHAR, CommentContent VARCHAR, CommentUser VARCHAR, CommentTIme VARCHAR);
CREATE TABLE PraiseMidForm (Id BIGINT PRIMARY KEY, CommentID VARCHAR, uId VARCHAR, UNIQUE (CommentID, uId));
CREATE VIEW CommentPrimary AS SELECT c.*, (SELECT COUNT(*) FROM CommentChildren r WHERE r.CommentId = c.Id) AS commentCount,
  (SELECT COUNT(*) FROM PraiseMidForm p WHERE p.CommentID = c.Id) AS praiseCount FROM ServiceComment c;
INSERT INTO ServiceComment VALUES
 (1, '1', '味道很好，服务周到', '', '2024-03-01', '5', '张三', ''),
 (2, '1', '等了很久', '', '2024-03-02', '2', '李四', ''),
 (3, '2', '清淡可口', '', '2024-03-03', '4', '王五', ''),
 (4, '3', '送餐很快', '', '2024-03-04', '4', '赵六', '');
INSERT INTO CommentChildren VALUES (1, '1', '谢谢惠顾', '鲜味火锅', '2024-03-01');
-- Service orders (cus_BzServiceOrderForm, its form ServiceOrderForm, a view in place of the table FORM_TABLES made):
-- state 1 to pay, 2 in service, 3 done; one row per service ordered.
CREATE TABLE ServiceOrder (Id BIGINT PRIMARY KEY, uId VARCHAR, shopID VARCHAR, state VARCHAR, createdate VARCHAR, Amount_payable VARCHAR,
  Coupon_reduce_price VARCHAR, Consignee VARCHAR, Address VARCHAR, Mobile VARCHAR, appointmentTime VARCHAR, remark VARCHAR);
CREATE TABLE ServiceOrderItem (Id BIGINT PRIMARY KEY, orderId VARCHAR, ServiceID VARCHAR, buyCount INT, NowPrice DECIMAL(10,2));
INSERT INTO ServiceOrder VALUES
 (1, '1', '2', '1', '2024-03-01 12:00', '88.00', '0', '张三', '北京市海淀区', '13800000001', '2024-03-02 18:00', ''),
 (2, '1', '3', '2', '2024-03-03 11:00', '50.00', '0', '张三', '北京市海淀区', '13800000001', '2024-03-03 12:00', '');
INSERT INTO ServiceOrderItem VALUES (1, '1', '1', 1, 88), (2, '2', '3', 2, 25);
DROP TABLE ServiceOrderForm;
CREATE VIEW ServiceOrderForm AS SELECT o.Id, o.state, o.shopID, sh.Name AS shopName, o.createdate, o.Amount_payable,
  o.Coupon_reduce_price, o.Consignee, o.Address, o.Mobile, o.appointmentTime, o.remark, i.ServiceID, s.Name AS ServiceName,
  s.ServeImage AS ServiceImage, i.NowPrice, i.buyCount
  FROM ServiceOrder o JOIN ServiceOrderItem i ON i.orderId = o.Id LEFT JOIN Shop sh ON sh.Id = o.shopID LEFT JOIN Service s ON s.Id = i.ServiceID;
