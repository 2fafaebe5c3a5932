/*
 * Supplies the fallback for EventFeignApi, used when a remote call fails. Every method ignores its
 * arguments and returns the same inherited callbackResult field from AbstractClientCallback.
 * Callers therefore receive one shared Result on any failure, whatever the endpoint.
 */
package com.valdanix.xiaoshan.event.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a component so the Feign client can find it in the application context.
 */
@Component
public class EventCallBack extends AbstractClientCallback implements EventFeignApi {

    @Override
    public Result<List<EventDetailDTO>> getEventList(Long patrolId) {
        // The patrol id is ignored, so callers should check the Result rather than assume a list.
        return callbackResult;
    }

    @Override
    public Result<Boolean> deleteByPatrolId(List<Long> patrolIds) {
        // After a failed delete, this result cannot tell the caller whether the server applied the
        // deletion.
        return callbackResult;
    }

    @Override
    public Result<List<EventListDTO>> getPatrolEventByTime(String startTime, String endTime) {
        return callbackResult;
    }

    @Override
    public Result<List<EventListDTO>> getEventByPatrolId(List<Long> patrolIds) {
        return callbackResult;
    }

    @Override
    public Result<EventRateDTO> eventRate(String month) {
        return callbackResult;
    }

    @Override
    public Result<Integer> getEventNumByIds(List<Long> patrolIds) {
        return callbackResult;
    }

    @Override
    public Result<EventDetailDTO> getEventById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<EventRateDTO> getClosedEvent() {
        return callbackResult;
    }
}
