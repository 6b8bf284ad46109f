-- Auto-submit offline queue (MyApplication.Get_DbName_3()): OfflineDataManager keeps each failed
-- submission as one row and resends them one by one.
CREATE TABLE offlineSaveData (address TEXT,aspx TEXT,params TEXT,saveTime TEXT);
