/*
 * Declares a Feign client that writes entity point data to the map layers handled by the basicinfo
 * service, and checks the map connection. Adds and updates post a JSON body built from GisPoint2D,
 * PointUpdateRequest or OnePointUpdateReq. Deletes use HTTP DELETE with layerName plus either a
 * businessId or a businessIds list as query parameters. Each call answers with a Boolean inside
 * Result, so callers should read both that flag and the Result status.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OnePointUpdateReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.PointUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.MapCallBack;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * MapCallBack takes over on failure when Feign's circuit-breaker support is enabled. A write can
 * therefore return the fallback's answer without ever reaching the map.
 */
@FeignClient(name = "basicinfo", fallback = MapCallBack.class)
public interface MapFeignApi {


    /**
     * 添加实体点位
     *
     * @param gisPoint
     * @return
     */
    @PostMapping("/feign/map/addPoint")
    Result<Boolean> addPoint(@RequestBody GisPoint2D gisPoint);

    /**
     * 删除实体点位
     *
     * @param businessId
     * @param layerName
     * @return
     */
    @DeleteMapping("/feign/map/deletePoint")
    Result<Boolean> deletePoint(@RequestParam("businessId") Long businessId, @RequestParam("layerName") String layerName);

    /**
     * 批量删除实体点位
     *
     * @param layerName
     * @param businessIds
     * @return
     */
    @DeleteMapping("/feign/map/deleteBatchPoint")
    Result<Boolean> deleteBatchPoint(@RequestParam("layerName") String layerName, @RequestParam("businessIds") List<Long> businessIds);

    /**
     * 更新实体点位单个视图属性
     *
     * @return
     */
    @PostMapping("/feign/map/updatePointField")
    Result<Boolean> updatePointField(@RequestBody PointUpdateRequest pointUpdateRequest);

    /**
     * 更新实体点位
     *
     * @param onePointUpdateReq
     * @return
     */
    @PostMapping("/feign/map/updatePoint")
    Result<Boolean> updatePoint(@RequestBody OnePointUpdateReq onePointUpdateReq);

    /**
     * 获取地图连接状态
     * @return
     */
    @GetMapping("/feign/map/getMapStatus")
    public Result<Boolean> getMapStatus();

}
