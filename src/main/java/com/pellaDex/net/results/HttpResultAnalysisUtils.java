/*
 * Parses server reply text in which "╚" splits the data part (before it) from the column-name part
 * (after it). In the data part rows are split by "╝" and cells by "&", and column names are split
 * by ",". analysisListMap returns one map per row keyed by column name. analysis1 does the
 * identical parse and then has transToType turn each map into a SaveDatafieldsValue. Input without
 * "╚" gives an empty list; on an exception the rows parsed so far are returned.
 */
package com.pellaDex.net.results;

import android.text.TextUtils;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.utils.ExceptionUtil;
import com.pellaDex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResultAnalysisUtils {
    public final static String TAG = "网络返回结果解析工具";

    /**
     * 从网络请求返回的数据中提取出字段名和字段值所在数组，以及相应的数据
     */
    public List<SaveDatafieldsValue> analysis1(String str) {
        List<Map<String, String>> resultList = new ArrayList<>();
        try {
            String[] GetSelectArray;
            Map<String, String> map;
            //一个数据包含多个字段的情况
            if (str.contains("╚") && str.contains(",")) {
                GetSelectArray = str.split("╚");
                String[] columnsNameArray = GetSelectArray[1].split(",");
                List<String> columnNames = Arrays.asList(columnsNameArray);
                int columnCount = columnNames.size();
                // Several rows need both "╝" and "&" to be present; a "╝" without any "&" falls to
                // the zero-row branch below.
                if (str.contains("╝") && str.contains("&")) {
                    LogUtils.logE(TAG, "复数字段,多条数据");
                    String[] rowsDataArray = GetSelectArray[0].split("╝");
                    for (String rowData : rowsDataArray) {
                        map = new HashMap<>();
                        String[] columnDataArray = rowData.split("&");
                        List<String> columnDatas = new ArrayList<>();
                        for (String data : columnDataArray) {
                            columnDatas.add(data);
                        }
                        int dataCount = columnDatas.size();
                        // Short rows are padded with "" so every column gets a value, and cells
                        // beyond the column count are ignored. With columns "A,B,C" and row "1&2"
                        // the result is {A=1, B=2, C=""}. split also drops trailing empties, so
                        // "1&2&" pads the same way.
                        while (columnCount > dataCount) {
                            columnDatas.add("");
                            dataCount = columnDatas.size();
                        }
                        for (String columns : columnNames) {
                            // indexOf returns the first match, so a repeated column name takes the
                            // first one's cell and the map keeps a single entry for it.
                            int i = columnNames.indexOf(columns);
                            map.put(columns, columnDatas.get(i));
                        }
                        resultList.add(map);
                    }
                } else if (str.contains("&")) {
                    LogUtils.logE(TAG, "复数字段,一条数据");
                    map = new HashMap<>();
                    String[] rowDataArray = GetSelectArray[0].split("&");
                    List<String> rowData = new ArrayList<>();
                    for (String data : rowDataArray) {
                        rowData.add(data);
                    }
                    int rowDataNum = rowData.size();
                    // Same padding rule as the multi-row case, applied to the only row.
                    while (columnCount > rowDataNum) {
                        rowData.add("");
                        rowDataNum = rowData.size();
                    }
                    for (String columns : columnNames) {
                        int i = columnNames.indexOf(columns);
                        map.put(columns, rowData.get(i));
                    }
                    resultList.add(map);
                } else {
                    LogUtils.logE(TAG, "复数字段,零条数据");
                }
                //一个数据包含一个字段的情况
            } else if (str.contains("╚")) {
                GetSelectArray = str.split("╚");
                String columnName = GetSelectArray[1];
                String allData = GetSelectArray[0];
                if (!columnName.contains(",")) {
                    // Each "╝" segment becomes a one-entry row; trailing empty segments are
                    // dropped by split.
                    if (str.contains("╝")) {
                        LogUtils.logE(TAG, "单一字段,多条数据");
                        String[] selectCon = allData.split("╝");
                        for (String conn : selectCon) {
                            map = new HashMap<>();
                            map.put(columnName, conn);
                            resultList.add(map);
                        }
                    } else if (!TextUtils.isEmpty(allData)) {
                        LogUtils.logE(TAG, "单一字段,一条数据");
                        map = new HashMap<>();
                        map.put(columnName, allData);
                        resultList.add(map);
                    } else {
                        LogUtils.logE(TAG, "单一字段,零条数据");
                    }
                }
            }
        } catch (Exception e) {
            // For example, "abc╚" splits to just ["abc"], so reading index 1 throws and the empty
            // list is returned.
            ExceptionUtil.handleException(e);
        }

        return transToType(resultList);
    }

    /**
     * 将每个Map的键值对转存为一个SaveDatafieldsValue
     */
    private List<SaveDatafieldsValue> transToType(List<Map<String, String>> list) {
        List<SaveDatafieldsValue> mSaveDatafieldsValueList = new ArrayList<>();
        // Rows keep their parsed order, but the fields inside each row are copied in HashMap
        // iteration order.
        for (Map<String, String> Map : list) {
            SaveDatafieldsValue mSaveDatafieldsValue = new SaveDatafieldsValue();
            for (Map.Entry<String, String> entry : Map.entrySet()) {
                mSaveDatafieldsValue.SetFieldValue(entry.getKey(), entry.getValue());
            }
            mSaveDatafieldsValueList.add(mSaveDatafieldsValue);
        }
        return mSaveDatafieldsValueList;
    }

    /**
     * 从网络请求返回的数据中提取出字段名和字段值所在数组，以及相应的数据
     */
    public List<Map<String, String>> analysisListMap(String str) {
        // Same parse and branch rules as analysis1, returning the maps without conversion.
        List<Map<String, String>> resultList = new ArrayList<>();
        try {
            String[] GetSelectArray;
            Map<String, String> map;
            //一个数据包含多个字段的情况
            if (str.contains("╚") && str.contains(",")) {
                GetSelectArray = str.split("╚");
                String[] columnsNameArray = GetSelectArray[1].split(",");
                List<String> columnNames = Arrays.asList(columnsNameArray);
                int columnCount = columnNames.size();
                if (str.contains("╝") && str.contains("&")) {
                    LogUtils.logE(TAG, "复数字段,多条数据");
                    String[] rowsDataArray = GetSelectArray[0].split("╝");
                    for (String rowData : rowsDataArray) {
                        map = new HashMap<>();
                        String[] columnDataArray = rowData.split("&");
                        List<String> columnDatas = new ArrayList<>();
                        for (String data : columnDataArray) {
                            columnDatas.add(data);
                        }
                        int dataCount = columnDatas.size();
                        // Padding keeps columnDatas.get(i) in range for every column index.
                        while (columnCount > dataCount) {
                            columnDatas.add("");
                            dataCount = columnDatas.size();
                        }
                        for (String columns : columnNames) {
                            int i = columnNames.indexOf(columns);
                            map.put(columns, columnDatas.get(i));
                        }
                        resultList.add(map);
                    }
                } else if (str.contains("&")) {
                    LogUtils.logE(TAG, "复数字段,一条数据");
                    map = new HashMap<>();
                    String[] rowDataArray = GetSelectArray[0].split("&");
                    List<String> rowData = new ArrayList<>();
                    for (String data : rowDataArray) {
                        rowData.add(data);
                    }
                    int rowDataNum = rowData.size();
                    while (columnCount > rowDataNum) {
                        rowData.add("");
                        rowDataNum = rowData.size();
                    }
                    for (String columns : columnNames) {
                        int i = columnNames.indexOf(columns);
                        map.put(columns, rowData.get(i));
                    }
                    resultList.add(map);
                } else {
                    LogUtils.logE(TAG, "复数字段,零条数据");
                }
                //一个数据包含一个字段的情况
            } else if (str.contains("╚")) {
                GetSelectArray = str.split("╚");
                String columnName = GetSelectArray[1];
                String allData = GetSelectArray[0];
                if (!columnName.contains(",")) {
                    // The column name is the whole text after "╚", so it is used as the single key
                    // for every row.
                    if (str.contains("╝")) {
                        LogUtils.logE(TAG, "单一字段,多条数据");
                        String[] selectCon = allData.split("╝");
                        for (String conn : selectCon) {
                            map = new HashMap<>();
                            map.put(columnName, conn);
                            resultList.add(map);
                        }
                    } else if (!TextUtils.isEmpty(allData)) {
                        LogUtils.logE(TAG, "单一字段,一条数据");
                        map = new HashMap<>();
                        map.put(columnName, allData);
                        resultList.add(map);
                    } else {
                        LogUtils.logE(TAG, "单一字段,零条数据");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are passed to ExceptionUtil instead of being thrown, so callers always
            // receive a list, possibly partial or empty.
            ExceptionUtil.handleException(e);
        }

        return resultList;
    }
}
