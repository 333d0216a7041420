// Stand-in for the maker's commons library (not available): only the members wcommons calls.
package com.dalverix.commons.lang;

import com.dalverix.commons.collection.ArrayUtil;

public class StringUtil {

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /**
   * Splits on the delimiter and trims each part; null or empty gives an empty array.
   */
  public static String[] splitStr2Array(String s, String delimiter) {
    if (isEmpty(s)) {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }
    String[] parts = s.split(java.util.regex.Pattern.quote(delimiter));
    for (int i = 0; i < parts.length; i++) {
      parts[i] = parts[i].trim();
    }
    return parts;
  }

}
