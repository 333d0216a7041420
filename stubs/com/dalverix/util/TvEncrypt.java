// Plain stand-in for the maker's cipher (not rebuilt): encrypted text here is Base64.
package com.dalverix.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TvEncrypt {

  public static String decode(String s) {
    return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
  }

}
