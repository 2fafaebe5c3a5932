/*
 * Declares a Feign client for pump and gate station data held by the basicinfo service. Every
 * method is a GET whose arguments become query parameters. Entity id lists and code lists go out
 * as one repeated key per element, and optional arguments that are null drop out of the request.
 * Each reply comes wrapped in Result, so callers should check it before using the data. The
 * methods differ mainly in the filter they send: ids, codes, a type, a name, or a mix of these.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.RiverStationTree;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.PumpGateStationCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * PumpGateStationCallBack stands in for the remote call on failure when Feign's circuit-breaker
 * support is enabled, so it has to implement this interface.
 */
@FeignClient(name = "basicinfo", fallback = PumpGateStationCallBack.class)
public interface PumpGateStationFeignApi {


    /**
     * Fetches the combined pump-and-gate detail for one entity, using entityId as a required key
     * on this path.
     */
    @GetMapping("/feign/pumpGateStationInfo/findPumpGateInfo")
    Result<PumpGateStationDetailDTO> findPumpGateInfo(@RequestParam("entityId") Long entityId);

    /**
     * Takes the same entityId key as findPumpGateInfo, but calls the gate-only path and returns
     * GateStationDetailDTO instead.
     */
    @GetMapping("/feign/pumpGateStationInfo/findGateInfo")
    Result<GateStationDetailDTO> findGateInfo(@RequestParam("entityId") Long entityId);

    /**
     * 根据参数ids 获取数据
     *
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/siteInfo")
    Result<List<SpsmsStationDetail>> siteInfo(@RequestParam(value = "entityIds", required = false) List<Long> entityIds);


    /**
     * 获取闸泵站数据
     *
     * @param entityIds
     * @param type      站点类型
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/siteInfoByType")
    Result<List<SpsmsStationDetail>> siteInfoByType(@RequestParam(value = "entityIds", required = false) List<Long> entityIds, @RequestParam(value = "type", required = true) Integer type);

    /**
     * 根据设备编码查询闸泵站数据
     *
     * @param codes
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/siteInfo/byCodes")
    Result<List<SpsmsStationDetail>> siteInfoByCodes( @RequestParam(value = "codes", required = false) List<String> codes);


    /**
     * 根据设备ids获取泵体信息
     *
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/pumpList")
    Result<List<PumpInfo>> pumpList(@RequestParam(value = "entityIds", required = false) List<Long> entityIds);


    /**
     * 根据实体ids,type,名称 name获取数据
     *
     * @param entityIds
     * @param type
     * @param name
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/pumpGateDataList")
    Result<List<SpsmsStationDetail>> pumpGateDataList(@RequestParam(value = "entityIds", required = false) List<Long> entityIds, @RequestParam(value = "type", required = false) Integer type, @RequestParam(value = "name", required = false) String name);


    /**
     * 根据name查询信息
     *
     * @param name
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/riverStationTree")
    Result<List<RiverStationTree>> riverStationTree(@RequestParam(value = "name", required = false) String name);


    /**
     * 根据ids 查询详情
     *
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/pumpDetailList")
    Result<List<PumpDetailInfo>> pumpDetailList(@RequestParam(value = "entityIds", required = false) List<Long> entityIds);

    /**
     * Filters by entity ids, by device codes or by both. Either list may be null, and then its key
     * is omitted from the query.
     */
    @GetMapping(value = "/feign/pumpGateStationInfo/getPumpGateStation")
    public Result<List<PumpGateSel>> getPumpGateStation(@RequestParam(value = "entityIds", required = false) List<Long> entityIds,@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);

    /**
     * Takes one optional entityId yet returns a list of PumpGateLocation, so callers should expect
     * several points or none.
     */
    @GetMapping("/feign/pumpGateStationInfo/getPointInfo")
    public Result<List<PumpGateLocation>> getPointInfo(@RequestParam(value = "entityId", required = false) Long entityId);
}
