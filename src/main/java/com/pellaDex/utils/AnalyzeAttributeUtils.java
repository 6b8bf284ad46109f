/*
 * Parses style strings made of "key:value" entries joined by the literal "[^]" into AttributeBean
 * objects, and looks those strings up in maps held on MyApplication. Theme lookups build keys from
 * the lowercased theme, underscores and the caller's names, then layer several strings with
 * matchAndReplace so a more specific string keeps its values and only gains keys it lacks from
 * broader ones. The merged string is parsed by analyzeAttribute. Both theme lookups store what
 * they parse in a shared static field, and parsing a position entry sets the global
 * MyApplication.isHasAttribute flag.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.rennonia.base.bean.AttributeBean;
import com.cymevo.yd.MyApplication;

//解析外观属性
public class AnalyzeAttributeUtils {
	/**
	 * Holds the bean most recently stored by getSystemAttributeBean or getSystemFormAttributeBean;
	 * analyzeAttribute works on a local of the same name, not on this field.
	 */
	private static AttributeBean attributeBean;

	// 属性字符串解析
	public static AttributeBean analyzeAttribute(String androidAttribute) {
		// Null or empty input yields a bean with no fields set rather than null.
		AttributeBean attributeBean=null;
		try {
			attributeBean = new AttributeBean();
			// 有可能是假数据
			if (!TextUtils.isEmpty(androidAttribute)) {
				// The regex matches the three literal characters "[^]", so "size:10,20[^]title:A"
				// splits into "size:10,20" and "title:A".
				String[] androidAttributes = androidAttribute.split("\\[\\^\\]");

				// 将解析出的结果封装到attributeBean中
				try {
					for (String attribute : androidAttributes) {
						// Entries are matched by prefix in this order, and an entry whose key
						// matches none of the prefixes is skipped.
						if (attribute.startsWith("position")) {
							String position = attribute.replace("position:", "");
							// Up to four comma values fill left, top, right and bottom in that
							// order; "5,8" sets left 5 and top 8, while five or more values set
							// nothing.
							String[] positions = position.split(",");
							
							switch (positions.length) {
							case 1:
								attributeBean.setLeft(positions[0]);
								break;
							case 2:
								attributeBean.setLeft(positions[0]);
								attributeBean.setTop(positions[1]);
								break;
							case 3:
								attributeBean.setLeft(positions[0]);
								attributeBean.setTop(positions[1]);
								attributeBean.setRight(positions[2]);
								break;
							case 4:
								attributeBean.setLeft(positions[0]);
								attributeBean.setTop(positions[1]);
								attributeBean.setRight(positions[2]);
								attributeBean.setBottom(positions[3]);
								break;
							default:
								break;
							}		
							// A position entry with neither '+' nor '=' sets the shared
							// MyApplication.isHasAttribute to true, any other sets it false; with
							// several position entries the last one decides.
							if(!attribute.contains("+")&& !attribute.contains("=")){
								MyApplication.isHasAttribute=true;
							}else{
								MyApplication.isHasAttribute=false;
							}
						}

						else if (attribute.startsWith("size")) {
							String size = attribute.replace("size:", "");
							String[] sizes = size.split(",");
							// One value sets only the width, two set width and height, and more
							// than two set neither.
							switch (sizes.length) {
							case 1:
								attributeBean.setWidth(sizes[0]);
								break;
							case 2:
								attributeBean.setWidth(sizes[0]);
								attributeBean.setHeight(sizes[1]);
								break;

							default:
								break;
							}
						}

						else if (attribute.startsWith("background")) {
							String background = attribute.replace("background:", "");
							attributeBean.setBackGround(background);
						}

						else if (attribute.startsWith("title")) {
							String title = attribute.replace("title:", "");
							attributeBean.setTitle(title);
						}

						else if (attribute.startsWith("content")) {
							String content = attribute.replace("content:", "");
							attributeBean.setContent(content);
						}

						else if (attribute.startsWith("hintContent")) {
							String hintContent = attribute.replace("hintContent:", "");
							attributeBean.setHintContent(hintContent);
						}

						else if (attribute.startsWith("textSize")) {
							String textSize = attribute.replace("textSize:", "");
							// A non-numeric value throws NumberFormatException, which the inner
							// catch takes after leaving the loop; entries already read stay in the
							// bean and the rest are dropped.
							attributeBean.setTextSize(Float.valueOf(textSize));
						}

						else if (attribute.startsWith("isEdit")) {
							String isEdit = attribute.replace("isEdit:", "");
							// Any value other than "0", an empty one included, is stored as "1".
							if (isEdit.equals("0")) {
								isEdit = "0";
							} else {
								isEdit = "1";
							}
							attributeBean.setIsEdit(isEdit);
						}

						else if (attribute.startsWith("textColor")) {
							String textColor = attribute.replace("textColor:", "");
							// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; a bad
							// value throws, and whichever catch takes it ends the loop with the
							// fields set so far.
							attributeBean.setTextColor(Color.parseColor(textColor));
						} else if (attribute.startsWith("inParent")) {
							String inParent = attribute.replace("inParent:", "");
							attributeBean.setInParent(inParent);
						} else if (attribute.startsWith("gravity")) {
							String gravity = attribute.replace("gravity:", "");
							attributeBean.setGravity(gravity);
						} else if (attribute.startsWith("scaleType")) {
							String scaleType = attribute.replace("scaleType:", "");
							attributeBean.setScaleType(scaleType);
						} else if (attribute.startsWith("maxLines")) {
							String maxLines = attribute.replace("maxLines:", "");
							attributeBean.setMaxLines(maxLines);
						} else if (attribute.startsWith("isCircular")) {
							String Circular = attribute.replace("isCircular:", "");
							// Only the exact value "1" turns the flag on.
							if (Circular.equals("1")) {
								attributeBean.setIsCirculor(true);
							} else {
								attributeBean.setIsCirculor(false);
							}
						} else if (attribute.startsWith("copTextColor")) {
							String copTextColor = attribute.replace("copTextColor:", "");
							attributeBean.setCopTextColor(Color.parseColor(copTextColor));
						} else if (attribute.startsWith("type")) {
							String type = attribute.replace("type:", "");
							attributeBean.setType(type);
						} else if (attribute.startsWith("numStar")) {
							String numStar = attribute.replace("numStar:", "");
							attributeBean.setNumStar(Integer.valueOf(numStar));
						} else if (attribute.startsWith("max")) {
							String max = attribute.replace("max:", "");
							attributeBean.setMax(Integer.valueOf(max));
						} else if (attribute.startsWith("stepSize")) {
							String stepSize = attribute.replace("stepSize:", "");
							attributeBean.setStepSize(Float.valueOf(stepSize));
						} else if (attribute.startsWith("rating")) {
							String rating = attribute.replace("rating:", "");
							attributeBean.setRating(Float.valueOf(rating));
						} else if (attribute.startsWith("cornerradius")) {
							String cornerradius = attribute.replace("cornerradius:", "");
							attributeBean.setCornerradius(cornerradius);
						} else if (attribute.startsWith("bordercolor")) {
							String bordercolor = attribute.replace("bordercolor:", "");
							attributeBean.setBordercolor(bordercolor);
						} else if (attribute.startsWith("needUnderline")) {
							String needUnderline = attribute.replace("needUnderline:", "");
							attributeBean.setNeedUnderline(needUnderline);
						} else if (attribute.startsWith("isChecked")) {//外观属性,是否默认选中
							String isChecked = attribute.replace("isChecked:", "");
							attributeBean.setIsChecked(isChecked);
						}
						
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any other exception is printed and the partly filled bean is still returned.
			e.printStackTrace();
		}
		return attributeBean;
		
	}

	// 参数一:是属性在json中的key
	// 参数二:是上下文(context)
	public static String analyzeAttributeIdStr(String androidAttributeid, Context context) {

		// Returns the raw string stored under the id, without parsing it.
		String attribute = MyApplication.AttributeMap.get(androidAttributeid);
		return attribute;
	}

	/**
	 * description:解析AttributeBean
	 * 
	 * @param androidAttributeid
	 * @param context
	 * @return
	 */
	public static AttributeBean analyzeAttributeId(String androidAttributeid, Context context) {
		String attribute = MyApplication.AttributeMap.get(androidAttributeid);
		// An id with no stored string goes through the empty-input path of analyzeAttribute and
		// gives an empty bean.
		return analyzeAttribute(attribute);
	}

	/**
	 * description:获取SqlString中的description
	 * 
	 * @param global
	 * @param context
	 * @return
	 */
	public static String getGlobal(String global, Context context) {
		// Each theme lookup in this class reads MyApplication.descriptionMap through here.
		String attribute = MyApplication.descriptionMap.get(global);
		return attribute;
	}

	/**
	 * description:获取全局样式的属性集合
	 * @return
	 */
	public static AttributeBean getSystemAttributeBean(Context context,String Sqlkey,String defaults) {// 0:SqlKey 1:defaults
		// 1.获取当前系统样式的样式名
		String theme = MyApplication.mOaSystemSettingBean.getTheme().toLowerCase();
		// Keys join the lowercased theme and the caller's name with "_", e.g. theme "Blue" and
		// Sqlkey "title" give "blue_title"; the caller's part keeps its case.
		String sqlKey=theme + "_" + Sqlkey;
		String sqlKeyNormal=theme + "_" + defaults;
		
		// 2.获取全局根据样式定义的属性字符串
		String androidAttribute = getGlobal(sqlKey, context);
		// The defaults key is tried only when the specific key gives an empty or null string.
		if(TextUtils.isEmpty(androidAttribute)){
			androidAttribute = getGlobal(sqlKeyNormal, context);
		}

		AttributeBean bean;
		// When both lookups are empty, null is returned and the shared field keeps its earlier
		// value.
		if (TextUtils.isEmpty(androidAttribute)) {
			bean = null;
		} else {
			// 3.解析出AttributeBean再返回
			bean = analyzeAttribute(androidAttribute);
			attributeBean = bean;
		}
		return bean;
	}

		/**
		 * 获取窗体样式某属性的属性集合
		 * 以表单形式展示(解析 Form)
		 * 获取左视图 left
		 * 获取浮层 lefton
		 * 获取标签tab
		 * 获取标签墙 matrix
		 * @return
		 */
		public static AttributeBean getSystemFormAttributeBean(Context context,String formname,String showtype,String locationname) {
			
			String theme = MyApplication.mOaSystemSettingBean.getTheme().toLowerCase();
			String androidAttribute = "";
			// Three candidates are fetched on every call: the theme-wide default, the string for
			// this form in this show type and location, and the string for the show type and
			// location alone.
			String default_default_Attribute = getGlobal(theme + "_" + "default" + "_" + "default", context);// 窗體默認
			String formname_Attribute = getGlobal(theme + "_" + showtype + "_" + locationname + "_" + formname, context);
			String showtype_Attribute = getGlobal(theme + "_" + showtype + "_" + locationname, context);
			
			
			// showtype is lowercased only for this switch; the lookup keys use it as passed, and
			// locationname is compared case-sensitively. A show type outside this list leaves the
			// string empty.
			switch (showtype.toLowerCase()) {
			case "dialog":
			case "parentrl":
			case "searchform":
			case "classifylistform":
			case "classifycollectionform":
			case "classifyadvertisinglistform":
			case "collectionform":
			case "freeform":
			case "listform":
			case "statelistform":
			case "tabbarform":
			case "tabmenuform":
			case "menuform": {

				
				// Each location branch merges from most to least specific: form, show type, the
				// default for that location, then the theme default. Since matchAndReplace keeps
				// values already present, a form string "title:A" merged with a show-type string
				// "title:B[^]size:10" gives "title:A[^]size:10".
				if (locationname.equals("tabon")) {
					
					String default_tabonAttribute = getGlobal(theme + "_" + "default" + "_" + "tabon", context);
					// With no form string the result starts empty, and the first matchAndReplace
					// then returns the next non-empty string unchanged.
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					if (!TextUtils.isEmpty(default_tabonAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_tabonAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					break;
				}
				
				if (locationname.equals("tab")) {
					String default_tabAttribute = getGlobal(theme + "_" + "default" + "_" + "tab", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_tabAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_tabAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					
					break;
				}
				
				if (locationname.equals("matrix")) {
					// The fallback here is the theme's "default_matrix" string.
					String default_tabAttribute = getGlobal(theme + "_" + "default" + "_" + "matrix", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_tabAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_tabAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					
					break;
				}
				
				if (locationname.equals("left")) {
					String default_leftAttribute = getGlobal(theme + "_" + "default" + "_" + "left", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_leftAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_leftAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					
					break;
				}
				
				if (locationname.equals("lefton")) {
					String default_leftonAttribute = getGlobal(theme + "_" + "default" + "_" + "lefton", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_leftonAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_leftonAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					
					break;
				}
				
				if (locationname.equals("searchbar")) {
					String default_searchbarAttribute = getGlobal(theme + "_" + "default" + "_" + "searchbar", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_searchbarAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_searchbarAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					
					break;
				}
				
				if (locationname.equals("text")) {
					String default_searchbarAttribute = getGlobal(theme + "_" + "default" + "_" + "text", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_searchbarAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_searchbarAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					
					break;
				}
				
				if (locationname.equals("icon")) {
					String default_searchbarAttribute = getGlobal(theme + "_" + "default" + "_" + "icon", context);
					if(!TextUtils.isEmpty(formname_Attribute)){
						androidAttribute = formname_Attribute;
					}
					if(!TextUtils.isEmpty(showtype_Attribute)){
						androidAttribute = matchAndReplace(androidAttribute, showtype_Attribute);
					}
					
					if (!TextUtils.isEmpty(default_searchbarAttribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_searchbarAttribute);
					}
					
					if (!TextUtils.isEmpty(default_default_Attribute)) {
						androidAttribute = matchAndReplace(androidAttribute, default_default_Attribute);
					}
					break;
				}
				
				// A location name outside these branches also leaves the string empty.
				break;
			}

			default:
				break;
			}

			// An empty string parses to an empty bean, and that bean is stored in the shared field
			// as well.
			attributeBean = analyzeAttribute(androidAttribute);
			return attributeBean;
		}
		
	
	// 合并两个属性字符串,同名属性取attribute中的值,attribute独有的属性追加到末尾
	public static String matchAndReplace(String globalDesc,String attribute){
		
		// An empty globalDesc returns attribute as given, and an empty attribute returns
		// globalDesc.
		if(!TextUtils.isEmpty(globalDesc)){
			if(TextUtils.isEmpty(attribute)){
				attribute=globalDesc;
			}else{
				String params=globalDesc;
				String[] globalDescArr = globalDesc.split("\\[\\^\\]");
				String[] attributeArr = attribute.split("\\[\\^\\]");
				boolean flag=false;
				for (String s : attributeArr) {
					for (String s1 : globalDescArr) {
						// A key is the text before the first colon; an entry without a colon is
						// its own key.
						if(s.split(":")[0].equals(s1.split(":")[0])){
							//匹配处理
							params=("[^]"+params+"[^]").replace("[^]"+s+"[^]", "[^]"+s1+"[^]");
							params=params.substring(3, params.length()-3);
							flag=true;
						}
					}
					// An attribute entry whose key appears nowhere in globalDesc is appended, and
					// flag is then reset for the next entry.
					if(!flag){
						//新增
						params=params+"[^]"+s;
					}
					flag=false;
				}
				attribute=params;
			}
		}
		
		return attribute;
	}

}
