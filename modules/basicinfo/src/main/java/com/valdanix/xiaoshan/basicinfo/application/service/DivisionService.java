/*
 * Holds Division queries and maintenance beside IService CRUD: a full tree, level-filtered lists,
 * an overview summary, and separate paging, save and delete paths for towns and communities.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunityReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunitySaveAndModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownPageReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownSaveAndModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionCommunityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionOverviewsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownAreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Division;

import java.util.List;

/**
 * <p>
 * 行政区划表 服务类
 * </p>
 *
 */
public interface DivisionService extends IService<Division> {

    /**
     * Takes no argument and returns the whole tree; getTreeById returns a single node of the same
     * DTO type.
     */
    List<DivisionDTO> tree();

    List<DivisionDetailDTO> listByLevel(Integer level);

    /**
     * Takes an Integer while listById takes a Long, so callers holding a Long id must convert it.
     */
    DivisionDTO getTreeById(Integer value);

    /**
     * 分页条件获取乡街镇
     *
     * @param request
     * @return
     */
    Page<DivisionTownPageDTO> townStreetPage(DivisionTownPageReqDTO request);

    Page<DivisionCommunityPageDTO> communityPage(DivisionCommunityReqDTO request);


    /**
     * 根据乡镇id批量查询所属区域
     *
     * @param addrTownIds
     * @return
     */
    List<DivisionTownAreaDTO> getAreaIdByTownId(List<Long> addrTownIds);


    /**
     * Town and community writes each return their own input DTO type, so one call covers both save
     * and modify.
     */
    DivisionTownSaveAndModifyDTO townSaveAndModify(DivisionTownSaveAndModifyDTO dto);

    DivisionCommunitySaveAndModifyDTO communitySaveAndModify(DivisionCommunitySaveAndModifyDTO dto);

    /**
     * Town and community deletions are separate batch calls over Long ids, each reporting one
     * Boolean for the whole batch.
     */
    Boolean townDeletes(List<Long> ids);

    Boolean communityDeletes(List<Long> ids);

    /**
     * Lists the communities under one town as page DTOs, without paging.
     */
    List<DivisionCommunityPageDTO> findCommunitiesByTownId(Long townId);

    DivisionOverviewsDTO divisionOverview();

    /**
     * 根据id获取行政区划信息
     * @param id
     * @return
     */
    DivisionDetailDTO listById(Long id);

}
