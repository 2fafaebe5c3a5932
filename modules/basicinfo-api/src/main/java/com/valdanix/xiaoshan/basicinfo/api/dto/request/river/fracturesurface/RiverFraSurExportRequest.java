/*
 * Request body for exporting river water-quality cross-section records. It combines optional
 * filter fields with a required export mode and an optional id list. Lombok @Data supplies its
 * accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel(value = "河道水质断面导出请求")
@Data
public class RiverFraSurExportRequest {

    /**
     * The filters are boxed or String types, so any of them can arrive as null when not supplied.
     */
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
     * Only presence is checked here: no range or pairing rule is declared. Modes 1 and 3 expect
     * exportIds to be filled, per the description.
     */
    @ApiModelProperty(value = "导出类型 1.当前页 2.全部 3.选中项，1，3需要将id传入exportIds里")
    @NotNull(message = "导出类型不能为空！")
    private Integer exportType;

    /**
     * Per the exportType description, may be left empty for mode 2.
     */
    @ApiModelProperty(value = "导出id列表")
    private List<Long> exportIds;

    /**
     * Carries no Swagger description or validation constraint, so it is optional like the filters.
     */
    private Long areaId;

}
