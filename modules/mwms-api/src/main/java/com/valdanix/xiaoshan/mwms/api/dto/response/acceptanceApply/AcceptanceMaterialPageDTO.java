/*
 * Row of materials on an acceptance application, combining material identity and unit with
 * quantity, original value, files and timestamps.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class AcceptanceMaterialPageDTO {

    private Long materialId;

    /**
     * Fixed-asset status arrives as a display name String, unlike the Integer isFixedAssets in
     * ApplyMaterialDetailDTO.
     */
    private String isFixedAssetsName;

    private String name;

    private String code;

    private String measureUnit;

    private Long id;

    private Long acceptanceApplyId;

    private Long warehouseId;

    private Integer quantity;

    private String fileId;

    private String pic;

    private Long creator;

    private BigDecimal originalValue;

    private String remark;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
