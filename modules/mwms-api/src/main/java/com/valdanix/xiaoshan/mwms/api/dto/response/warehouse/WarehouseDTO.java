/*
 * Warehouse view with type and division ids paired with their names, location strings, code,
 * address and timestamps.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouse;

import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class WarehouseDTO {

    /**
     * userId is a list of ids while userName and phone are single Strings; categories likewise
     * pair an id list with a names String.
     */
    private List<Long> userId;

    private String userName;

    private String phone;

    private Long division;

    private Long type;

    private Long id;

    private String materialCategoryNames;

    private List<Long> materialCategoryIds;

    private String divisionName;

    private String typeName;

    private String name;

    private String code;

    private String address;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private String latitude;

    private String longitude;
}
