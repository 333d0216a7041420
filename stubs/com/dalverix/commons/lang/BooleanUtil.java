// Stand-in for the maker's commons library (not available): only the members wcommons calls.
package com.dalverix.commons.lang;

public class BooleanUtil {

  // "true" in any case is true; anything else, null included, is false
  public static boolean booleanValue(String s) {
    return s != null && Boolean.parseBoolean(s.trim());
  }

}
