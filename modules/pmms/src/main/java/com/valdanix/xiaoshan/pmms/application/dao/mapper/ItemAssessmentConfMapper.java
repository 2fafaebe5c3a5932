/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD for ItemAssessmentConf.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;

public interface ItemAssessmentConfMapper extends BaseMapper<ItemAssessmentConf> {
}
