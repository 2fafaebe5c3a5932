package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotal;

/**
 * <p>
 * 业务类事件统计 Mapper 接口
 * </p>
 *
 */
public interface BusinessTotalMapper extends BaseMapper<BusinessTotal> {

}
