/*
 * Summary figures for the flood-control drainage overview, returned as one Swagger-documented
 * response with Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("防汛排涝概览")
public class GeneralViewDTO {

    @ApiModelProperty("实时排涝流量")
    private Double realDrainageFlux;

    @ApiModelProperty("今日排涝总量")
    private Double drainageAmount;

    /**
     * Kept as a string, unlike the two Double figures above.
     */
    @ApiModelProperty("泵闸站排涝率")
    private String drainageRate;
}
