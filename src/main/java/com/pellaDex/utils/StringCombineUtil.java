/*
 * Joins a list of strings with a separator between neighbours, so ["a","b","c"] with "^" gives
 * "a^b^c". An empty list gives an empty string, and a null list throws.
 */
package com.pellaDex.utils;

import java.util.List;

public class StringCombineUtil {

    /**
     * 把指定连接符的数组，连接成符串
     * @param objList
     * @return
     */
    public static String getCombine(List<String> objList, String symbol){

        int size = objList.size();
        StringBuffer sb = new StringBuffer();

        for (int index = 0;index<size;index++){
            if (index>0){
                sb.append(symbol + objList.get(index));
            }else{
                sb.append(objList.get(index));
            }
        }
        String combine = sb.toString();
        return combine;
    }

    public static class link{

        /**
         * Separator constant for use with getCombine.
         */
        public static final String CARET = "^";


    }
}
