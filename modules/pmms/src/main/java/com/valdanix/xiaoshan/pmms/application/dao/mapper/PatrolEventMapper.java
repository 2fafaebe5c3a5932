/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD for PatrolEvent.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolEvent;

public interface PatrolEventMapper extends BaseMapper<PatrolEvent> {
}
