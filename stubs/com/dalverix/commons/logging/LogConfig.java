// Stand-in for the maker's commons library (not available): names a java.util.logging
// properties file.
package com.dalverix.commons.logging;

public class LogConfig {
  final String path;

  public LogConfig(String path) {
    this.path = path;
  }

}
