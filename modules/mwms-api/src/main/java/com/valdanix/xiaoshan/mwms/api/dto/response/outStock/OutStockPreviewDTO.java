/*
 * Carries one line of the out-stock order preview shown when confirming goods leaving stock, with
 * Lombok @Data generating accessors and Swagger annotations documenting fields.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("货物出库确认 出库单预览 返回")
public class OutStockPreviewDTO {

    @ApiModelProperty("物料Id")
    private Long materialId;

    @ApiModelProperty("物料名称")
    private String materialName;

    @ApiModelProperty("物料类型 0非消耗品 1消耗品")
    private Integer isConsumables;

    @ApiModelProperty("物料类型名称")
    private String isConsumablesName;

    @ApiModelProperty("计量单位")
    private String measureUnit;

    @ApiModelProperty("数量")
    private Integer quantity;

    @ApiModelProperty("使用部门Id")
    private Long orgId;

    @ApiModelProperty("使用部门")
    private String orgName;

    /**
     * Held as a String rather than a date type, so its format is whatever the code filling it
     * writes.
     */
    @ApiModelProperty("预计归还时间")
    private String returnTime;

    private Long warehouseId;

    @ApiModelProperty("出库类型")
    private Integer outStockType;

    @ApiModelProperty("出库类型名称")
    private String outStockTypeName;
}
