/*
 * Parses an address XML string with the platform pull parser into an AddressBean, copying the text
 * of five known element names into matching fields. GetXmlPull wraps the string as a UTF-8 reader,
 * and ReadLocationXmlByPull walks its events until the document ends.
 */
package com.rennonia.base.location;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public class ReadPullXmlAddress {
	
	private static XmlPullParser GetXmlPull(String XMl) throws Exception
	{
		ByteArrayInputStream bin = new ByteArrayInputStream(XMl.getBytes("UTF-8"));  
		InputStreamReader in = new InputStreamReader(bin, "UTF-8");  
		XmlPullParser xmlpull=Xml.newPullParser();
		xmlpull.setInput(in);
		return xmlpull;
	}
	
	
	public static AddressBean ReadLocationXmlByPull(String xmlString) throws Exception
	{
		AddressBean mbBean =null;
		try{
		XmlPullParser xmlpull = GetXmlPull(xmlString); // 获得PULL解析器对象
		
		int eventCode = xmlpull.getEventType(); // 通过解析器获得事件码
		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {

			case XmlPullParser.START_DOCUMENT:
				// A fresh pull parser reports START_DOCUMENT as its first event, so the bean
				// exists before any START_TAG branch calls a setter.
				mbBean = new AddressBean();
				break;
			case XmlPullParser.START_TAG:
				// nextText reads the element's text and leaves the parser on its END_TAG, which
				// the next() below then steps past. Other tags are ignored, and a repeated tag
				// overwrites the earlier value.
				if ("CountryName".equals(xmlpull.getName()))	//国家
					mbBean.setCountryName(xmlpull.nextText());
				else if ("AdministrativeAreaName".equals(xmlpull.getName()))	//省
					mbBean.setAdministrativeAreaName(xmlpull.nextText());
				else if ("LocalityName".equals(xmlpull.getName()))	//市
					mbBean.setLocalityName(xmlpull.nextText());
				else if ("DependentLocalityName".equals(xmlpull.getName()))	//区
					mbBean.setDependentLocalityName(xmlpull.nextText());
				else if ("ThoroughfareName".equals(xmlpull.getName()))	//路
					mbBean.setThoroughfareName(xmlpull.nextText());
				break;
			default:;
			}
			eventCode = xmlpull.next(); // 循环获得下一个事件码
		}
		}catch(Exception ex)
		{
			
		}
		// Exceptions are caught above and not rethrown. The caller gets the fields filled before
		// the failure, or null if the string could not be wrapped.
		return mbBean;
	}
	

}
