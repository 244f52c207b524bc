package com.bradetro.frame.utils;

import java.util.Arrays;
import java.util.Collection;

public class ContentUtil {

    /**
     * Not null and not empty.
     */
    public static boolean isValid(String text) {
        return !EmptyUtil.isEmpty(text);
    }

    public static boolean isValid(Collection<?> collection) {
        return !EmptyUtil.isEmpty(collection);
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A new array holding first, then second.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The part of the url after its last '/', e.g. "a.mp3" for "http://host/dir/a.mp3".
     */
    public static String getUrlLastFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
