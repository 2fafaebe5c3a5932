package com.valdanix.xiaoshan.auth.application.entrypoint;

/**
 * Entry point of the test sign-in: answers like the common one.
 */
public class TestAuthenticationEntryPoint extends CommonAuthenticationEntryPoint {
}
