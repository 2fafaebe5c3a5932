/*
 * Response model that pairs a list of real-time water-level readings with the upper and lower
 * warning levels for that data; Lombok @Data generates the accessors.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@ApiModel("实时水位信息附带预警信息")
@Data
public class RealWaterLevelInfoWithWarning {

    @ApiModelProperty("实时数据列表")
    private List<WaterLevelRealDataDTO> realDataList;

    /**
     * Boxed Double, so an unset warning bound stays null rather than zero.
     */
    @ApiModelProperty("预警水位上限")
    private Double warnWaterLevelMax;

    @ApiModelProperty("预警水位下限")
    private Double warnWaterLevelMin;


}
