/*
 * Carries the fields a client sends to create or edit a gate station, with nested gate and
 * maintenance lists. Lombok @Data generates the accessors, equals, hashCode and toString, and the
 * Swagger annotations document each field. The NotNull constraints take effect only where bean
 * validation runs on the object.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.gate;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description 闸站新增编辑请求实体
 */
@Data
@ApiModel("闸站新增编辑请求实体")
public class GateStationSaveRequest {

    /**
     * No validation constraint applies, so a create request may leave it out.
     */
    @ApiModelProperty("entityId 修改必传")
    private Long entityId;

    /**
     * NotNull accepts an empty string, so only an absent value is rejected.
     */
    @ApiModelProperty("闸站编号")
    @NotNull(message = "闸站编号不可为空")
    private String code;

    @ApiModelProperty("闸站名称")
    @NotNull(message = "闸站名称不可为空")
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
     * Both elevations are checked only for presence; nothing here requires the top to be above the
     * bottom.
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

    /**
     * None of the lists has a constraint, so each may be null or empty.
     */
    @ApiModelProperty("图片ids")
    private List<String> picIds;

    @ApiModelProperty("闸门信息")
    private List<GateInfo> gateInfos;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

    @ApiModelProperty("养护信息列表")
    private List<MaintenanceInfoRequest> maintenanceInfoList;
}
