/*
 * Response data for one pump entity: its identity, device code and function, plus its lists of
 * pump and hoist details.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import lombok.Data;

import java.util.List;

/**
 * Lombok adds getters, setters, equals and hashCode.
 */
@Data
public class PumpDetailInfo {
    private Long entityId;
    private String name;
    //设备编码
    private String deviceCode;
    //功能
    private String function;
    //泵信息
    private List<PumpInfo> pumpInfoList;
    //启闭机
    private List<HoistDetailInfo> hoistInfoList;

}
