/*
 * Servlet filter that by default calls DbFactory.closeAll after every request passes down the
 * chain. Init parameters in web.xml can turn that off, or switch off DbFactory's open check.
 */
package com.dalverix.wcommons.filter;

import com.dalverix.wcommons.db.DbFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class DbConnectionFilter implements Filter {
	/**
	 * 預設會自動在每次 http request 後關閉 db connection。
	 * 設為 false 時，就不會在每次 request 後關閉 connection，
	 * 但必須由程式最後自行關閉
	 */
	private boolean forceClose = true;
	
	public void init(FilterConfig filterConfig) throws ServletException {

		String param = filterConfig.getInitParameter("force-close");
		// Only the exact value "false" disables closing; a missing or any other value keeps the
		// default of true.
		if ("false".equals(param)) {
			forceClose = false;
		}
		
		param = filterConfig.getInitParameter("check-open");
		if ("false".equals(param)) {
			DbFactory.setCheckOpen(false);
		}
		
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		if (forceClose) {
			try {
				chain.doFilter(request, response);
			} finally {
				DbFactory.closeAll();
			}
		} else {
			chain.doFilter(request, response);
		}
	}


	public void destroy() {
	}
}
