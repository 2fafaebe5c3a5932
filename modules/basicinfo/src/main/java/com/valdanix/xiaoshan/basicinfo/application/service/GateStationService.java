package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.common.dto.SelectDTO;

import java.util.List;

/**
 * @description 闸站基本信息表
 */


public interface GateStationService extends IService<GateStation> {


    /**
     * @param request 查询实体
     * @return 闸站信息分页实体集合
     */
    Page<GateStationPageDTO> selectPageList(GateStationPageRequest request);

    /**
     * @param request 保存实体管理
     * @return 保存实体
     */
    GateStationSaveRequest saveAndModify(GateStationSaveRequest request);

    /**
     * @param id 闸站id
     * @return 删除闸站信息
     */
    Boolean remove(Long id);

    /**
     * @param ids 闸站id组合
     * @return 批量删除信息
     */
    Boolean deleteBatches(List<Long> ids);

    /**
     * @param id 闸站id
     * @return 闸站详情信息
     */
    GateStationDetailDTO findOneById(Long id);

    /**
     * @return 不分页闸站信息集合
     */
    List<GateStationPageDTO> findListAll();

    /**
     * @return 根据主键信息返回 名称 用于下拉选择框
     */
    List<SelectDTO> findSelect();

}
