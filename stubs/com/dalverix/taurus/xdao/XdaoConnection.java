// Stand-in for the maker's xdao library (not available): one JDBC connection, opened on first
// use.
package com.dalverix.taurus.xdao;

import com.dalverix.taurus.xdao.handler.DalverixAuthHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class XdaoConnection {
  private final String url;
  private final DalverixAuthHandler auth;
  private final String jvmEncoding;
  private final String dbEncoding;
  private Connection conn = null;

  XdaoConnection(String url, DalverixAuthHandler auth, String jvmEncoding, String dbEncoding) {
    this.url = url;
    this.auth = auth;
    this.jvmEncoding = jvmEncoding;
    this.dbEncoding = dbEncoding;
  }

  // opens on the first call, and again once closed
  public Connection getConnection() throws SQLException {
    if (isClosed()) {
      conn = DriverManager.getConnection(url, auth.getUser(), auth.getPassword());
    }
    return conn;
  }

  public boolean isClosed() {
    try {
      return conn == null || conn.isClosed();
    }
    catch (SQLException e) {
      return true;
    }
  }

  public void close() {
    try {
      if (conn != null) {
        conn.close();
      }
    }
    catch (SQLException e) {
      // nothing is left to release
    }
    conn = null;
  }

  public String getJvmEncoding() {
    return jvmEncoding;
  }

  public String getDbEncoding() {
    return dbEncoding;
  }

}
