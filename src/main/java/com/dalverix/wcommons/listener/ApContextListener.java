/*
 * Servlet context listener that, at startup, initializes ApContext from the config named by the
 * application-config context parameter.
 */
package com.dalverix.wcommons.listener;

import com.dalverix.commons.lang.StringUtil;
import com.dalverix.wcommons.ApConfig;
import com.dalverix.wcommons.ApContext;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * <p>
 * 初始化 ApContext
 * web.xml 需要加上此 listener
 * 
 * <listener>
 * 		<listener-class>com.dalverix.wcommons.listener.ApContextListener</listener-class>
 * </listener>
 *
 * </p>
 *
 */
public class ApContextListener implements ServletContextListener {
	private static final String _APPLICATION_CONFIG = "application-config";

	/**
	 * Nothing is released or reset in ApContext on shutdown.
	 */
	public void contextDestroyed(ServletContextEvent event) {
	}

	public void contextInitialized(ServletContextEvent event) {
		String config = event.getServletContext().getInitParameter(_APPLICATION_CONFIG);
		// When StringUtil.isEmpty judges the parameter empty, ApConfig.DEFAULT_CONFIG is used in
		// its place.
		if (StringUtil.isEmpty(config)) {
			ApContext.init(ApConfig.DEFAULT_CONFIG);
		} else {
			ApContext.init(config);
		}

	}

}
