/*
 * Gathers the full detail of one station record for a response: scalar specs, coded fields with
 * their display names, and nested lists of pumps, gates, hoists, pictures and maintenance records.
 * Lombok @Data generates accessors, plus equals, hashCode and toString that also walk every nested
 * list.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpStationInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * PumpGateSel
 */
@Data
@ApiModel(value = "PumpGateSel")
public class PumpGateSel {

    private Long id;

    private String name;

    private String code;

    private Long entityId;

    private Double gateWidth;

    private String pumpSpecs;

    private Double gatedPoreWidth;

    private String hoistModel;

    private String motorModel;

    private Double ratedPower;

    private Double ratedVoltage;

    private Double speed;

    private Integer stationType;

    private Double topYellowSeaElevation;

    private Integer isDeleted;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * ratedFlow is a Double, while pumpRatedFlow further down is a String. The two are separate
     * fields, and neither is derived from the other here.
     */
    private Double ratedFlow;

    private String pumpModel;

    private Double lift;

    private Long riverId;

    private String riveName;

    private String direction;

    private String directionName;

    private String function;

    private String functionName;

    private String pumpRatedFlow;

    /**
     * isGate is a String with isGateName beside it, unlike Integer flags such as isDeleted, so
     * comparisons on it must use string equality.
     */
    private String isGate;

    private String isGateName;

    private Integer gateType;

    private String gateTypeName;

    private Double gateTopElevation;

    private Double gateBottomElevation;

    private Double gateHeight;

    private Long managementUnit;

    private String managementUnitName;

    private String manageContractName;

    private String manageContractPhone;

    private String remark;

    private List<CommonFileDTO> pictures;

    private List<PumpStationInfo> pumpStationInfos;

    private List<GateInfo> gateInfos;

    private List<HoistDetailInfo> hoistInfos;

    private String longitude;

    private String latitude;

    private String address;

    private Integer orderField;

    private List<MaintenanceInfoResponse> maintenanceInfoList;

    /**
     * picIds holds file ids as Strings alongside the pictures list, and this class does not link
     * the two.
     */
    private List<String> picIds;

    private Integer type;

}
