/*
 * Response describing one warehouse, with its id, name, type name and total material count, plus a
 * per-category breakdown nested as CategoryQuantityDTO entries.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel("仓库管理 返回")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WarehouseManagerDTO {

    @ApiModelProperty("仓库ID")
    private Long warehouseId;

    @ApiModelProperty("仓库名称")
    private String warehouseName;

    @ApiModelProperty("仓库类型")
    private String warehouseTypeName;

    @ApiModelProperty("物资数量")
    private Integer materialQuantity;

    /**
     * The builder leaves this list null rather than empty when no list is supplied.
     */
    @ApiModelProperty("大类数量")
    private List<CategoryQuantityDTO> dataList;

}
