/*
 * Declares Feign calls to the basicinfo service for looking up cameras and updating them. Lookups
 * go by owning entity, by name, by area, or by related entity and type. Every call returns a
 * Result wrapper, and VideoCallBack supplies replies when the fallback is triggered. Every query
 * parameter here is optional, so a null argument is sent without that parameter and the server
 * decides what an unfiltered request returns.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.VideoCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * updateVideo differs from the lookups: it is a POST, and its list of VideoListDTO is encoded into
 * the request body instead of query parameters.
 */
@FeignClient(name = "basicinfo",
        fallback = VideoCallBack.class)
public interface VideoFeignApi {

    /**
     *  车间，泵站，河道控制器下的摄像头查询
     * @param entityId 实体id（可以为车间id ，泵站id或河道控制器id）
     * @return
     */
    @GetMapping("/feign/video/getAllVideo")
    Result<List<VideoListDTO>> getAllVideo(@RequestParam(value = "entityId", required = false) Long entityId);

    /**
     * 车间，泵站，河道控制器下的摄像头修改
     * @param videoListDTO 要修改的摄像头列表
     * @return
     */
    @PostMapping("/feign/video/updateVideo")
    Result updateVideo(@RequestBody List<VideoListDTO> videoListDTO);

    /**
     *  Name为NULL, 查询所有摄像头信息
     * @param entityName 名称 可有可无
     * @return
     */
    @GetMapping("/feign/video/getVideoByName")
    Result<List<VideoListDTO>> getVideoByName(@RequestParam(value = "entityName", required = false) String entityName);

    /**
     * 根据areaid 查所有摄像头
     * @param areaId id
     * @return
     */
    @GetMapping("/feign/video/getListByAreaId")
    Result<List<VideoListDTO>> getListByAreaId(@RequestParam(value = "areaId", required = false) Integer areaId);

    /**
     * 根据所属对象查询视频
     */
    @GetMapping("/feign/video/getVideoByRelateEntity")
    Result<List<VideoListDTO>> getVideoByRelateEntity(@RequestParam(value = "relateEntityId", required = false) Long relateEntityId,
                                                      @RequestParam(value = "relateEntityType", required = false) Integer relateEntityType);
}
