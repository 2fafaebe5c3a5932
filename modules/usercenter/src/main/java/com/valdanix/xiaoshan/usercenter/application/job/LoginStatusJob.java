/*
 * Releases login lockouts whose end time has passed. It loads every LoginStatus row with isDisable
 * = 1 and disableEndTime at or before now. It sets isDisable and loginFailureNum back to 0 and
 * writes the changed rows back in one batch update by id.
 */
package com.valdanix.xiaoshan.usercenter.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.LoginStatus;
import com.valdanix.xiaoshan.usercenter.application.service.LoginStatusService;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @Desc 登录失败数据更新
 */
@Component("loginStatusJob")
public class LoginStatusJob {
    private static final Logger LOG = LoggerFactory.getLogger(LoginStatusJob.class);

    @Resource
    private LoginStatusService loginStatusService;

    /**
     * 解冻时间已经到时间，批量更新状态
     */
    public void updateDataStatus() {
        LOG.info("登录状态数据更新-开始");
        // The le match also releases a row whose end time equals the moment the query is built;
        // now() is read once, when the wrapper is created.
        List<LoginStatus> loginStatusList = loginStatusService.list(
                new LambdaQueryWrapper<LoginStatus>().eq(LoginStatus::getIsDisable,1)
                .le(LoginStatus::getDisableEndTime, LocalDateTime.now()));
        // An empty result skips the batch update entirely, so no write is issued when nothing has
        // expired.
        if(!CollectionUtils.isEmpty(loginStatusList)){
            LOG.info("登录状态数据更新-获取到数据数量："+loginStatusList.size());
            loginStatusList.forEach(t -> {
                t.setIsDisable(0);
                // The failure count is cleared together with the flag, so a released account
                // starts counting failed logins from zero again.
                t.setLoginFailureNum(0);
            });
            loginStatusService.updateBatchById(loginStatusList);
        }
        LOG.info("登录状态数据更新-结束");
    }

}
