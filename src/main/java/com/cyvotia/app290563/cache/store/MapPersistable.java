/*
 * Converts an object to and from a map of string keys and values.
 */
package com.cyvotia.app290563.cache.store;

import java.util.Map;

public interface MapPersistable{

    public void fromMap(Map<String, String> map);
    
    public Map<String,String> toMap();

}
