/*
 * Treats a null list and a list with no elements alike as empty.
 */
package com.misatia.mpsj.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list){
        if (list == null){
            return true;
        }else if (list.size() == 0){
            return true;
        }
        return false;
    }
}
