/*
 * Declares a Feign client for river data on the "basicinfo" service, with RiverCallBack registered
 * as the fallback that answers when a call fails. Each method maps to a GET under
 * /feign/riverInfo, sends its arguments as query parameters and returns the body wrapped in
 * Result. The methods cover river lookups (all rivers, by id, by id list, by area, by type) and
 * lookups of water items tied to rivers by type, name, owner or nearby position.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.RiverCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 河道 feign接口类
 */
@FeignClient(name = "basicinfo",fallback = RiverCallBack.class)
public interface RiverFeignApi {

    /**
     * Takes no parameters, so it builds the same request on every call.
     */
    @GetMapping("/feign/riverInfo/getRiverList")
    public Result<List<RiverInfoDTO>> getRiverList();

    /**
     * The entityId parameter is required, so a null id does not satisfy the mapping.
     */
    @GetMapping("/feign/riverInfo/getRiverById")
    public Result<RiverInfoDTO> getRiverById(@RequestParam(value = "entityId") Long entityId);

    /**
     * 通过拥有者id  查询河道内的水务实体
     */
    @GetMapping("/feign/riverInfo/getItemByOrgId")
    public Result<ItemList> getItemByOrgId(@RequestParam(value = "type") Integer type, @RequestParam(value = "orgType") String orgType,
                                           @RequestParam(value = "orgId", required = false) Long orgId, @RequestParam(value = "x", required = false) String x,
                                           @RequestParam(value = "y", required = false) String y, @RequestParam(value = "distance", required = false) Double distance);


    /**
     * The type parameter is required here, unlike the optional type on getValidItem and
     * getAllRiverFilter.
     */
    @GetMapping("/feign/riverInfo/getItemList")
    public Result<List<ItemInfoDTO>> getItemList(@RequestParam(value = "type") Integer  type);

    /**
     * The name is optional, so a null name sends the request with no name filter.
     */
    @GetMapping("/feign/riverInfo/getByName")
    public Result<List<ItemInfoDTO>> getByName(@RequestParam(value = "name",required = false) String name);

    /**
     * The times are passed as plain strings, so their format is whatever the service parses.
     * startTime is required, while endTime and type may be null.
     */
    @Deprecated
    @GetMapping("/feign/riverInfo/getValidItem")
    public Result<List<ItemInfoDTO>> getValidItem(@RequestParam(value = "startTime") String startTime, @RequestParam(value = "endTime",required = false) String endTime, @RequestParam(value = "type",required = false) Integer type);

    /**
     * Takes the same owner and coordinate parameters as getItemByOrgId but no distance, and
     * returns a list of NearByItemDTO instead of an ItemList. Only type and orgType are required.
     */
    @GetMapping("/feign/riverInfo/getNearByItemByOrgId")
    public Result<List<NearByItemDTO>> getNearByItemByOrgId(@RequestParam("type") Integer type,
                                                            @RequestParam(value = "orgType") String orgType, @RequestParam(value = "orgId", required = false) Long orgId,
                                                            @RequestParam(value = "x", required = false) String x, @RequestParam(value = "y", required = false) String y);

    /**
     * Like getRiverList, it sends no parameters; the two differ only in the path they call.
     */
    @GetMapping("/feign/riverInfo/getAllRiver")
    public Result<List<RiverInfoDTO>> getAllRiver();

    /**
     * The areaId is a required Integer, so every call must name one area.
     */
    @GetMapping("/feign/riverInfo/getRiverByArea")
    public Result<List<RiverInfoDTO>> getRiverByArea(@RequestParam(value = "areaId") Integer  areaId);

    /**
     * 根据id列表查询河道，不传则查询全部
     */
    @GetMapping("/feign/riverInfo/getRiverByIdList")
    public Result<List<RiverDTO>> getRiverByIdList(@RequestParam(value = "riverIds", required = false) List<Long> riverIds);

    /**
     * 按类型过滤查询河道
     */
    @GetMapping("/feign/riverInfo/getAllRiverFilter")
    public Result<List<RiverInfoDTO>> getAllRiverFilter(@RequestParam(value = "type", required = false) String type);
}
