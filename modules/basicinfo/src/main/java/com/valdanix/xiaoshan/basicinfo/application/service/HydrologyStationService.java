/*
 * Declares the hydrology-station service on top of MyBatis-Plus IService, so generic CRUD on
 * HydrologyStation is inherited and these methods add request-driven operations. Reads return
 * HydrologyStationPageDTO whether paged as an IPage, listed in full from an Excel request, or
 * fetched by id. add and update take the same save request and return the entity.
 * updateStationOnlineState sets one station's state, with 0 for offline and 1 for online.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;

import java.util.List;

/**
 * <p>
 * 水文站信息表 服务类
 * </p>
 *
 */
public interface HydrologyStationService extends IService<HydrologyStation> {

    /**
     * 分页查询
     *
     * @param hydrologyStationRequestDTO
     * @return
     */
    IPage<HydrologyStationPageDTO> pageList(HydrologyStationRequestDTO hydrologyStationRequestDTO);

    /**
     * 添加
     *
     * @param hydrologyStationSaveRequest
     * @return
     */
    HydrologyStation add(HydrologyStationSaveRequest hydrologyStationSaveRequest);

    /**
     * 修改
     *
     * @param hydrologyStationSaveRequest
     * @return
     */
    HydrologyStation update(HydrologyStationSaveRequest hydrologyStationSaveRequest);

    /**
     * 列表查询全部
     *
     * @param hydrologyStationExcelRequestDTO
     * @return
     */
    List<HydrologyStationPageDTO> queryList(HydrologyStationExcelRequestDTO hydrologyStationExcelRequestDTO);

    /**
     * 查询详情
     *
     * @param id
     * @return
     */
    HydrologyStationPageDTO findById(Long id);

    /**
     * 设置在线离线
     *
     * @param stationId
     * @param onlineState 0 离线 1 在线
     * @return
     */
    Boolean updateStationOnlineState(Long stationId, Integer onlineState);

    /**
     * Takes no level argument, so the caller cannot choose which level is returned.
     */
    List<AreaDTO> getAreaByLevel();

    /**
     * Returns nothing, so callers get no count or success flag for the ids.
     */
    void deleteGis(List<Long> ids);

    /**
     * Takes no filter, unlike pageList and queryList, which return the same DTO type.
     */
    List<HydrologyStationPageDTO> getWaterList();

    /**
     * Also takes no filter and returns the same DTO type.
     */
    List<HydrologyStationPageDTO> getFlowList();

    /**
     * Also takes no filter and returns the same DTO type.
     */
    List<HydrologyStationPageDTO> getRainList();
}
