/*
 * Supplies loggers from the application context's LogFactory; LOG is the logger named by the
 * default-logger property, or APLogger when that is unset.
 */
package com.dalverix.wcommons;

import com.dalverix.commons.lang.StringUtil;
import com.dalverix.commons.logging.Logger;

/**
 * Application Logger
 */
public class ApLogger {
  /**
   * Built at class load, which loads the default config unless ApContext.init ran first.
   */
  public static final Logger LOG = getLogger();

  // default logger
  private static final String DEFAULT_LOGGER = "APLogger";

  private static final String _PROP_DEFAULT_LOGGER = "default-logger";

  public static Logger getLogger(String loggerName) {
    return ApContext.getContext().getLogFactory().getLogger(loggerName);
  }

  private static Logger getLogger() {
    String defaultLogger = ApContext.getContext().getProperty(_PROP_DEFAULT_LOGGER);
    if (StringUtil.isEmpty(defaultLogger)) {
      return getLogger(DEFAULT_LOGGER);
    }
    return getLogger(defaultLogger);
  }

}
