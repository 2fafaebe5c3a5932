/*
 * Backs WarningRecordApi with fallback answers. When the ewc service cannot be reached, each of
 * its nine methods returns the callbackResult inherited from AbstractClientCallback and ignores
 * its arguments.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordApi;

import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class WarningRecordFallCallback extends AbstractClientCallback implements WarningRecordApi {

    @Override
    public Result<Long> save(@Valid WarningRecordDTO req) {
        // No record is stored and no id is produced on this path.
        return callbackResult;
    }

    @Override
    public Result<Boolean> batchSave(@Valid List<WarningRecordDTO> req) {
        return callbackResult;
    }

    @Override
    public Result<Page<WarningRecordDTO>> page(WarningRecordPageRequest req) {
        return callbackResult;
    }

    @Override
    public Result<WarningRecordDTO> detail(Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> list(WarningRecordListRequest req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> addEvent(Long warningRecordId, Long eventId) {
        // The record and the event are not linked here.
        return callbackResult;
    }

    @Override
    public Result<WarningRecordDTO> lastDataByInfoId(Long infoId) {
        // The latest record for the info id is not looked up.
        return callbackResult;
    }

    @Override
    public Result<Double> getCountByRiverId(Long objectId, Integer type) {
        // No count is computed for the object and type given.
        return callbackResult;
    }

    @Override
    public Result<Integer> findOneByTime(Long infoId, String start, String end) {
        // The start and end strings are neither parsed nor used.
        return callbackResult;
    }
}
