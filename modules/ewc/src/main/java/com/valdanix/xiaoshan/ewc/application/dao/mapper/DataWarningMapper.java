package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.DataWarning;

/**
 * <p>
 * 数据预警 Mapper 接口
 * </p>
 *
 */
public interface DataWarningMapper extends BaseMapper<DataWarning> {

}
