/*
 * Stands in for RiverFeignApi when a remote call fails: Spring registers it as a component, and
 * the client's @FeignClient names it as the fallback. Each method ignores its arguments and
 * returns the callbackResult field inherited from AbstractClientCallback. A new method added to
 * RiverFeignApi must also be added here, or this class no longer compiles.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 河道 feign 降级回调
 **/
@Component
public class RiverCallBack extends AbstractClientCallback implements RiverFeignApi {

    /**
     * All overrides below return this same inherited callbackResult object, whatever result type
     * each signature declares.
     */
    @Override
    public Result<List<RiverInfoDTO>> getRiverList() {
        return callbackResult;
    }

    @Override
    public Result<RiverInfoDTO> getRiverById(Long entityId) {
        return callbackResult;
    }

    /**
     * None of the six query arguments is read; the fallback reply does not depend on them.
     */
    @Override
    public Result<ItemList> getItemByOrgId(Integer type, String orgType, Long orgId, String x, String y, Double distance) {
        return callbackResult;
    }

    @Override
    public Result<List<ItemInfoDTO>> getItemList(Integer type) {
        return callbackResult;
    }

    @Override
    public Result<List<ItemInfoDTO>> getByName(String name) {
        return callbackResult;
    }

    @Override
    public Result<List<ItemInfoDTO>> getValidItem(String startTime, String endTime, Integer type) {
        return callbackResult;
    }

    @Override
    public Result<List<NearByItemDTO>> getNearByItemByOrgId(Integer type, String orgType, Long orgId, String x, String y) {
        return callbackResult;
    }

    @Override
    public Result<List<RiverInfoDTO>> getAllRiver() {
        return callbackResult;
    }

    @Override
    public Result<List<RiverInfoDTO>> getRiverByArea(Integer areaId) {
        return callbackResult;
    }

    /**
     * A null or empty riverIds list gives the same result as any other list.
     */
    @Override
    public Result<List<RiverDTO>> getRiverByIdList(List<Long> riverIds) {
        return callbackResult;
    }

    @Override
    public Result<List<RiverInfoDTO>> getAllRiverFilter(String type) {
        return callbackResult;
    }
}
