/*
 * Carries sewage-treatment statistics in an API response; Swagger annotations document each field,
 * and Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("治污水返回")
@Data
public class TreatSewageDTO {
    /**
     * These rates are boxed Integer, so they hold whole numbers only and stay null when unset.
     */
    @ApiModelProperty("治污水-河道水质达标率")
    private Integer qualityComplianceRate;
    @ApiModelProperty("治污水-污水零直排建成率")
    private Integer completedRate;
    @ApiModelProperty("治污水-河道水质监测站数")
    private Integer waterQualityStationNum;
    /**
     * Mileage alone is a String, so it is sent as text rather than as a number.
     */
    @ApiModelProperty("治污水-排水管网里程")
    private String lineLength;
    @ApiModelProperty("治污水-农污终端数")
    private Integer terminalNum;
    @ApiModelProperty("治污水-污水零直排小区建成数（个）")
    private Integer completedCommunities;
    @ApiModelProperty("治污水-污水零直排小区在建数（个）")
    private Integer underConstruction;
    @ApiModelProperty("治污水-污水零直排工业园区建成数（个）")
    private Integer completedIndustrialPark;


}
