/*
 * Response shape for one monitored station in a list. It holds the station's identity and type,
 * the latest collection time, an overall status and the inner and outer water levels. It also
 * carries the drainage encirclement the station belongs to, with that encirclement's colour, name
 * and order, and a nested list of pump, gate or hoist readings. Lombok @Data supplies the
 * accessors, and Swagger annotations describe the fields for the API docs.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("监控列表")
public class PumpGateRealDataDTO {
    @ApiModelProperty("ID")
    private Long entityId;

    @ApiModelProperty("站点名称")
    private String name;

    /**
     * Marked hidden, so this field and type are only left out of the generated Swagger model
     * description; they remain ordinary fields of the class.
     */
    @ApiModelProperty(value = "站点编码",hidden = true)
    private String deviceCode;

    @ApiModelProperty(value = "类型",hidden = true)
    private Integer type;

    @ApiModelProperty("类型名称")
    private String typeName;

    @ApiModelProperty("最新数据时间")
    private String collectTime;

    @ApiModelProperty("总运行状态")
    private String operationStatusName;

    @ApiModelProperty("泵、闸门、启闭机据信息")
    private List<PumpGateData> pumpGateDataList;

    @ApiModelProperty("内水位")
    private String internalWater;

    @ApiModelProperty("外水位")
    private String externalWater;

    @ApiModelProperty("排涝包围圈颜色")
    private String drainageEncirclementColor;

    @ApiModelProperty("排涝包围圈排序号")
    private Integer encirclementOrderField;

    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

    @ApiModelProperty("排涝包围圈名称")
    private String drainageEncirclementName;

}
