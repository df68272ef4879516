/*
 * Small replacement for a class of an outside library that no registry serves.
 */
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

    /** null, or a value whose text is blank */
    public static boolean isBlank(Object object) {
        return null == object || object.toString().trim().isEmpty();
    }
}
