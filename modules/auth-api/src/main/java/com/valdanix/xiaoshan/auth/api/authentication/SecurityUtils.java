/*
 * Static helpers that read the authentication from the current AppContextHolder context. The
 * user-detail and user-id helpers return null when no authentication is set; otherwise they cast
 * its details to StaffInfoDTO.
 */
package com.valdanix.xiaoshan.auth.api.authentication;

import com.valdanix.xiaoshan.common.context.AppContextHolder;
import com.valdanix.xiaoshan.common.context.Authentication;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

public class SecurityUtils {

    public static Authentication getAuthentication() {
        return AppContextHolder.getContext().getAuthentication();
    }

    public static StaffInfoDTO getUserDetails() {
        Authentication authentication = getAuthentication();
        if (authentication == null) {
            return null;
        }
        return (StaffInfoDTO) authentication.getDetails();
    }

    public static String getUserId() {
        Authentication authentication = getAuthentication();
        if (authentication == null) {
            return null;
        }
        // Expects the details to be a StaffInfoDTO with a non-null id, which is returned as a
        // string.
        return ((StaffInfoDTO) authentication.getDetails()).getId().toString();
    }

}
