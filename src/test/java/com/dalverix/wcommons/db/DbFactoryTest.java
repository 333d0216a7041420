package com.dalverix.wcommons.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalverix.taurus.xdao.XdaoConnection;

import java.sql.Connection;

import org.junit.After;
import org.junit.Test;

public class DbFactoryTest {

  @After
  public void closeAll() {
    DbFactory.closeAll();
  }

  @Test
  public void managedConnectionsStack() throws Exception {
    Connection first = DbFactory.open();
    // the top is open, so check-open stacks a new one
    Connection second = DbFactory.open();
    assertNotSame(first, second);
    assertSame(second, DbFactory.open(false));
    DbFactory.close();
    assertTrue(second.isClosed());
    assertFalse(first.isClosed());

    XdaoConnection unmanaged = DbFactory.newXdaoConnection();
    unmanaged.getConnection();
    DbFactory.closeAll();
    assertTrue(first.isClosed());
    assertFalse(unmanaged.isClosed());
    unmanaged.close();
  }

  @Test
  public void eachThreadHasItsOwnStack() throws Exception {
    XdaoConnection mine = DbFactory.getXdaoConnection();
    XdaoConnection[] other = new XdaoConnection[1];
    Thread thread = new Thread(() -> other[0] = DbFactory.getXdaoConnection());
    thread.start();
    thread.join();
    assertSame(mine, DbFactory.getXdaoConnection());
    assertNotSame(mine, other[0]);
  }

}
