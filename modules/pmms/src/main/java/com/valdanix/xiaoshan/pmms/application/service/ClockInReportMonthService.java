/*
 * Declares the monthly clock-in report service with only the MyBatis-Plus IService operations.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;

public interface ClockInReportMonthService extends IService<ClockInReportMonth> {

}
