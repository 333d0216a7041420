// Stand-in for the maker's commons library (not available): only the members wcommons calls.
package com.dalverix.commons.collection;

public class ArrayUtil {

  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  public static boolean isEmpty(Object[] arr) {
    return arr == null || arr.length == 0;
  }

}
