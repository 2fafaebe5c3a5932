/*
 * A read-only detail view of one pump-gate station, returned by the basic-info API. It carries the
 * station's own attributes, its location and management contacts, and nested lists of pumps,
 * gates, hoists, pictures and maintenance units. Several coded fields have a matching display-name
 * field beside them.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpStationInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "泵闸站详情DTO")
@Data
public class PumpGateStationDetailDTO {

    @ApiModelProperty(value = "entityId")
    private Long entityId;

    @ApiModelProperty(value = "泵闸站编号")
    private String code;

    @ApiModelProperty(value = "泵闸站名称")
    private String name;

    /**
     * riverId holds the river's key, and riveName holds its display name under the same label.
     */
    @ApiModelProperty(value = "所属河道")
    private Long riverId;

    @ApiModelProperty(value = "所属河道")
    private String riveName;

    /**
     * Coded values such as direction, function and isGate travel as raw strings, each with a
     * readable name field next to it.
     */
    @ApiModelProperty(value = "单双向")
    private String direction;

    @ApiModelProperty(value = "单双向名称")
    private String directionName;

    @ApiModelProperty(value = "功能")
    private String function;

    @ApiModelProperty(value = "功能名称")
    private String functionName;

    @ApiModelProperty(value = "泵站规格")
    private String pumpSpecs;

    @ApiModelProperty(value = "泵站额定流量(m3/s)")
    private String pumpRatedFlow;

    @ApiModelProperty(value = "有无闸门")
    private String isGate;

    @ApiModelProperty(value = "有无闸门名称")
    private String isGateName;

    /**
     * gateType is an Integer code, unlike the other string codes, and gateTypeName carries its
     * label.
     */
    @ApiModelProperty(value = "闸门类型")
    private Integer gateType;

    @ApiModelProperty(value = "闸门类型名称")
    private String gateTypeName;

    /**
     * The gate dimensions are Double wrappers, so an absent measurement stays null rather than
     * reading as 0.
     */
    @ApiModelProperty(value = "闸门宽度(m)")
    private Double gateWidth;

    @ApiModelProperty(value = "闸顶高程(m)")
    private Double gateTopElevation;

    @ApiModelProperty(value = "闸底高程(m)")
    private Double gateBottomElevation;

    @ApiModelProperty(value = "闸门高度(m)")
    private Double gateHeight;

    @ApiModelProperty(value = "管理单位ID")
    private Long managementUnit;

    @ApiModelProperty(value = "管理单位名称")
    private String managementUnitName;

    @ApiModelProperty(value = "管理单位联系人")
    private String manageContractName;

    @ApiModelProperty(value = "管理单位联系电话")
    private String manageContractPhone;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "图片信息")
    private List<CommonFileDTO> pictures;

    /**
     * These nested lists reuse the request-side types, so a detail response mirrors the shape used
     * when saving.
     */
    @ApiModelProperty(value = "泵站信息")
    private List<PumpStationInfo> pumpStationInfos;

    @ApiModelProperty(value = "闸门信息")
    private List<GateInfo> gateInfos;

    @ApiModelProperty(value = "启闭机信息")
    private List<HoistDetailInfo> hoistInfos;

    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "地址")
    private String address;

    /**
     * orderField has no initializer here, so it is null until a caller sets it.
     */
    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

    @ApiModelProperty(value = "养护单位列表")
    private List<MaintenanceInfoResponse> maintenanceInfoList;


}
