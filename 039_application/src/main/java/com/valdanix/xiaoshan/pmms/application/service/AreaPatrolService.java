/*
 * Declares the area patrol service on top of the MyBatis-Plus generic IService, adding a paged
 * query, a detail record and a detail list looked up by patrol id, a trail lookup, and a data
 * update that reports its outcome as a Boolean.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AreaPatrolReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailInfo;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;

import java.util.List;

/**
 * <p>
 * 区域巡查表 服务类
 * </p>
 */
public interface AreaPatrolService extends IService<AreaPatrol> {

    Page<AreaPatrolPageDTO> areaPatrolPage(AreaPatrolReq areaPatrolReq);

    AreaPatrolDetailInfo getAreaPatrolDetail(Long areaPatrolId);

    List<AreaPatrolDetailDTO> getAreaPatrolList(Long areaPatrolId);

    AreaPatrolTrailInfo getTrailByAreaPatrolId(Long id);

    Boolean updData();
}
