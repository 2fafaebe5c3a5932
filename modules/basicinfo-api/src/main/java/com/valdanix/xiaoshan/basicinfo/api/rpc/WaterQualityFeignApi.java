/*
 * Declares Feign calls to the basicinfo service for water quality stations. They list stations and
 * filter them by name, area or codes, fetch details and devices by id, read locations, and update
 * a station's online and warning states. Every call goes over GET, including the two updates,
 * whose ids and states travel as query parameters. WaterQualityCallBack serves as the fallback,
 * and one default method adds a convenience overload built on a mapped call.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationCodeDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.WaterQualityCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Parameter names on the wire come from the annotations, not the Java names. listByDeviceCode
 * sends its stationCode argument as deviceCode, and findListByCode sends siteCode and deviceCode
 * as siteCodes and deviceCodes. These annotation values must match the server's endpoints when
 * anything is renamed.
 */
@FeignClient(name = "basicinfo",
        fallback = WaterQualityCallBack.class)
public interface WaterQualityFeignApi {
    /**
     * 无筛条件查询水质站列表
     *
     * @return
     */
    @GetMapping("/feign/waterQualityStation/findList")
    Result<List<WaterQualityStationDTO>> findList();

    /**
     * 根据站名查询水质站
     *
     * @param name
     * @return
     */
    @GetMapping("/feign/waterQualityStation/findListByName")
    Result<List<WaterQualityStationDTO>> findListByName(@RequestParam(value = "name", required = false) String name, @RequestParam(value = "areaId", required = false) Integer areaId);

    /**
     * Same as the two-argument form, for every area.
     */
    default Result<List<WaterQualityStationDTO>> findListByName(String name) {
        // This overload has no endpoint of its own: Feign runs the default method and forwards to
        // the two-argument findListByName with a null areaId. The optional areaId parameter allows
        // that, so the request carries only the name filter. For example, findListByName("A")
        // issues the same GET as findListByName("A", null).
        return findListByName(name, null);
    }

    /**
     * 获取站点下的所有取样仪
     *
     * @param stationCode
     * @return
     */
    @GetMapping("/feign/waterQualityStation/listByDeviceCode")
    Result<List<WaterQualityStationDTO>> listByDeviceCode(@RequestParam("deviceCode") String stationCode);

    /**
     * 更新站点在线状态
     * @param id
     * @param isOnline
     * @return
     */
    @GetMapping("/feign/waterQualityStation/updateStationOnlineState")
    Result<Boolean> updateStationOnlineState(@RequestParam("id") Long id, @RequestParam("isOnline") Integer isOnline);

    /**
     * 根据id查询水质站详情
     * @param id
     * @return
     */
    @GetMapping("/feign/waterQualityStation/queryDetailById")
    Result<WaterQualityStationDetail> queryDetailById(@RequestParam(value = "id") Long id);

    /**
     * 根据id查询站点和其下属设备信息
     *
     * @return
     */
    @GetMapping("/feign/waterQualityStation/queryDeviceCodeById")
    Result<WaterQualityStationCodeDetail> queryDeviceCodeById(@RequestParam(value = "id") Long id);

    /**
     * 获取此实体类型的所有station位置信息
     *
     * @return
     */
    @GetMapping("/feign/waterQualityStation/getLocation")
    Result<List<SiteLocationDTO>> getLocationInfoByType();


    /**
     *根据code获取监测站信息
     * @param siteCode
     * @return
     */
    @GetMapping("/feign/waterQualityStation/findListByCode")
    Result<List<WaterQualityStationDTO>> findListByCode(@RequestParam(value = "siteCodes", required = false)List<String>
                                                                siteCode, @RequestParam(value = "deviceCodes", required = false)List<String> deviceCode);
    /**
     * 查询所有水质站
     * @return
     */
    @GetMapping("/feign/waterQualityStation/getList")
    Result<List<WaterQualityStationDTO>> getList(@RequestParam(value = "areaId", required = false) Long areaId);

    /**
     * 更新站点预警状态
     * @return
     */
    @GetMapping("/feign/waterQualityStation/updateStationWarnState")
    Result updateStationWarnState(@RequestParam("id") Long id, @RequestParam(value = "warnState") Integer warnState);
}
