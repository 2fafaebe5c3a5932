/*
 * MyBatis-Plus mapper for WaterQualityStation rows, with an added GIS update.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityStation;

public interface WaterStationMapper extends BaseMapper<WaterQualityStation> {

    /**
     * Its single unannotated parameter lets the statement refer to the station's properties by
     * name.
     */
    void updateGis(WaterQualityStation station);
}
