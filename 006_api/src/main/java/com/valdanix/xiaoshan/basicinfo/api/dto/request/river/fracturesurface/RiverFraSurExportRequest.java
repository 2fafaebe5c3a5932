/*
 * Carries the filter fields and export mode for exporting river water-quality cross-sections.
 * Lombok's @Data generates the accessors, and the exportType constraint applies only where bean
 * validation is run on this object.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "河道水质断面导出请求")
public class RiverFraSurExportRequest {
    @ApiModelProperty(value = "片区id")
    private Long districtId;
    @ApiModelProperty(value = "河道名称")
    private String riverName;
    @ApiModelProperty(value = "河道id")
    private Long riverId;
    @ApiModelProperty(value = "类型")
    private Integer type;
    @ApiModelProperty(value = "地点")
    private String location;
    @ApiModelProperty(value = "断面名称")
    private String name;
    /**
     * Going by the annotation text, modes 1 and 3 depend on exportIds being filled. The constraint
     * rejects only null, so any other integer passes validation.
     */
    @ApiModelProperty(value = "导出类型 1.当前页 2.全部 3.选中项，1，3需要将id传入exportIds里")
    @NotNull(message = "导出类型不能为空！")
    private Integer exportType;
    @ApiModelProperty(value = "导出id列表")
    private List<Long> exportIds;
}
