/*
 * Checks three things: that ApContext, loaded from the default config, serves the application id,
 * properties with and without a fallback, settings and setting arrays; that an unreadable config
 * path throws; and that ApLogger.LOG messages reach java.util.logging.
 */
package com.dalverix.wcommons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalverix.commons.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;

public class ApContextTest {

  @Test
  public void readsIdPropertiesAndSettings() {
    // The context is shared static state that other tests replace, so this test loads it itself.
    ApContext.init(ApConfig.DEFAULT_CONFIG);
    ApContext context = ApContext.getContext();
    assertEquals("demo", context.getApplicationId());
    assertEquals("main", context.getProperty("default-conn-id"));
    assertEquals("none", context.getProperty("missing", "none"));
    assertEquals("hello", context.getSetting("greeting"));
    assertArrayEquals(new String[] {"alice", "bob"}, context.getSettingArray("admin"));
  }

  @Test(expected = RuntimeException.class)
  public void unreadableConfigFails() {
    new ApConfig("conf/missing.xml");
  }

  @Test
  public void traceReachesTheConfiguredLogger() {
    Logger log = ApLogger.LOG;
    List<String> lines = new ArrayList<String>();
    // Records are caught on the logger named wcommons, so the check holds only if ApLogger.LOG
    // logs through that logger or one below it.
    java.util.logging.Logger.getLogger("wcommons").addHandler(new Handler() {
      public void publish(LogRecord record) {
        lines.add(record.getMessage());
      }
      public void flush() {}
      public void close() {}
    });
    log.trace("traced");
    assertTrue(lines.contains("traced"));
  }

}
