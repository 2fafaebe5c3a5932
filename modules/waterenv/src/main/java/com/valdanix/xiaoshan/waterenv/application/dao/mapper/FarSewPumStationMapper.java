/*
 * MyBatis-Plus mapper for FarSewPumStation rows; it adds nothing to the inherited BaseMapper CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStation;

public interface FarSewPumStationMapper extends BaseMapper<FarSewPumStation> {
}
