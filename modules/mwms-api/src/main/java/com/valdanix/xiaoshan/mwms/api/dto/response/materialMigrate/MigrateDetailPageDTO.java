/*
 * Response row for a paged list of migration detail entries: creation time, operator, source and
 * target warehouses, and the quantities involved. Lombok supplies the accessors, and Swagger
 * annotations describe each field.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("物料迁移记录详情分页列表返回")
public class MigrateDetailPageDTO {

    /**
     * LocalDateTime carries no time zone or offset.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "迁移前仓库名称")
    private String sourceWarehouseName;

    @ApiModelProperty(value = "迁移后仓库名称")
    private String targetWarehouseName;

    @ApiModelProperty(value = "操作人员")
    private String creator;

    @ApiModelProperty(value = "迁移前仓库数量")
    private Integer sourceQuantity;

    @ApiModelProperty(value = "迁移数量")
    private Integer migrateQuantity;

    @ApiModelProperty(value = "原库存剩余量")
    private Integer sourceStockQuantity;

    @ApiModelProperty(value = "迁移后仓库量")
    private Integer targetStockQuantity;
}
