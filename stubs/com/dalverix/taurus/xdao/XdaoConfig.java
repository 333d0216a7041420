// Stand-in for the maker's xdao library (not available): connection definitions by id, read
// from an XML file of <connection> elements.
package com.dalverix.taurus.xdao;

import com.dalverix.commons.config.ConfigFactory;
import com.dalverix.commons.config.XmlConfig;

public class XdaoConfig {
  final XmlConfig config;

  public XdaoConfig(String path) {
    config = ConfigFactory.newConfig(path);
    if (config == null) {
      throw new IllegalArgumentException("Fail to load xdao config: " + path);
    }
    config.enableXpath(true);
  }

}
