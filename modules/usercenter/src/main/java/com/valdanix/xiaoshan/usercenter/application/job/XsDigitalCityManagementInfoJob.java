/*
 * Runs one synchronisation pass of staff and department data from the digital city-management
 * platform, delegating each step to the helper. The order of the calls is required. The access
 * token is fetched first. Departments are synced next, which yields a map of String keys to Long
 * ids. Then the role is synced. Last, users are synced with that map, role and token.
 */
package com.valdanix.xiaoshan.usercenter.application.job;

import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;
import com.valdanix.xiaoshan.usercenter.application.helper.XsDigitalCityManagementHelper;

import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Desc 数字城管平台人员、部门数据同步
 */
@Component("xsDigitalCityManagementInfoJob")
public class XsDigitalCityManagementInfoJob {
    private static final Logger LOG = LoggerFactory.getLogger(XsDigitalCityManagementInfoJob.class);

    @Resource
    private XsDigitalCityManagementHelper xsDigitalCityManagementHelper;

    public void synData() {
        String accessToken = xsDigitalCityManagementHelper.getAccessToken();
        Map<String, Long> deptMap = xsDigitalCityManagementHelper.getDeptMappingAfterSynDept(accessToken);
        Role role = xsDigitalCityManagementHelper.getRoleAfterSyn();
        // Users are synced last because this call needs the department map and the role produced
        // by the two steps before it.
        xsDigitalCityManagementHelper.synUser(deptMap, role, accessToken);
    }

}
