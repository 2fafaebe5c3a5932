/*
 * Returns a default password chosen by the injected spring.profiles.active value: exactly "prd",
 * in any letter case, selects the production string, and every other value selects the
 * non-production one.
 */
package com.valdanix.xiaoshan.usercenter.application.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PwdUtil {

    @Value("${spring.profiles.active}")
    private String profiles;

    public String getDefaultPassword() {

        if(profiles.toLowerCase().equals("prd")) {

            return "PRD_DEFAULT_PASSWORD_PLACEHOLDER";
        }

        // non-production profiles
        return "DEFAULT_PASSWORD_PLACEHOLDER";
    }
}
