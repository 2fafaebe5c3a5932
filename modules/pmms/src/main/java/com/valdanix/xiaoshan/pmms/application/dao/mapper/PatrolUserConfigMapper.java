/*
 * MyBatis-Plus mapper for PatrolUserConfig rows, relying only on inherited BaseMapper operations.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolUserConfig;

public interface PatrolUserConfigMapper extends BaseMapper<PatrolUserConfig> {
}
