package com.dalverix.wcommons.db;

import com.dalverix.commons.collection.ArrayUtil;
import com.dalverix.commons.collection.CollectionUtil;
import com.dalverix.commons.lang.StringUtil;
import com.dalverix.taurus.xdao.util.XdaoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Charset converter
 */
public class CharsetConverter {

  /**
   * Convert from jvm to DB
   * @param s the String in VM format
   * @return the String in DB format
   */
  public static String toDb(String s) {
    return toDb(s, true);
  }

  /**
   * Convert from jvm to DB
   * @param s the String in VM format
   * @param escape true will escape the string
   * @return the String in DB format
   */
  public static String toDb(String s, boolean escape) {
    // Null and empty pass through unchanged, unlike toJvm which maps them to "".
    if (StringUtil.isEmpty(s)) {
      return s;
    }
    // Escaping runs before charset conversion, so the escape applies to the JVM-side text.
    if (escape) {
      s = XdaoUtil.escape(s);
    }
    // Forces DbFactory initialisation if needed, which may open a connection to read the
    // encodings.
    return XdaoUtil.convert(s, DbFactory.getJvmEncoding(), DbFactory.getDbEncoding());
  }

  /**
   * Convert from DB to jvm
   * @param s the String in DB format
   * @return the String in VM format
   */
  public static String toJvm(String s) {
    if (StringUtil.isEmpty(s)) {
      return "";
    }
    return XdaoUtil.convert(s, DbFactory.getDbEncoding(), DbFactory.getJvmEncoding());
  }

  /**
   * Convert from DB to jvm
   * @param arr the String array in DB format
   */
  public static String[] toJvm(String[] arr) {
    // Converts the array in place and returns the same array.
    if (ArrayUtil.isEmpty(arr)) {
      return arr;
    }
    for (int i = 0; i < arr.length; i++) {
      arr[i] = toJvm(arr[i]);
    }
    return arr;
  }

  /**
   * Convert from DB to jvm
   * @param c the Collection in DB format
   */
  public static Collection<String> toJvm(Collection<String> c) {
    // Rebuilds the same collection in iteration order; a Set may shrink if converted values
    // collide.
    if (CollectionUtil.isEmpty(c)) {
      return c;
    }
    List<String> list = new ArrayList<String>();
    for (String s : c) {
      list.add(toJvm(s));
    }
    // clear collection
    c.clear();
    c.addAll(list);
    return c;
  }

}
