/*
 * Declares the yearly clock-in report service with only the MyBatis-Plus IService operations.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportYear;

public interface ClockInReportYearService extends IService<ClockInReportYear> {

}
