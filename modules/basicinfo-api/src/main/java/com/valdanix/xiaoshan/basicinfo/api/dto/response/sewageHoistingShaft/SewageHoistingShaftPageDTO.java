/*
 * Carries one entry of the sewage lifting well page list to the client. Lombok @Data generates its
 * accessors, and the Swagger annotations describe each field for the API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("污水提升井分页列表返回")
public class SewageHoistingShaftPageDTO {

    @ApiModelProperty("主键")
    private Long entityId;

    @ApiModelProperty("污水提升井名称")
    private String name;

    /**
     * riverId and riverName share the same Swagger label. riverId is the numeric key, and
     * riverName is its display text.
     */
    @ApiModelProperty("所属河道")
    private Long riverId;

    @ApiModelProperty("所属河道")
    private String riverName;

    /**
     * Holds the coded pump status, while hoistingPumpName carries its readable name.
     */
    @ApiModelProperty("井内提升泵情况")
    private Integer hoistingPump;

    @ApiModelProperty("井内提升泵情况名称")
    private String hoistingPumpName;

    @ApiModelProperty("功率")
    private Double power;

    /**
     * A single unit name sits beside maintenanceInfoList, which can hold several maintenance
     * entries.
     */
    @ApiModelProperty("养护单位")
    private String maintenanceUnitName;

    @ApiModelProperty("图片文件")
    private List<CommonFileDTO> pictures;

    /**
     * Coordinates are kept as strings, not numeric types.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("排序")
    private Integer orderField;

    @ApiModelProperty("养护单位列表")
    private List<MaintenanceInfoResponse> maintenanceInfoList;

}
