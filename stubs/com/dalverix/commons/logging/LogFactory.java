// Stand-in for the maker's commons library (not available): hands on to java.util.logging.
package com.dalverix.commons.logging;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.LogManager;

public class LogFactory {
  private static final LogFactory _INSTANCE = new LogFactory();

  // keeps the JDK's logging defaults
  private LogFactory() {}

  // applies the logging properties file the config names
  public LogFactory(LogConfig config) {
    try (InputStream in = new FileInputStream(config.path)) {
      LogManager.getLogManager().readConfiguration(in);
    }
    catch (IOException e) {
      throw new UncheckedIOException("Fail to load log config: " + config.path, e);
    }
  }

  public static LogFactory getInstance() {
    return _INSTANCE;
  }

  public Logger getLogger(String name) {
    return new Logger(java.util.logging.Logger.getLogger(name));
  }

}
