package com.valdanix.xiaoshan.auth.application.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * The user exists but usercenter gives no details for it (or it is disabled for now).
 */
public class UserDetailNotFoundException extends AuthenticationException {

    /**
     * Being an AuthenticationException, it reaches the sign-in filters' failure handler, which
     * answers 401 with this message.
     */
    public UserDetailNotFoundException(String msg) {
        super(msg);
    }
}
