/*
 * Wraps a request so that chosen values read back HTML-escaped while the wrapped request keeps its
 * raw text. The setters run before the request is passed on. If none is called, every getter
 * returns the wrapped value unchanged. Each getter reads from the wrapped request, then checks the
 * name list or a flag to decide whether to pass the value through a clean overload.
 */
package com.dalverix.wcommons.filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Cleans XSS from the parameters named in filterParam, and from the headers, the query string
 * and the URI when their flags are set. Null stays null.
 */
public class XssFilterRequestWrapper extends HttpServletRequestWrapper {

	/**
	 * Names match exactly, case included, through List.contains.
	 */
	private List<String> filterParam = Collections.emptyList();
	private boolean cleanHeader = false;
	private boolean cleanQueryString = false;
	private boolean cleanRequestUri = false;

	public XssFilterRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	public void setFilterParam(String[] filterParam) {
		// Arrays.asList is a view of the caller's array, and a null array throws
		// NullPointerException here.
		this.filterParam = Arrays.asList(filterParam);
	}

	public void setCleanHeader(boolean cleanHeader) {
		this.cleanHeader = cleanHeader;
	}

	public void setCleanQueryString(boolean cleanQueryString) {
		this.cleanQueryString = cleanQueryString;
	}

	public void setCleanRequestUri(boolean cleanRequestUri) {
		this.cleanRequestUri = cleanRequestUri;
	}

	@Override
	public String getParameter(String name) {
		String value = super.getParameter(name);
		return filterParam.contains(name) ? clean(value) : value;
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = super.getParameterValues(name);
		return filterParam.contains(name) ? clean(values) : values;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// The wrapped map may be unmodifiable, so its entries are copied, in order, before
		// replaceAll runs.
		Map<String, String[]> map = new LinkedHashMap<String, String[]>(super.getParameterMap());
		map.replaceAll((name, values) -> filterParam.contains(name) ? clean(values) : values);
		return Collections.unmodifiableMap(map);
	}

	@Override
	public String getHeader(String name) {
		String value = super.getHeader(name);
		// Unlike parameters, which go by the name list, this flag covers every header name.
		return cleanHeader ? clean(value) : value;
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		Enumeration<String> values = super.getHeaders(name);
		if (!cleanHeader || values == null) {
			return values;
		}
		// Collections.list drains the enumeration, so a new one is built from the cleaned list.
		List<String> list = Collections.list(values);
		list.replaceAll(XssFilterRequestWrapper::clean);
		return Collections.enumeration(list);
	}

	@Override
	public String getQueryString() {
		String query = super.getQueryString();
		return cleanQueryString ? clean(query) : query;
	}

	@Override
	public String getRequestURI() {
		String uri = super.getRequestURI();
		return cleanRequestUri ? clean(uri) : uri;
	}

	@Override
	public StringBuffer getRequestURL() {
		StringBuffer url = super.getRequestURL();
		// This uses the URI flag, so URL and URI agree: /it's reads as /it&#39;s in both.
		return cleanRequestUri && url != null ? new StringBuffer(clean(url.toString())) : url;
	}

	// so a value can open no tag and leave no attribute; '&' stays
	private static String clean(String s) {
		if (s == null) {
			return null;
		}
		// Example: <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
		return s.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String[] clean(String[] values) {
		if (values == null) {
			return null;
		}
		// A new array is filled, so the wrapped request's arrays keep their raw values.
		String[] cleaned = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			cleaned[i] = clean(values[i]);
		}
		return cleaned;
	}
}
