/*
 * Maps a screen width and height to a fixed webview size by exact lookup of known pairs, with a
 * fallback for all others.
 */
package com.pellaDex.utils;

public class ResolutionMatchUtils {
	
	public static  int getWebviewSize(int screenWidth, int screenHeight){
		
		int webviewSize = 240;
		
		// Only exact width and height pairs match, in that orientation; swapped values such as
		// width 1920 and height 1080 fall to the default 140, while 1080 by 1920 gives 320.
		if(screenHeight == 960 && screenWidth == 540 ){
			webviewSize = 180;
		}
		else if(screenHeight == 1280 && screenWidth == 720){
			webviewSize = 240;
		}
		else if(screenHeight == 1216 && screenWidth == 800){
			webviewSize = 130;
		}
		else if(screenHeight == 1232 && screenWidth == 768){
			webviewSize = 120;
		}
		else if(screenHeight == 1920 && screenWidth == 1080){
			webviewSize = 320;
		}
		else if(screenHeight == 800 && screenWidth == 480){
			webviewSize = 160;
		}
		else if(screenHeight == 1824 && screenWidth == 1200){
			webviewSize = 230;
		}
		else if(screenHeight == 2464 && screenWidth == 1600){
			webviewSize = 250;
		}
		else if(screenHeight == 320 && screenWidth == 240){
			webviewSize = 85;
		}
		else if(screenHeight == 854 && screenWidth == 480){
			webviewSize = 130;
		}
		else{
			webviewSize = 140;
		}
		return webviewSize;
	}

}
