/*
 * Carries the fields sent to create or edit a pump-gate station, with @NotNull rules on the
 * required ones and Lombok generating accessors, equals, hashCode and toString. Nested lists hold
 * pump, gate, hoist and maintenance details for the same station.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(value = "泵闸站新增编辑请求实体")
public class PumpGateStationSaveRequest {
    /**
     * Left null on create; an edit must supply the id of the existing station.
     */
    @ApiModelProperty(value = "entityId 编辑必传")
    private Long entityId;

    @ApiModelProperty(value = "泵站编号")
    @NotNull(message = "泵站编码不可为空")
    private String code;

    @ApiModelProperty(value = "泵站名称")
    @NotNull(message = "泵站名称不可为空")
    private String name;

    @ApiModelProperty(value = "所属河道")
    @NotNull(message = "所属河道不可为空")
    private Long riverId;

    /**
     * Coded values are kept as strings, so "1" and "2" are the expected forms rather than numbers.
     */
    @ApiModelProperty(value = "单双向 1：单向；2：双向")
    @NotNull(message = "单双向不可为空")
    private String direction;

    @ApiModelProperty(value = "功能 1：排涝；2：引配水；3：排涝&引配水")
    @NotNull(message = "功能不可为空")
    private String function;

    @ApiModelProperty(value = "泵站规格")
    private String pumpSpecs;

    @ApiModelProperty(value = "泵站额定流量(m3/s)")
    private String pumpRatedFlow;

    @ApiModelProperty(value = "有无闸门 0:无；1：有；")
    @NotNull(message = "有无闸门不可为空")
    private String isGate;

    /**
     * Required whatever isGate holds, so a station sent with isGate "0" still needs a gate type to
     * pass validation.
     */
    @ApiModelProperty(value = "闸门类型 对应字典编码：DTSG0011")
    @NotNull(message = "闸门类型不可为空")
    private Integer gateType;

    @ApiModelProperty(value = "闸门宽度(m)")
    private Double gateWidth;

    /**
     * Both elevations are required while gateHeight is optional, and nothing here ties the height
     * to their difference.
     */
    @ApiModelProperty(value = "闸顶高程(m)")
    @NotNull(message = "闸顶高程不可为空")
    private Double gateTopElevation;

    @ApiModelProperty(value = "闸底高程(m)")
    @NotNull(message = "闸底高程不可为空")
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

    /**
     * None of the list fields has a constraint, so null and empty lists are both accepted.
     */
    @ApiModelProperty(value = "图片ids")
    private List<String> picIds;

    @ApiModelProperty(value = "泵站信息")
    private List<PumpStationInfo> pumpStationInfos;

    @ApiModelProperty(value = "闸门信息")
    private List<GateInfo> gateInfos;

    @ApiModelProperty(value = "启闭机信息")
    private List<HoistInfo> hoistInfos;

    /**
     * Coordinates are free-form strings, and no numeric range is checked here.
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
    private List<MaintenanceInfoRequest> maintenanceInfoList;

}
