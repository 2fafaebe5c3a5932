/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.valdanix.xiaoshan.auth.application.filter;

public class CaptchaAuthenticationFilter {
}
