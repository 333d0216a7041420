// Stand-in for the maker's xdao library (not available): the user and password of a connection.
package com.dalverix.taurus.xdao.handler;

import java.util.Properties;

public class DalverixAuthHandler {
  private String user;
  private String password;

  public void init(Properties prop) {
    user = prop.getProperty("user");
    password = prop.getProperty("password");
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

}
