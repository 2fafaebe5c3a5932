/*
 * Exposes map point edits over RPC by passing each request to PointEditHelper and wrapping its
 * boolean outcome in a success Result. The helper's outcome, not the Result code, tells callers
 * whether an edit took effect. getMapStatus reports true without consulting the helper.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.OnePointUpdateReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.PointUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MapFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;

import io.swagger.annotations.Api;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Description: [地图rpc-内部] </p>
 */
@RestController
@Api(tags = "地图rpc-内部")
public class MapFeignApiImpl implements MapFeignApi {
    private static final Logger log = LoggerFactory.getLogger(MapFeignApiImpl.class);
    @Resource
    PointEditHelper pointEditHelper;

    /**
     * Adds one point to its map layer through the helper.
     */
    @Override
    public Result<Boolean> addPoint(GisPoint2D hsPoint) {
        //1.添加到地图
        return Result.newSuccess(pointEditHelper.addPoint(hsPoint));
    }

    /**
     * Removes the point for one business id from the named layer.
     */
    @Override
    public Result<Boolean> deletePoint(Long businessId, String layerName) {
        return Result.newSuccess(pointEditHelper.deletePoint(businessId, layerName));
    }

    @Override
    public Result<Boolean> deleteBatchPoint(String layerName, List<Long> businessIds) {
        // Batch form; the helper overload takes the layer name first and then the id list.
        return Result.newSuccess(pointEditHelper.deletePoint(layerName, businessIds));
    }

    @Override
    public Result<Boolean> updatePointField(PointUpdateRequest request) {
        // Unpacks the field list, layer name and business id from the request for the helper.
        return Result.newSuccess(pointEditHelper.updatePointField(request.getFieldDTOS(), request.getLayerName(), request.getBusinessId()));
    }

    @Override
    public Result<Boolean> updatePoint(OnePointUpdateReq req) {
        return Result.newSuccess(pointEditHelper.updatePoint(req.getBusinessId(), req.getGisPoint2D()));
    }

    @Override
    public Result<Boolean> getMapStatus() {
        // A constant true, so this only shows that the service answered.
        boolean res = true;
        return Result.newSuccess(res);
    }
}
