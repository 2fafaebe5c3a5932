/*
 * Acts as the fallback for WarningPublishApi. Its save, page, delete, detail and list methods each
 * return the inherited callbackResult without contacting the ewc service.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningPublishApi;

import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

@Component
public class WarningPublishFallCallback extends AbstractClientCallback implements WarningPublishApi {

    @Override
    public Result<Long> save(@Valid WarningPublishDTO req) {
        // No publish entry is stored on this path.
        return callbackResult;
    }

    @Override
    public Result<Page<WarningPublishDTO>> page(WarningPublishPageRequest req) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> delete(Long id) {
        // The entry with this id is not removed.
        return callbackResult;
    }

    @Override
    public Result<WarningPublishDTO> detail(Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningPublishDTO>> list(WarningPublishListRequest req) {
        // List filters are ignored, so every request gets the same result.
        return callbackResult;
    }
}
