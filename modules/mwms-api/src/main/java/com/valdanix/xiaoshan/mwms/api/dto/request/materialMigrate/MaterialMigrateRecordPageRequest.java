/*
 * Holds the filters for a paged search of material migration records, adding to the inherited
 * SearchBase fields; operator ID and operation time must be non-null, while the other filters are
 * optional.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 物资迁移 记录 分页 查询 请求
 *
 */
@ApiModel("物资迁移 记录 分页 查询 请求")
@Data
public class MaterialMigrateRecordPageRequest extends SearchBase {

    @ApiModelProperty("操作人ID")
    @NotNull(message = "操作人ID不可为空")
    private Long createId;

    @ApiModelProperty("操作时间")
    @NotNull(message = "操作时间不可为空")
    private LocalDateTime createTime;

    @ApiModelProperty("物料名称")
    private String name;

    @ApiModelProperty("物资大类")
    private Long primaryCategoryId;

    @ApiModelProperty("物资小类")
    private Long minorCategoryId;

    @ApiModelProperty("是否固定资产")
    private Integer isFixedAssets;

    @ApiModelProperty(hidden = true)
    Long offset;
}
