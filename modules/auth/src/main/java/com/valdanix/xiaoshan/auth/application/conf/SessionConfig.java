package com.valdanix.xiaoshan.auth.application.conf;

/**
 * 相应的配置类
 * 
 *
 */
public class SessionConfig {
}
