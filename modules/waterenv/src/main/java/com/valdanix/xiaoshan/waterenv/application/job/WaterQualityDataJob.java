/*
 * Polls a remote real-time data endpoint once per water-quality station and forwards the readings
 * to WaterenvDataReceiveService. Each run loads every station row and skips rows without a device
 * code. For each remaining station it requests the readings by device code and maps each vendor
 * factor code to a local factor code. It truncates each value to a fixed number of decimals per
 * factor and sends one ReceiveData per station. Stations are handled one after another, so a
 * failed request or an error reply skips only that station.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.valdanix.xiaoshan.dts.api.dto.FactorValues;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.dts.api.enums.DeviceTypeEnum;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SdsResult;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SdsRetDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.SdsFactorEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.WaterQualityMonitorEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.WaterStationMapper;
import com.valdanix.xiaoshan.waterenv.application.message.service.WaterenvDataReceiveService;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WaterQualityDataJob {
    private static final Logger log = LoggerFactory.getLogger(WaterQualityDataJob.class);

    /**
     * The query path is appended directly to this base, so it must already end with whatever
     * separator the endpoint needs.
     */
    @Value("${vortex.sdsUrl}")
    private String sdsUrl;

    @Resource
    private WaterenvDataReceiveService service;
    @Resource
    private WaterStationMapper stationMapper;

    /**
     * Runs under the XXL-JOB handler name "getWaterQualityData". The scheduler, not this class,
     * decides when it runs.
     */
    @XxlJob("getWaterQualityData")
    public void getWaterQualityData() {
        StringBuffer url = new StringBuffer();
        url.append(sdsUrl).append("getRealTimeData?deviceId=");

        // A null wrapper makes the MyBatis-Plus selectList return all station rows, unfiltered.
        List<WaterQualityStation> list = stationMapper.selectList(null);
        if (CollUtil.isNotEmpty(list)) {
            for (WaterQualityStation station : list) {
                if (StrUtil.isEmpty(station.getDeviceCode())) {
                    continue;
                }
                SdsResult result;
                try {
                    // The 3000 ms timeout bounds each station's request. Network and JSON parse
                    // exceptions are caught below, logged with the device code, and that station
                    // is skipped.
                    String retStr = HttpUtil.get(url.toString() + station.getDeviceCode(), 3000);
                    result = JSONUtil.toBean(retStr, SdsResult.class);
                } catch (Exception e) {
                    log.error("水质数据获取失败：" + station.getDeviceCode(), e);
                    continue;
                }
                // Only an rc of exactly 1 counts as an error reply. Any other rc goes on to parse
                // ret.
                if (result.getRc() == 1) {
                    log.info("水质数据获取失败：" + result.getErr());
                    continue;
                }
                // ret must hold a JSON array of code/value items. An empty array sends nothing for
                // this station.
                List<SdsRetDTO> retList = JSONUtil.toList(JSONUtil.parseArray(result.getRet()), SdsRetDTO.class);

                if (CollUtil.isEmpty(retList)) {
                    continue;
                }
                ReceiveData receiveData = new ReceiveData();
                receiveData.setDeviceCode(station.getDeviceCode());
                receiveData.setDeviceType(DeviceTypeEnum.WATER_QUALITY_STATION.getType());
                receiveData.setPushTime(LocalDateTime.now());
                List<FactorValues> factorValues = new ArrayList<>();
                for (SdsRetDTO sdsRetDTO : retList) {
                    // Both timestamps are taken from the local clock when the item is processed,
                    // not from the remote response.
                    long time = System.currentTimeMillis();
                    String ourFactorBySds = SdsFactorEnum.getOurFactorBySds(sdsRetDTO.getCode());
                    // Vendor codes that SdsFactorEnum cannot map are dropped. If every item is
                    // dropped, an empty factor list is still sent.
                    if (StrUtil.isEmpty(ourFactorBySds)) {
                        continue;
                    }

                    FactorValues values = new FactorValues();
                    values.setCreateTime(System.currentTimeMillis());
                    values.setValue(sdsRetDTO.getValue());
                    values.setFactorCode(ourFactorBySds);
                    values.setDatetime(time);

                    // Decimal places per factor: ph, temp, rjy and cod keep 1; zd and ddl keep 0;
                    // nd, zl and tn keep 2. orp is only turned into a string. Any other mapped
                    // factor keeps its raw value.
                    if (ourFactorBySds.equals(WaterQualityMonitorEnum.ph.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 1));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.zd.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 0));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.temp.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 1));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.ddl.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 0));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.rjy.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 1));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.cod.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 1));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.nd.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 2));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.zl.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 2));
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.orp.getType())) {
                        values.setValue(values.getValue().toString());
                    } else if (ourFactorBySds.equals(WaterQualityMonitorEnum.tn.getType())) {
                        values.setValue(limitTheDecimal(values.getValue().toString(), 2));
                    }
                    factorValues.add(values);

                }
                receiveData.setFactorValues(factorValues);
                service.receive(receiveData);
            }
        }
    }

    // Cuts (without rounding) the number to 0, 1 or 2 decimal places
    private String limitTheDecimal(String num, Integer type) {
        // Integers without a dot, such as "12", are returned unchanged for every type.
        if (!num.contains(".")) {
            return num;
        }
        int i = num.indexOf(".");
        String before = num.substring(0,i);
        String dianAfter = num.substring(0,i+1);
        // Strips the integer part and dot, leaving the fraction. For "7.856", before is "7" and
        // after is "856".
        String after = num.replace(dianAfter,"");
        int length = after.length();
        // For "7.856", type 0 gives "7" and type 1 gives "7.8". Dropping digits truncates toward
        // zero, so "-3.47" with type 1 becomes "-3.4".
        if (type == 0)return before;
        if (type == 1 && length >= 1) return before + "." + after.substring(0, 1);
        if (type == 2 && length >= 2) return before + "." + after.substring(0, 2);
        // Reached when the fraction is shorter than requested, or for a type other than 0, 1 or 2.
        // For example, "7.8" with type 2 comes back as "7.8".
        return num;
    }
}
