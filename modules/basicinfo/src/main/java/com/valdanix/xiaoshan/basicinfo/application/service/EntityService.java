/*
 * Entity records are saved, updated and deleted through request types, and queried by filter or
 * for the map display. Station selections and site locations come back as their own DTOs.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntityQueryRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StationSelDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;

import java.util.List;

/**
 * <p>
 * 实体表 服务类
 * </p>
 *
 */
public interface EntityService extends IService<Entity> {

    EntityDTO save(EntitySaveRequest request);

    EntityDTO update(EntitySaveRequest request);

    Boolean delete(Long id);

    List<EntityDTO> queryEntityList(EntityQueryRequest request);

    /**
     * 查询需在超图上展示的全部实体
     */
    List<EntityDTO> querySuperMap();

    Boolean batchDeleteByIds(List<Long> ids);

    /**
     * levels arrives as a single String, while entityTypes is a List of Integer.
     */
    List<EntityDTO> queryStationSel(Long riverId,Integer entityRootType,List<Integer> entityTypes,String levels, String street);

    List<StationSelDTO> queryStationDetail(Integer entityRootType);

    /**
     * Primitive long parameter: a null Long from the caller throws NullPointerException on
     * unboxing.
     */
    SiteLocationDTO getSiteLocation(long id);
}
