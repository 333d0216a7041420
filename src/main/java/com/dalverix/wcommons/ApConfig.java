/*
 * Reads one application's properties and settings from an XML config file through XPath queries.
 * The constructor loads and casts the file and turns XPath on, which every query below relies on.
 * Each accessor fills an XPath template with MessageFormat and reads one string or an array from
 * the loaded XmlConfig. The map builders first list the names, then read each name's value.
 */
package com.dalverix.wcommons;

import com.dalverix.commons.config.ConfigFactory;
import com.dalverix.commons.config.XmlConfig;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * XML application configuration
 */
public class ApConfig implements Serializable {
  // default config
  public static final String DEFAULT_CONFIG = "conf/application.xml";

  private static final String _APPLICATION_ID =
    "application/@id";
  private static final String _APPLICATION_PROPERTIES =
    "application[@id=''{0}'']/property/@name";
  private static final String _APPLICATION_PROPERTY =
    "application[@id=''{0}'']/property[@name=''{1}'']/@value";
  private static final String _APPLICATION_SETTINGS =
    "application[@id=''{0}'']/settings/set/@name";
  private static final String _APPLICATION_SET =
    "application[@id=''{0}'']/settings/set[@name=''{1}'']/@value";

  private XmlConfig config;

  public ApConfig(String conf) {
    // The cast requires the factory to return an XmlConfig for this path; any other config type
    // fails here with a ClassCastException.
    this.config = (XmlConfig) ConfigFactory.newConfig(conf);
    if (config == null) {
      throw new RuntimeException("Fail to load application config: " + conf);
    }
    // Every key built below is an XPath expression, so this must run before any getter is used.
    config.enableXpath(true);
  }

  public XmlConfig getConfig() {
    return config;
  }

  public String getApplicationId() {
    return config.getString(_APPLICATION_ID);
  }

  public Properties getProperties(String applicationId) {
    return getProperties(applicationId, _APPLICATION_PROPERTIES, _APPLICATION_PROPERTY);
  }

  public String getProperty(String applicationId, String propName) {
    return config.getString(MessageFormat.format(_APPLICATION_PROPERTY, applicationId, propName));
  }

  public String[] getPropertyArray(String applicationId, String propName) {
    return config.getStringArray(MessageFormat.format(_APPLICATION_PROPERTY, applicationId, propName));
  }

  public Properties getSettings(String applicationId) {
    return getProperties(applicationId, _APPLICATION_SETTINGS, _APPLICATION_SET);
  }

  /**
   * Returns only the names; getSettings pairs each name with its value.
   */
  public String[] getSettingNames(String applicationId) {
    return config.getStringArray(MessageFormat.format(_APPLICATION_SETTINGS, applicationId));
  }

  public String getSetting(String applicationId, String settingName) {
    return config.getString(MessageFormat.format(_APPLICATION_SET, applicationId, settingName));
  }

  public String[] getSettingArray(String applicationId, String settingName) {
    return config.getStringArray(MessageFormat.format(_APPLICATION_SET, applicationId, settingName));
  }

  private Properties getProperties(String id, String nameFormat, String valueFormat) {
    Properties prop = new Properties();
    // One value lookup follows per name, so n names cost n+1 queries, and a name listed twice is
    // stored once with the same value.
    String[] propName = config.getStringArray(MessageFormat.format(nameFormat, id));
    for (int i = 0; i < propName.length; i++) {
      String value = config.getString(MessageFormat.format(valueFormat, id, propName[i]));
      prop.setProperty(propName[i], value);
    }
    return prop;
  }

}
