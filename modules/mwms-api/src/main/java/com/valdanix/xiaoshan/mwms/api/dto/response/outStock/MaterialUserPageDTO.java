/*
 * Out-stock page row with code, status, warehouse, creator id, material type and the linked
 * acceptance application id and code.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class MaterialUserPageDTO {

    private Long id;

    private String code;

    private Integer status;

    private String warehouseName;

    private Long creator;

    private LocalDateTime createTime;

    private Long acceptanceApplyId;

    private Long warehouseId;

    private String acceptanceApplyCode;

    private Long materialType;
}
