/*
 * MyBatis-Plus mapper for FarSewPumStationData rows; it adds nothing to the inherited BaseMapper
 * CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStationData;

public interface FarSewPumStationDataMapper extends BaseMapper<FarSewPumStationData> {
}
