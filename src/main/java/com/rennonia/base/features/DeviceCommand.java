/*
 * Runs a text command of the form deviceCommand:Class$method$json. It loads the named class from
 * DEVICE_PACKAGE by reflection and creates it as a ParentDevice. It then calls its init with the
 * context and the parsed JSON, and finally calls the named method. Any reflection failure is
 * printed and shown as a debug toast.
 */
package com.rennonia.base.features;

import android.content.Context;

import com.pellaDex.utils.JSONUtils;
import com.pellaDex.utils.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.json.JSONObject;

public class DeviceCommand {
	public static final String DEVICE_PACKAGE = "com.rennonia.base.features.device.";
	public void analyseTarget(Context context,String target){
		// For "deviceCommand:Foo$bar${...}" the part after the marker splits on $ into Foo (the
		// class) and bar (the method).
		String functionClass = target.split("deviceCommand:")[1].split("\\$")[0];
		// The JSON is the third $-separated piece of the whole target, so any prefix before the
		// marker must contain no $.
		JSONObject jsonObject = JSONUtils.convertJSONStringToJSONObject(target.split("\\$")[2]);
		try {
			Class<?>  clazz = Class.forName(DEVICE_PACKAGE+functionClass); 
			ParentDevice o = (ParentDevice)clazz.newInstance(); 
			Class<?>[] parameterTypes = { Context.class,JSONObject.class }; 
			// init must be public and take exactly (Context, JSONObject), since getMethod finds
			// only public methods.
			Method initMethod=clazz.getMethod("init",parameterTypes);
			Object[] parameter = { context,jsonObject }; 
			initMethod.invoke(o,parameter); 
			
			String functionMethod = target.split("deviceCommand:")[1].split("\\$")[1];
			// This runs after init, so the device is configured before the action starts; the
			// action must be public and take no parameters.
			Method method = clazz.getMethod(functionMethod);
			method.invoke(o); 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ToastUtils.longShowDebug(context, e.toString());
		} catch (InstantiationException e) {
			e.printStackTrace();
			ToastUtils.longShowDebug(context, e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ToastUtils.longShowDebug(context, e.toString());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			ToastUtils.longShowDebug(context, e.toString());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			ToastUtils.longShowDebug(context, e.toString());
		}
		
		
	}

}
