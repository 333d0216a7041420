// Stand-in for the maker's commons library (not available): only the members wcommons calls.
package com.dalverix.commons.config;

import com.dalverix.commons.collection.ArrayUtil;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An XML document read with XPath keys, evaluated from its root element.
 */
public class XmlConfig {
  private final Element root;
  private boolean xpath = false;

  XmlConfig(Element root) {
    this.root = root;
  }

  // keys resolve only once XPath is enabled
  public void enableXpath(boolean enable) {
    this.xpath = enable;
  }

  // the first match, or null
  public String getString(String key) {
    String[] values = getStringArray(key);
    return values.length > 0 ? values[0] : null;
  }

  // every match, or an empty array
  public String[] getStringArray(String key) {
    if (!xpath) {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }
    try {
      NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath()
          .evaluate(key, root, XPathConstants.NODESET);
      String[] values = new String[nodes.getLength()];
      for (int i = 0; i < values.length; i++) {
        values[i] = nodes.item(i).getTextContent();
      }
      return values;
    }
    catch (XPathExpressionException e) {
      throw new IllegalArgumentException("Bad config key: " + key, e);
    }
  }

}
