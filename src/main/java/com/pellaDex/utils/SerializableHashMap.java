package com.pellaDex.utils;

import java.io.Serializable;
import java.util.Map;

/** Carries a page's parameter map through an Intent's extras (IntentUtils). */
public class SerializableHashMap implements Serializable {

    private Map<String, Object> map;

    public Map<String, Object> getMap() { return map; }
    public void setMap(Map<String, Object> map) { this.map = map; }
}
