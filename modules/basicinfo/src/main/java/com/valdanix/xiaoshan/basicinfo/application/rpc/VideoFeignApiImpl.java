/*
 * Serves video records to other modules and accepts batches of videos to store. The read methods
 * each build a query that starts from isDeleted 0 and adds a filter only for arguments that are
 * not null, then copy each Video into a VideoListDTO by matching property names. getAllVideo and
 * getListByAreaId also fill the related entity's name and the area name through per-video lookups
 * in other services, so n videos can cost up to 2n extra queries. updateVideo matches incoming
 * videos to stored ones by code, updating matches and inserting the rest.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * Apart from thrown exceptions, every method returns a success Result except updateVideo given a
 * null or empty list.
 */
@Slf4j
@RestController
@Api(tags = "视频rpc-内部")
public class VideoFeignApiImpl implements VideoFeignApi {

    @Resource
    private VideoService videoService;
    /**
     * The river, water quality, hydrology and area services are used only to resolve display names
     * for relateEntityName and areaName.
     */
    @Resource
    private RiverService riverService;
    @Resource
    private WaterQualityStationService  waterQualityStationService;
    @Resource
    private HydrologyStationService hydrologyStationService;
    @Resource
    private AreaService areaService;
    @Override
    public Result<List<VideoListDTO>> getAllVideo(Long entityId) {
        List<VideoListDTO> resultList = new ArrayList<>();
        // With a null entityId the query returns every non-deleted video.
        LambdaQueryWrapper<Video> lambdaQueryWrapper = new LambdaQueryWrapper<Video>()
                .eq(Video::getIsDeleted, 0);
        if(entityId != null){
            lambdaQueryWrapper.eq(Video::getEntityId, entityId);
        }
        List<Video> list = videoService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(x -> {
                VideoListDTO dto = new VideoListDTO();
                // Property copying leaves relateEntityName and areaName to be filled by the
                // lookups below.
                BeanUtils.copyProperties(x, dto);
                // Names are resolved only when both relate fields are set; type codes other than 1
                // to 5 leave relateEntityName unset.
                if (x.getRelateEntityType() != null && x.getRelateEntityId() != null) {
                    if (x.getRelateEntityType() == 1) {
                        // Rivers and water quality stations are fetched by id with no isDeleted
                        // check, unlike the hydrology lookups.
                        River byId = riverService.getById(x.getRelateEntityId());
                        // 河道
                        if (byId != null) {
                            dto.setRelateEntityName(byId.getName());
                        }
                    } else if (x.getRelateEntityType() == 2) {
                        // 水质站
                        WaterQualityStation byId = waterQualityStationService.getById(x.getRelateEntityId());
                        // A water quality station's name comes from siteName, not name.
                        if (byId != null) {
                            dto.setRelateEntityName(byId.getSiteName());
                        }
                    } else if (x.getRelateEntityType() == 3) {
                        // 雨量站
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted,0)
                                .eq(HydrologyStation::getMonitorType, 3)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        // Types 3, 4 and 5 map to hydrology monitor types 3, 2 and 1; a row with
                        // the right id but another monitor type or with isDeleted set yields no
                        // name.
                        if (one != null) {
                            dto.setRelateEntityName(one.getName());
                        }
                    } else if (x.getRelateEntityType() == 4) {
                        // 流量站
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted,0)
                                .eq(HydrologyStation::getMonitorType, 2)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if (one != null) {
                            dto.setRelateEntityName(one.getName());
                        }
                    } else if (x.getRelateEntityType() == 5) {
                        // 水位站
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted,0)
                                .eq(HydrologyStation::getMonitorType, 1)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if (one != null) {
                            dto.setRelateEntityName(one.getName());
                        }
                    }
                }
                if(null != dto.getAreaId()){
                    // Math.toIntExact throws ArithmeticException when areaId is outside int range,
                    // which fails the whole call; an unknown area sets areaName to null.
                    Area detail = areaService.getById(Math.toIntExact(dto.getAreaId()));
                    dto.setAreaName(null != detail ? detail.getAreaName() :null);
                }
                // Each video is returned even when none of its lookups find anything.
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    @Override
    public Result updateVideo(List<VideoListDTO> list) {
        // Null or empty input yields a failure Result and writes nothing.
        if (CollUtil.isEmpty(list)) {
            return Result.newFaild("参数为空");
        }
        // map stays null when the table is empty, which sends every incoming item to the insert
        // list.
        Map<String, Long> map = null;
        // All stored videos are read with no isDeleted filter, so an incoming code that matches a
        // deleted row updates that row instead of inserting.
        List<Video> videos = videoService.list();
        if (CollUtil.isNotEmpty(videos)) {
            // If two stored videos share a code, the first one read is kept.
            map = new HashMap<>();
            for (Video v : videos) {
                map.putIfAbsent(v.getCode(), v.getEntityId());
            }
        }

        List<Video> saveList = new ArrayList<>();
        List<Video> updateList = new ArrayList<>();
        for (VideoListDTO dto : list) {
            if (CollUtil.isNotEmpty(map) && map.get(dto.getCode()) != null) {
                Video video = new Video();
                // Spring's copyProperties also copies null properties from the DTO.
                BeanUtils.copyProperties(dto,video);
                // The stored entityId replaces whatever the DTO carried; for example, stored code
                // A with id 7 and incoming code A with id 99 updates row 7.
                video.setEntityId(map.get(dto.getCode()));
                // Repeated existing codes are not collapsed, so each adds its own update for the
                // same stored row.
                updateList.add(video);
            } else {
                Video video = new Video();
                BeanUtils.copyProperties(dto,video);
                // A new row keeps whatever entityId the DTO carried. When one input list repeats
                // a new code, only the last item with that code is inserted.
                saveList.removeIf(v -> v.getCode() != null && v.getCode().equals(dto.getCode()));
                saveList.add(video);
            }
        }
        // Inserts are issued before updates, and an empty list skips its call.
        if (CollUtil.isNotEmpty(saveList)) {
            videoService.saveBatch(saveList);
        }

        if (CollUtil.isNotEmpty(updateList)) {
            videoService.updateBatchById(updateList);
        }
        return Result.newSuccess();
    }

    @Override
    public Result<List<VideoListDTO>> getVideoByName(String entityName) {
        List<VideoListDTO> dtoList = new ArrayList<>();
        // Name matching is a contains match among non-deleted videos, and no related or area names
        // are filled here.
        List<Video> list = videoService.list(new LambdaQueryWrapper<Video>()
                .eq(Video::getIsDeleted, 0)
                .like(Video::getName, entityName));
        if (CollUtil.isNotEmpty(list)) {
            list.forEach(a -> {
                VideoListDTO dto = new VideoListDTO();
                BeanUtils.copyProperties(a, dto);
                dtoList.add(dto);
            });
        }
        return Result.newSuccess(dtoList);
    }

    @Override
    public Result<List<VideoListDTO>> getListByAreaId(Integer areaId) {
        List<VideoListDTO> resultList = new ArrayList<>();
        // Same flow as getAllVideo but filtered by areaId; a null areaId returns all non-deleted
        // videos.
        LambdaQueryWrapper<Video> lambdaQueryWrapper = new LambdaQueryWrapper<Video>()
                .eq(Video::getIsDeleted, 0);
        if(areaId != null){
            lambdaQueryWrapper.eq(Video::getAreaId, areaId);
        }
        List<Video> list = videoService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(x -> {
                VideoListDTO dto = new VideoListDTO();
                BeanUtils.copyProperties(x, dto);
                // This relate type mapping repeats getAllVideo's, so a change to one must be made
                // in both to keep results consistent.
                if (x.getRelateEntityType() != null && x.getRelateEntityId() != null) {
                    if (x.getRelateEntityType() == 1) {
                        River byId = riverService.getById(x.getRelateEntityId());
                        // 河道
                        if (byId != null) {
                            dto.setRelateEntityName(byId.getName());
                        }
                    } else if (x.getRelateEntityType() == 2) {
                        // 水质站
                        WaterQualityStation byId = waterQualityStationService.getById(x.getRelateEntityId());
                        if (byId != null) {
                            dto.setRelateEntityName(byId.getSiteName());
                        }
                    } else if (x.getRelateEntityType() == 3) {
                        // 雨量站
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted,0)
                                .eq(HydrologyStation::getMonitorType, 3)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if (one != null) {
                            dto.setRelateEntityName(one.getName());
                        }
                    } else if (x.getRelateEntityType() == 4) {
                        // 流量站
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted,0)
                                .eq(HydrologyStation::getMonitorType, 2)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if (one != null) {
                            dto.setRelateEntityName(one.getName());
                        }
                    } else if (x.getRelateEntityType() == 5) {
                        // 水位站
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted,0)
                                .eq(HydrologyStation::getMonitorType, 1)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if (one != null) {
                            dto.setRelateEntityName(one.getName());
                        }
                    }
                }
                if(null != dto.getAreaId()){
                    // As in getAllVideo, an areaId beyond int range makes Math.toIntExact throw.
                    Area detail = areaService.getById(Math.toIntExact(dto.getAreaId()));
                    dto.setAreaName(null != detail ? detail.getAreaName() :null);
                }
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<VideoListDTO>> getVideoByRelateEntity(Long relateEntityId, Integer relateEntityType) {
        List<VideoListDTO> res = new ArrayList<>();
        LambdaQueryWrapper<Video> lambdaQueryWrapper = new LambdaQueryWrapper<Video>()
                .eq(Video::getIsDeleted,0);
        // Each filter is added only when given: both null returns every non-deleted video, and a
        // type alone returns all videos of that type.
        if (null!= relateEntityId) {
            lambdaQueryWrapper.eq(Video::getRelateEntityId,relateEntityId);
        }
        if(null != relateEntityType){
            lambdaQueryWrapper.eq(Video::getRelateEntityType,relateEntityType);
        }
        List<Video> list = videoService.list(lambdaQueryWrapper);
        if (CollUtil.isNotEmpty(list)) {
            list.forEach(x -> {
                VideoListDTO dto = new VideoListDTO();
                // No name lookups are made here, unlike getAllVideo.
                BeanUtils.copyProperties(x,dto);
                res.add(dto);
            });
        }
        return Result.newSuccess(res);
    }
}
