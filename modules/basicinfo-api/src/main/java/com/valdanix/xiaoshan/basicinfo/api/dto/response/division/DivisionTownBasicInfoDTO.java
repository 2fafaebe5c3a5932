/*
 * Response holding one town's basic profile: identity, office location, population and area, plus
 * counts of communities, rivers and water facilities, with Lombok @Data accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("镇街的基础信息")
public class DivisionTownBasicInfoDTO {
    @ApiModelProperty("镇街id")
    private Long townId;

    @ApiModelProperty("镇街名称")
    private String townName;

    @ApiModelProperty("办公地点")
    private String officeLocation;

    @ApiModelProperty("人口")
    private Double population;

    @ApiModelProperty("面积")
    private Double measureArea;

    /**
     * Community and river counts are Integer, while the four facility counts below are Long.
     */
    @ApiModelProperty("管辖社区")
    private Integer communitiesNum;

    @ApiModelProperty("河流")
    private Integer riversNum;

    /**
     * Every count is a boxed type, so an unset count stays null, distinct from zero.
     */
    @ApiModelProperty("山塘水库")
    private Long shantangReservoirsNum;

    @ApiModelProperty("水闸")
    private Long sluicesNum;

    @ApiModelProperty("排涝泵站")
    private Long pumpsNum;

    @ApiModelProperty("给水泵站")
    private Long feedWaterPumpsNum;
}
