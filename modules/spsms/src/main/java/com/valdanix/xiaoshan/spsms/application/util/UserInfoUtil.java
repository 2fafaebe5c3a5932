/*
 * Fetches the logged-in staff member from the security context, throwing UnifiedException when
 * nobody is logged in or the user has no organization list.
 */
package com.valdanix.xiaoshan.spsms.application.util;

import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

public class UserInfoUtil {

    public static StaffInfoDTO getAndCheckCurrUser() {
        StaffInfoDTO info = SecurityUtils.getUserDetails();
        if (info == null) {
            throw new UnifiedException("请先登录");
        }
        // Only null is rejected; an empty organization list passes.
        if (info.getOrgs() == null) {
            throw new UnifiedException("当前用户没有所属单位");
        }
        return info;
    }

}
