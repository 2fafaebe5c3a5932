/*
 * Declares an OpenFeign client that lists videos and changes a video's warning state.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.VideoDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.VideoCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Unlike the other clients in this package, this one targets the basicinfo service rather than
 * ewc.
 */
@FeignClient(name = "basicinfo", fallback = VideoCallBack.class)
public interface VideoApi {

    @GetMapping(value = "feign/video/list")
    Result<List<VideoDTO>> list( );

    /**
     * Posts the whole VideoDTO as a JSON body and returns a Boolean Result.
     */
    @PostMapping(value = "feign/video/modifyWarnStateById")
    Result<Boolean> modifyWarnStateById(@RequestBody VideoDTO dto);


}
