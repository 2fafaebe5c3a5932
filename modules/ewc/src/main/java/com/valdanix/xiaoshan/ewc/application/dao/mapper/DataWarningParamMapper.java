package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.DataWarningParam;

/**
 * <p>
 * 数据预警参数 Mapper 接口
 * </p>
 *
 */
public interface DataWarningParamMapper extends BaseMapper<DataWarningParam> {

}
