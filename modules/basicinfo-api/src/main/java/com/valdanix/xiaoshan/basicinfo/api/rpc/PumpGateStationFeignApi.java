/*
 * Declares the Feign client for pump, gate and pump-gate station queries against the basicinfo
 * service. Every method issues a GET under /feign/pumpGateStationInfo and receives its data inside
 * Result, with ids, codes and names sent as query parameters. Most list and filter parameters are
 * optional, so a caller may pass null and Feign leaves that parameter out of the request. Of the
 * parameters that are shown, only the type in siteInfoByType is marked required. Lookups can
 * chain: pumpList turns station ids into pump workshops, whose ids pumpDetailList then turns into
 * pump details. getPumpGateStation sends its fileIds argument under the query name entityIds.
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
 * Shares the service name basicinfo with the other clients in this package, and
 * PumpGateStationCallBack supplies the answer when the fallback takes over from a failed call.
 */
@FeignClient(name = "basicinfo", fallback = PumpGateStationCallBack.class)
public interface PumpGateStationFeignApi {

    /**
     * 查询水泵水闸信息
     *
     * @param entityId
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/findPumpGateInfo")
    Result<PumpGateStationDetailDTO> findPumpGateInfo(@RequestParam(value = "entityId") Long entityId);

    /**
     * 查询水闸信息
     *
     * @param entityId
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/findGateInfo")
    Result<GateStationDetailDTO> findGateInfo(@RequestParam(value = "entityId") Long entityId);

    /**
     * 根据id 查询泵闸站实体
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/siteInfo")
    Result<List<SpsmsStationDetail>>siteInfo(@RequestParam(value = "entityIds", required = false) List<Long> entityIds);
    /**
     * 根据id和类型查询泵闸站实体
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/siteInfoByType")
    Result<List<SpsmsStationDetail>>siteInfoByType(@RequestParam(value = "entityIds", required = false) List<Long> entityIds,
                                          @RequestParam(value = "type", required = true) Integer type);

    /**
     * 根据编码查询泵闸站实体
     *
     * @param codes
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/siteInfo/byCodes")
    Result<List<SpsmsStationDetail>> siteInfoByCodes(@RequestParam(value = "codes", required = false) List<String> codes);

    /**
     * 根据泵闸站获取水泵车间
     *
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/pumpList")
    Result<List<PumpInfo>> pumpList(@RequestParam(value = "entityIds", required = false) List<Long> entityIds);

    /**
     * 根据泵闸站id查询泵站实体
     * @param entityIds
     * @param type
     * @param name
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/pumpGateDataList")
    Result<List<SpsmsStationDetail>> pumpGateDataList(@RequestParam(value = "entityIds", required = false) List<Long> entityIds,
                                                      @RequestParam(value = "type", required = false) Integer type,
                                                      @RequestParam(value = "name", required = false) String name);

    /**
     * 获取泵站闸站树
     *
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/riverStationTree")
    Result<List<RiverStationTree>> riverStationTree(@RequestParam(value = "name", required = false) String name);

    /**
     * 根据水泵车间查询水泵信息
     *
     * @param entityIds
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/pumpDetailList")
    Result<List<PumpDetailInfo>> pumpDetailList(@RequestParam(value = "entityIds", required = false) List<Long> entityIds);

    /**
     * 根据泵闸站id和设备编码获取泵闸站信息
     *
     * @param fileIds     泵闸站id
     * @param deviceCodes 设备编码
     * @return
     */
    @GetMapping("/feign/pumpGateStationInfo/getPumpGateStation")
    Result<List<PumpGateSel>> getPumpGateStation(@RequestParam(value = "entityIds", required = false) List<Long> fileIds,
                                                 @RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);

    /**
     * entityId is optional, so a null id is left out of the query string instead of being sent as
     * a value.
     */
    @GetMapping("/feign/pumpGateStationInfo/getPointInfo")
    Result<List<PumpGateLocation>> getPointInfo(@RequestParam(value = "entityId", required = false)Long entityId);

    /**
     * Takes no filter and returns the same PumpGateSel type as getPumpGateStation, so callers can
     * handle both results with the same code.
     */
    @GetMapping("/feign/pumpGateStationInfo/getAllPumpGate")
    Result<List<PumpGateSel>> getAllPumpGate();

}
