/*
 * Per-request view of who is calling, exposing only the caller's authentication.
 */
package com.valdanix.xiaoshan.common.context;

/**
 * desc: 请求上下文
 */
public interface AppContext {

    Authentication getAuthentication();
}
