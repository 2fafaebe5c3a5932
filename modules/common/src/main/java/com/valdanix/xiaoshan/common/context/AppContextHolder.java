/*
 * Keeps one AppContext per thread in a ThreadLocal.
 */
package com.valdanix.xiaoshan.common.context;

/**
 * desc: 当前线程的请求上下文; 未设置时为无认证信息的空上下文
 */
public class AppContextHolder {

    private static final ThreadLocal<AppContext> CONTEXT = new ThreadLocal<>();

    private AppContextHolder() {
    }

    public static AppContext getContext() {
        AppContext context = CONTEXT.get();
        // Never returns null: when nothing is set it returns a fresh context whose authentication
        // is null, so callers still null-check getAuthentication.
        return context != null ? context : new AppContextImpl(null);
    }

    public static void setContext(AppContext context) {
        CONTEXT.set(context);
    }
}
