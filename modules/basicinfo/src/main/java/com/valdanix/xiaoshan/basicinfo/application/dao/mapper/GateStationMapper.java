/*
 * Mapper for gate station records: BaseMapper CRUD, a paged search returning GateStationPageDTO,
 * and a per-organisation list of ItemInfoDTO.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 闸站信息 Mapper 接口
 * </p>
 *
 */
public interface GateStationMapper extends BaseMapper<GateStation> {

    /**
     * The Page sets offset and size; filters come from the request, bound as req.
     */
    Page<GateStationPageDTO> selectAllByPage(Page page, @Param("req") GateStationPageRequest request);

    /**
     * Returns ItemInfoDTO rows, not GateStation entities, for the orgId given.
     */
    List<ItemInfoDTO> selectByOrgId(@Param("orgId") Long orgId);
}
