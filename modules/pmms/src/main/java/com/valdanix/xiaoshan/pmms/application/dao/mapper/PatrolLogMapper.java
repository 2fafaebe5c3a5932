/*
 * MyBatis-Plus mapper for PatrolLog rows, used for batch saves of job logs.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolLog;

public interface PatrolLogMapper extends BaseMapper<PatrolLog> {
}
