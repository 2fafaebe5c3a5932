/*
 * Row of the entry application page: code, status, warehouse id and name, linked acceptance
 * application, creator id, name and phone, material type and timestamps.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class WarehouseEntryApplyPageDTO {

    private String code;

    private Integer status;

    private Long warehouseId;

    private String warehouseName;

    private String acceptanceApplyCode;

    private Long acceptanceApplyId;

    private Long creator;

    private String creatorName;

    private String phone;

    private Long materialType;

    private Long id;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
