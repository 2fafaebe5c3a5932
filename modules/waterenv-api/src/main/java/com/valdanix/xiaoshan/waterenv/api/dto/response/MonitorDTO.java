/*
 * Carries one monitoring site's water-quality readings in an API response, along with its area,
 * river and device identifiers; Lombok's @Data generates the accessors, equals, hashCode and
 * toString, and the Swagger annotations describe each field for the API documentation.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("监测信息")
public class MonitorDTO {

    @ApiModelProperty("主键")
    private Long entityId;

    @ApiModelProperty("所在区域")
    private Integer area;

    @ApiModelProperty("所在区域名称")
    private String areaName;

    @ApiModelProperty("所属河道id")
    private Long belongRiverId;

    @ApiModelProperty("所属河道名称")
    private String belongRiverName;

    @ApiModelProperty("监测点名称")
    private String siteName;

    @ApiModelProperty("监测点编号")
    private String siteCode;

    @ApiModelProperty("监测点设备编码")
    private String deviceCode;

    /**
     * Every reading, from pH through transparency, is held as a String, so values pass through
     * without numeric conversion.
     */
    @ApiModelProperty("PH")
    private String ph;

    @ApiModelProperty("浊度")
    private String zd;

    @ApiModelProperty("温度")
    private String temperature;

    @ApiModelProperty("电导率")
    private String ddl;

    @ApiModelProperty("溶解氧")
    private String rjy;

    @ApiModelProperty(" cod")
    private String cod;

    @ApiModelProperty("氨氮")
    private String nd;

    @ApiModelProperty("总磷")
    private String zl;

    @ApiModelProperty("氧化还原电位")
    private String orp;

    @ApiModelProperty("高锰酸盐")
    private String per;

    @ApiModelProperty("蓝绿藻")
    private String llz;

    @ApiModelProperty("透明度")
    private String tmd;

    @ApiModelProperty("采集时间")
    private String timestamp;

    /**
     * The description lists only 1 and 2, but the Integer is not validated here and may be null.
     */
    @ApiModelProperty("类型:1自动监测、2人工监测断面")
    private Integer type;
}
