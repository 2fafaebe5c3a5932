/*
 * Short warehouse view: id, name and type name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouse;

import lombok.Data;

@Data
public class WarehouseInfoDTO {

    private Long id;

    private String name;

    private String typeName;
}
