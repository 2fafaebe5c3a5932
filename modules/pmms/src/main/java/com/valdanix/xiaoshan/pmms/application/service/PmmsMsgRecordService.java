/*
 * Service over message record entities via MyBatis-Plus IService, adding two parameterless SMS
 * reminder checks: managers and maintainers.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsMsgRecord;

public interface PmmsMsgRecordService extends IService<PmmsMsgRecord> {

    /**
     * 主管未确认的待办事项短信提醒
     */
    void managerCheck();

    /**
     * 维护人未处理的待办事项短信提醒
     */
    void maintenanceCheck();

}
