/*
 * Carries one gate station row of a paged listing to API clients, with Swagger annotations
 * describing each field and Lombok generating its accessors, equality and string form.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.gate;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("闸站列表返回")
@Data
public class GateStationPageDTO {
    @ApiModelProperty("主键")
    private Long entityId;

    @ApiModelProperty("闸站编号")
    private String code;

    @ApiModelProperty("闸站名称")
    private String name;

    /**
     * Marked hidden, so Swagger documentation leaves out this raw identifier and shows the
     * readable riverName below; type with typeName and managementUnit with managementUnitName
     * follow the same pairing.
     */
    @ApiModelProperty(value = "河道名称", hidden = true)
    private Long riverId;
    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty(value = "闸门类型", hidden = true)
    private Integer type;
    @ApiModelProperty("闸门类型")
    private String typeName;
    /**
     * Held as its own string beside the numeric width and height; nothing here derives one from
     * the others.
     */
    @ApiModelProperty("闸门尺寸")
    private String gateSize;
    @ApiModelProperty("闸门宽度")
    private Double gateWidth;
    @ApiModelProperty("闸门高度")
    private Double gateHeight;
    @ApiModelProperty("闸孔数量")
    private Integer gatePore;
    @ApiModelProperty("闸顶高程（m）")
    private Double gateTopElevation;
    @ApiModelProperty("闸底高程（m）")
    private Double gateBottomElevation;

    @ApiModelProperty(value = "管理单位", hidden = true)
    private String managementUnit;
    @ApiModelProperty("管理单位")
    private String managementUnitName;

    @ApiModelProperty("养护单位")
    private String maintenanceUnitName;

    /**
     * The list has no initializer, so it stays null until a caller sets it.
     */
    @ApiModelProperty("图片文件")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty(value = "经度", hidden = true)
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("排序号 默认9999")
    private Integer orderField;

}
