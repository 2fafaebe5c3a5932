/*
 * Serves as the fallback for VideoFeignApi. Each of its five overrides ignores its arguments and
 * returns the callbackResult field inherited from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 视频 feign 降级回调
 **/
@Component
public class VideoCallBack extends AbstractClientCallback implements VideoFeignApi {
    @Override
    public Result<List<VideoListDTO>> getAllVideo(Long entityId) {
        return callbackResult;
    }

    /**
     * The update is not sent anywhere; the caller gets back the shared callbackResult.
     */
    @Override
    public Result updateVideo(List<VideoListDTO> videoList) {
        return callbackResult;
    }

    @Override
    public Result<List<VideoListDTO>> getVideoByName(String entityName) {
        return callbackResult;
    }

    @Override
    public Result<List<VideoListDTO>> getListByAreaId(Integer areaId) {
        return callbackResult;
    }

    /**
     * Both relation arguments are ignored, so any entity id and type give the same reply.
     */
    @Override
    public Result<List<VideoListDTO>> getVideoByRelateEntity(Long relateEntityId, Integer relateEntityType) {
        return callbackResult;
    }
}
