/*
 * Returns the signed-in staff from SecurityUtils. An absent user is turned into a UnifiedException
 * with NOT_LOG_IN, so callers always receive a non-null StaffInfoDTO.
 */
package com.valdanix.xiaoshan.pmms.application.utils;

import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;

/**
 * 当前登录用户
 */
public class UserInfoUtil {

    /**
     * 未登录时抛出 NOT_LOG_IN
     */
    public static StaffInfoDTO getAndCheckCurrUser() {
        StaffInfoDTO info = SecurityUtils.getUserDetails();
        if (info == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return info;
    }
}
