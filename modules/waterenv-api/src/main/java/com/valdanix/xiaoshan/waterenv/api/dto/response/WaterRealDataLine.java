/*
 * Response object for the real-time water station statistics on the overview page, pairing one
 * legend label with its list of factor values.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("总览-水质站实时类型统计")
public class WaterRealDataLine {
    @ApiModelProperty("legend")
    private String legend;
    @ApiModelProperty("值列表")
    private List<FactorValueDTO> dataList;
}
