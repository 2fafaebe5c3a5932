/*
 * Mapper for indicator group records: BaseMapper CRUD plus a lookup of MonitorItemDTO rows for one
 * group.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrp;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 指标项分组 Mapper 接口
 * </p>
 *
 */
public interface MonItmGrpMapper extends BaseMapper<MonItmGrp> {

    /**
     * Takes a primitive long, so a null group id cannot be passed; it is bound as grpId.
     */
    List<MonitorItemDTO> getItemByGrpId(@Param("grpId") long grpId);
}
