/*
 * Carries a request to return materials taken out under an outbound application, with Bean
 * Validation rejecting missing identifiers and Swagger annotations documenting each field.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialDirectionReturnRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel(value = "物资归还 请求")
@Data
public class ReturnMaterialRequest {

    @ApiModelProperty(value = "出库申请关联ID")
    @NotNull(message = "出库申请关联ID不可为空")
    private Long id;

    @ApiModelProperty(value = "出库申请单ID")
    @NotNull(message = "出库申请单ID不可为空")
    private Long outStockApplyId;

    @ApiModelProperty(value = "仓库ID")
    @NotNull(message = "仓库ID不可为空")
    private Long warehouseId;

    @ApiModelProperty(value = "物料ID")
    @NotNull(message = "物料ID不可为空")
    private Long materialId;

    /**
     * Required only when directionList is absent; it has no NotNull, so that either-or rule is
     * left to the code handling this request.
     */
    @ApiModelProperty(value = "归还数量 若无列表则为必传")
    private Integer returnNum;

    /**
     * When this list is sent it takes the place of returnNum, per the field descriptions.
     */
    @ApiModelProperty(value = "使用去向列表 若有列表则为必传")
    private List<MaterialDirectionReturnRequest> directionList;

    @ApiModelProperty(value = "出库类型")
    @NotNull(message = "出库类型不可为空")
    private Integer outStockType;
}
