/*
 * Turns a temporary government DingTalk authorization code into a local staff username. The helper
 * resolves the code to DingTalk user info, and the staff service lists staff sharing its last
 * name. The loop then picks the first whose phone or ID card matches the DingTalk account. Missing
 * info, no candidates or no match each raise UnifiedException.
 */
package com.valdanix.xiaoshan.auth.application.service.thirdpart;

import com.valdanix.xiaoshan.auth.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.auth.application.helper.GovDingTalkHelper;
import com.valdanix.xiaoshan.auth.application.helper.dto.GovDingTalkUserInfo;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class GovDingTalkService {

    private static final Logger log = LoggerFactory.getLogger(GovDingTalkService.class);

    @Resource
    private GovDingTalkHelper helper;
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * 根据临时code获取 username
     * @param code
     * @return
     * @throws UnifiedException
     */
    public String getUserName(String code) throws UnifiedException {
        GovDingTalkUserInfo govDingTalkUserInfo = helper.getInfoByAuthCode(code);
        // Employee code and last name must both be present, since the last name drives the staff
        // search.
        if(govDingTalkUserInfo == null || govDingTalkUserInfo.getEmployeeCode() == null || StringUtils.isEmpty(govDingTalkUserInfo.getLastName())){
            throw new UnifiedException(UnifiedExceptionEnum.GOV_DING_TALK_SCAN_LOGIN_FAILED);
        }
        // 根据姓名进行匹配 获取对应的全部用户
        Result<List<OrgStaffDTO>> orgStaffListR = this.staffFeignApi.getByName(govDingTalkUserInfo.getLastName(), null);
        if(orgStaffListR == null || CollectionUtils.isEmpty(orgStaffListR.getRet())){
            throw new UnifiedException(UnifiedExceptionEnum.GET_USERINFO_FAILED);
        }
        String userName = null;
        // 按手机号或身份证号匹配钉钉账号
        for (OrgStaffDTO orgStaffDTO : orgStaffListR.getRet()){
            // An empty account can match nothing, so every candidate is skipped and the method
            // ends in GET_USERINFO_FAILED.
            if(StringUtils.isEmpty(govDingTalkUserInfo.getAccount())){
                continue;
            }
            // Phone match is a substring test: account abc123 matches phone 123. Candidates are
            // checked in list order, and the first match wins.
            if(!StringUtils.isEmpty(orgStaffDTO.getPhone()) && govDingTalkUserInfo.getAccount().contains(orgStaffDTO.getPhone())){
                userName = orgStaffDTO.getUserName();
                break;
            }
            else if(!StringUtils.isEmpty(orgStaffDTO.getIdCard()) && govDingTalkUserInfo.getAccount().equalsIgnoreCase(orgStaffDTO.getIdCard())){
                userName = orgStaffDTO.getUserName();
                break;
            }
        }
        // 未匹配到时登录失败
        if(userName == null){
            throw new UnifiedException(UnifiedExceptionEnum.GET_USERINFO_FAILED);
        }
        return userName;
    }
}
