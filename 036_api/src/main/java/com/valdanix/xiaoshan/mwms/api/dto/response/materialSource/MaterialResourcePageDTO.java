/*
 * Response row for a paged material resource listing, pairing each material's name, warehouse and
 * unit with its total and remaining stock; Lombok @Data generates accessors, equals and toString.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialSource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("物资资源库分页列表返回")
public class MaterialResourcePageDTO {
    @ApiModelProperty("物资名称")
    private String materialName;
    @ApiModelProperty("所属仓库")
    private String warehouseName;
    @ApiModelProperty("计量单位")
    private String measureUnit;
    @ApiModelProperty("库存总量")
    private Integer stockQuantity;
    @ApiModelProperty("库存剩余量")
    private Integer surplusStock;
}
