/*
 * Reads pump-gate stations: BaseMapper handles CRUD, and custom statements return a paged list,
 * the items of one organisation, and a full selection list.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 闸站信息表 Mapper 接口
 * </p>
 *
 */
public interface PumpGateStationMapper extends BaseMapper<PumpGateStation> {

    /**
     * req supplies the filters, and the Page argument supplies page number and size.
     */
    Page<PumpGateStationPageDTO> selectAllByPage(Page page,@Param("req") PumpGateStationPageRequest req);

    List<ItemInfoDTO> selectByOrgId(@Param("orgId") Long orgId);

    /**
     * Takes no arguments, so this statement cannot filter on caller input.
     */
    List<PumpGateSel> selectAllPumpGateStation();
}
