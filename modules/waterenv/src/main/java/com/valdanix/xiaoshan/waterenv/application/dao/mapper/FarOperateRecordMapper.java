/*
 * MyBatis-Plus mapper for FarOperateRecord rows; it adds nothing to the inherited BaseMapper CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarOperateRecord;

public interface FarOperateRecordMapper extends BaseMapper<FarOperateRecord> {
}
