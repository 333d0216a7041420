/*
 * Each test calls serve, which starts Jetty on a free port with one init-parameter map and sends
 * one GET carrying an X-Test header. It returns the servlet's lines: application id, parameters q
 * and p, that header, the query string and the URI. The static opened field carries the servlet's
 * connection back to the test. The shared ApContext is reset after every test.
 */
package com.dalverix.wcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalverix.wcommons.db.DbFactory;
import com.dalverix.wcommons.filter.DbConnectionFilter;
import com.dalverix.wcommons.filter.XssFilter;
import com.dalverix.wcommons.listener.ApContextListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Test;

// The listener and both filters as a web.xml registers them, in an embedded Jetty.
public class WebAppTest {
  /**
   * Holds the last connection the servlet opened, read after serve returns.
   */
  private static Connection opened;

  @After
  public void restoreContext() {
    // The listener re-initializes the static context from whatever config a test named.
    ApContext.init(ApConfig.DEFAULT_CONFIG);
  }

  @Test
  public void listenerLoadsTheNamedConfigOrTheDefault() throws Exception {
    // The named file's id, test, leads the output; with no parameter the default id, demo, does.
    assertTrue(serve(Map.of("application-config", "src/test/resources/test-application.xml"), "/")
        .startsWith("test\n"));
    assertTrue(serve(Map.of(), "/").startsWith("demo\n"));
  }

  @Test
  public void dbConnectionFilterClosesTheRequestsConnections() throws Exception {
    serve(Map.of(), "/");
    // By the time the body is read, the filter has closed the request's connection.
    assertTrue(opened.isClosed());
    // force-close false leaves it open, so the test closes it itself.
    serve(Map.of("force-close", "false"), "/");
    assertFalse(opened.isClosed());
    opened.close();
  }

  @Test
  public void xssFilterCleansNamedParametersAndFlaggedParts() throws Exception {
    // The quote shows whether the URI is cleaned. q and p carry the same tag, so only the named q
    // differs, and p stays raw even when the query string is cleaned.
    String path = "/it's?q=<b>&p=<b>";
    assertEquals("demo\n&lt;b&gt;\n<b>\n&lt;i&gt;\nq=&lt;b&gt;&p=&lt;b&gt;\n/it&#39;s",
        serve(Map.of("clean-parameter", "q", "clean-header", "true", "clean-query", "true",
            "clean-uri", "true"), path));
    // The flags default to off, so the header, query and URI come back raw.
    assertEquals("demo\n&lt;b&gt;\n<b>\n<i>\nq=<b>&p=<b>\n/it's",
        serve(Map.of("clean-parameter", "q"), path));
  }

  // the params are both the context's and the filters' init parameters
  private static String serve(Map<String, String> params, String path) throws Exception {
    // Port 0 lets the system pick a free port, which is read back after start.
    Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
    ServletContextHandler context = new ServletContextHandler();
    context.getInitParams().putAll(params);
    context.addEventListener(new ApContextListener());
    // Both filters map to every path and run in the order added, around the servlet.
    for (Class<? extends Filter> filter : List.of(DbConnectionFilter.class, XssFilter.class)) {
      context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST)).setInitParameters(params);
    }
    context.addServlet(new ServletHolder(new HttpServlet() {
      @Override
      protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        try {
          opened = DbFactory.open();
        }
        catch (SQLException e) {
          throw new IOException(e);
        }
        // String.join writes a missing value as null.
        resp.getWriter().print(String.join("\n", ApContext.getContext().getApplicationId(),
            req.getParameter("q"), req.getParameter("p"), req.getHeader("X-Test"),
            req.getQueryString(), req.getRequestURI()));
      }
    }), "/*");
    server.setHandler(context);
    server.start();
    try {
      int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
      HttpURLConnection conn =
          (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
      conn.setRequestProperty("X-Test", "<i>");
      return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
    finally {
      // The server is stopped in finally, so a failed request still frees the port.
      server.stop();
    }
  }

}
