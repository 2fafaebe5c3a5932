/*
 * Describes a paged material-statistics query filtered by primary category, minor category and
 * warehouse. Lombok's @Builder sets only the fields declared here, not the ones inherited from
 * SearchBase.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 功能描述：物资统计 分页列表 请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel("物资统计 分页列表 请求")
public class MaterialTotalRequest extends SearchBase {
    @ApiModelProperty("物资大类ID")
    private Long primaryCategoryId;
    @ApiModelProperty("物资小类ID")
    private Long minorCategoryId;
    @ApiModelProperty("仓库ID")
    private Long warehouseId;
    @ApiModelProperty(hidden = true)
    Long offset;
    @ApiModelProperty("是否导出全部 1：是 0：否")
    private Integer ifExportAll;
}
