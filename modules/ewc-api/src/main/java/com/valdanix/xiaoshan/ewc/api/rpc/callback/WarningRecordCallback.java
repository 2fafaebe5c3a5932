/*
 * Gives WarningRecordFeignApi callers a failure Result when a remote call fails, covering both
 * queries for warning records and commands such as updating an event status or ending warnings for
 * an offline entity. Each method ignores its arguments and returns the single callbackResult
 * inherited from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class WarningRecordCallback extends AbstractClientCallback implements WarningRecordFeignApi {
    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordByFromType(Integer fromType) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordByEntityType(Integer entityType) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getWarningRecordById(Long entityId, Integer fromType) {
        return callbackResult;
    }

    @Override
    public Result updateEventStatusById(Long id) {
        // Update and end-warning commands get the same failure Result as queries, so callers
        // cannot tell which kind failed from the value alone.
        return callbackResult;
    }

    @Override
    public Result endWarnByOffLine(Long entityId, Integer entityType) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getVideoWarning(Integer fromType, Integer entityType, String startTime, String endTime) {
        // Time range strings are not parsed or checked here.
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getWarningRecordByFromTypeAll(Integer fromType, String startTime, String endTime) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> warningRecordByIds(List<Long> entityIds, Integer fromType) {
        // A null or empty id list gets the same answer as any other.
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getWarnByIdAndTime(Integer fromType, Integer entityType, Long entityId, String startTime, String endTime) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordById(Long entityId, Integer fromType) {
        return callbackResult;
    }
}
