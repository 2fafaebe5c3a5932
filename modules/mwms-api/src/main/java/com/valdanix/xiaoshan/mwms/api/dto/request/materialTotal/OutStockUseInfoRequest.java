/*
 * Describes an outbound-stock usage list query for one warehouse and a set of material IDs,
 * extending SearchBase; Lombok generates the accessors and the builder.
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
 * 功能描述：物资出库使用 列表 请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel("物资出库使用 列表 请求")
public class OutStockUseInfoRequest extends SearchBase {

    @ApiModelProperty("仓库")
    private Long warehouseId;
    /**
     * This field takes several material IDs in one request; neither field has a validation
     * annotation, so either can be null.
     */
    @ApiModelProperty("物资ID")
    private List<Long> materialIds;

}
