/*
 * MyBatis-Plus mapper for PatrolClockConf rows, relying only on inherited BaseMapper operations.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolClockConf;

public interface PatrolClockConfMapper extends BaseMapper<PatrolClockConf> {
}
