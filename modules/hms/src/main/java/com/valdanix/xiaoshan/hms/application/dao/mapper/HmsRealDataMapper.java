/*
 * MyBatis-Plus mapper giving only the generic CRUD operations for HmsRealData rows.
 */
package com.valdanix.xiaoshan.hms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;

public interface HmsRealDataMapper extends BaseMapper<HmsRealData> {
}
