/*
 * Describes a paged material-list query with two required filters and three optional ones,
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

import javax.validation.constraints.NotNull;

/**
 * 功能描述：物资管理 分页列表 请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel("物资管理 分页列表 请求")
public class MaterialRequest extends SearchBase {

    @ApiModelProperty("物资小类ID")
    @NotNull(message = "物资小类ID不可为空")
    private Long minorCategoryId;
    @ApiModelProperty("仓库ID")
    @NotNull(message = "仓库ID不可为空")
    private Long warehouseId;
    @ApiModelProperty("物料名称")
    private String materialName;
    @ApiModelProperty("是否固定资产")
    private Integer isFixedAssets;
    /**
     * This is an Integer flag whose label gives 1 for yes and 0 for no; because it is boxed, it
     * can also arrive as null.
     */
    @ApiModelProperty("是否导出全部 1：是 0：否")
    private Integer ifExportAll;

}
