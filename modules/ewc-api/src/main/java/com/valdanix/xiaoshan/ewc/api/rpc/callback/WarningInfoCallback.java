/*
 * Stands in for WarningInfoApi when a call to the ewc service fails. Its ten methods cover saves,
 * paging, lists, the latest and detailed info, relieving a warning and linking an event. Each
 * returns the callbackResult inherited from AbstractClientCallback and reads none of its
 * arguments.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoPageRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningInfoApi;

import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class WarningInfoCallback extends AbstractClientCallback implements WarningInfoApi {

    @Override
    public Result<Long> save(@Valid WarningInfoDTO req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> batchSave(@Valid List<WarningInfoDTO> req) {
        // The list is not stored, whether it is empty, null or full.
        return callbackResult;
    }

    @Override
    public Result<Page<WarningInfoDTO>> page(WarningInfoPageRequest req) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningInfoDTO>> list(WarningInfoListRequest req) {
        return callbackResult;
    }

    @Override
    public Result<Page<WarningInfoDTO>> latestPage(WarningInfoPageRequest req) {
        return callbackResult;
    }

    @Override
    public Result<WarningInfoDTO> lastestInfo(WarningInfoRequest req) {
        return callbackResult;
    }

    @Override
    public Result<WarningInfoDTO> detailInfo(Long id) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> relieveWarn(Long id) {
        // The warning keeps its state, since nothing is relieved on this path.
        return callbackResult;
    }

    @Override
    public Result<Boolean> addEvent(Long warningInfoId, Long eventId) {
        // No link between the warning and the event is made here.
        return callbackResult;
    }

    @Override
    public Result<List<WarningInfoDTO>> findList(Integer stationType) {
        // Any stationType value, including null, gives the same result.
        return callbackResult;
    }
}
