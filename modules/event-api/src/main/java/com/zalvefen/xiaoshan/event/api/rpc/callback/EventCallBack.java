/*
 * Acts as the Feign fallback for EventFeignApi. It is registered as a Spring bean so that Feign
 * can find it.
 */
package com.zalvefen.xiaoshan.event.api.rpc.callback;

import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.zalvefen.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 事件 服务熔断处理类
 * </p>
 *
 */
@Component
public class EventCallBack extends AbstractClientCallback implements EventFeignApi {

    /**
     * Ignores patrolId and returns the inherited callbackResult, so every failed call receives the
     * same object.
     */
    @Override
    public Result<List<EventDetailDTO>> getEventList(Long patrolId) {
        return callbackResult;
    }

}
