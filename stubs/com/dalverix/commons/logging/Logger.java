// Stand-in for the maker's commons library (not available): hands on to java.util.logging.
package com.dalverix.commons.logging;

import java.util.logging.Level;

public class Logger {
  private final java.util.logging.Logger logger;

  Logger(java.util.logging.Logger logger) {
    this.logger = logger;
  }

  public void trace(String message) {
    logger.log(Level.FINEST, message);
  }

}
