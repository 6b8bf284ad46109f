/*
 * Holds one form field's settings (order number, field name, type, nullability, validation
 * settings, replacement table name) and the view bound to it, and turns the field into a query
 * fragment of the form "&name=value" for submission. GetValue(Context) takes a stored non-empty
 * value first. Otherwise it reads the bound view according to its widget class, or
 * application-level data when no view is bound, runs the text through Check and caches the result
 * in value. SetNum must come before SetThisView, because the view is filed under the current
 * number. Button and GridView fields submit the file names gathered through the sendfileName
 * setters instead of their own text.
 */
package com.rennonia.base.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.rennonia.base.features.GetLocation;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.viewitems.CheckBoxDisplay;
import com.pellaDex.viewtype.ParentView;
import com.cymevo.yd.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class SaveSubmitData {

	private int Num;//计算该组件的顺序	
	private String SubName;//字段名
	private String title;//控件前面说明文字
	private String NameType;//该组件的类别，同一类组件可能有用不同的取值、绑定不同的控件等不同的操作步骤
	/**
	 * Comma-separated list of file names built by SetsendfileName2; when non-null it replaces the
	 * text of Button and GridView fields in GetValue.
	 */
	private String sendfileName=null;
	private boolean UsedReplacer=false;//是否应用使用数据替换
	private String ReplacerName="";//使用数据替换时使用的对照表名
	private String value;//取得的最终的取值，可以随时从中直接读取
	private String IsNull;//"0"不和空, "1"可空
	private String formName;//所在的form的序号
	private String ValidateExpreesion;//校验方式配置信息（含提示）
	private String ValidateErrorMessage;//错误消息（只用于返回校验结果）
	private String ValidateGroup;
	
	private View thisView;//绑定的、在界面上表现的控件
	private View mView;
	
	private ParentView parentView;

	 
	
	/**
	 * Views keyed by the decimal string of Num at the time SetThisView ran, so GetThisView(3)
	 * finds a view bound while Num was 3.
	 */
	private Hashtable<String,View> view = new Hashtable<String,View>();
	
	public ParentView getParentView() {
		return parentView;
	}

	public void setParentView(ParentView parentView) {
		this.parentView = parentView;
	}

	public String getValidateExpreesion() {
		return ValidateExpreesion;
	}
	
	public void setValidateExpreesion(String validateExpreesion) {
		ValidateExpreesion = validateExpreesion;
	}
	
	public String getValidateErrorMessage() {
		return ValidateErrorMessage;
	}
	
	public void setValidateErrorMessage(String validateErrorMessage) {
		ValidateErrorMessage = validateErrorMessage;
	}
	
	public String getValidateGroup() {
		return ValidateGroup;
	}
	
	public void setValidateGroup(String validateGroup) {
		ValidateGroup = validateGroup;
	}
	
	public GetLocation getmGetLocation() {
		return mGetLocation;
	}

	public void setmGetLocation(GetLocation mGetLocation) {
		this.mGetLocation = mGetLocation;
	}

	private GetLocation mGetLocation;
	
	public void SetNum(int Num){
		this.Num=Num;
	}
	
	public int GetNum(){
		return Num;
	}
	
	public void SetSubName(String SubName){
		this.SubName=SubName;
	}
	
	public String GetSubName(){
		return SubName;
	}
	
	public void SetNameType(String NameType){
		this.NameType=NameType;
	}
	
	public String GetNameType(){
		return NameType;
	}
	
	/**
	 * A null view clears thisView but leaves any earlier entry in the view map in place.
	 */
	public void SetThisView(View thisView){
		this.thisView = thisView;
		if (thisView != null) {
			this.view.put(Num+"",thisView);
		}
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View GetThisView(){
		return thisView;
	}
	
	public View GetThisView(int num){
		return view.get(num+"");
	}
	
	/**
	 * Check decides whether to replace by ReplacerName alone, not by this flag, and it calls
	 * equals on ReplacerName, so ReplacerName must not be null.
	 */
	public void SetUsedReplacer(boolean Used,String ReplacerName){
		this.UsedReplacer=Used;
		this.ReplacerName=ReplacerName;
	}
	
	public boolean GetUsedReplacer(){
		return UsedReplacer;
	}
	
	public String GetReplacerName(){
		return ReplacerName;
	}
	
	public String getIsNull() {
		return IsNull;
	}

	public void setIsNull(String isNull) {
		IsNull = isNull;
	}
	
	public void SetsendfileName(String sendfileName) {
		this.sendfileName = sendfileName;
	}
	
	/**
	 * Appends with a comma separator, starting from an empty list when nothing is set: null, then
	 * "a.jpg", then "b.jpg" gives "a.jpg,b.jpg".
	 */
	public void SetsendfileName2(String sendfileName) {
		if(this.sendfileName==null)
		{
			this.sendfileName="";
		}
		
    	this.sendfileName+=this.sendfileName.equals("")?sendfileName:"," + sendfileName;
	}
	
	public void SetValue(String Value) {
		 this.value= Value;
	}
	
	public String GetValue(){
		return value;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}
	
	public View getView() {
		return mView;
	}

	public void setView(View view) {
		this.mView = view;
	}

	/**
	 * A value that is non-empty and not equal to SubName is returned as is, without touching the
	 * view, and every other path caches its result in value. So once a field has produced
	 * non-empty text, later calls keep returning that text. The fragment is built by plain
	 * concatenation with no escaping. Example: SubName "remark" with an EditText holding "ok"
	 * returns "&remark=ok".
	 */
	public String GetValue(Context context) {
		String thisValue = "";
		if (value != null && !TextUtils.isEmpty(value) && !SubName.equals(value)) {
			thisValue = value;
			return "&" + SubName + "=" + thisValue;
		}else{
			try {
				//如果没有建立对应的组件，如客户维护界面没有显示组件但提交的时候需要相应的数值
				if(thisView==null)
				{
					MyApplication MyApp = (MyApplication) context.getApplicationContext();
					if(NameType.equalsIgnoreCase("Location")||NameType.equalsIgnoreCase("LocationVisible")){
						thisValue = MyApp.getAddress();
					} else if (NameType.equalsIgnoreCase("lonlat")) {
						// Embeds a second parameter in the result: longitude 1, latitude 2 and
						// type t give "&field=1;2&maptype=t".
						thisValue = MyApp.getLongitude() + ";" + MyApp.getLatitude() + "&maptype="+ MyApp.getLocationType();
					} else if (NameType.equalsIgnoreCase("Latitude")) {
						thisValue = MyApp.getLatitude();
					} else if (NameType.equalsIgnoreCase("Rating")) {
						thisValue = MyApp.cacheValue.get(SubName);// 星级评定，自己维护
					}
					else if(NameType.equalsIgnoreCase("Cus_SelectCheckBox")){//店外装店租ID
						thisValue = MyApp.getRentID();
					}else if(NameType.equalsIgnoreCase("Cus_Accessories")){//店外装店租ID
						thisValue = MyApp.cacheValue.get(SubName);
					}
					else if(NameType.equalsIgnoreCase("ReloadMoveAddressSelect")){//异动马上开始，生效日期
						thisValue = MyApp.cacheValue.get(SubName);
					}
					else if(NameType.equalsIgnoreCase("Cus_OfficeSelect_Medical")){//处方授权，所属医院
						thisValue = MyApp.cacheValue.get(SubName);
					}
				}else if (thisView instanceof Button) {// 如果是按钮,相片字段
					Button button = ((Button) thisView);
					// Gathered file names take precedence over the button's caption.
					if(sendfileName != null)
						thisValue = sendfileName;
					else {
						thisValue = button.getText().toString();
					}
					// Keeps only the text after the last colon: "A:B:123" becomes "123", and text
					// without a colon is left unchanged.
					if ((this.NameType.equals("ocode") || this.NameType.equals("tcode"))) { 
						if (thisValue != null && !TextUtils.isEmpty(thisValue)) {
							String[] str = TextUtils.split(thisValue, ":");
							if (str.length >= 2) {
								thisValue = str[str.length - 1];
							}
						}
					}
					if (!TextUtils.isEmpty(thisValue)) {
						Object ButtonTag = button.getTag();
						// Each comma-separated item is replaced on its own and the items are
						// rejoined: "x,y" becomes Check("x") + "," + Check("y").
						if (ButtonTag != null&& ButtonTag.toString().equals("MultichoiceSpinner")) {
							String[] value = TextUtils.split(thisValue, ",");
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < value.length; i++) {
								sb.append(Check(value[i],context));
								sb.append(i == value.length - 1 ? "" : ",");
							}
							thisValue = sb.toString();
						} else if(ButtonTag != null&& ButtonTag.toString().equals("MultichoicePop")){// 如果是人员多选时
							String[] value = TextUtils.split(thisValue, ",");
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < value.length; i++) {
								SQLite sqLite = new SQLite(context);
								String str = sqLite.selectPopUser(value[i]);
								sb.append(str);
								sb.append(",");
							}
							if (sb.toString().endsWith(",")) {
								thisValue = sb.toString().substring(0, sb.toString().length()- 1);
							}else {
								thisValue = sb.toString();
							}
						}else{
							thisValue = Check(thisValue,context);
						}
					}
				} else if (thisView instanceof GridView) {//多图片
					// Without gathered file names, the field submits a fixed placeholder string
					// instead of an empty value.
					if (sendfileName != null) {
						thisValue = sendfileName;
					}
					else {
						thisValue = "无数据!!!";
					}
				} else if (thisView instanceof Spinner) {// 如果是下拉列表
					Spinner spinner = ((Spinner) thisView);
					// An empty list submits "0", and it skips the replacement step.
					if (spinner.getCount() == 0) {// 如果没有选项
						thisValue = "0";
					} else {
						thisValue = spinner.getSelectedItem().toString();
						thisValue = Check(thisValue,context);
					}
				} else if (thisView instanceof EditText) {// 如果是文本框
					EditText editext = ((EditText) thisView);
					thisValue = editext.getText().toString();
					thisValue = Check(thisValue,context);
				}else{
					// Of the remaining view types, only a view tagged "CheckBoxDisplay" yields a
					// value, and the cast requires that view really to be a CheckBoxDisplay. Any
					// other view submits "".
					Object Tag = thisView.getTag();
					//如果是自定义的checkBoxDisplay 类
					if(Tag != null  && Tag.toString().equals("CheckBoxDisplay"))
					{
						CheckBoxDisplay checkBoxDisplay = (CheckBoxDisplay)thisView;
						thisValue = checkBoxDisplay.getValue();
						String[] value = TextUtils.split(thisValue, ",");
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < value.length; i++) {
							sb.append(Check(value[i],context));
							sb.append(i == value.length - 1 ? "" : ",");
						}
						thisValue = sb.toString();
					}
				}
			} catch (UnsupportedEncodingException e) {
				// If replacement throws, thisValue keeps whatever it held at that moment, and that
				// text is still cached and returned.
				e.printStackTrace();
			}
			value = thisValue;
			return "&" + SubName + "=" + thisValue;
		}
		 
	}
	/**
	 * 判断是否配置数据替换
	 * 
	 * @param thisValue
	 * @param context
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String Check(String thisValue,Context context) throws UnsupportedEncodingException {
		// Replacement runs whenever a table name is set, passing the raw text and the constant 0
		// to the application's getdataReplacer.
		if (!ReplacerName.equals("")) {
			thisValue = ((MyApplication) context.getApplicationContext()).getdataReplacer(context, ReplacerName, thisValue, 0);// 内部数据替换
		}
		return thisValue;
	}
	
	@Override
	public String toString() {
		return "SaveSubmitData{Num=" + Num + ", SubName='" + SubName
				+ "', title='" + title + "', NameType='" + NameType + "', thisView="
				+ thisView + ", sendfileName='" + sendfileName
				+ "', UsedReplacer=" + UsedReplacer + ", ReplacerName='"
				+ ReplacerName + "', view=" + view + ", value='" + value
				+ "', IsNull='" + IsNull + "', formName='" + formName
				+ "', mGetLocation=" + mGetLocation + ", ValidateExpreesion='"
				+ ValidateExpreesion + "', ValidateErrorMessage='" + ValidateErrorMessage
				+ "', ValidateGroup='" + ValidateGroup + "'}";
	}
 
}
