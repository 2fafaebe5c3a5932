package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotalLog;

/**
 * <p>
 * 业务类事件统计详情 Mapper 接口
 * </p>
 *
 */
public interface BusinessTotalLogMapper extends BaseMapper<BusinessTotalLog> {

}
