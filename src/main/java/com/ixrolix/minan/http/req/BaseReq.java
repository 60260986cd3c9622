/*
 * Turns a request object's non-null fields into a name-to-string map. It reads each field declared
 * on the runtime class, then recurses into each superclass up to Object. Names in DEFAULT_FILTER
 * or the caller's filters are skipped at every level.
 */
package com.ixrolix.minan.http.req;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseReq {
    /**
     * getDeclaredFields also returns static fields, so these names are dropped, including this
     * list itself.
     */
    private final static List<String> DEFAULT_FILTER = Arrays.asList(new String[]{
            "serialVersionUID",
            "DEFAULT_FILTER"
    });

    /**
     * 将之类拥有的Field做成一个Map<String,String>
     * 以便使用retrofit
     * @return
     */
    public Map<String, String> toMap() {
        return toMapWithFilter();
    }

    /**
     * 将之类拥有的Field做成一个Map<String,String>
     * 以便使用retrofit
     * @param filters
     * @return
     */
    public Map<String, String> toMapWithFilter(String... filters) {
        Map<String, String> map = new HashMap<>();
        // Stays null when no filters are passed, so only DEFAULT_FILTER applies.
        List<String> args = null;
        if (filters.length > 0) {
            args = Arrays.asList(filters);
        }
        getFieldValue(this, this.getClass(), map, args);
        return map;
    }

    /**
     * 使用反射将Field转换为Map
     * @param target
     * @param currentClz
     * @param values
     * @param filter
     */
       private void getFieldValue(Object target,
                               Class<?> currentClz,
                               Map<String, String> values,
                               List<String> filter) {
        Field targetFields[] = currentClz.getDeclaredFields();
        for (Field f : targetFields) {
            String fName = f.getName();

            if (DEFAULT_FILTER.contains(fName) ||
                    (filter != null && filter.contains(fName))) {
                continue;
            }

            try {
                f.setAccessible(true);
                Object value = f.get(target);
                // Null fields are left out, so their key is absent rather than "null".
                if (value != null) {
                    // Subclass fields go in first, so a superclass field with the same name
                    // overwrites the value.
                    values.put(fName, value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        Class<?> superClz = currentClz.getSuperclass();
        // Recursion ends at Object, so its members are never read.
        if (!Object.class.getName().equals(superClz.getName())) {
            getFieldValue(target, superClz, values, filter);
        }
    }
}
