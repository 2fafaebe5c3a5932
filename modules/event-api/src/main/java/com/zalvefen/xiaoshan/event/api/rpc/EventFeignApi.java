/*
 * Declares a Feign client for the service registered as "event". When a call fails, the
 * EventCallBack fallback answers instead of the remote endpoint.
 */
package com.zalvefen.xiaoshan.event.api.rpc;

import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.zalvefen.xiaoshan.event.api.rpc.callback.EventCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * 事件 服务类
 * </p>
 *
 */
@FeignClient(name = "event", fallback = EventCallBack.class)
public interface EventFeignApi {


    /**
     * Sends GET /feign/event/getEventList with patrolId as a query parameter and returns the
     * wrapped list of event details.
     */
    @GetMapping(value = "/feign/event/getEventList")
    Result<List<EventDetailDTO>> getEventList(@RequestParam("patrolId") Long patrolId);


}
