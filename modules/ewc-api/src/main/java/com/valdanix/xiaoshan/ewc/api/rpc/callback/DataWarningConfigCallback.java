/*
 * Acts as the fallback for the data warning config client. Spring registers it as a bean and Feign
 * calls it when a remote call fails. Each of its seven methods returns the callbackResult
 * inherited from AbstractClientCallback without looking at its arguments.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.BatchDeleteRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigActivateRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigBatchSaveRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigDTO;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.DataWarningConfigApi;

import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class DataWarningConfigCallback extends AbstractClientCallback implements DataWarningConfigApi {

    @Override
    public Result<Boolean> batchSave(@Valid DataWarningConfigBatchSaveRequest req) {
        // Nothing is saved on this path, so a caller must check the Result before treating the
        // batch as stored.
        return callbackResult;
    }

    @Override
    public Result<Boolean> add(@Valid DataWarningConfigDTO req) {
        return callbackResult;
    }

    @Override
    public Result<Page<DataWarningConfigDTO>> page(DataWarningConfigPageRequest req) {
        return callbackResult;
    }

    @Override
    public Result<List<DataWarningConfigDTO>> list(DataWarningConfigListRequest req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> batchDelete(@Valid BatchDeleteRequest req) {
        // No config is deleted here, and the ids in the request are dropped.
        return callbackResult;
    }

    @Override
    public Result<DataWarningConfigDTO> detail(Long id) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> activate(@Valid DataWarningConfigActivateRequest req) {
        // Activation does not happen on this path, and the request is ignored.
        return callbackResult;
    }
}
