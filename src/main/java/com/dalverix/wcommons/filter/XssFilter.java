/*
 * Servlet filter that wraps each request in XssFilterRequestWrapper and passes the wrapper, not
 * the original request, down the chain. The settings are read once in init and copied onto every
 * new wrapper, so all requests share one configuration.
 */
package com.dalverix.wcommons.filter;

import com.dalverix.commons.collection.ArrayUtil;
import com.dalverix.commons.lang.BooleanUtil;
import com.dalverix.commons.lang.StringUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class XssFilter implements Filter {

	private String[] filterParam = ArrayUtil.EMPTY_STRING_ARRAY;
	private boolean cleanHeader = true;
	private boolean cleanQueryString = true;
	private boolean cleanRequestUri = true;
	
	public void init(FilterConfig filterConfig) throws ServletException {
		
		String param = filterConfig.getInitParameter("clean-parameter");
		// Holds the comma-separated names of form fields to clean. What a missing parameter yields
		// depends on StringUtil.
		filterParam = StringUtil.splitStr2Array(param, ",");
		
		// Init always overwrites these fields with whatever BooleanUtil makes of each parameter,
		// so their initial true values only hold if init is never called.
		cleanHeader = BooleanUtil.booleanValue(filterConfig.getInitParameter("clean-header"));
		cleanQueryString = BooleanUtil.booleanValue(filterConfig.getInitParameter("clean-query"));
		cleanRequestUri = BooleanUtil.booleanValue(filterConfig.getInitParameter("clean-uri"));
		
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
			throws IOException, ServletException {
		
		// The cast throws ClassCastException for a request that is not an HttpServletRequest.
		XssFilterRequestWrapper wrapper = new XssFilterRequestWrapper((HttpServletRequest) request);
		
		//拿來設定表單欄位是否需要進行濾掉xss字串
		wrapper.setFilterParam(filterParam);
		wrapper.setCleanHeader(cleanHeader);
		wrapper.setCleanQueryString(cleanQueryString);
		wrapper.setCleanRequestUri(cleanRequestUri);
		
		chain.doFilter(wrapper, response);
	}
	
}
