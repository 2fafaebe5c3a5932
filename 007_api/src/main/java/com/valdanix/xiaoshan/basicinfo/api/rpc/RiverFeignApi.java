/*
 * Declares a Feign client for river and lake records and related items in the basicinfo service.
 * Each call is a GET under /feign/riverInfo, with its arguments as query parameters and the answer
 * wrapped in Result. getItemByOrgId and getNearByItemByOrgId send the same filters: item type,
 * organisation type, an optional organisation id and optional x and y coordinates passed as text.
 * getItemByOrgId also accepts a distance and returns a single ItemList, while the other returns a
 * list of NearByItemDTO. getValidItem is marked deprecated.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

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
 * @Description: 河湖信息
 */
@FeignClient(name = "basicinfo", fallback = RiverCallBack.class)
public interface RiverFeignApi {


    /**
     * Takes no arguments and returns the river list as the service builds it. getAllRiver calls a
     * separate path but returns the same result type.
     */
    @GetMapping("/feign/riverInfo/getRiverList")
    Result<List<RiverInfoDTO>> getRiverList();


    /**
     * 根据id查询详情
     *
     * @param entityId
     * @return
     */
    @GetMapping("/feign/riverInfo/getRiverById")
    Result<RiverInfoDTO> getRiverById(@RequestParam("entityId") Long entityId);


    /**
     * 通过orgId 获取实体数
     *
     * @param type    实体类型
     * @param orgType 组织类型
     * @param orgId   组织id
     * @return
     */
    @GetMapping("/feign/riverInfo/getItemByOrgId")
    Result<ItemList> getItemByOrgId(@RequestParam("type") Integer type, @RequestParam("orgType") String orgType,
                                  @RequestParam(value = "orgId", required = false) Long orgId,
                                  @RequestParam(value = "x", required = false) String x,
                                  @RequestParam(value = "y", required = false) String y,
                                  @RequestParam(value = "distance", required = false) Double distance);


    /**
     * Sends type as its only filter, as a required key. The result uses the same ItemInfoDTO shape
     * as getByName and getValidItem.
     */
    @GetMapping("/feign/riverInfo/getItemList")
    Result<List<ItemInfoDTO>> getItemList(@RequestParam("type") Integer type);


    /**
     * 根据名称查询
     * @param name 名称
     * @return
     */
    @GetMapping("/feign/riverInfo/getByName")
    Result<List<ItemInfoDTO>> getByName(@RequestParam(value = "name", required = false) String name);


    /**
     * 时间段内获取实体数据汇总
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param type      类型
     * @return
     */
    @Deprecated
    @GetMapping("/feign/riverInfo/getValidItem")
    Result<List<ItemInfoDTO>> getValidItem(@RequestParam("startTime") String startTime,
                                           @RequestParam(value = "endTime", required = false) String endTime,
                                           @RequestParam(value = "type", required = false) Integer type);

    /**
     * 查询当前行政区域范围与最近的实体数据
     *
     * @param type    实体类型
     * @param orgType 组织类型
     * @param orgId   组织id
     * @param x       x
     * @param y       y
     * @return
     */
    @GetMapping("/feign/riverInfo/getNearByItemByOrgId")
    Result<List<NearByItemDTO>> getNearByItemByOrgId(@RequestParam("type") Integer type, @RequestParam("orgType") String orgType,
                                                     @RequestParam(value = "orgId", required = false) Long orgId,
                                                     @RequestParam(value = "x", required = false) String x,
                                                     @RequestParam(value = "y", required = false) String y);

    /**
     * Sends no filters. The service decides how this set differs from getRiverList, since both
     * return RiverInfoDTO lists.
     */
    @GetMapping("/feign/riverInfo/getAllRiver")
    Result<List<RiverInfoDTO>> getAllRiver();
}
