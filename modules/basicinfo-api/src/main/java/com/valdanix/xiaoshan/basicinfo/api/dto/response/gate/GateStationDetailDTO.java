/*
 * Response data carrier for a gate station detail view. Lombok @Data generates getters, setters,
 * equals, hashCode and toString for every field, and the Swagger annotations describe each field
 * in the API docs. It groups identity, river, gate dimensions, management contact, location,
 * pictures, per-gate records and maintenance units.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.gate;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("闸站详情")
@Data
public class GateStationDetailDTO {

    @ApiModelProperty("entityId")
    private Long entityId;

    @ApiModelProperty("闸站编号")
    private String code;

    @ApiModelProperty("闸站名称")
    private String name;


    @ApiModelProperty("所属河道")
    private Long riverId;

    @ApiModelProperty("所属河道")
    private String riveName;



    /**
     * type is a numeric code and typeName its readable label; this class does not map one to the
     * other.
     */
    @ApiModelProperty("闸门类型")
    private Integer type;

    @ApiModelProperty("闸门类型名称")
    private String typeName;


    /**
     * Dimensions and elevations are boxed Double, so each may be null when not supplied.
     */
    @ApiModelProperty("闸门宽度")
    private Double gateWidth;

    @ApiModelProperty("闸顶高程")
    private Double gateTopElevation;

    @ApiModelProperty("闸底高程")
    private Double gateBottomElevation;

    @ApiModelProperty("闸门高度")
    private Double gateHeight;

    @ApiModelProperty("管理单位ID")
    private Long managementUnit;

    @ApiModelProperty("管理单位名称")
    private String managementUnitName;

    @ApiModelProperty("管理单位联系人")
    private String manageContractName;

    @ApiModelProperty("管理单位联系电话")
    private String manageContractPhone;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("图片信息")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty("闸门信息")
    private List<GateInfo> gateInfos;

    /**
     * Coordinates are strings, not numbers, so callers do any parsing.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("地址")
    private String address;

    /**
     * The label names a default of 9999, but nothing here sets it, so a new instance holds null.
     */
    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

    @ApiModelProperty("养护单位列表")
    private List<MaintenanceInfoResponse> maintenanceInfoList;

}
