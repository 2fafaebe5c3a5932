package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageReportTotal;

/**
 * <p>
 * 排水监测单元总统计 Mapper 接口
 * </p>
 *
 */
public interface DrainageTotalDataMapper extends BaseMapper<DrainageReportTotal> {

}
