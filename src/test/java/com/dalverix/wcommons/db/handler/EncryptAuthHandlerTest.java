/*
 * Checks that the conf/xdao.xml connection opens with its stored password, and that the password
 * is kept when encrypted isn't true.
 */
package com.dalverix.wcommons.db.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalverix.wcommons.db.DbFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.Test;

public class EncryptAuthHandlerTest {

  @Test
  public void encryptedPasswordOpensTheConnection() throws Exception {
    // the database knows only the plain password of conf/xdao.xml
    try (Connection plain = DriverManager.getConnection("jdbc:h2:mem:wcommons;DB_CLOSE_DELAY=-1",
        "sa", "secret")) {
      assertFalse(DbFactory.open().isClosed());
    }
    finally {
      DbFactory.closeAll();
    }
  }

  @Test
  public void passwordKeptUnlessEncryptedIsTrue() {
    Properties prop = new Properties();
    prop.setProperty("password", "c2VjcmV0");
    prop.setProperty("encrypted", "yes");
    EncryptAuthHandler handler = new EncryptAuthHandler();
    handler.init(prop);
    assertEquals("c2VjcmV0", handler.getPassword());
  }

}
