/*
 * Stands in for DataWarningApi when a call to the ewc service fails. Each of its five operations
 * returns the inherited callbackResult instead of an answer from the server.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningDTO;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.DataWarningApi;

import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class DataWarningFallCallback extends AbstractClientCallback implements DataWarningApi {

    @Override
    public Result<Long> save(@Valid DataWarningDTO req) {
        // No record is stored and no id is generated here, whatever the DTO holds.
        return callbackResult;
    }

    @Override
    public Result<Page<DataWarningDTO>> page(DataWarningPageRequest req) {
        return callbackResult;
    }

    @Override
    public Result<List<DataWarningDTO>> list(DataWarningListRequest req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> delete(Long id) {
        // The record with this id is left untouched.
        return callbackResult;
    }

    @Override
    public Result<DataWarningDTO> detail(Long id) {
        return callbackResult;
    }
}
