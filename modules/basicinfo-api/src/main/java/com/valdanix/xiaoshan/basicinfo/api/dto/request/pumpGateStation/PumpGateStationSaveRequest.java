/*
 * Carries the fields submitted to create or edit a pump-gate station, checked by Bean Validation
 * annotations when validation is triggered. Lombok's @Data supplies accessors, equals, hashCode
 * and toString. Nested pump, gate, hoist and maintenance lists are validated element by element
 * through @Valid.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 泵闸站新增编辑请求实体
 *
 */
@ApiModel("泵闸站新增编辑请求实体")
@Data
public class PumpGateStationSaveRequest {
    /**
     * Has no constraint, so a null value passes validation whether the request is a create or an
     * edit.
     */
    @ApiModelProperty(value = "entityId 编辑必传")
    private Long entityId;

    @ApiModelProperty(value = "泵站编号")
    @NotBlank(message = "泵站编码不可为空")
    private String code;

    @ApiModelProperty(value = "泵站名称")
    @NotBlank(message = "泵站名称不可为空")
    private String name;

    @ApiModelProperty(value = "所属河道")
    @NotNull(message = "所属河道不可为空")
    private Long riverId;

    @ApiModelProperty(value = "单双向 1：单向；2：双向")
    @NotNull(message = "单双向不可为空")
    private String direction;

    @ApiModelProperty(value = "功能 1：排涝；2：引配水；3：排涝&引配水")
    @NotNull(message = "功能不可为空")
    private String function;

    @ApiModelProperty(value = "泵站规格")
    private String pumpSpecs;

    /**
     * Held as a String, so no numeric format or range is checked.
     */
    @ApiModelProperty(value = "泵站额定流量(m3/s)")
    private String pumpRatedFlow;

    @ApiModelProperty(value = "有无闸门 0:无；1：有；")
    @NotNull(message = "有无闸门不可为空")
    private String isGate;

    @ApiModelProperty(value = "闸门类型 对应字典编码：DTSG0011")
    private Integer gateType;

    @ApiModelProperty(value = "闸门宽度(m)")
    private Double gateWidth;

    @ApiModelProperty(value = "闸顶高程(m)")
    private Double gateTopElevation;

    @ApiModelProperty(value = "闸底高程(m)")
    private Double gateBottomElevation;

    @ApiModelProperty(value = "闸门高度(m)")
    private Double gateHeight;

    @ApiModelProperty(value = "管理单位ID 查询单位接口类型：4")
    private Long managementUnit;

    @ApiModelProperty(value = "管理单位联系人")
    private String manageContractName;

    @ApiModelProperty(value = "管理单位联系电话")
    private String manageContractPhone;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "图片ids")
    private List<String> picIds;

    @ApiModelProperty(value = "泵站信息")
    @Valid
    private List<PumpStationInfo> pumpStationInfos;

    @ApiModelProperty(value = "闸门信息")
    @Valid
    private List<GateInfo> gateInfos;

    @ApiModelProperty(value = "启闭机信息")
    @Valid
    private List<HoistInfo> hoistInfos;

    /**
     * Longitude and latitude are free-form strings with no format or range constraint.
     */
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "地址")
    private String address;

    @ApiModelProperty(value = "排序号")
    private Integer orderField;

    @ApiModelProperty(value = "养护信息列表")
    @Valid
    private List<MaintenanceInfoRequest> maintenanceInfoList;
}
