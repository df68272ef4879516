/*
 * Small replacement for a class of an outside library that no registry serves.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.List;

public class ListUtil {

    public static boolean isNotEmpty(List<?> list) {
        return null != list && !list.isEmpty();
    }
}
