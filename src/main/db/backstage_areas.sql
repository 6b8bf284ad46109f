-- City list for CitySelectActivity (SQLite.getOaAreas, level '1'); an empty table makes the
-- screen fail on its sentinel row, so at least one level-1 city with a name is shipped.
CREATE TABLE OaAreas (id TEXT,areaId TEXT,areaName TEXT,shortName TEXT,lat TEXT,lng TEXT,level TEXT,fatherId TEXT,position TEXT,sort TEXT,hotRatio TEXT);
INSERT INTO OaAreas (id,areaId,areaName,shortName,lat,lng,level,fatherId,position,sort,hotRatio) VALUES
 ('1','110100','北京市','北京','39.904','116.407','1','110000','','1',''),
 ('2','310100','上海市','上海','31.230','121.473','1','310000','','2',''),
 ('3','440100','广州市','广州','23.129','113.264','1','440000','','3',''),
 ('4','440300','深圳市','深圳','22.543','114.057','1','440000','','4','');
