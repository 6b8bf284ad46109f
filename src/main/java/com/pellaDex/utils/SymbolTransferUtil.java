/*
 * Translates a fixed set of special characters to escape codes and back again. The static block
 * builds textKey first and then encodeKey as its inverse, so addEncode depends on running second.
 * coding applies textKey and restore applies encodeKey, both through the shared trans method.
 */
package com.pellaDex.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SymbolTransferUtil {

    private static Map<String,String> textKey;

    private static Map<String,String> encodeKey;

    static{
        addText();
        addEncode();
    }

    private static void addText(){
        textKey = new HashMap<String,String>();
        textKey.put("╔", "%94");
        textKey.put("╗", "%97");
        textKey.put("╝", "%9d");
        textKey.put("═", "%90");
        textKey.put("║", "%91");
        textKey.put("", "");
    }

    private static void addEncode(){
        encodeKey = new HashMap<String,String>();

        Set<String> keys = textKey.keySet();

        for (Iterator<String> it = keys.iterator() ; it.hasNext() ;) {

            String key = it.next();

            String value = textKey.get(key);

            // Inverts each pair so that restore maps each code back to its character.
            encodeKey.put(value, key);

        }

    }


    public static String coding(String target){

        String result = trans(textKey, target);
        return result;
    }

    public static String restore(String target){
        String result = trans(encodeKey, target);
        return result;
    }

    /**
     * Every key found is replaced throughout target, one key after another in HashMap order, which
     * is unspecified. A null target throws.
     */
    private static String trans(Map<String,String> keyMap,String target){

        Set<String> keys = keyMap.keySet();

        for (Iterator<String> it = keys.iterator() ; it.hasNext() ;) {

            String key = it.next();
            if (target.contains(key)) {

                String value = keyMap.get(key);

                target = target.replace(key, value);
            }
        }

        return target;

    }

}
