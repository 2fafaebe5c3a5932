/*
 * Resolves an external access token to a local username: the helper turns the token into user
 * info, whose ID card number is then looked up through the staff service.
 */
package com.valdanix.xiaoshan.auth.application.service.thirdpart;

import com.valdanix.xiaoshan.auth.application.helper.XsDigitalCityManagementHelper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class XsDigitalCityManagementService {

    @Resource
    private XsDigitalCityManagementHelper helper;
    @Resource
    private StaffFeignApi staffFeignApi;

    public String getUserName(String accessToken) {
        XsDigitalCityManagementHelper.UserInfo userInfo = helper.getUserInfo(accessToken);
        // Every level is null-checked, since any missing piece means no lookup is possible.
        if (userInfo != null && userInfo.getUser() != null && userInfo.getUser().getIdCard() != null) {
            Result<OrgStaffDTO> orgStaffDTOResult = staffFeignApi.getByIdCard(userInfo.getUser().getIdCard());
            if (orgStaffDTOResult != null && Result.isSuccess(orgStaffDTOResult) && orgStaffDTOResult.getRet() != null
                    && orgStaffDTOResult.getRet().getUserName() != null) {
                return orgStaffDTOResult.getRet().getUserName();
            }
        }
        // Null covers a failed token lookup, a missing ID card and an unmatched staff record
        // alike.
        return null;
    }

}
