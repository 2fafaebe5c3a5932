/*
 * Gives one station's detail, with its pumps, gates and hoists as nested lists next to its codes,
 * function, order and String coordinates, as a Lombok @Data bean.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * SpsmsStationDetail
 */
@Data
@ApiModel(value = "SpsmsStationDetail")
public class SpsmsStationDetail {

    private Long entityId;

    private String code;

    private Integer type;

    private String name;

    private Integer function;

    private String staMode;

    private List<PumpDetail> pumpList;

    private List<GateDetail> gateList;

    private List<HoistDetailInfo> hoistList;

    private Integer orderField;

    private String longitude;

    private String latitude;

    private Double gateTopElevation;

}
