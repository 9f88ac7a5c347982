package com.syneno.prinetro.utils;

import java.lang.reflect.Field;

public class StringUtil {

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * The static int field named name of c (an R class), or -1 when there is none.
     */
    public static int getResId(String name, Class<?> c) {
        try {
            Field field = c.getDeclaredField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
