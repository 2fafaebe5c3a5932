/*
 * Servlet filter that turns a bearer token in the Authorization header into the per-request
 * application context, then passes the request on. The token is looked up through
 * StaffHelper.getStaff. A found staff record becomes the details of an authenticated
 * AuthenticationImpl inside an AppContextImpl. A missing, malformed or unknown token leaves the
 * context null. The chain is continued in both cases, so turning away anonymous requests is left
 * to later code.
 */
package com.valdanix.xiaoshan.auth.api.authentication;

import com.valdanix.xiaoshan.common.context.AppContextHolder;
import com.valdanix.xiaoshan.common.context.AppContextImpl;
import com.valdanix.xiaoshan.common.context.Authentication;
import com.valdanix.xiaoshan.common.context.AuthenticationImpl;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APP token 过滤器
 */
public class AppTokenFitler implements Filter {

    private static final Logger log = LoggerFactory.getLogger(AppTokenFitler.class);

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest req= (HttpServletRequest) servletRequest;
        StaffInfoDTO staffInfoDTO = null;
        String token = req.getHeader("Authorization");
        // The prefix check ignores case, and substring(7) drops the seven characters of "bearer ".
        // For example, "Bearer abc" gives the token "abc".
        if (!StringUtils.isEmpty(token)&&token.toLowerCase().startsWith("bearer ")){
            token = token.substring(7);
            try {
                // getStaff throws when no record is cached for the token. The exception is
                // swallowed, so the request goes on without a user.
                staffInfoDTO = StaffHelper.getStaff(token);
            }catch (Exception e){
            }
        }
        // The context holds the staff record when one was found; otherwise it is emptied, so a
        // pooled thread does not keep the previous request's user.
        if(staffInfoDTO != null){
            Authentication authentication = new AuthenticationImpl();
            authentication.setAuthenticated(true);
            ((AuthenticationImpl) authentication).setDetails(staffInfoDTO);
            AppContextHolder.setContext(new AppContextImpl(authentication));
        }else {
            AppContextHolder.setContext(null);
        }

        filterChain.doFilter(servletRequest, servletResponse);
    }
}
