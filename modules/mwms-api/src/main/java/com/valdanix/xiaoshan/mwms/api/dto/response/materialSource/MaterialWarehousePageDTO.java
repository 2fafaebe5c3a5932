/*
 * Warehouse row with id, name, address and plural userNames and phones Strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialSource;

import lombok.Data;

@Data
public class MaterialWarehousePageDTO {

    private Long id;

    private String userNames;

    private String phones;

    private String name;

    private String address;
}
