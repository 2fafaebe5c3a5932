/*
 * Lombok @Data row for a warehouse material page. It holds material and warehouse ids and names,
 * code, unit, quantity, and a fixed-asset flag together with its display name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import lombok.Data;

@Data
public class WarehouseMaterialPage {

    private Long materialId;

    private String isFixedAssetsName;

    private Long warehouseId;

    private Integer isFixedAssets;

    private String name;

    private String code;

    private String measureUnit;

    private String warehouseName;

    private Integer quantity;

    private Long id;
}
