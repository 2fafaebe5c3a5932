package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrpConfig;

/**
 * <p>
 * 指标项分组关系表 Mapper 接口
 * </p>
 *
 */
public interface MonItmGrpConfigMapper extends BaseMapper<MonItmGrpConfig> {

}
