/*
 * Checks DbFactory's per-thread stack of managed connections. open stacks a new connection when
 * the top is open, close closes the top, and closeAll closes every managed one but not one from
 * newXdaoConnection. The tests also check that each thread has its own stack and that a reader
 * waits for another thread's first init. closeAll after each test leaves no connection for the
 * next one.
 */
package com.dalverix.wcommons.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalverix.taurus.xdao.XdaoConnection;
import com.dalverix.wcommons.ApConfig;
import com.dalverix.wcommons.ApContext;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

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
    // With the check off, open hands back the top as it is.
    assertSame(second, DbFactory.open(false));
    DbFactory.close();
    assertTrue(second.isClosed());
    // Only the top was closed; first is still open beneath it.
    assertFalse(first.isClosed());

    XdaoConnection unmanaged = DbFactory.newXdaoConnection();
    // This is opened so that closeAll has a live, unmanaged connection to leave alone.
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
    // join makes the other thread's write to the array visible here.
    thread.join();
    assertSame(mine, DbFactory.getXdaoConnection());
    assertNotSame(mine, other[0]);
  }

  @Test
  public void otherThreadsWaitForTheFirstInit() throws Exception {
    CountDownLatch inInit = new CountDownLatch(1);
    CountDownLatch resume = new CountDownLatch(1);
    ApContext.init(ApConfig.DEFAULT_CONFIG);
    // a fresh DbFactory whose init pauses while reading default-conn-id
    Field prop = ApContext.class.getDeclaredField("prop");
    prop.setAccessible(true);
    // Every other key falls back to the real properties; only default-conn-id pauses until resume.
    prop.set(ApContext.getContext(), new Properties(ApContext.getContext().getProperties()) {
      @Override
      public String getProperty(String key) {
        if (key.equals("default-conn-id")) {
          inInit.countDown();
          try {
            resume.await();
          }
          catch (InterruptedException e) {
            throw new IllegalStateException(e);
          }
        }
        return super.getProperty(key);
      }
    });
    // Nulling these statics makes DbFactory look uninitialized, so init runs again.
    for (String name : new String[] {"factory", "dbEncoding"}) {
      Field field = DbFactory.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    }
    Thread first = new Thread(DbFactory::init);
    first.start();
    inInit.await();
    String[] seen = new String[1];
    Thread second = new Thread(() -> seen[0] = DbFactory.getDbEncoding());
    second.start();
    // Polls until the second thread is blocked behind the running init or has already ended.
    while (second.isAlive() && second.getState() != Thread.State.BLOCKED) {
      Thread.sleep(10);
    }
    resume.countDown();
    first.join();
    second.join();
    ApContext.init(ApConfig.DEFAULT_CONFIG);
    // The second thread saw the encoding that the first init set, not the cleared null.
    assertEquals("ISO-8859-1", seen[0]);
  }

}
