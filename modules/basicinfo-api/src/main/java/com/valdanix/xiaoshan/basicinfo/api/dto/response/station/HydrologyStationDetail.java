/*
 * Carries one hydrology monitoring station's details in API responses; Lombok's @Data generates
 * the accessors, and the Swagger annotations label each field in the generated API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("水文监测站明细")
@Data
public class HydrologyStationDetail {
    /**
     * Has no API description, unlike every other field in this class.
     */
    private Long entityId;

    @ApiModelProperty("检测站名称")
    private String name;

    @ApiModelProperty("监测站编码")
    private String code;

    @ApiModelProperty("监测功能")
    private String monitorType;

    @ApiModelProperty("监测功能名称")
    private String monitorTypeName;

    @ApiModelProperty("监测设备编码")
    private String monitorDeviceCode;

    @ApiModelProperty("监测项")
    private List<MonitorItemDTO> monitorItems;
}
