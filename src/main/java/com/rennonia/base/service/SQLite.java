/*
 * Local SQLite store for a form-driven app. It creates fixed configuration tables for menus, form
 * and field definitions, images, replacers, buttons, services, users, Bluetooth devices and system
 * actions. It also offers raw-SQL writes and readers that map cursor rows into bean objects or
 * string maps. Almost every method gets the helper's cached handle with getWritableDatabase, runs
 * one statement, and closes that handle in a finally block, so the next call reopens it. The
 * pop-up lookups, getReplaceKey and selectFor_MyTask use getconnect and the shared db field
 * instead. Failures are printed and swallowed, so callers get an empty, null or partly filled
 * result rather than an exception.
 */
package com.rennonia.base.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.rennonia.base.bean.ADFormBean;
import com.rennonia.base.bean.AutoSubmitOfflineSaveData;
import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.bean.CategoryBean;
import com.rennonia.base.bean.CbmCategory;
import com.rennonia.base.bean.CopModelBean;
import com.rennonia.base.bean.CreateButton;
import com.rennonia.base.bean.CreateService;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.Image;
import com.rennonia.base.bean.MainMenu;
import com.rennonia.base.bean.OaAreasBean;
import com.rennonia.base.bean.OaSystemSettingBean;
import com.rennonia.base.bean.PersonCheckBoxBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.bean.ShoppingCartBean;
import com.rennonia.base.bean.SystemActionBean;
import com.rennonia.base.bean.User;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SQLite extends SQLiteOpenHelper {
    /**
     * Schema statements run by onCreate. Every column is TEXT, so numeric values such as
     * Index_number are stored as strings; this is why the readers cast Index_number when ordering.
     * IF NOT EXISTS lets the same statement run again without error when the table is already
     * there.
     */
    public  static final String Table_OaMenu             = "CREATE TABLE IF NOT EXISTS OaMenu (MenuName TEXT,formName TEXT,showType TEXT,MenuConds TEXT,icon TEXT,GoName TEXT,MenuType TEXT,GoType TEXT,title TEXT,loadWay TEXT,transferParams TEXT,Index_number TEXT,showPage TEXT,target TEXT);";
    public  static final String Table_OaDefineForm        = "CREATE TABLE IF NOT EXISTS OaDefineForm (formName TEXT,title TEXT,listFields TEXT,sortFields TEXT,modifyFields TEXT,searchFields TEXT,submitUrl TEXT,dataRefreshInterval TEXT,id TEXT,TLB TEXT,BLB TEXT,transferParams TEXT,loadWay TEXT,target TEXT,Table_name TEXT,xcolumn TEXT,ycolumn TEXT,dataCounts TEXT,columnCount TEXT,rowCount TEXT,isScroll TEXT,isShowAll TEXT,isHasTopOrBottomEvent TEXT);";
    public  static final String Table_OaDefineFields      = "CREATE TABLE IF NOT EXISTS OaDefineFields (formName TEXT,name TEXT,type TEXT,title TEXT,showType TEXT,showState TEXT,dataReplacer TEXT,dataSource TEXT,fieldTransform TEXT,DownloadUrl TEXT,_IsNull TEXT,attributeId TEXT,androidAttribute TEXT,iosAttribute TEXT,windowsAttribute TEXT,wapAttribute TEXT,listAttributeId TEXT,target TEXT,isDataItem TEXT,transferParams TEXT,ValidateExpreesion TEXT,ValidateErrorMessage TEXT,ValificationExpression TEXT,Index_number TEXT,showPage TEXT);";
    public  static final String Table_OaImage             = "CREATE TABLE IF NOT EXISTS OaImage (Picname TEXT,PicURL TEXT,ImageType TEXT);";
    public  static final String Table_OaUlist             = "CREATE TABLE IF NOT EXISTS OaUlist (formName TEXT, id TEXT, pushData  TEXT);";
    public  static final String Table_OaReplacer          = "CREATE TABLE IF NOT EXISTS OaReplacer (name TEXT,ClassName TEXT,BeforeVolue TEXT,AfterVolue TEXT,Id TEXT,FormName TEXT, ClassNum TEXT);";
    public  static final String Table_OaButton            = "CREATE TABLE IF NOT EXISTS OaButton (mCode TEXT,mGoName TEXT,mGoType TEXT,mConditions TEXT,mButton TEXT);";
    public  static final String Table_OaService           = "CREATE TABLE IF NOT EXISTS OaService (name TEXT,submitUrl TEXT,dataRefreshInterval TEXT,submitData TEXT,lastExecuteTime TEXT);";
    /**
     * OaUser columns are read back by getUserData and getUser; getUser joins CompanyId, user,
     * password and userid into one comma-separated string.
     */
    public  static final String Table_OaUser              = "CREATE TABLE IF NOT EXISTS OaUser (CompanyId TEXT,user TEXT,password TEXT,state TEXT,userid TEXT);";
    /**
     * OaBleDevice rows are read by getBleDeviceData, where the uId column feeds BleDevice's user
     * id.
     */
    public  static final String Table_OaBleDevice         = "CREATE TABLE IF NOT EXISTS OaBleDevice (uId TEXT,deviceModel TEXT,deviceName TEXT,deviceMac TEXT,deviceUUID TEXT,deviceBattery TEXT,deviceConnectStatus TEXT,isPriority TEXT);";
    /**
     * SystemAction is read by phoneIntercept and getAction. Its name does not start with "Oa", so
     * ClearDB(boolean[]) treats it like a data table.
     */
    public  static final String Table_SystemAction = "CREATE TABLE IF NOT EXISTS SystemAction (actionName TEXT,title TEXT,target TEXT,transferParams TEXT);";

    /**
     * Shared handle used by getconnect and its callers. The other methods close the same cached
     * database in their finally blocks, so this field can point at a closed handle; getconnect
     * checks isOpen before reusing it.
     */
    private SQLiteDatabase db =null;

    public  int record_num=0;
    public Vector<String> content=null;

    /**
     * Takes the database file name from MyApplication's GetNow_DbName, so each name gives a
     * separate file with its own copy of every table. The application context must be a
     * MyApplication, or the cast throws ClassCastException.
     */
    public SQLite(Context context) {
        super(context, ((MyApplication)context.getApplicationContext()).GetNow_DbName(), null, 1);
    }

    /**
     * Opens the named database file directly. Both constructors pass version 1, so onUpgrade is
     * not reached through them, and the schema comes only from onCreate plus later CreateTable
     * calls.
     */
    public SQLite(Context context,String DbName) {
        super(context, DbName, null, 1);
    }

    /**
     * While the helper's database is open, getWritableDatabase returns its cached instance, so db
     * and the handle used by every other method are the same object. Once another method closes
     * it, the isOpen test here is false and the next call gets a freshly opened handle.
     */
    public SQLiteDatabase getconnect()
    {
        if(db==null || !db.isOpen())
        {
            db=getWritableDatabase();
        }
        return db;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created. Some tables read
     * in this class are not created here, such as OaCopModel, OaAttribute, OaSystemSetting, adImg,
     * offlineSaveData and the per-form data tables. They must exist, for example through
     * CreateTable, before their readers run; otherwise those readers catch the "no such table"
     * error and return empty results.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        db.execSQL(Table_OaMenu);
        db.execSQL(Table_OaDefineForm);
        db.execSQL(Table_OaDefineFields);
        db.execSQL(Table_OaImage);
        db.execSQL(Table_OaReplacer);
        db.execSQL(Table_OaButton);
        db.execSQL(Table_OaService);
        db.execSQL(Table_OaUser);
        db.execSQL(Table_OaUlist);
        db.execSQL(Table_OaBleDevice);
        db.execSQL(Table_SystemAction);
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>SQLite onOpen<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }

    /**
     * Empty, so a higher version would leave every existing table as it is. Schema changes go
     * through CreateTable, DeleteTable or the ClearDB methods instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Runs one DDL statement and then closes the handle. Errors are only printed and not rethrown,
     * so the caller cannot tell from this call whether the table now exists.
     */
    public void CreateTable(String sql){
        try{
            this.getWritableDatabase().execSQL(sql);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("=fd=safd=saf=dsaf=dsafd");
        }finally{
            this.getWritableDatabase().close();
        }
    }

    /**
     * Executes one statement with bound arguments and reports the outcome: false when execSQL
     * throws, for example on an unknown table or a constraint failure, true otherwise. The finally
     * block closes the handle on both paths before the boolean reaches the caller.
     */
    public boolean addSQL(String sql,Object []obj){
        try {
                this.getWritableDatabase().execSQL(sql,obj);

        } catch (Exception e){
            e.printStackTrace();
            Log.i("Master", "SQLite>129>"+e.toString());
            return false;
        }finally{
            this.getWritableDatabase().close();
        }
        return true;
    }

    /**
     * Same as the two-argument form but without bind parameters and without a result; a failure is
     * only printed.
     */
    public void addSQL(String sql){
        try{
            this.getWritableDatabase().execSQL(sql);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            this.getWritableDatabase().close();
        }
    }

    /**
     * Behaves exactly like addSQL(sql, obj) except that it returns nothing.
     */
    public void Update(String sql,Object []obj){
        try {
            this.getWritableDatabase().execSQL(sql,obj);
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            this.getWritableDatabase().close();
        }
    }

    /**
     * TableName is spliced straight into DROP TABLE IF EXISTS, so it must be a plain table name. A
     * table that does not exist is not an error. Both ClearDB variants call this, and each call
     * closes the handle once done.
     */
    public void DeleteTable(String TableName) {
        try {
            this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TableName + ";");
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            this.getWritableDatabase().close();
        }
    }
    /**
     * Removes every row but keeps the table and its columns, unlike DeleteTable. deleteDBData
     * relies on this, so the emptied data tables can be filled again without being recreated.
     */
    public void DeleteTableData(String TableName) {
        try {
            this.getWritableDatabase().execSQL("DELETE FROM " + TableName + ";");
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            this.getWritableDatabase().close();
        }
    }
    /**
     * Runs arbitrary SQL without bind arguments. ClearDB(boolean[]) uses it to empty data tables
     * with a "delete from" statement.
     */
    public void Delete(String sql)
    {
        try {
            this.getWritableDatabase().execSQL(sql);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            this.getWritableDatabase().close();
        }
    }

    /**
     * Variant taking string bind arguments, for DELETE statements with placeholders.
     */
    public void Delete(String sql,String[] args) {
        try {
                this.getWritableDatabase().execSQL(sql, args);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.getWritableDatabase().close();
        }
    }

    /**
     * Reports whether the query returns at least one row. Example: "select * from OaUser where
     * user=?" with a name that has no row gives a count of 0 and false.
     */
    public boolean FindIn(String sql,String[] value){
        Cursor cursor = null;
        boolean found = true;
        try {
              cursor = this.getWritableDatabase().rawQuery(sql,value);
              if(cursor==null){
                      return false;
                  }
            // Only a zero count turns found false; any positive count keeps it true.
            found = (cursor.getCount()==0)?false:true;
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("发现异常 ！！");
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return found;
    }

    /**
     * Returns column Field of the first row only. It returns "" when there are no rows or the
     * query fails, and null when the stored value is SQL NULL.
     */
    public String FindFieldValue(String sql,String[] value,String Field){
        String FieldValue ="";
        Cursor cursor = null;
            try{
                cursor = this.getWritableDatabase().rawQuery(sql,value);
                if(cursor.moveToFirst()){
                    FieldValue = cursor.getString(cursor.getColumnIndex(Field));
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor!=null) {
                    cursor.close();
                }
                this.getWritableDatabase().close();
            }
        return  FieldValue;
    }

    /**
     * Drops every table listed in sqlite_master except android_metadata, the table the Android
     * framework keeps for the database locale. onCreate runs only when the file is created, so
     * after this the fixed Oa tables stay absent until something creates them again.
     */
    public void ClearDB(){
        Cursor cursor = null;
        try{
            // Filtering on type='table' skips the indexes, views and triggers that sqlite_master
            // also lists.
            cursor = this.getWritableDatabase().rawQuery("SELECT * FROM sqlite_master WHERE type='table' ORDER BY name;", null);
            while (cursor.moveToNext()) {
                String TableName = cursor.getString(cursor.getColumnIndex("name"));
                if (TableName.contains("android_metadata")==false) {
                    DeleteTable(TableName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
    }

    /**
     * Empties every table whose name contains none of the listed configuration names, keeping the
     * table definitions. The test is a substring match: a table named OaMenuBackup would be kept,
     * while data tables such as Customer, and SystemAction, are emptied.
     */
    public void deleteDBData(){
        Cursor cursor = null;
        try{
            cursor = this.getWritableDatabase().rawQuery("SELECT * FROM sqlite_master WHERE type='table' ORDER BY name;", null);
            while (cursor.moveToNext()) {
                String TableName = cursor.getString(cursor.getColumnIndex("name"));
                if (!(TableName.contains("android_metadata")||TableName.contains("OaAttribute")||TableName.contains("OaBleDevice")
                        ||TableName.contains("OaButton")||TableName.contains("OaCopModel")||TableName.contains("OaDefineFields")
                        ||TableName.contains("OaDefineForm")||TableName.contains("OaImage")||TableName.contains("OALoginOne")
                        ||TableName.contains("OaMenu")||TableName.contains("OaReplacer")||TableName.contains("OaService")
                        ||TableName.contains("OaSystemSetting")||TableName.contains("OaUlist")
                        ||TableName.contains("OaUser"))) {
                    DeleteTableData(TableName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            // The final close has its own try, so an error while closing does not leave this
            // method.
            try {
                this.getWritableDatabase().close();
            }catch (Exception e){

            }
        }
    }

    /**
     * Selective reset driven by flags. Index 0 drops OaMenu. Index 1 drops OaDefineFields,
     * OaDefineForm, OaButton and OaService. Index 2 empties every table whose name does not start
     * with "Oa". Index 3 drops OaReplacer, and index 4 drops OaImage. The array needs at least
     * five entries, because each flag is read when a table of its kind is reached.
     */
    public void ClearDB(boolean[] Delete) {
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery("SELECT * FROM sqlite_master WHERE type='table' ORDER BY name;", null);
            // Every name is collected and the handle closed before any change is made, so the
            // sqlite_master scan is finished before DeleteTable and Delete start reopening and
            // closing the database.
            List<String> RennoniaTable = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String TableName = cursor.getString(cursor.getColumnIndex("name"));
                if (TableName.contains("android_metadata") == false) {
                    RennoniaTable.add(TableName);
                }
            }
            this.getWritableDatabase().close();
            String  TableName="";
            boolean DELETE_Define=false;
            for (int i = 0; i < RennoniaTable.size(); i++) {
                TableName = RennoniaTable.get(i);
                // The branches are tested in order and are exclusive, so each table takes the
                // first branch that matches. Names without the "Oa" prefix, SystemAction from
                // onCreate among them, fall under flag 2.
                if (TableName.equals("OaMenu") && Delete[0]) {
                    DeleteTable(TableName.toString());
                } else if ((TableName.equals("OaDefineFields") || TableName.equals("OaDefineForm") || TableName.equals("OaButton") || TableName.equals("OaService")) && Delete[1]) {
                    DeleteTable(TableName.toString());
                    // Recorded so that the second pass below also drops every table outside the
                    // "Oa" prefix.
                    DELETE_Define = true;
                } else if (Delete[2] && TableName.startsWith("Oa") == false) {
                    // Flag 2 deletes the rows through Delete but keeps the table itself.
                    Delete("delete from " + TableName + ";");
                } else if (TableName.equals("OaReplacer") && Delete[3]) {
                    DeleteTable(TableName.toString());
                } else if (TableName.equals("OaImage") && Delete[4]) {
                    DeleteTable(TableName.toString());
                }
            }
            if(DELETE_Define)
            {
                // Second pass over the same name list, run only when flag 1 dropped definition
                // tables. It drops each non-"Oa" table outright, even one already emptied in the
                // first pass. Example: flags {false,true,true,false,false} first empty Customer,
                // then drop it here.
                for (int i = 0; i < RennoniaTable.size(); i++) {
                    TableName = RennoniaTable.get(i);
                    if (TableName.startsWith("Oa") == false) {
                        DeleteTable(TableName.toString());
                    }
                }
            }
            RennoniaTable.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
    }

    /**
     * Maps each row into a MainMenu from MenuName, formName, showType, MenuConds, icon and title,
     * so the query must return those columns, for example select * from OaMenu. A column missing
     * from the result makes getColumnIndex return -1 and the read throw; the catch then returns
     * only the rows built so far.
     */
    public List<MainMenu> getMenuScrollData(String sql,String[] bindArgs){
        Cursor cursor = null;
        List<MainMenu> menu=new ArrayList<>();
        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);
                while (cursor.moveToNext()){
                    MainMenu m=new MainMenu();
                    m.setname(cursor.getString(cursor.getColumnIndex("MenuName")));
                    m.setformName(cursor.getString(cursor.getColumnIndex("formName")));
                    m.setshowType(cursor.getString(cursor.getColumnIndex("showType")));
                    m.setMenuConds(cursor.getString(cursor.getColumnIndex("MenuConds")));
                    m.seticon(cursor.getString(cursor.getColumnIndex("icon")));
                    m.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    menu.add(m);
                }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return menu;
    }

    /**
     * Reads underscore-prefixed columns such as _formName, _id, _parentid and _path. The query
     * must target a table laid out with those names; otherwise the same catch returns a partial
     * list.
     */
    public List<CbmCategory> getBmaCategoryData(String sql,String[] bindArgs){


        List<CbmCategory> category=new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()){
                CbmCategory c=new CbmCategory();
                c.setFormName(cursor.getString(cursor.getColumnIndex("_formName")));
                c.setId(cursor.getString(cursor.getColumnIndex("_id")));
                c.setModifyFields(cursor.getString(cursor.getColumnIndex("_modifyFields")));
                c.setListType(cursor.getString(cursor.getColumnIndex("_listType")));
                c.setFormStatic(cursor.getString(cursor.getColumnIndex("_formStatic")));
                c.setName(cursor.getString(cursor.getColumnIndex("_name")));
                c.setPricerange(cursor.getString(cursor.getColumnIndex("_pricerange")));
                c.setParentid(cursor.getString(cursor.getColumnIndex("_parentid")));
                c.setLayer(cursor.getString(cursor.getColumnIndex("_layer")));
                c.setHaschild(cursor.getString(cursor.getColumnIndex("_haschild")));
                c.setDownloadUrl(cursor.getString(cursor.getColumnIndex("_DownloadUrl")));
                c.setPath(cursor.getString(cursor.getColumnIndex("_path")));
                category.add(c);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return category;
    }

    /**
     * Turns every row of the query into a User bean in cursor order; an empty result gives an
     * empty list.
     */
    public List<User> getUserData(String sql, String[] bindArgs){
        Cursor cursor = null;
        List<User> user=new ArrayList<>();
        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);
               while (cursor.moveToNext()){
                User m=new User();
                m.setCompanyId(cursor.getString(cursor.getColumnIndex("CompanyId")));
                m.setUser(cursor.getString(cursor.getColumnIndex("user")));
                m.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                m.setState(cursor.getString(cursor.getColumnIndex("state")));
                m.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                user.add(m);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return user;
    }

    /**
     * Returns the getName column of the first row, or "" when nothing matches or the query fails.
     */
    public String getMenuType(String sql,String[] bindArgs,String getName){
        Cursor cursor = null;
        String Content ="";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);
            if (cursor.moveToNext()){
                Content = cursor.getString(cursor.getColumnIndex(getName));
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return Content;
    }

    /**
     * Maps rows shaped like OaDefineForm into DefineForm beans. Only the core columns are read
     * here; getDefineFormData also copies the chart columns xcolumn through isHasTopOrBottomEvent.
     */
    public List<DefineForm> getDefineFormScrollData(String sql, String[] bindArgs){
        Cursor cursor = null;
        List<DefineForm> DefineForm=new ArrayList<>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);


            while (cursor.moveToNext()){
                DefineForm form=new DefineForm();
                form.setName(cursor.getString(cursor.getColumnIndex("formName")));
                form.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                form.setListFields(cursor.getString(cursor.getColumnIndex("listFields")));
                form.setSortFields(cursor.getString(cursor.getColumnIndex("sortFields")));
                form.setModifyFields(cursor.getString(cursor.getColumnIndex("modifyFields")));
                form.setSearchFields(cursor.getString(cursor.getColumnIndex("searchFields")));
                form.setSubmitUrl(cursor.getString(cursor.getColumnIndex("submitUrl")));
                form.setDataRefreshInterval(cursor.getString(cursor.getColumnIndex("dataRefreshInterval")));
                form.setId(cursor.getString(cursor.getColumnIndex("id")));
                form.setTLB(cursor.getString(cursor.getColumnIndex("TLB")));
                form.setBLB(cursor.getString(cursor.getColumnIndex("BLB")));
                form.setLoadWay(cursor.getString(cursor.getColumnIndex("loadWay")));
                form.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                form.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                form.setTable_name(cursor.getString(cursor.getColumnIndex("Table_name")));

                DefineForm.add(form);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return DefineForm;
    }

    /**
     * Maps OaDefineFields rows into DefineFields beans. The column spelled ValidateExpreesion
     * feeds setValificationExpression, and Index_number is not copied, unlike in getShowTypeData.
     * getColumns builds its column list from this method's result.
     */
    public List<DefineFields> getDefineFieldsScrollData(String sql,String[] bindArgs){
        Cursor cursor = null;
        List<DefineFields> DefineFields=new ArrayList<>();
        try {
                cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);

                while (cursor.moveToNext()) {
                    DefineFields fields = new DefineFields();
                    fields.setFormName(cursor.getString(cursor.getColumnIndex("formName")));
                    fields.setName(cursor.getString(cursor.getColumnIndex("name")));
                    fields.setType(cursor.getString(cursor.getColumnIndex("type")));
                    fields.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    fields.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
                    fields.setShowState(cursor.getString(cursor.getColumnIndex("showState")));
                    fields.setShowPage(cursor.getString(cursor.getColumnIndex("showPage")));
                    fields.setDataReplacer(cursor.getString(cursor.getColumnIndex("dataReplacer")));
                    fields.setDataSource(cursor.getString(cursor.getColumnIndex("dataSource")));
                    fields.setFieldTransform(cursor.getString(cursor.getColumnIndex("fieldTransform")));
                    fields.setIsNull(cursor.getString(cursor.getColumnIndex("_IsNull")));
                    fields.setAttributeId(cursor.getString(cursor.getColumnIndex("attributeId")));
                    fields.setAndroidAttribute(cursor.getString(cursor.getColumnIndex("androidAttribute")));
                    fields.setListAttributeId(cursor.getString(cursor.getColumnIndex("listAttributeId")));
                    fields.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    fields.setIsDataItem(cursor.getString(cursor.getColumnIndex("isDataItem")));
                    fields.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                    fields.setValificationExpression(cursor.getString(cursor.getColumnIndex("ValidateExpreesion")));
                    fields.setValidateErrorMessage(cursor.getString(cursor.getColumnIndex("ValidateErrorMessage")));
                    DefineFields.add(fields);
                }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return DefineFields;
    }

    /**
     * Runs the query only to learn the names of its result columns and never reads a row. Returns
     * null when the query fails, for example on an unknown table.
     */
    public String[] GetFields(String sql, String[] bindArgs)
    {
        String[] Fields=null;
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            Fields=cursor.getColumnNames();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
       return Fields;
    }

    /**
     * Builds one SaveDatafieldsValue per row, holding only the requested Fields, with SQL NULL
     * turned into "". Example: Fields {"name","qty"} and a row ("pen", NULL) give name=pen and
     * qty="". Every entry of Fields must be a column of the result.
     */
    public List<SaveDatafieldsValue> GetDataFieldsValue(String sql,String[] Fields)
    {
            List<SaveDatafieldsValue> fieldsValue=new ArrayList<>();
            Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SaveDatafieldsValue dfv=new SaveDatafieldsValue();
                for(int i=0;i<Fields.length;i++){
                    String Field = Fields[i];
                    String Value = cursor.getString(cursor.getColumnIndex(Field));
                    Value = (Value == null) ? "" : Value;
                    dfv.SetFieldValue(Field, Value);
                }
                fieldsValue.add(dfv);
            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return fieldsValue;
    }

    /**
     * Returns the open cursor itself and, unlike the other readers, leaves the database open. The
     * caller owns the cursor and has to close it. Returns null when the query fails.
     */
    public Cursor GetDataFieldsValue(String sql){


        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);

        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same mapping as the two-argument form, but each value object is stamped with num through
     * setFormNameNum, so rows from several forms can be told apart later.
     */
    public List<SaveDatafieldsValue> GetDataFieldsValue(String sql, String[] Fields, int num)
    {

        List<SaveDatafieldsValue> fieldsValue=new ArrayList<>();
        Cursor cursor = null;

        try {

            cursor = this.getWritableDatabase().rawQuery(sql, null);

            // The empty check must come before moveToFirst, because the do-while body reads the
            // current row at least once and would fail on a cursor with no rows.
            if(cursor== null || (cursor.getCount()==0)){
                return fieldsValue;
            }
            boolean isShow=true;

            System.out.println("CursorData.getColumnCount();"+cursor.getCount() );

            cursor.moveToFirst();
            do {
                SaveDatafieldsValue dfv=new SaveDatafieldsValue();
                dfv.setFormNameNum(num);

                for(int j=0;j<Fields.length;j++){
                    String Field = Fields[j];
                    String Value = cursor.getString(cursor.getColumnIndex(Field));
                    Value = (Value == null) ? "" : Value;

                    dfv.SetFieldValue(Field, Value);
                }
                if(isShow) {
                    fieldsValue.add(dfv);
                }

            }while (cursor.moveToNext());

        }catch (Exception e){
            e.printStackTrace();
            System.out.println(">>>>>>>GetDataFieldsValue error  "+e.toString());
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return fieldsValue;
    }

    /**
     * Same as GetDataFieldsValue(sql, Fields, num), but passes args to fill the query's
     * placeholders.
     */
    public List<SaveDatafieldsValue> getDesignatedDataFieldsValue(String sql, String[] Fields, int num,String[]args)
    {

        List<SaveDatafieldsValue> fieldsValue=new ArrayList<>();
        Cursor cursor = null;

        try {

            cursor = this.getWritableDatabase().rawQuery(sql, args);

            if(cursor== null || (cursor.getCount()==0)){
                return fieldsValue;
            }
            boolean isShow=true;

            System.out.println("CursorData.getColumnCount();"+cursor.getCount() );

            cursor.moveToFirst();
            do {
                SaveDatafieldsValue dfv=new SaveDatafieldsValue();
                dfv.setFormNameNum(num);

                for(int j=0;j<Fields.length;j++){
                    String Field = Fields[j];
                    String Value = cursor.getString(cursor.getColumnIndex(Field));
                    Value = (Value == null) ? "" : Value;

                    dfv.SetFieldValue(Field, Value);
                }
                if(isShow) {
                    fieldsValue.add(dfv);
                }

            }while (cursor.moveToNext());

        }catch (Exception e){
            e.printStackTrace();
            System.out.println(">>>>>>>GetDataFieldsValue error  "+e.toString());
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return fieldsValue;
    }

    /**
     * Maps Picname, PicURL and ImageType of each row into an Image bean.
     */
    public List<Image> getIamgeScrollData(String sql,String[] bindArgs){
        Cursor cursor = null;
        List<Image> image=new ArrayList<>();
        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);
                while (cursor.moveToNext()){
                    Image img=new Image();
                    img.setPicname(cursor.getString(cursor.getColumnIndex("Picname")));
                    img.setPicURL(cursor.getString(cursor.getColumnIndex("PicURL")));
                    img.setImageType(cursor.getString(cursor.getColumnIndex("ImageType")));
                    image.add(img);
                }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return image;
    }

    /**
     * Conditions is appended unchanged after "select * from OaButton ", so it must be a complete
     * clause such as a WHERE condition, or empty to scan the whole table.
     */
    public CreateButton GetDisPlayButton(String Conditions){

        CreateButton mButton = null;
        String sql="select * from OaButton "+Conditions;
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,null);
            // Each row replaces mButton with a new bean, so the last matching row is returned;
            // null means no row matched.
            while (cursor.moveToNext()){
                mButton=new CreateButton();
                mButton.setmCode(cursor.getString(cursor.getColumnIndex("mCode")));
                mButton.setGoName(cursor.getString(cursor.getColumnIndex("mGoName")));
                mButton.setGoType(cursor.getString(cursor.getColumnIndex("mGoType")));
                mButton.setConditions(cursor.getString(cursor.getColumnIndex("mConditions")));
                mButton.setButtonName(cursor.getString(cursor.getColumnIndex("mButton")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return mButton;
    }

    /**
     * Reads every OaService row, including lastExecuteTime, into CreateService beans in cursor
     * order.
     */
    public List<CreateService> GetCreateService(){

        String sql="select * from OaService";
        Cursor cursor = null;

        List<CreateService> AutService = new ArrayList<CreateService>();
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                CreateService mService = new CreateService();
                mService.setName(cursor.getString(cursor.getColumnIndex("name")));
                mService.setSubmitUrl(cursor.getString(cursor.getColumnIndex("submitUrl")));
                mService.setDataRefreshInterval(cursor.getString(cursor.getColumnIndex("dataRefreshInterval")));
                mService.setSubmitData(cursor.getString(cursor.getColumnIndex("submitData")));
                mService.setLastExecuteTime(cursor.getString(cursor.getColumnIndex("lastExecuteTime")));
                AutService.add(mService);

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return AutService;
    }

    /**
     * 获取复合模型数据
     */
    public List<CopModelBean> getCopModelData(String compoundName){

        // In SQLite, a CAST to a type name containing INT gives integer affinity, so the text
        // Index_number values sort numerically. For example, "2" comes before "10", where plain
        // text order would put it after.
        String sql = "select * from OaCopModel Where compoundName = ? order by cast(Index_number as UNSIGNED INTEGER)";
        String[] selectionArr = {compoundName};
        List<CopModelBean> CopModelBeanList = new ArrayList<CopModelBean>();
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, selectionArr);
            while (cursor.moveToNext()) {
                CopModelBean mCopModelBean = new CopModelBean();
                mCopModelBean.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
                mCopModelBean.setAttributeId(cursor.getString(cursor.getColumnIndex("attributeId")));
                mCopModelBean.setCopFormName(cursor.getString(cursor.getColumnIndex("copFormName")));
                mCopModelBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                mCopModelBean.setCompoundName(cursor.getString(cursor.getColumnIndex("compoundName")));
                mCopModelBean.setAlign(cursor.getString(cursor.getColumnIndex("align")));
                mCopModelBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                CopModelBeanList.add(mCopModelBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return CopModelBeanList;
    }

    /**获取OaAttribute中对应的androidAttribute*/
    public String getAttribute(String key,String AttributeId){
        // key is spliced in as a column name, while AttributeId is bound. The loop overwrites
        // attribute on every row, so the last matching row's androidAttribute wins; "" means no
        // match. The two log lines time the lookup.
        String sql = "select * from OaAttribute Where "+key+" = ?";
        String[] selectionArr = {AttributeId};
        String attribute = "";
        Cursor cursor = null;
        Log.i("getplq","-start-"+System.currentTimeMillis());
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, selectionArr);
            while (cursor.moveToNext()) {
                attribute = cursor.getString(cursor.getColumnIndex("androidAttribute"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        Log.i("getplq","-end-"+System.currentTimeMillis());
        return  attribute;
    }

    /*
     * 获取OaAttribute里的所有数据map形式
     */
    public Map<String,String> getALLAttribute(){
        // map holds id to androidAttribute for every row. descriptionMap holds description to
        // androidAttribute only for rows whose description is non-empty. With duplicate keys, the
        // later row wins in both.
        Map<String,String> map = new HashMap<>();
        Map<String,String> descriptionMap = new HashMap<String, String>();
        String sql = "select * from OaAttribute";
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String attribute = cursor.getString(cursor.getColumnIndex("androidAttribute"));
                String Id = cursor.getString(cursor.getColumnIndex("id"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                map.put(Id,attribute);
                if(!TextUtils.isEmpty(description)) {
                    descriptionMap.put(description,attribute);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        // Side effect: every call replaces the static MyApplication.descriptionMap. If the query
        // failed, it becomes an empty map.
        MyApplication.descriptionMap=descriptionMap;
        return map;
    }


    public List<DefineFields> getShowTypeData(String formName,String showType,String showPage){
        Cursor cursor = null;
        List<DefineFields> dfBeanList=new ArrayList<DefineFields>();
        // A null or empty showPage becomes "", so its pattern "%%" matches any non-null showPage.
        String s = TextUtils.isEmpty(showPage)?"":showPage;

        // Fields whose showType or showPage is null or empty are always included; others must
        // contain the requested value. Types starting with "nodata" are left out, and the rows are
        // ordered numerically by Index_number.
        String sql = "SELECT * FROM OaDefineFields Where formName = ? and (showType is null or showType= \"\" or showType like ?) and (showPage is null or showPage= \"\" or showPage like ?) and type not like 'nodata%' order by cast(Index_number as UNSIGNED INTEGER)";

        // Example: showType "list" becomes "%list%", which matches a stored "list,edit". A null
        // showType is concatenated as the text "null".
        String[] selectionArr = {formName,"%"+showType+"%","%"+s+"%"};



        try {
            cursor = this.getWritableDatabase().rawQuery(sql,selectionArr);
                // On an empty result the list returns at once; the finally block still closes the
                // cursor and the handle.
                if(cursor==null || cursor.getCount()<=0){
                    return dfBeanList;
                }

                while (cursor.moveToNext()) {
                    DefineFields dfBean = new DefineFields();
                    // formName is taken from the argument rather than the row; the WHERE clause
                    // already limits rows to that form.
                    dfBean.setFormName(formName);
                    dfBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    dfBean.setType(cursor.getString(cursor.getColumnIndex("type")));
                    dfBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    dfBean.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
                    dfBean.setShowState(cursor.getString(cursor.getColumnIndex("showState")));
                    dfBean.setShowPage(cursor.getString(cursor.getColumnIndex("showPage")));
                    dfBean.setDataReplacer(cursor.getString(cursor.getColumnIndex("dataReplacer")));
                    dfBean.setIsNull(cursor.getString(cursor.getColumnIndex("_IsNull")));
                    dfBean.setDataSource(cursor.getString(cursor.getColumnIndex("dataSource")));
                    dfBean.setFieldTransform(cursor.getString(cursor.getColumnIndex("fieldTransform")));
                    dfBean.setIndex_number(cursor.getString(cursor.getColumnIndex("Index_number")));
                    dfBean.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    dfBean.setIsDataItem(cursor.getString(cursor.getColumnIndex("isDataItem")));
                    dfBean.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                    dfBean.setAttributeId(cursor.getString(cursor.getColumnIndex("attributeId")));
                    dfBean.setAndroidAttribute(cursor.getString(cursor.getColumnIndex("androidAttribute")));
                    dfBean.setListAttributeId(cursor.getString(cursor.getColumnIndex("listAttributeId")));
                    dfBean.setValificationExpression(cursor.getString(cursor.getColumnIndex("ValidateExpreesion")));
                    dfBean.setValidateErrorMessage(cursor.getString(cursor.getColumnIndex("ValidateErrorMessage")));

                    dfBeanList.add(dfBean);
                }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return dfBeanList;
    }


    /**
     * 获取OaSystemSetting表的数据
     *  数据结构是:keyStr,valueStr
     */
    public OaSystemSettingBean getOaSystemSettingBeanData(){

        // OaSystemSetting is a key/value table. Each row's keyStr and valueStr go into oaSysMap, a
        // later row replacing an earlier one with the same key, and individual keys are then
        // copied onto the bean.
        Cursor cursor = null;
        HashMap<String, String> oaSysMap = new HashMap<String, String>();
        OaSystemSettingBean oSsBean = new OaSystemSettingBean();
        String sql = "SELECT * FROM OaSystemSetting";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,null);
            if(cursor!=null&&cursor.getCount()>0){
                while (cursor.moveToNext()) {
                    String oaSysKey = cursor.getString(cursor.getColumnIndex("keyStr"));
                    String oaSysValue = cursor.getString(cursor.getColumnIndex("valueStr"));
                    oaSysMap.put(oaSysKey, oaSysValue);
                    // roleId is read from every row, and the last non-empty value is kept.
                    String oaSysRoleId = cursor.getString(cursor.getColumnIndex("roleId"));
                    if (!TextUtils.isEmpty(oaSysRoleId)) {
                        oSsBean.setRoleId(oaSysRoleId);
                    }

                }

                // A key absent from the table leaves its bean property null. loginType and
                // homePage are trimmed only after the null check, so a missing key does not cause
                // a NullPointerException.
                oSsBean.setPreferredLocationCondition(oaSysMap.get("preferredLocationCondition"));

                oSsBean.setLoginType(oaSysMap.get("loginType") == null ? null : oaSysMap.get("loginType").trim());
                oSsBean.setAllowOffLineLogin(oaSysMap.get("allowOffLineLogin"));
                oSsBean.setAutoSubmitOffLineData(oaSysMap.get("autoSubmitOffLineData"));
                oSsBean.setHomePage(oaSysMap.get("homePage") == null ? null : oaSysMap.get("homePage").trim());
                oSsBean.setAreaSensivity(oaSysMap.get("areaSensivity"));

                oSsBean.setTopBarForm(oaSysMap.get("topBarForm"));
                oSsBean.setBottomBarForm(oaSysMap.get("bottomBarForm"));
                oSsBean.setIsKeepAlive(oaSysMap.get("isKeepAlive"));


                oSsBean.setId(oaSysMap.get("id"));
                oSsBean.setCompanyId(oaSysMap.get("companyId"));
                oSsBean.setIsForceLogin(oaSysMap.get("isForceLogin"));
                oSsBean.setFormStatic(oaSysMap.get("formStatic"));
                oSsBean.setTheme(oaSysMap.get("theme"));
                oSsBean.setServerAddress(oaSysMap.get("serverAddress"));
                oSsBean.setDataPort(oaSysMap.get("dataPort"));
                oSsBean.setDocumentPort(oaSysMap.get("documentPort"));
                oSsBean.setUpdateApkPort(oaSysMap.get("updateApkPort"));
                oSsBean.setOpenfireServerAddress(oaSysMap.get("openfireServerAddress"));
                oSsBean.setOpenfireServerName(oaSysMap.get("openfireServerName"));
                oSsBean.setOpenfirePort(oaSysMap.get("openfirePort"));
                oSsBean.setWX_APP_SECRET(oaSysMap.get("WX_APP_SECRET"));
                oSsBean.setWX_APP_ID(oaSysMap.get("WX_APP_ID"));
                oSsBean.setWX_MCH_ID(oaSysMap.get("WX_MCH_ID"));
                oSsBean.setWX_API_KEY(oaSysMap.get("WX_API_KEY"));
                oSsBean.setWX_NOTIFY_URL(oaSysMap.get("WX_NOTIFY_URL"));
                oSsBean.setQQ_APP_ID(oaSysMap.get("QQ_APP_ID"));
                oSsBean.setWB_APP_KEY(oaSysMap.get("WB_APP_KEY"));
                oSsBean.setWB_REDIRECT_URL(oaSysMap.get("WB_REDIRECT_URL"));
                oSsBean.setALI_PARTNER(oaSysMap.get("ALI_PARTNER"));
                oSsBean.setALI_SELLER(oaSysMap.get("ALI_SELLER"));
                oSsBean.setALI_RSA_PRIVATE(oaSysMap.get("ALI_RSA_PRIVATE"));
                oSsBean.setALI_RSA_PUBLIC(oaSysMap.get("ALI_RSA_PUBLIC"));
                oSsBean.setALI_NOTIFY_URL(oaSysMap.get("ALI_NOTIFY_URL"));
                oSsBean.setCrSMSname(oaSysMap.get("crSMSname"));
                oSsBean.setCrSMSpwd(oaSysMap.get("crSMSpwd"));
                oSsBean.setCrSMSsign(oaSysMap.get("crSMSsign"));
                oSsBean.setCrSMStype(oaSysMap.get("crSMStype"));
                oSsBean.setCrSMScontent(oaSysMap.get("crSMScontent"));
                oSsBean.setCrSMSaspx(oaSysMap.get("crSMSaspx"));
                oSsBean.setBAIDU_APP_ID_ANDROID(oaSysMap.get("BAIDU_APP_ID_ANDROID"));
                oSsBean.setBAIDU_API_KEY_ANDROID(oaSysMap.get("BAIDU_API_KEY_ANDROID"));
                oSsBean.setBAIDU_SECRET_KEY_ANDROID(oaSysMap.get("BAIDU_SECRET_KEY_ANDROID"));
                oSsBean.setZtSMSusername(oaSysMap.get("ztSMSusername"));
                oSsBean.setZtSMSpassword(oaSysMap.get("ztSMSpassword"));
                oSsBean.setZtSMSproductid(oaSysMap.get("ztSMSproductid"));
                oSsBean.setZtSMSxh(oaSysMap.get("ztSMSxh"));
                oSsBean.setZtSMSaspx(oaSysMap.get("ztSMSaspx"));
                oSsBean.setZtSMScontent(oaSysMap.get("ztSMScontent"));
                oSsBean.setCOPY_RIGHT_INFO_YEAR(oaSysMap.get("COPY_RIGHT_INFO_YEAR"));
                oSsBean.setCOPY_RIGHT_INFO_INC(oaSysMap.get("COPY_RIGHT_INFO_INC"));
                oSsBean.setCOPY_RIGHT_INFO_PHONE(oaSysMap.get("COPY_RIGHT_INFO_PHONE"));
                oSsBean.setBAIDU_AD_ID(oaSysMap.get("BAIDU_AD_ID"));
                oSsBean.setBAIDU_BCE_OCR_API_KEY(oaSysMap.get("BAIDU_BCE_OCR_API_KEY"));
                oSsBean.setBAIDU_BCE_OCR_SECRET_KEY(oaSysMap.get("BAIDU_BCE_OCR_SECRET_KEY"));
                oSsBean.setHasIntroducePage(oaSysMap.get("hasIntroducePage"));
            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        // With an empty or unreadable table, the bean comes back with none of these properties
        // set, but never null.
        return oSsBean;
    }

    /**
     * 获取MainMenu表的数据
     * @param menuName 要获取哪个menu
     */
    public List<MainMenu> getMainMenuData(String menuName){

        Cursor cursor = null;
        List<MainMenu> mMainMenuList = new ArrayList<>();
        String sql;
        String[] selectionArr;
        // A null or empty menuName selects every menu; otherwise only rows with that MenuName are
        // selected. Both queries order numerically by Index_number.
        if(TextUtils.isEmpty(menuName)){
            sql = "SELECT * FROM OaMenu order by cast(Index_number as UNSIGNED INTEGER)";
            selectionArr = null;
        }else {
            sql = "SELECT * FROM OaMenu Where MenuName = ? order by cast(Index_number as UNSIGNED INTEGER)";
            selectionArr = new String[]{menuName};
        }
        try {
            cursor = this.getWritableDatabase().rawQuery(sql,selectionArr);
            if(cursor!=null&&cursor.getCount()>0){
                while (cursor.moveToNext()) {
                    MainMenu mMainMenuBean = new MainMenu();

                    // isNull is tested first because getString returns null for SQL NULL, and trim
                    // on it would throw. showPage, title and the later columns are copied
                    // untrimmed.
                    mMainMenuBean.setFormName(cursor.isNull(cursor.getColumnIndex("formName")) ? null : cursor.getString(cursor.getColumnIndex("formName")).trim());
                    mMainMenuBean.setIcon(cursor.isNull(cursor.getColumnIndex("icon")) ? null : cursor.getString(cursor.getColumnIndex("icon")).trim());
                    mMainMenuBean.setShowType(cursor.isNull(cursor.getColumnIndex("showType")) ? null : cursor.getString(cursor.getColumnIndex("showType")).trim());
                    mMainMenuBean.setShowPage(cursor.getString(cursor.getColumnIndex("showPage")));

                    mMainMenuBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    mMainMenuBean.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    mMainMenuBean.setIndexNumber(cursor.getString(cursor.getColumnIndex("Index_number")));
                    mMainMenuBean.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));

                    mMainMenuList.add(mMainMenuBean);


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return mMainMenuList;
    }



    /**
     * 获取幻灯片数据
     */
    public List<ADFormBean> getADFormData(String formName){


        Cursor cursor = null;
        List<ADFormBean> ADFormBeanList = new ArrayList<ADFormBean>();
        // Slides for one form come from the adImg table, which onCreate does not create. They are
        // ordered numerically by Index_number.
        String sql = "SELECT * FROM adImg Where ADFormName =? order by cast(Index_number as UNSIGNED INTEGER)";
        String[] selectionArr = {formName};

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,selectionArr);
            while (cursor.moveToNext()){
                ADFormBean form=new ADFormBean();

                form.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                form.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
                form.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                form.setTargetURL(cursor.getString(cursor.getColumnIndex("targetURL")));
                form.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                form.setState(cursor.getString(cursor.getColumnIndex("state")));
                ADFormBeanList.add(form);

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return ADFormBeanList;
    }
    /**
     * 获取OADefineForm表数据
     */
    public DefineForm getDefineFormData(String formName){

        Cursor cursor = null;
        // The bean is created before the query, so a form name with no row still returns a
        // non-null DefineForm with unset fields. When several rows match, each overwrites the same
        // bean and the last one wins.
        DefineForm form = new DefineForm();
        String sql = "SELECT * FROM OaDefineForm Where formName =?";
        String[] selectionArr = {formName};

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,selectionArr);
            while (cursor.moveToNext()){
                form.setName(cursor.getString(cursor.getColumnIndex("formName")));
                form.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                form.setListFields(cursor.getString(cursor.getColumnIndex("listFields")));
                form.setSortFields(cursor.getString(cursor.getColumnIndex("sortFields")));
                form.setModifyFields(cursor.getString(cursor.getColumnIndex("modifyFields")));
                form.setSearchFields(cursor.getString(cursor.getColumnIndex("searchFields")));
                form.setSubmitUrl(cursor.getString(cursor.getColumnIndex("submitUrl")));
                form.setDataRefreshInterval(cursor.getString(cursor.getColumnIndex("dataRefreshInterval")));
                form.setId(cursor.getString(cursor.getColumnIndex("id")));
                form.setTLB(cursor.getString(cursor.getColumnIndex("TLB")));
                form.setBLB(cursor.getString(cursor.getColumnIndex("BLB")));
                form.setLoadWay(cursor.getString(cursor.getColumnIndex("loadWay")));
                form.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                form.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                form.setTable_name(cursor.getString(cursor.getColumnIndex("Table_name")));
                //图表报表数据
                form.setxColumn(cursor.getString(cursor.getColumnIndex("xcolumn")));
                form.setyColumn(cursor.getString(cursor.getColumnIndex("ycolumn")));
                form.setDataCounts(cursor.getString(cursor.getColumnIndex("dataCounts")));
                form.setColumnCount(cursor.getString(cursor.getColumnIndex("columnCount")));
                form.setRowCount(cursor.getString(cursor.getColumnIndex("rowCount")));
                form.setIsScroll(cursor.getString(cursor.getColumnIndex("isScroll")));
                form.setIsShowAll(cursor.getString(cursor.getColumnIndex("isShowAll")));
                form.setIsHasTopOrBottomEvent(cursor.getString(cursor.getColumnIndex("isHasTopOrBottomEvent")));
            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return form;
    }



    /**
     * 获取购物车的点击事件内容
     */
    public List<ShoppingCartBean> getShoppingCartAction(){


        Cursor cursor = null;
        List<ShoppingCartBean> ADFormBeanList = new ArrayList<>();
        // formName is fixed to "shoppingCartAction", the same text as the table name, so every
        // call returns the same rows.
        String sql = "SELECT * FROM shoppingCartAction Where formName =?";
        String[] selectionArr = {"shoppingCartAction"};

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,selectionArr);
            while (cursor.moveToNext()){
                ShoppingCartBean form=new ShoppingCartBean();
                form.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                form.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                form.setType(cursor.getString(cursor.getColumnIndex("type")));
                ADFormBeanList.add(form);

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return ADFormBeanList;
    }

    /**
     * Returns the Value column of the first row only; OK is set after the first read and ends the
     * loop. Returns "" when there is no row or the query fails.
     */
    public String  getdataReplacer(String sql,String[] bindArgs,String Value)
    {

        String Replacer = "";
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            boolean OK = false;
            while (cursor.moveToNext() && OK == false) {

                Replacer = cursor.getString(cursor.getColumnIndex(Value));
                OK = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return  Replacer;

    }

    /**
     * Collects the Value column of every row in cursor order, skipping SQL NULLs, so the list can
     * be shorter than the row count.
     */
    public List<String>  getdataSource(String sql,String[] bindArgs,String Value)
    {
        List<String> Source =new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
             while(cursor.moveToNext()) {
                 if(cursor.getString(cursor.getColumnIndex(Value))!=null) {
                     Source.add(cursor.getString(cursor.getColumnIndex(Value)));
                 }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return  Source;

    }

    /**
     * Reverse lookup in OaReplacer: from a name and a displayed AfterVolue it returns the stored
     * BeforeVolue. The last matching row wins, and "" means no match. It reads through getconnect
     * and leaves the shared handle open.
     */
    public String getReplaceKey(Context context, String formName, String afterValue){
        String beforeVolue  ="";
        try {
            db = getconnect();
            String sql="select * from OaReplacer where name = ? and AfterVolue = ?";
            String [] value={formName,afterValue};
            Cursor cursor = db.rawQuery(sql, value);
            // Runs exactly getCount passes, with moveToNext advancing one row per pass.
            for(int i=0;i<cursor.getCount();i++){
                if(cursor.moveToNext()) {
                    beforeVolue =cursor.getString(cursor.getColumnIndex("BeforeVolue"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return beforeVolue;
    }
    /**
     * Same first-row pattern as getdataReplacer, returning the Value column of the first row or
     * "".
     */
    public String GetClassName(String sql,String[] bindArgs,String Value)
    {

        String ClassName = "";
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            boolean OK = false;
            while (cursor.moveToNext() && OK == false) {

                ClassName = cursor.getString(cursor.getColumnIndex(Value));
                OK = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return  ClassName;

    }

    /**
     * Fixed-column variant of getMenuType that always returns MenuName from the first row.
     */
    public String getMenuType(String sql,String[] bindArgs){
        Cursor cursor = null;
        String Content ="";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);
             if (cursor.moveToNext()){
                Content = cursor.getString(cursor.getColumnIndex("MenuName"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return Content;
    }
    /**
     * Joins CompanyId, user, password and userid of the first row with commas. Example: a row
     * ("c1","u1","pw","7") gives "c1,u1,pw,7", and a NULL column is appended as the text "null".
     * With no row the result is "".
     */
    public String getUser(String sql,String[] bindArgs){
        Cursor cursor = null;
        String Content ="";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,bindArgs);
            if (cursor.moveToNext()){
                Content = cursor.getString(cursor.getColumnIndex("CompanyId"));
                Content = Content + ","+cursor.getString(cursor.getColumnIndex("user"));
                Content = Content + ","+cursor.getString(cursor.getColumnIndex("password"));
                Content = Content + ","+cursor.getString(cursor.getColumnIndex("userid"));

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return Content;
    }

    /**
     * myFormName is spliced in as a table name. For each row, the requested key columns are copied
     * into a map, and submitParams is added as well.
     */
    public List<Map<String, String>> getOfflineData(String myFormName, String[] key) {
        String sql = "select * from " + myFormName;
        Cursor cursor = null;

        List<Map<String, String>> AutService = new ArrayList<Map<String, String>>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < key.length; i++) {
                    map.put(key[i], cursor.getString(cursor.getColumnIndex(key[i])));
                }
                // the legacy layout (_-prefixed columns) has no submitParams
                int params = cursor.getColumnIndex("submitParams");
                // getColumnIndex returns -1 for an absent column. This check stores null in that
                // case, instead of letting getString fail and end the whole read.
                map.put("submitParams", params < 0 ? null : cursor.getString(params));
                AutService.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return AutService;
    }

    /**
     * 获取对应DataInDB表中的数据
     * @param formName 表名
     * @param detailFieldName 明细字段名
     * @param bindArgs 查询的数据id
     * @return
     */
    public List<Map<String, String>> getDesignatedDataInDB(String formName,String detailFieldName,String[] bindArgs) {
        // Column names come from GetFields, which runs its own select and closes the handle before
        // the filtered query reopens it. If GetFields returns null, fields.length fails inside the
        // try and an empty list is returned.
        String[] fields = GetFields("select * from "+formName,null);
        // detailFieldName is spliced in as a column name; only its value is bound.
        String sql = "select * from " + formName+" where "+detailFieldName+" = ?";
        Cursor cursor = null;
        List<Map<String, String>> mapValues = new ArrayList<Map<String, String>>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < fields.length; i++) {
                    // Unlike getDataInDB, a NULL value is stored as a null entry, so every column
                    // name is present as a key.
                    String value = cursor.getString(cursor.getColumnIndex(fields[i]));
                    map.put(fields[i],value);
                }
                mapValues.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return mapValues;
    }

    /**
     * 获取对应DataInDB表中的数据
     * @param myFormName 表名
     * @param bindArgs 查询的数据id
     * @param mode id含"-"时，"1"按id查询，其他值查询所有id含"-"的数据
     * @return
     */
    public List<Map<String, String>> getDataInDB(String myFormName, String[] bindArgs, String mode) {
        // The column list comes from the form's OaDefineFields rows plus id, submitParams and
        // currentTimeMill. Each of these must exist in the table, or the first row's read fails
        // and the method returns whatever rows it has built so far.
        List<String> columns = getColumns(myFormName);
        Cursor cursor = null;
        String sql;
        // bindArgs must be non-null with at least one element. Example: {"abc-1"} with mode "1"
        // selects id = 'abc-1'. With any other mode it selects every row whose id contains '-'.
        // {"42"} always selects id = '42', whatever the mode.
        if(bindArgs[0].contains("-")){
            if(TextUtils.equals(mode,"1")) {
                sql = "select * from " + myFormName + " where id = ?";
            }else {
                sql = "select * from " + myFormName + " where id like '%-%'";
                // The LIKE query has no placeholder, so the bind arguments are dropped to match
                // it.
                bindArgs = null;
            }
        }else {
            sql = "select * from " + myFormName + " where id = ?";
        }

        List<Map<String, String>> AutService = new ArrayList<Map<String, String>>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < columns.size(); i++) {
                    String value = cursor.getString(cursor.getColumnIndex(columns.get(i)));
                    // NULL columns are left out of the map, so callers see an absent key rather
                    // than a null value.
                    if(value!=null){
                        map.put(columns.get(i),value);
                    }
                }
                AutService.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return AutService;
    }

    /**
     * 获取DataInDB表中的数据
     * @param myFormName 表名
     * @return
     */
    public List<Map<String, String>> getDataInDB(String myFormName) {
        // Same column handling as the filtered form, but over every row of the table in cursor
        // order.
        List<String> columns = getColumns(myFormName);
        String  sql = "select * from " + myFormName;
        Cursor cursor = null;
        List<Map<String, String>> AutService = new ArrayList<Map<String, String>>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < columns.size(); i++) {
                    String value = cursor.getString(cursor.getColumnIndex(columns.get(i)));
                    if(value!=null){
                        map.put(columns.get(i),value);
                    }
                }
                AutService.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return AutService;


    }

    /**
     * 获取对应格式的明细字段DataInDB表中的数据
     * @param myFormName 表名
     * @param detailFieldName 明细字段名
     * @param bindArgs 查询的数据id
     * @return
     */
    public List<Map<String, String>> getDetailDataInDB(String myFormName, String detailFieldName, String[] bindArgs) {
        // Selects rows where the spliced-in detailFieldName column equals the bound value. It uses
        // the column list from getColumns and leaves NULL values out of each map.
        List<String> columns = getColumns(myFormName);
        String sql = "select * from " + myFormName + " where "+detailFieldName+" = ?";
        Cursor cursor = null;

        List<Map<String, String>> AutService = new ArrayList<Map<String, String>>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < columns.size(); i++) {
                    String value = cursor.getString(cursor.getColumnIndex(columns.get(i)));
                    if(value!=null){
                        map.put(columns.get(i),value);
                    }
                }
                AutService.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return AutService;
    }

    public List<String> getColumns(String formName) {
        List<String> columns = new ArrayList<String>();

        // getDefineFieldsScrollData closes the handle when it finishes, so callers of getColumns
        // reopen it for their own query.
        List<DefineFields> defineFieldsScrollData = getDefineFieldsScrollData("select * from OaDefineFields where formName=?", new String[]{formName});
        for (DefineFields defineFields : defineFieldsScrollData) {
            columns.add(defineFields.getName());
        }
        // These three columns are always appended after the defined fields, in this order. The
        // getDataInDB readers read them from every row, so each data table has to carry them.
        columns.add("id");
        columns.add("submitParams");
        columns.add("currentTimeMill");
        return columns;
    }

    /**
     * Reads every row of offlineSaveData into beans holding address, aspx, params and saveTime, in
     * cursor order.
     */
    public List<AutoSubmitOfflineSaveData> getAutoSubmitOfflineSaveData() {
        String sql = "select * from offlineSaveData";
        Cursor cursor = null;
        List<AutoSubmitOfflineSaveData> autoSubmitOfflineSaveDatas = new ArrayList<AutoSubmitOfflineSaveData>();

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                AutoSubmitOfflineSaveData autoSubmitOfflineSaveData = new AutoSubmitOfflineSaveData();
                autoSubmitOfflineSaveData.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                autoSubmitOfflineSaveData.setAspx(cursor.getString(cursor.getColumnIndex("aspx")));
                autoSubmitOfflineSaveData.setParams(cursor.getString(cursor.getColumnIndex("params")));
                autoSubmitOfflineSaveData.setSaveTime(cursor.getString(cursor.getColumnIndex("saveTime")));
                autoSubmitOfflineSaveDatas.add(autoSubmitOfflineSaveData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return autoSubmitOfflineSaveDatas;
    }

    /**
     * 根据上级id查询多选弹出框中的部门信息
     * @param masterid
     * @return
     */
    public List<PersonCheckBoxBean> selectPopDep(String masterid){
        // Lists the departments whose MasterID equals masterid, reading through getconnect's
        // shared handle. Each bean carries the parent id from the argument plus the department's
        // name and id.
        List<PersonCheckBoxBean> mList = new ArrayList<PersonCheckBoxBean>();
        db = getconnect();
        String sql = "select * from Department where MasterID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{masterid});
        Log.e("tag","cursor.getCount()=="+cursor.getCount());
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                PersonCheckBoxBean  personCheckBox = new PersonCheckBoxBean();
                String department_Name = cursor.getString(cursor.getColumnIndex("DepName"));
                String depid = cursor.getString(cursor.getColumnIndex("id"));
                personCheckBox.setMasterid(masterid);
                personCheckBox.setDepartment_Name(department_Name);
                personCheckBox.setDepid(depid);
                mList.add(personCheckBox);
            }
        }
        return mList;
    }


    /**
     * 查询多选弹出框中的所有角色信息
     * @return
     */
    public List<PersonCheckBoxBean> selectPopRole(){
        // Returns every Role row as a bean holding only the role name and id.
        List<PersonCheckBoxBean> mList = new ArrayList<PersonCheckBoxBean>();
        db = getconnect();
        String sql = "select * from Role ";
        Cursor cursor = db.rawQuery(sql,null);
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                PersonCheckBoxBean  personCheckBox = new PersonCheckBoxBean();
                String rolename = cursor.getString(cursor.getColumnIndex("RoleName"));
                String roleid = cursor.getString(cursor.getColumnIndex("id"));
                personCheckBox.setRolename(rolename);
                personCheckBox.setRoleid(roleid);
                mList.add(personCheckBox);
            }
        }
        return mList;
    }

    /**
     * 查询弹出框中的所有用户信息
     * @return
     */
    public List<PersonCheckBoxBean> selectPopUser(){
        // Returns every User row as a bean with user name, id, department id and role id.
        List<PersonCheckBoxBean> mList = new ArrayList<PersonCheckBoxBean>();
        db = getconnect();
        String sql = "select * from User ";
        Cursor cursor = db.rawQuery(sql,null);
        Log.e("tag","cursor.getCount()=="+cursor.getCount());
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                PersonCheckBoxBean  personCheckBox = new PersonCheckBoxBean();
                String username = cursor.getString(cursor.getColumnIndex("UserName"));
                String userid = cursor.getString(cursor.getColumnIndex("id"));
                String depid = cursor.getString(cursor.getColumnIndex("DeptId"));
                String roleid = cursor.getString(cursor.getColumnIndex("RoleId"));
                personCheckBox.setUsername(username);
                personCheckBox.setDepid(depid);
                personCheckBox.setRoleid(roleid);
                personCheckBox.setUserid(userid);
                mList.add(personCheckBox);
            }
        }
        return mList;
    }
    /**
     * Returns the id of the last User row whose UserName matches, or "" when none does.
     * String.valueOf turns a null username into the text "null" before binding.
     */
    public String selectPopUser(String username){
        List<PersonCheckBoxBean> mList = new ArrayList<PersonCheckBoxBean>();
        String userid="";
        db = getconnect();
        String sql = "select * from User where UserName=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(username)});
        Log.e("tag","cursor.getCount()=="+cursor.getCount());
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                PersonCheckBoxBean  personCheckBox = new PersonCheckBoxBean();
                userid = cursor.getString(cursor.getColumnIndex("id"));
                String depid = cursor.getString(cursor.getColumnIndex("DeptId"));
                String roleid = cursor.getString(cursor.getColumnIndex("RoleId"));
                personCheckBox.setUsername(username);
                personCheckBox.setDepid(depid);
                personCheckBox.setRoleid(roleid);
                personCheckBox.setUserid(userid);
                mList.add(personCheckBox);
            }
        }
        return userid;
    }
    /**
     * 根据部门id查询
     * @param depid
     * @return
     */

    public List<PersonCheckBoxBean> selectPopUserByDepid(String depid){
        // Users of one department. The depid argument is set on each bean; the other values come
        // from the row.
        List<PersonCheckBoxBean> mList = new ArrayList<PersonCheckBoxBean>();
        db = getconnect();
        String sql = "select * from User where DeptId=?";
        Cursor cursor = db.rawQuery(sql,new String[]{depid});
        Log.e("tag","cursor.getCount()=="+cursor.getCount());
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                PersonCheckBoxBean  personCheckBox = new PersonCheckBoxBean();
                String username = cursor.getString(cursor.getColumnIndex("UserName"));
                String userid = cursor.getString(cursor.getColumnIndex("id"));
                String roleid = cursor.getString(cursor.getColumnIndex("RoleId"));
                personCheckBox.setUsername(username);
                personCheckBox.setDepid(depid);
                personCheckBox.setRoleid(roleid);
                personCheckBox.setUserid(userid);
                mList.add(personCheckBox);
            }
        }
        return mList;
    }
    /**
     * 根据角色id查询
     * @param roleid
     * @return
     */

    public List<PersonCheckBoxBean> selectPopUserByRoleid(String roleid){
        // Users with one role. roleid comes from the argument; name, id and department come from
        // the row.
        List<PersonCheckBoxBean> mList = new ArrayList<PersonCheckBoxBean>();
        db = getconnect();
        String sql = "select * from User where RoleId=?";
        Cursor cursor = db.rawQuery(sql,new String[]{roleid});
        Log.e("tag","cursor.getCount()=="+cursor.getCount());
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                PersonCheckBoxBean  personCheckBox = new PersonCheckBoxBean();
                String username = cursor.getString(cursor.getColumnIndex("UserName"));
                String userid = cursor.getString(cursor.getColumnIndex("id"));
                String depid = cursor.getString(cursor.getColumnIndex("DeptId"));
                personCheckBox.setUsername(username);
                personCheckBox.setDepid(depid);
                personCheckBox.setRoleid(roleid);
                personCheckBox.setUserid(userid);
                mList.add(personCheckBox);
            }
        }
        return mList;
    }

    /**
     * 查询待办内容，并把“[”前的部分写入_Task_Content字段
     * @return 待办内容..id 的列表
     */
    public List<String> selectFor_MyTask(){
        // Reads both For_MyTask_n and For_MyTask_m. For each row, the part of Task_Content before
        // the first '[' is written back into that row's _Task_Content, and "content..id" is added
        // to the result. Example: content "Approve order [urgent]" with id 7 stores "Approve order
        // " and adds "Approve order [urgent]..7"; content without '[' is stored whole.
        List<String> mList =new ArrayList<String>();
        db=getconnect();
        String sql = "select * from For_MyTask_n ";
        String sql1 = "select * from For_MyTask_m ";
        Cursor cursor = db.rawQuery(sql, null);
        Cursor cursor1 = db.rawQuery(sql1, null);
        Log.e("tag","cursor.getCount():"+cursor.getCount());
        Log.e("tag","cursor1.getCount():"+cursor1.getCount());
        for(int i=0;i<cursor.getCount();i++){
            if(cursor.moveToNext()){
                String content = cursor.getString(cursor.getColumnIndex("Task_Content"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                // split takes a regular expression, so the bracket has to be escaped.
                String title = content.split("\\[")[0];
                ContentValues  values = new ContentValues();
                values.put("_Task_Content",title);
                db.update("For_MyTask_n",values,"id=?",new String[]{id});
                mList.add(content+".."+id);
            }
        }
        for(int i=0;i<cursor1.getCount();i++){
            if(cursor1.moveToNext()){
                String content = cursor1.getString(cursor1.getColumnIndex("Task_Content"));
                String id = cursor1.getString(cursor1.getColumnIndex("id"));
                String title = content.split("\\[")[0];
                ContentValues  values = new ContentValues();
                values.put("_Task_Content",title);
                // Only the For_MyTask_m update is wrapped. A failing row there is logged and left
                // out of the result while the loop goes on.
                try {
                    db.update("For_MyTask_m",values,"id=?",new String[]{id});
                    mList.add(content+".."+id);
                }catch (Exception e){
                	e.printStackTrace();
                    Log.e("tag","e.getMessage()="+e.getMessage());
                }

            }
        }
        cursor.close();
        cursor1.close();
        // Closes the shared handle, so the next getconnect call reopens it.
        db.close();
        return mList;
    }
    /**
     * 查找下拉框字段，传入对应的id返回对应的文字
     */
    public String selectBoxForid(String id){
        // Scans every OaReplacer row in table order and only considers rows named "Box1". id may
        // hold several comma-separated keys. The first row whose BeforeVolue equals any of them
        // returns its AfterVolue followed by ", ...". Example: id "3,5" and a Box1 row with
        // BeforeVolue "5" and AfterVolue "Blue" give "Blue, ...". Without a match the result is
        // "".
        db = getconnect();
        String sql = "select * from OaReplacer ";
        Cursor cursor = db.rawQuery(sql,null);
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor.moveToNext()) {
                String afterVolue = cursor.getString(cursor.getColumnIndex("AfterVolue"));
                String beforeVolue = cursor.getString(cursor.getColumnIndex("BeforeVolue"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                if("Box1".equals(name)) {
                    String[] arr = id.split(",");
                    for (int j = 0; j < arr.length; j++) {
                        if(arr[j].equals(beforeVolue)){
                            sb.append(afterVolue);
                            sb.append(", ...");
                            return sb.toString();
                        }
                    }
                }

            }
        }
        return sb.toString();
    }

    /**
     * 查询状态字段字符串
     * @param formName
     * @return
     */
    public ArrayList<String>  getStateFromReplacer(String formName){
        // A form's state replacer rows are stored under formName plus "_state", for example
        // "Order_state" for "Order". Their BeforeVolue values are returned in table order.
        db = getconnect();
        String sql = "select * from OaReplacer where name = ?";
        String [] value={formName+"_state"};
        Cursor cursor = db.rawQuery(sql,value);
        ArrayList<String> stateList = new ArrayList<String>();
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor.moveToNext()) {
                String beforeVolue = cursor.getString(cursor.getColumnIndex("BeforeVolue"));
                stateList.add(beforeVolue);
            }
        }
        return stateList;
    }

    /**
     * 查询替换器表中对应表名的所有替换器的值
     * @param formName
     * @return
     */
    public ArrayList<Map<String,String>> getReplacer(String formName){
        // Each replacer row becomes its own single-entry map from BeforeVolue to AfterVolue. This
        // keeps row order and keeps repeated keys as separate entries instead of merging them.
        db = getconnect();
        String sql = "select * from OaReplacer where name = ?";
        String [] value={formName};
        Cursor cursor = db.rawQuery(sql,value);
        ArrayList<Map<String,String>> stateList = new ArrayList<Map<String, String>>();
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor.moveToNext()) {
                Map<String,String> stateMap = new HashMap<String,String>();
                String beforeValue = cursor.getString(cursor.getColumnIndex("BeforeVolue"));
                String afterValue = cursor.getString(cursor.getColumnIndex("AfterVolue"));
                stateMap.put(beforeValue,afterValue);
                stateList.add(stateMap);
            }
        }
        return stateList;
    }

    /**
     *获取蓝牙设备表数据
     */
    public List<BleDevice> getBleDeviceData() {

        // Reads every OaBleDevice row into BleDevice beans, including priority and connect status.
        Cursor cursor = null;
        List<BleDevice> bleDevices = new ArrayList<BleDevice>();
        String sql = "SELECT * FROM OaBleDevice";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql,null);

            while(cursor.moveToNext()){
               BleDevice bleDevice =new BleDevice();
                bleDevice.setUserId(cursor.getString(cursor.getColumnIndex("uId")));
                bleDevice.setDeviceModel(cursor.getString(cursor.getColumnIndex("deviceModel")));
                bleDevice.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
                bleDevice.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMac")));
                bleDevice.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceUUID")));
                bleDevice.setDeviceBattery(cursor.getString(cursor.getColumnIndex("deviceBattery")));
                bleDevice.setDeviceConnectStatus(cursor.getString(cursor.getColumnIndex("deviceConnectStatus")));
                bleDevice.setIsPriority(cursor.getString(cursor.getColumnIndex("isPriority")));
                bleDevices.add(bleDevice);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return bleDevices;
    }

    /**
     * Maps area rows, then always appends one extra entry with id, areaId and level "-1". Its
     * names are blank when the query found nothing and carry a placeholder label when it found
     * rows. Callers thus get at least one entry, with the extra one last, unless the query failed.
     */
    public List<OaAreasBean> getOaAreas(String sql, String[] bindArgs) {

        List<OaAreasBean> oaAreasBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                OaAreasBean oaAreasBean = new OaAreasBean();
                oaAreasBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                oaAreasBean.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
                oaAreasBean.setAreaname(cursor.getString(cursor.getColumnIndex("areaName")));
                oaAreasBean.setShortname(cursor.getString(cursor.getColumnIndex("shortName")));
                oaAreasBean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                oaAreasBean.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                oaAreasBean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                oaAreasBean.setFatherId(cursor.getString(cursor.getColumnIndex("fatherId")));
                oaAreasBean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                oaAreasBean.setSort(cursor.getString(cursor.getColumnIndex("sort")));
                oaAreasBeans.add(oaAreasBean);
            }
            if(oaAreasBeans.isEmpty()){
                OaAreasBean oaAreasBean = new OaAreasBean();
                oaAreasBean.setId("-1");
                oaAreasBean.setAreaId("-1");
                oaAreasBean.setAreaname("");
                oaAreasBean.setShortname("");
                oaAreasBean.setHotRatio("");
                oaAreasBean.setLat("");
                oaAreasBean.setLng("");
                oaAreasBean.setLevel("-1");
                oaAreasBean.setFatherId("");
                oaAreasBean.setPosition("");
                oaAreasBean.setSort("");
                oaAreasBeans.add(oaAreasBean);
            }else{
                OaAreasBean oaAreasBean = new OaAreasBean();
                oaAreasBean.setId("-1");
                oaAreasBean.setAreaId("-1");
                oaAreasBean.setAreaname("待选");
                oaAreasBean.setShortname("待选");
                oaAreasBean.setHotRatio("");
                oaAreasBean.setLat("");
                oaAreasBean.setLng("");
                oaAreasBean.setLevel("-1");
                oaAreasBean.setFatherId("");
                oaAreasBean.setPosition("");
                oaAreasBean.setSort("");
                oaAreasBeans.add(oaAreasBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return oaAreasBeans;
    }

    /**
     * Same mapping as getOaAreas without the appended "-1" entry, so an empty result stays empty.
     */
    public List<OaAreasBean> getOaAreasNoOptional(String sql, String[] bindArgs) {

        List<OaAreasBean> oaAreasBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                OaAreasBean oaAreasBean = new OaAreasBean();
                oaAreasBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                oaAreasBean.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
                oaAreasBean.setAreaname(cursor.getString(cursor.getColumnIndex("areaName")));
                oaAreasBean.setShortname(cursor.getString(cursor.getColumnIndex("shortName")));
                oaAreasBean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                oaAreasBean.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                oaAreasBean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                oaAreasBean.setFatherId(cursor.getString(cursor.getColumnIndex("fatherId")));
                oaAreasBean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                oaAreasBean.setSort(cursor.getString(cursor.getColumnIndex("sort")));
                oaAreasBeans.add(oaAreasBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return oaAreasBeans;
    }


    /**
     * Reads only the level column; the query has to return it.
     */
    public List<OaAreasBean> getOaAreasLevels(String sql, String[] bindArgs) {

        List<OaAreasBean> oaAreasBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                OaAreasBean oaAreasBean = new OaAreasBean();
                oaAreasBean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                oaAreasBeans.add(oaAreasBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return oaAreasBeans;
    }

    /**
     * 查询第一级分类
     * @return 返回列表
     */
    public List<CategoryBean> getFirstCategory(String formName) {
        // Top-level categories are the rows with LEVEL "0" in the table named by formName. Column
        // names come from CategoryBean's constants.
        List<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM "+formName+" WHERE LEVEL = ?";
            String [] arg = {"0"};
            cursor = this.getWritableDatabase().rawQuery(sql, arg);
            while (cursor.moveToNext()) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setName(cursor.getString(cursor.getColumnIndex(CategoryBean.NAME)));
                categoryBean.setIcon(cursor.getString(cursor.getColumnIndex(CategoryBean.ICON)));
                categoryBean.setParentID(cursor.getString(cursor.getColumnIndex(CategoryBean.PARENT_ID)));
                categoryBean.setId(cursor.getString(cursor.getColumnIndex(CategoryBean.ID)));
                categoryBean.setLevel(cursor.getString(cursor.getColumnIndex(CategoryBean.LEVEL)));
                categoryBeans.add(categoryBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return categoryBeans;

    }

    /**
     * @param formName 表名
     * @param firstId 一级Id
     * @return Object[0] secondCategoryBeans 二级分类
     */
    public Object[] getOtherCategory(String formName,String firstId){
        // Returns a two-element array. Index 0 lists the level-1 children of firstId; index 1 is a
        // parallel list whose i-th entry holds the level-2 children of the i-th level-1 entry.
        // Example: level-1 rows A and B give [[A,B],[childrenOfA,childrenOfB]].
        List<CategoryBean> secondCategoryBeans = new ArrayList<CategoryBean>();
        List<List<CategoryBean>> thirdCategoryBeans = new ArrayList<>();
        // The array holds references to both lists, so adding to them in the loop fills the
        // returned result.
        Object[] objects = new Object[]{secondCategoryBeans,thirdCategoryBeans};
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM "+formName+" WHERE LEVEL = ? AND parentId = ?";
            cursor = this.getWritableDatabase().rawQuery(sql, new String[]{"1",firstId});
            while (cursor.moveToNext()) {
                CategoryBean secondCategoryBean =  new CategoryBean();
                secondCategoryBean.setName(cursor.getString(cursor.getColumnIndex(CategoryBean.NAME)));
                secondCategoryBean.setIcon(cursor.getString(cursor.getColumnIndex(CategoryBean.ICON)));
                secondCategoryBean.setParentID(cursor.getString(cursor.getColumnIndex(CategoryBean.PARENT_ID)));
                secondCategoryBean.setId(cursor.getString(cursor.getColumnIndex(CategoryBean.ID)));
                secondCategoryBean.setLevel(cursor.getString(cursor.getColumnIndex(CategoryBean.LEVEL)));
                secondCategoryBeans.add(secondCategoryBean);
                List<CategoryBean> thirdCategory = getThirdCategory(formName,secondCategoryBean.getId());
                thirdCategoryBeans.add(thirdCategory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return objects;

    }

    /**
     * Returns the level-2 rows whose parentId equals id, in cursor order.
     */
    private List<CategoryBean> getThirdCategory(String formName,String id){
        List<CategoryBean> thirdCategoryBeans = new ArrayList<CategoryBean>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM "+formName+" WHERE LEVEL = ? AND parentId = ?";
            cursor = this.getWritableDatabase().rawQuery(sql, new String[]{"2",id});
            while (cursor.moveToNext()) {
                CategoryBean thirdCategoryBean =  new CategoryBean();
                thirdCategoryBean.setName(cursor.getString(cursor.getColumnIndex(CategoryBean.NAME)));
                thirdCategoryBean.setIcon(cursor.getString(cursor.getColumnIndex(CategoryBean.ICON)));
                thirdCategoryBean.setParentID(cursor.getString(cursor.getColumnIndex(CategoryBean.PARENT_ID)));
                thirdCategoryBean.setId(cursor.getString(cursor.getColumnIndex(CategoryBean.ID)));
                thirdCategoryBean.setLevel(cursor.getString(cursor.getColumnIndex(CategoryBean.LEVEL)));
                thirdCategoryBeans.add(thirdCategoryBean);
                getThirdCategory(formName,thirdCategoryBean.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return thirdCategoryBeans;
    }

    /**
     *
     * @return 来电拦截(CallBlocker)的系统动作配置
     */
    public SystemActionBean phoneIntercept() {

        Cursor cursor = null;
        SystemActionBean actionBean = new SystemActionBean();
        // actionName is fixed to CallBlocker. When several rows match, the last fills the bean;
        // with none, an empty bean is returned, never null.
        String sql = "SELECT * FROM SystemAction where actionName = 'CallBlocker'";
        try {
            cursor = this.getWritableDatabase().rawQuery(sql,null);

            while(cursor.moveToNext()){
                actionBean.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                actionBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                actionBean.setActionName(cursor.getString(cursor.getColumnIndex("actionName")));
                actionBean.setTarget(cursor.getString(cursor.getColumnIndex("target")));

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return actionBean;
    }

    /**
     *
     * @return 所有系统动作
     */
    public List<SystemActionBean> getAction() {

        // Returns every SystemAction row as a bean, in cursor order.
        Cursor cursor = null;
        List<SystemActionBean> action = new ArrayList<>();
        String sql = "SELECT * FROM SystemAction";
        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                SystemActionBean actionBean = new SystemActionBean();

                actionBean.setTransferParams(cursor.getString(cursor.getColumnIndex("transferParams")));
                actionBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                actionBean.setActionName(cursor.getString(cursor.getColumnIndex("actionName")));
                actionBean.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                action.add(actionBean);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.getWritableDatabase().close();
        }
        return action;
    }
}
