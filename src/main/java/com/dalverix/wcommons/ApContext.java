/*
 * Holds one process-wide application context built from an ApConfig: the application id read from
 * the file, its property and setting maps, and a LogFactory chosen by the log-config property.
 * init replaces the held context with one built from a given path; otherwise getContext builds it
 * from the default path on first call. The maps are filled once at construction, so later reads
 * through them do not query the file again.
 */
package com.dalverix.wcommons;

import com.dalverix.commons.collection.ArrayUtil;
import com.dalverix.commons.lang.StringUtil;
import com.dalverix.commons.logging.LogConfig;
import com.dalverix.commons.logging.LogFactory;

import java.util.Properties;

/**
 * Application Context, load and store initial settings
 */
public class ApContext {
  // context name
  public static final String CONTEXT = "com.dalverix.wcommons.AP_CONTEXT";

  // --- Application Reserved Properties ----------------------------------------
  private static final String _PROP_LOG_CONFIG = "log-config";

  // instance
  private static volatile ApContext _INSTANCE = null;

  private ApConfig config;
  private String applicationId;
  private Properties prop;
  private Properties settings;
  private LogFactory logFactory;

  private ApContext(ApConfig config) {
    this.config = config;
    // A null config yields an empty id and empty maps, so the getters below return null or their
    // defaults instead of failing.
    if (config != null) {
      applicationId = config.getApplicationId();
      prop = config.getProperties(applicationId);
      settings = config.getSettings(applicationId);
    }
    else {
      applicationId = "";
      prop = new Properties();
      settings = new Properties();
    }

    // for log
    String logConfig = prop.getProperty(_PROP_LOG_CONFIG);
    // When log-config is not set the shared LogFactory instance is used; otherwise a separate
    // factory is built from the named log configuration.
    if (StringUtil.isEmpty(logConfig)) {
      logFactory = LogFactory.getInstance();
    }
    else {
      logFactory = new LogFactory(new LogConfig(logConfig));
    }
  }

  public static void init(String config) {
    // Overwrites any context already held, and callers that fetched the old one keep it; calling
    // this before the first getContext avoids loading the default file.
    _INSTANCE = new ApContext(new ApConfig(config));
  }

  /**
   * Double-checked lazy load of conf/application.xml; _INSTANCE is volatile, so other threads see
   * the context only once it is built.
   */
  public static ApContext getContext() {
    if (_INSTANCE == null) {
      synchronized (ApContext.class) {
        if (_INSTANCE == null) {
          _INSTANCE = new ApContext(new ApConfig(ApConfig.DEFAULT_CONFIG));
        }
      }
    }
    return _INSTANCE;
  }

  public Properties getProperties() {
    return prop;
  }

  public String getProperty(String propName) {
    return prop.getProperty(propName);
  }

  public String getProperty(String propName, String defaultValue) {
    return prop.getProperty(propName, defaultValue);
  }

  public String getSetting(String settingName) {
    return settings.getProperty(settingName);
  }

  public String getSetting(String settingName, String defaultValue) {
    return settings.getProperty(settingName, defaultValue);
  }

  public String[] getSettingArray(String settingName) {
    if (config != null) {
      // Queried from the config on each call because the settings map keeps one value per name and
      // cannot return all values of a repeated setting.
      return config.getSettingArray(applicationId, settingName);
    }
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public ApConfig getConfig() {
    return config;
  }

  public LogFactory getLogFactory() {
    return logFactory;
  }

}
