/*
 * Describes a material inbound-stock query filtered by a list of minor-category IDs and one
 * warehouse ID, with the fields inherited from SearchBase; Lombok generates the accessors, the
 * constructors and a builder.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 功能描述：物资入库 请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel("物资入库 请求")
public class MaterialInStockRequest extends SearchBase {
    /**
     * Being a list, it lets one request cover several minor categories; it has no validation
     * annotation, so it can be null or empty.
     */
    @ApiModelProperty("物资小类ID")
    private List<Long> minorCategoryIds;
    @ApiModelProperty("仓库ID")
    private Long warehouseId;
}
