/*
 * Fallback for MapFeignApi. Its six methods add, delete, batch-delete and update map points or
 * read map status, and all return the shared failure Result from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OnePointUpdateReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.PointUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MapFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapCallBack extends AbstractClientCallback implements MapFeignApi {
    /**
     * No method here stores or changes a point. The Boolean-typed Result is the raw failure
     * Result, so callers should test its status instead of reading a Boolean payload.
     */
    @Override
    public Result<Boolean> addPoint(GisPoint2D hsPoint) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> deletePoint(Long uuid, String layer) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> deleteBatchPoint(String layerName, List<Long> businessIds) {
        return  callbackResult ;
    }

    @Override
    public Result<Boolean> updatePointField(PointUpdateRequest pointUpdateRequest) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> updatePoint(OnePointUpdateReq updateRequest) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> getMapStatus() {
        return callbackResult;
    }
}
