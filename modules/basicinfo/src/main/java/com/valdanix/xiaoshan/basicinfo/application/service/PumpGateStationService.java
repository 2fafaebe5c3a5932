package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.NetWorkPumpGate;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.NetWorkPumpGateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.common.dto.SelectDTO;

import java.util.List;

/**
 * <p>
 * 泵闸站基本信息表 服务类
 * </p>
 *
 */
public interface PumpGateStationService extends IService<PumpGateStation> {

    /**
     * 泵闸站基本信息表
     *
     * @param request PumpGateStationPageRequest
     * @return Page
     */
    Page<PumpGateStationPageDTO> selectPageList(PumpGateStationPageRequest request);

    /**
     * 泵闸站基本信息表保存及编辑
     *
     * @param request PumpGateStationSaveRequest
     * @return PumpGateStationSaveRequest
     */
    PumpGateStationSaveRequest saveAndModify(PumpGateStationSaveRequest request);

    /**
     * 泵闸站基本信息表删除
     *
     * @param id 泵站ID
     * @return Boolean
     */
    Boolean remove(Long id);

    /**
     * 批量删除泵闸站基本信息表
     *
     * @param ids 批量删除
     * @return Boolean
     */
    Boolean deleteBatches(List<Long> ids);

    /**
     * 泵闸站基本信息表明细信息
     *
     * @param id
     * @return PumpGateStationDetailDTO
     */
    PumpGateStationDetailDTO findOneById(Long id);

    /**
     * 泵闸站基本信息表查询
     *
     * @return List
     */
    List<PumpGateStation> findListAll();

    /**
     * 泵闸站基本信息 名称 下拉
     *
     * @return List
     */
    List<SelectDTO> findSelect();

    /**
     * 根据关联实体Id 查询泵
     * @param entityId 实体ID
     * @return List
     */
    List<Pump> findPumpByEntityId(Long entityId);
    /**
     * 根据关联实体Id 查询闸
     * @param entityId 实体ID
     * @return List
     */
    List<Gate> findGateByEntityId(Long entityId);

    /**
     * 根据河道id返回泵闸站下拉信息
     * @param riverId
     * @return
     */
    List<SelectDTO> findAllByRiverId(Long riverId);

    /**
     * Looks up pump and gate stations for the network view, filtered by the given name. The shown
     * signature does not settle what a null or blank name matches, so callers should not rely on
     * either meaning until the implementation confirms it.
     */
    List<NetWorkPumpGate> pumpGateStationList(String name);

    /**
     * Returns the network detail for one station. The type argument is passed alongside the id, so
     * the same id may resolve to a different record for a different type; always send both values
     * together.
     */
    NetWorkPumpGateDetail detailPumpGate(Long id, Integer type);

    /**
     * Returns selectable stations whose function matches any of the given function codes.
     * Behaviour for an empty or null list is not fixed by this signature, so guard it at the call
     * site.
     */
    List<PumpGateSel> findStationByFunction(List<String> functions);

    /**
     * 围堵区域 下拉列表
     * @return List
     */
    List<PumpGateSel> encirclementStation();
}
