/*
 * Item for a dropdown of monitoring sites, described for Swagger through @ApiModel, with
 * accessors, equals and hashCode generated by Lombok over all six fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "水质站点下拉框")
public class SiteSelDTO {

    @ApiModelProperty(value = "主键")
    private Long entityId;

    @ApiModelProperty(value = "监测点名称")
    private String siteName;

    @ApiModelProperty(value = "监测点编号")
    private String siteCode;

    @ApiModelProperty(value = "设备编码")
    private String deviceCode;

    @ApiModelProperty(value = "参数类型")
    private Long paramTypeId;

    /**
     * The annotation names only the codes 2 and 6, and nothing in the class checks the value.
     */
    @ApiModelProperty(value = "类型 2:水质 6：断面")
    private Integer entityType;
}
