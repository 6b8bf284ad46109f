-- City list for CitySelectActivity (SQLite.getOaAreasNoOptional, level '1'): more cities than
-- one screen holds, so the side bar's letters move the list.
CREATE TABLE OaAreas (id TEXT,areaId TEXT,areaName TEXT,shortName TEXT,lat TEXT,lng TEXT,level TEXT,fatherId TEXT,position TEXT,sort TEXT,hotRatio TEXT);
INSERT INTO OaAreas (id,areaId,areaName,shortName,lat,lng,level,fatherId,position,sort,hotRatio) VALUES
 ('1','110100','北京市','北京','39.904','116.407','1','110000','','1',''),
 ('2','310100','上海市','上海','31.230','121.473','1','310000','','2',''),
 ('3','440100','广州市','广州','23.129','113.264','1','440000','','3',''),
 ('4','440300','深圳市','深圳','22.543','114.057','1','440000','','4',''),
 ('5','510100','成都市','成都','30.573','104.066','1','510000','','5',''),
 ('6','330100','杭州市','杭州','30.274','120.155','1','330000','','6',''),
 ('7','320100','南京市','南京','32.060','118.797','1','320000','','7',''),
 ('8','120100','天津市','天津','39.085','117.201','1','120000','','8',''),
 ('9','420100','武汉市','武汉','30.593','114.305','1','420000','','9',''),
 ('10','610100','西安市','西安','34.341','108.940','1','610000','','10','');
