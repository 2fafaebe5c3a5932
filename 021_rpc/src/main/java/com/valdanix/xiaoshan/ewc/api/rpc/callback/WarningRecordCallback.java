/*
 * Serves as the Feign fallback for the ewc warning-record client: when a remote call fails, each
 * method returns the callbackResult inherited from AbstractClientCallback instead of remote data.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 表示http请求失败时候的返回参数
 *
 */
@Component
public class WarningRecordCallback extends AbstractClientCallback implements WarningRecordFeignApi {

    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordByFromType(Integer fromType) {
        // The argument is ignored, so every failed query gets this same shared result object.
        return this.callbackResult;
    }

    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordByEntityType(Integer entityType) {
        return this.callbackResult;
    }
}
