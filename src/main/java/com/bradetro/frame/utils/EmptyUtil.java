/*
 * Null counts as empty in both checks, so callers can skip a separate null test; whitespace-only
 * text is not empty.
 */
package com.bradetro.frame.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks; ContentUtil.isValid is the inverse.
 */
public class EmptyUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
