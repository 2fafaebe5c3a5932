/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD for AssessmentRecord.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentRecord;

public interface AssessmentRecordMapper extends BaseMapper<AssessmentRecord> {
}
