// Stand-in for the maker's commons library (not available): only the members wcommons calls.
package com.dalverix.commons.config;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class ConfigFactory {

  /**
   * Parses the XML file at the path; null when it can't be read or parsed.
   */
  public static XmlConfig newConfig(String path) {
    try {
      return new XmlConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new File(path)).getDocumentElement());
    }
    catch (Exception e) {
      return null;
    }
  }

}
