/*
 * Supplies the Feign fallback for EventFeignApi. When a remote call to the event service fails,
 * Spring Cloud OpenFeign invokes the same-named method here. Each method ignores its arguments and
 * returns the shared callbackResult from AbstractClientCallback. Callers therefore get a failure
 * Result instead of an exception, and should check it for failure before using its data.
 */
package com.valdanix.xiaoshan.event.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class EventCallBack extends AbstractClientCallback implements EventFeignApi {
    @Override
    public Result<List<EventDetailDTO>> getEventList(Long patrolId) {
        // callbackResult is a raw Result, so the same object serves every generic return type
        // through an unchecked conversion.
        return callbackResult;
    }

    @Override
    public Result<Boolean> deleteByPatrolId(List<Long> patrolIds) {
        // A failed delete also yields the failure Result, so callers cannot tell from this reply
        // whether any events were removed on the server.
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
    
    @Override
    public Result<List<EventDTO>> getWarningEvent() {
        return callbackResult;
    }

    @Override
    public Result<List<EventDTO>> getByStatus(List<Integer> statusList) {
        return callbackResult;
    }

    @Override
    public Result<String> getEventRate(Integer areaId) {
        return callbackResult;
    }

    @Override
    public Result<Integer> eventNum(Integer areaId) {
        return callbackResult;
    }

    @Override
    public Result<List<EventDetailDTO>> getAllEvent() {
        return callbackResult;
    }

    @Override
    public Result<List<EventDTO>> getRiverEvents(Long riverId) {
        return callbackResult;
    }

    @Override
    public Result<List<EventDTO>> getEventsByRiverIds(List<Long> riverIds) {
        return callbackResult;
    }

	/**
	 * Every method here must keep the exact signature from EventFeignApi. A method added to that
	 * interface needs a matching override here, or this class no longer compiles.
	 */
	@Override
	public Result<List<EventDTO>> getEventByWarningRecordId(Long warningRecordId) {
		return callbackResult;
	}


}
