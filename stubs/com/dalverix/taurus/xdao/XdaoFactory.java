// Stand-in for the maker's xdao library (not available): makes JDBC connections from an
// XdaoConfig.
package com.dalverix.taurus.xdao;

import com.dalverix.commons.config.XmlConfig;
import com.dalverix.taurus.xdao.handler.DalverixAuthHandler;

import java.util.Properties;

public class XdaoFactory {
  private static XdaoFactory _INSTANCE = null;

  private final XmlConfig config;

  public XdaoFactory(XdaoConfig xdaoConfig) {
    this.config = xdaoConfig.config;
  }

  // the factory of conf/xdao.xml
  public static synchronized XdaoFactory getInstance() {
    if (_INSTANCE == null) {
      _INSTANCE = new XdaoFactory(new XdaoConfig("conf/xdao.xml"));
    }
    return _INSTANCE;
  }

  /**
   * A new, unopened connection; the empty id means the first connection defined.
   */
  public XdaoConnection getXdaoConnection(String id) {
    String path = id.isEmpty() ? "connection[1]" : "connection[@id='" + id + "']";
    String url = config.getString(path + "/@url");
    if (url == null) {
      throw new IllegalArgumentException("Unknown xdao connection: " + id);
    }
    Properties prop = new Properties();
    for (String name : config.getStringArray(path + "/property/@name")) {
      prop.setProperty(name, config.getString(path + "/property[@name='" + name + "']/@value"));
    }
    DalverixAuthHandler handler;
    try {
      handler = (DalverixAuthHandler) Class.forName(config.getString(path + "/@auth-handler"))
          .getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Bad auth handler of xdao connection: " + id, e);
    }
    handler.init(prop);
    return new XdaoConnection(url, handler, config.getString(path + "/@jvm-encoding"),
        config.getString(path + "/@db-encoding"));
  }

}
