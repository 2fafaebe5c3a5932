/*
 * Groups the section rendering entries that belong to one river, identified by its id and name; it
 * is nested in RiverRenderingDTO's river list.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class RiverDataDTO {
    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty("河道ID")
    private Long riverId;

    @ApiModelProperty("渲染参数")
    private List<RenderingDTO> dataList;
}
