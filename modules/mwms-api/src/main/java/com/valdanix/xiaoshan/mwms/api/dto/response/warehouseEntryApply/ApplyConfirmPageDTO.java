/*
 * Row of the entry confirmation page with code, organisation, warehouse, creator name and phone,
 * and a status with its display name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ApplyConfirmPageDTO {

    private Long id;

    private String code;

    private String orgName;

    private LocalDateTime createTime;

    private Long warehouseId;

    private Integer status;

    private String warehouseName;

    private String creatorName;

    private String phone;

    private String statusName;
}
