/*
 * Warehouse type view with id, name, code and creation and update times.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouse;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class WarehouseTypeDTO {

    private Long id;

    private String name;

    private String code;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
