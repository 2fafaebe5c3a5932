/*
 * Use application row with code, organisation, warehouse, creator id and phone, and a status with
 * its display name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class OutStockUsePageDTO {

    private Long id;

    private String code;

    private String orgName;

    private LocalDateTime createTime;

    private Long warehouseId;

    private String warehouseName;

    private Integer status;

    private Long creator;

    private String phone;

    private String statusName;
}
