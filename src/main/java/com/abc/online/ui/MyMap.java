/*
 * Serializable box around one Integer-to-String HashMap; getMap returns the stored map itself, not
 * a copy.
 */
package com.abc.online.ui;

import java.io.Serializable;
import java.util.HashMap;

/*
    包装HashMap，用于通过Intent/Bundle传递
 */
public class MyMap implements Serializable {
    private HashMap<Integer, String> map;

    public HashMap<Integer, String> getMap() {
        return map;
    }

    public void setMap(HashMap<Integer, String> map) {
        this.map = map;
    }
}
