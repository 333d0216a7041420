package com.dalverix.wcommons.db;

import com.dalverix.commons.lang.StringUtil;
import com.dalverix.taurus.xdao.XdaoConfig;
import com.dalverix.taurus.xdao.XdaoConnection;
import com.dalverix.taurus.xdao.XdaoFactory;
import com.dalverix.wcommons.ApContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * DB Factory
 */
public class DbFactory {
  // held connections for multi-thread.
  private static ThreadLocal<ConnectionHandler> connHandlers = new ThreadLocal<ConnectionHandler>();

  // --- Application Reserved Properties ----------------------------------------
  private static final String _PROP_XDAO_CONFIG = "xdao-config";
  /**
   * Absent or empty default-conn-id becomes "", which is then passed to XdaoFactory as the id.
   */
  private static final String _PROP_DEFAULT_CONN_ID = "default-conn-id";

  // factory
  private static volatile XdaoFactory factory = null;
  // the connection id
  private static String connectionId;
  // jvm encoding
  private static String jvmEncoding = null;
  // database encoding
  private static String dbEncoding = null;
  /**
   * Not synchronised or thread-local; a change affects all threads that read it afterwards.
   */
  private static boolean defaultCheckOpen = true;

  private DbFactory() {}

  /**
   * Create a not managed connection with default connection id.
   *
   * @return the Connection
   */
  public static XdaoConnection newXdaoConnection() {
    // init
    if (factory == null) {
      // Unmanaged connections are never placed in the thread's handler, so close() and closeAll()
      // do not reach them.
      init();
    }

    return factory.getXdaoConnection(connectionId);
  }

  /**
   * Create a not managed connection by connection name.
   *
   * @return the Connection
   */
  public static XdaoConnection newXdaoConnection(String id) {
    // init
    if (factory == null) {
      init();
    }

    return factory.getXdaoConnection(id);
  }

  /**
   * Create a new managed connection with default connection id.
   *
   * @return the Connection
   */
  public static XdaoConnection getXdaoConnection() {
    // init
    if (factory == null) {
      init();
    }

    return getXdaoConnection(connectionId, defaultCheckOpen);
  }

  /**
   * Create a new managed connection by connection id.
   *
   * @return the Connection
   */
  public static XdaoConnection getXdaoConnection(String id) {
    // Relies on getXdaoConnection(id, checkOpen) to initialise the factory when needed.
    return getXdaoConnection(id, defaultCheckOpen);
  }

  /**
   * Create a new managed connection with default connection id.
   *
   * @return the Connection
   */
  public static XdaoConnection getXdaoConnection(boolean checkOpen) {
    // init
    if (factory == null) {
      init();
    }

    return getXdaoConnection(connectionId, checkOpen);
  }

  /**
   * Create a new managed connection by connection name.
   *
   * @return the Connection
   */
  public static XdaoConnection getXdaoConnection(String id, boolean checkOpen) {
    // init
    if (factory == null) {
      init();
    }

    // Each thread keeps its own handler, so managed connections are never shared across threads.
    ConnectionHandler handler = connHandlers.get();
    if (handler == null) {
      handler = new ConnectionHandler();
      // put in thread local
      connHandlers.set(handler);
    }
    // With checkOpen true an open top connection causes a new one to be stacked; only a closed or
    // missing one is reused. With checkOpen false the top is reused even if closed.
    XdaoConnection xc = handler.get(id);
    // a new connection is stacked when the current one is still open
    if (xc == null || (checkOpen && !xc.isClosed())) {
      xc = factory.getXdaoConnection(id);
      handler.add(id, xc);
    }
    return xc;
  }

  /**
   * Create and open a new managed connection with default connection id.
   *
   * @return the Connection
   * @throws SQLException if fail to open connection
   */
  public static Connection open() throws SQLException {
    // init
    if (factory == null) {
      init();
    }

    // Each open() with checkOpen may stack another connection; every one needs its own close() to
    // be released.
    return getXdaoConnection(connectionId, defaultCheckOpen).getConnection();
  }

  /**
   * Create and open a new managed connection by connection id.
   *
   * @return the Connection
   * @throws SQLException if fail to open connection
   */
  public static Connection open(String id) throws SQLException {
    return getXdaoConnection(id, defaultCheckOpen).getConnection();
  }

  /**
   * Create and open a new managed connection with default connection id.
   *
   * @return the Connection
   * @throws SQLException if fail to open connection
   */
  public static Connection open(boolean checkOpen) throws SQLException {
    // init
    if (factory == null) {
      init();
    }

    return getXdaoConnection(connectionId, checkOpen).getConnection();
  }

  /**
   * Create and open a new managed connection by connection id.
   *
   * @return the Connection
   * @throws SQLException if fail to open connection
   */
  public static Connection open(String id, boolean checkOpen) throws SQLException {
    return getXdaoConnection(id, checkOpen).getConnection();
  }

  /**
   * Close current opened connection.
   */
  public static void close() {
    ConnectionHandler handler = connHandlers.get();
    if (handler != null) {
      // Closes only the most recent connection for the default id; the ThreadLocal is dropped once
      // the handler holds none.
      handler.close(connectionId);
      if (handler.isEmpty()) {
        connHandlers.remove();
      }
    }
  }

  /**
   * Close current opened connection.
   *
   * @param id the connection id
   */
  public static void close(String id) {
    ConnectionHandler handler = connHandlers.get();
    if (handler != null) {
      handler.close(id);
      if (handler.isEmpty()) {
        connHandlers.remove();
      }
    }
  }

  /**
   * Close all opened connection.
   */
  public static void closeAll() {
    ConnectionHandler handler = connHandlers.get();
    if (handler != null) {
      handler.closeAll();
      // Removing the ThreadLocal after closing keeps a pooled thread from carrying a stale
      // handler.
      connHandlers.remove();
    }
  }

  public static String getJvmEncoding() {
    // init
    if (factory == null) {
      init();
    }

    return jvmEncoding;
  }

  public static String getDbEncoding() {
    // init
    if (factory == null) {
      init();
    }

    return dbEncoding;
  }

  /**
   * Set default for check open connection.
   *
   * @param checkOpen check opened if true, default: true
   */
  public static void setCheckOpen(boolean checkOpen) {
    defaultCheckOpen = checkOpen;
  }

  /**
   * Check open connection or not.
   *
   * @return true means check opened
   */
  public static boolean isCheckOpen() {
    return defaultCheckOpen;
  }

  /**
   * Initialize the DbFactory instance.
   */
  public static void init() {
    // only init one time
    synchronized (DbFactory.class) {
      // The null check inside the lock makes init run once even when many threads call it; factory
      // is set last, so the unlocked checks in callers never see it before the id and encodings.
      if (factory == null) {
        ApContext context = ApContext.getContext();
        // user defined config file
        String xdaoConfig = context.getProperty(_PROP_XDAO_CONFIG);
        XdaoFactory xdaoFactory;
        if (StringUtil.isEmpty(xdaoConfig)) {
          // An empty xdao-config uses the shared XdaoFactory; otherwise a factory is built from
          // that file.
          xdaoFactory = XdaoFactory.getInstance();
        }
        else {
          xdaoFactory = new XdaoFactory(new XdaoConfig(xdaoConfig));
        }

        // the default connection id
        connectionId = context.getProperty(_PROP_DEFAULT_CONN_ID);
        if (StringUtil.isEmpty(connectionId)) {
          connectionId = "";
        }

        // get encoding
        XdaoConnection xdaoConn = xdaoFactory.getXdaoConnection(connectionId);
        jvmEncoding = xdaoConn.getJvmEncoding();
        dbEncoding = xdaoConn.getDbEncoding();
        factory = xdaoFactory;
      }
    }
  }

}
