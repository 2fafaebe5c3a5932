/*
 * Request body for creating or editing a gate station. Lombok generates the accessors, and bean
 * validation checks the required fields when the caller triggers validation. @Valid on the gate
 * and maintenance lists carries validation into each element.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.gate;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
@ApiModel("闸站新增编辑请求实体")
public class GateStationSaveRequest {
    /**
     * No validation annotation here, so a null id is accepted for both create and edit requests.
     */
    @ApiModelProperty("entityId 修改必传")
    private Long entityId;

    /**
     * 闸站编号
     */
    @ApiModelProperty("闸站编号")
    @NotBlank(message = "闸站编号不可为空")
    private String code;

    /**
     * 闸站名称
     */
    @ApiModelProperty("闸站名称")
    @NotBlank(message = "闸站名称不可为空")
    private String name;

    /**
     * 所属河道
     */
    @ApiModelProperty("所属河道")
    @NotNull(message = "所属河道不可为空")
    private Long riverId;

    /**
     * 闸门类型 对应字典编码：DTSG0011
     */
    @ApiModelProperty("闸门类型 对应字典编码：DTSG0011")
    @NotNull(message = "闸门类型不可为空")
    private Integer type;

    /**
     * 闸门宽度(m)
     */
    @ApiModelProperty("闸门宽度(m)")
    private Double gateWidth;

    /**
     * 闸顶高程(m)
     */
    @ApiModelProperty("闸顶高程(m)")
    @NotNull(message = "闸顶高程(m)不可为空")
    private Double gateTopElevation;

    /**
     * 闸底高程(m)
     */
    @ApiModelProperty("闸底高程(m)")
    @NotNull(message = "闸底高程(m)不可为空")
    private Double gateBottomElevation;

    /**
     * 闸门高度(m)
     */
    @ApiModelProperty("闸门高度(m)")
    private Double gateHeight;

    /**
     * 管理单位ID 查询单位接口类型：4
     */
    @ApiModelProperty("管理单位ID 查询单位接口类型：4")
    private Long managementUnit;

    /**
     * 管理单位联系人
     */
    @ApiModelProperty("管理单位联系人")
    private String manageContractName;

    /**
     * 管理单位联系电话
     */
    @ApiModelProperty("管理单位联系电话")
    private String manageContractPhone;

    /**
     * 备注
     */
    @ApiModelProperty("备注")
    private String remark;

    /**
     * Image ids are plain strings, and duplicate or empty entries are not rejected here.
     */
    @ApiModelProperty("图片ids")
    private List<String> picIds;

    @ApiModelProperty("闸门信息")
    @Valid
    private List<GateInfo> gateInfos;

    /**
     * Stored as a String, so no numeric range or format is checked for longitude or latitude.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    /**
     * Nothing in this class sets the 9999 default named in the description, so an omitted value
     * stays null here.
     */
    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

    /**
     * As with gateInfos, each MaintenanceInfoRequest is validated in turn, while a null list is
     * accepted.
     */
    @ApiModelProperty("养护信息列表")
    @Valid
    private List<MaintenanceInfoRequest> maintenanceInfoList;
}
