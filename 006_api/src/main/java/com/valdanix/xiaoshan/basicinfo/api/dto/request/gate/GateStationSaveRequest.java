/*
 * Request body for creating or editing a gate station. Bean Validation annotations reject blank
 * identifiers and missing required measurements, and @Valid carries validation into each gate and
 * maintenance element.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.gate;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
@ApiModel("闸站新增编辑请求实体")
public class GateStationSaveRequest {

    /**
     * No constraint applies here, so a missing id is not rejected by validation.
     */
    @ApiModelProperty(value = "entityId 修改必传")
    private Long entityId;

    @ApiModelProperty("闸站编号")
    @NotBlank(message = "闸站编号不可为空")
    private String code;

    @ApiModelProperty("闸站名称")
    @NotBlank(message = "闸站名称不可为空")
    private String name;

    @ApiModelProperty("所属河道")
    @NotNull(message = "所属河道不可为空")
    private Long riverId;

    @ApiModelProperty("闸门类型 对应字典编码：DTSG0011")
    @NotNull(message = "闸门类型不可为空")
    private Integer type;

    @ApiModelProperty("闸门宽度(m)")
    private Double gateWidth;

    /**
     * The top and bottom elevations are each required, but no constraint compares them or checks
     * them against gateHeight.
     */
    @ApiModelProperty("闸顶高程(m)")
    @NotNull(message = "闸顶高程(m)不可为空")
    private Double gateTopElevation;

    @ApiModelProperty("闸底高程(m)")
    @NotNull(message = "闸底高程(m)不可为空")
    private Double gateBottomElevation;

    @ApiModelProperty("闸门高度(m)")
    private Double gateHeight;

    @ApiModelProperty("管理单位ID 查询单位接口类型：4")
    private Long managementUnit;

    @ApiModelProperty("管理单位联系人")
    private String manageContractName;

    @ApiModelProperty("管理单位联系电话")
    private String manageContractPhone;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("图片ids")
    private List<String> picIds;

    @ApiModelProperty("闸门信息")
    @Valid
    private List<GateInfo> gateInfos;

    /**
     * Coordinates are plain strings with no format check.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    /**
     * The field has no initializer, so an omitted value stays null here.
     */
    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

    @ApiModelProperty("养护信息列表")
    @Valid
    private List<MaintenanceInfoRequest> maintenanceInfoList;
}
