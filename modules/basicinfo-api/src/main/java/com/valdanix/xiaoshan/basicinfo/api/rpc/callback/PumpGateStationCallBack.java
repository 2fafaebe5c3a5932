/*
 * Acts as the Feign fallback for the pump and gate station client. Each of its twelve methods
 * returns the inherited callbackResult field and reads none of its arguments, so every lookup,
 * list and tree query gets the same object back whatever ids, codes, types or names were passed.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.RiverStationTree;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for PumpGateStationFeignApi. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class PumpGateStationCallBack extends AbstractClientCallback implements PumpGateStationFeignApi {

    /**
     * entityId is not read, so a null or unknown id gives the same object.
     */
    @Override
    public Result<PumpGateStationDetailDTO> findPumpGateInfo(Long entityId) {
        return callbackResult;
    }

    /**
     * The gate-only lookup ignores entityId, just as the pump-gate lookup does.
     */
    @Override
    public Result<GateStationDetailDTO> findGateInfo(Long entityId) {
        return callbackResult;
    }

    /**
     * entityIds is ignored, so an empty list and a full list look the same to the caller.
     */
    @Override
    public Result<List<SpsmsStationDetail>> siteInfo(List<Long> entityIds) {
        return callbackResult;
    }

    /**
     * Neither the ids nor the type filter affect what comes back.
     */
    @Override
    public Result<List<SpsmsStationDetail>> siteInfoByType(List<Long> entityIds, Integer type) {
        return callbackResult;
    }

    /**
     * The station codes are not read; a null or empty list changes nothing.
     */
    @Override
    public Result<List<SpsmsStationDetail>> siteInfoByCodes(List<String> codes) {
        return callbackResult;
    }

    @Override
    public Result<List<PumpInfo>> pumpList(List<Long> entityIds) {
        return callbackResult;
    }

    /**
     * All three filters (ids, type and name) are ignored.
     */
    @Override
    public Result<List<SpsmsStationDetail>> pumpGateDataList(List<Long> entityIds, Integer type, String name) {
        return callbackResult;
    }

    /**
     * The name filter is ignored, so the caller gets no tree, only the shared result.
     */
    @Override
    public Result<List<RiverStationTree>> riverStationTree(String name) {
        return callbackResult;
    }

    @Override
    public Result<List<PumpDetailInfo>> pumpDetailList(List<Long> entityIds) {
        return callbackResult;
    }

    /**
     * Both the file id list and the device code list are ignored.
     */
    @Override
    public Result<List<PumpGateSel>> getPumpGateStation(List<Long> fileIds, List<String> deviceCodes) {
        return callbackResult;
    }

    /**
     * entityId is not read; the returned object is the same for every station.
     */
    @Override
    public Result<List<PumpGateLocation>> getPointInfo(Long entityId) {
        return callbackResult;
    }

    @Override
    public Result<List<PumpGateSel>> getAllPumpGate() {
        return callbackResult;
    }

}
