/*
 * Warehouse option for selection: id, name and code.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouse;

import lombok.Data;

@Data
public class WarehouseSelDTO {

    private Long id;

    private String name;

    private String code;
}
