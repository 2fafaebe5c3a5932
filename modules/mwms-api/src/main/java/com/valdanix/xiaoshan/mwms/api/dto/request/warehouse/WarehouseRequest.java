/*
 * Warehouse page query filtering by code and name on top of SearchBase.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouse;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WarehouseRequest extends SearchBase {

    private String code;

    private String name;
}
