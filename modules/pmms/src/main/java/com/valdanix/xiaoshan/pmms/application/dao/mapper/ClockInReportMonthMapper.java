/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD for ClockInReportMonth.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;

public interface ClockInReportMonthMapper extends BaseMapper<ClockInReportMonth> {
}
