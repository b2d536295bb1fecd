/*
 * Servlet filter base that reads the request parameters rid, uid, pid, index and size, parses each
 * one that is present, non-empty and not "-1", and collects them into a map. The map is stored as
 * the request attribute "bizRuleParams" before the request moves down the chain.
 */
package com.calnotor.pre.core.bizrule;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public abstract class BizRuleFilter implements Filter, CoreBizRule{
	@Override
	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String ridStr = request.getParameter("rid");
		Map<String,Object> bizRuleParams = new HashMap<String, Object>();
		// "-1" matches the CoreBizRule sentinel and is treated as absent. A non-numeric value
		// makes Long.parseLong throw NumberFormatException out of doFilter.
		if(null != ridStr && !"".equals(ridStr) && !"-1".equals(ridStr)){
			Long rid = Long.parseLong(ridStr);
			bizRuleParams.put("rid", rid);
		}
		String uidStr = request.getParameter("uid");
		if(null != uidStr && !"".equals(uidStr) && !"-1".equals(uidStr)){
			Long uid = Long.parseLong(uidStr);
			bizRuleParams.put("uid", uid);
		}
		String pidStr = request.getParameter("pid");
		if(null != pidStr && !"".equals(pidStr) && !"-1".equals(pidStr)){
			Long pid = Long.parseLong(pidStr);
			bizRuleParams.put("pid", pid);
		}
		String indexStr = request.getParameter("index");
		if(null != indexStr && !"".equals(indexStr) && !"-1".equals(indexStr)){
			// index and size are stored as Integer, not Long, so readers of the map must cast them
			// accordingly.
			Integer index = Integer.parseInt(indexStr);
			bizRuleParams.put("index", index);
		}
		String sizeStr = request.getParameter("size");
		if(null != sizeStr && !"".equals(sizeStr) && !"-1".equals(sizeStr)){
			Integer size = Integer.parseInt(sizeStr);
			bizRuleParams.put("size", size);
		}
		// The map is set even when empty, so later code sees the attribute whenever this filter
		// ran without throwing.
		request.setAttribute("bizRuleParams", bizRuleParams);
		chain.doFilter(req, resp);
	}
}
