<%@ page contentType="text/plain; charset=UTF-8" import="java.sql.*, com.dalverix.wcommons.*, com.dalverix.wcommons.db.*" %><%
  ApContext context = ApContext.getContext();
  String q = request.getParameter("q");
  ApLogger.LOG.trace("index.jsp q: " + q);
  // managed: DbConnectionFilter closes it after the response
  PreparedStatement ps = DbFactory.open().prepareStatement("SELECT CAST(? AS VARCHAR)");
  ps.setString(1, CharsetConverter.toDb(q, false));
  ResultSet rs = ps.executeQuery();
  rs.next();
%>application: <%= context.getApplicationId() %>
greeting: <%= context.getSetting("greeting") %>
q: <%= q %>
q from db: <%= CharsetConverter.toJvm(rs.getString(1)) %>
X-Note: <%= request.getHeader("X-Note") %>
query: <%= request.getQueryString() %>
uri: <%= request.getRequestURI() %>
