package com.valdanix.xiaoshan.auth.api.authentication;

/**
 * 短信验证码
 */
public class PhoneCodeAuthenticationToken{
}
