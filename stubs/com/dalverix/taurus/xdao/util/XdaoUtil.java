// Stand-in for the maker's xdao library (not available): only the members wcommons calls.
package com.dalverix.taurus.xdao.util;

import java.nio.charset.Charset;

public class XdaoUtil {

  // safe inside a quoted SQL literal
  public static String escape(String s) {
    return s.replace("'", "''");
  }

  // re-reads the bytes of s in charset from as charset to
  public static String convert(String s, String from, String to) {
    if (s == null || from == null || to == null || from.equalsIgnoreCase(to)) {
      return s;
    }
    return new String(s.getBytes(Charset.forName(from)), Charset.forName(to));
  }

}
