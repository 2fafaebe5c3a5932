/*
 * Top level of the rendering response: one month label paired with a list of rivers, each of which
 * holds its sections.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class RiverRenderingDTO {
    @ApiModelProperty("月份")
    private String dateTime;
    @ApiModelProperty("渲染参数")
    private List<RiverDataDTO> riverList;
}
