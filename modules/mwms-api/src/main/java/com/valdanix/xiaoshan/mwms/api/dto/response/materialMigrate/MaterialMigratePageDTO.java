/*
 * Row of a material migration: material with primary and minor category names, source and target
 * warehouse names, quantity moved and stock counts.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class MaterialMigratePageDTO {

    private Long id;

    private Long materialId;

    private String materialName;

    private String primaryCategoryName;

    private String minorCategoryName;

    private String sourceWarehouseName;

    private String targetWarehouseName;

    private Integer migrateQuantity;

    private Integer sourceStockQuantity;

    private Integer targetStockQuantity;

    /**
     * creator is a name String here, not a Long id.
     */
    private String creator;

    private LocalDateTime createTime;
}
