package com.dalverix.wcommons.db;

import com.dalverix.taurus.xdao.XdaoConnection;
import com.dalverix.wcommons.ApLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection Handler
 */
class ConnectionHandler {
  // <String, List<XdaoConnection>>
  private Map<String, List<XdaoConnection>> connMap = new HashMap<String, List<XdaoConnection>>();
  // number of XdaoConnection
  private int counter = 0;

  /**
   * Add one XdaoConnection
   * @param xdaoConn the XdaoConnection
   */
  public void add(String id, XdaoConnection xdaoConn) {
    // Connections per id form a stack: the last added is returned by get and removed first.
    getConnList(id).add(xdaoConn);
    counter++;
    ApLogger.LOG.trace("Add connection: " + id + ", size: " + counter);
  }

  /**
   * Get the XdaoConnection
   * @return the XdaoConnection
   */
  public XdaoConnection get(String id) {
    List<XdaoConnection> connList = getConnList(id);
    // An unknown id yields null here but still leaves an empty list registered for that id.
    if (connList.size() > 0) {
      return connList.get(connList.size() - 1);
    }
    return null;
  }

  /**
   * Remove the XdaoConnection
   * @return the XdaoConnection
   */
  public XdaoConnection remove(String id) {
    List<XdaoConnection> connList = getConnList(id);
    if (connList.size() > 0) {
      // counter tracks the total across all ids, so isEmpty reports on the whole handler.
      counter--;
      ApLogger.LOG.trace("remove connection: " + id + ", size: " + counter);
      return connList.remove(connList.size() - 1);
    }
    return null;
  }

  /**
   * Close the XdaoConnection
   */
  public void close(String id) {
    XdaoConnection xdaoConn = remove(id);
    if (xdaoConn != null) {
      xdaoConn.close();
    }
  }

  /**
   * Close all XdaoConnections
   */
  public void closeAll() {
    // Closes every stacked connection for every id, then resets the count to zero.
    for (List<XdaoConnection> list : connMap.values()) {
      // close
      for (XdaoConnection xdaoConn : list) {
        xdaoConn.close();
      }
      // clear
      list.clear();
    }
    // clear
    connMap.clear();
    counter = 0;
  }

  /**
   * Check if no XdaoConnection is held
   * @return true if none XdaoConnection, false if any XdaoConnection
   */
  public boolean isEmpty() {
    return counter == 0;
  }

  /**
   * Count by connection id
   * @param id the connection id
   */
  public int size(String id) {
    return getConnList(id).size();
  }

  /**
   * 取得目前連線數
   * @return 連線數
   */
  public int size() {
    return counter;
  }

  /**
   * Creates and stores an empty list on first lookup, so queries also add map entries.
   */
  private List<XdaoConnection> getConnList(String id) {
    List<XdaoConnection> connList = connMap.get(id);
    if (connList == null) {
      connList = new ArrayList<XdaoConnection>(3);
      connMap.put(id, connList);
    }
    return connList;
  }

}
