/*
 * Callback receiving parsed SaveDatafieldsValue rows plus the flag the request carried.
 */
package com.pellaDex.interfaces;

import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.List;

public interface DownloadDataIf {

     void downloadResponse(List<SaveDatafieldsValue> response, String flag);
}
