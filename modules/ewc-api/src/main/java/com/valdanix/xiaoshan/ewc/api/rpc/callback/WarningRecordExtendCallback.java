/*
 * Fills in for WarningRecordExtendApi when the remote call fails. Save, batch save and list each
 * return the inherited callbackResult.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordExtendDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordExtendApi;

import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class WarningRecordExtendCallback extends AbstractClientCallback implements WarningRecordExtendApi {


    @Override
    public Result<Long> save(@Valid WarningRecordExtendDTO req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> batchSave(@Valid List<WarningRecordExtendDTO> req) {
        // None of the extension rows are stored here, so callers should check the Result before
        // assuming they were.
        return callbackResult;
    }

    @Override
    public Result<List<WarningRecordExtendDTO>> list(WarningRecordExtendDTO req) {
        return callbackResult;
    }
}
