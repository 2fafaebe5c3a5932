/*
 * Saves a use application with file strings, organisation name and warehouse id.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import java.util.List;
import lombok.Data;

@Data
public class UseApplySaveRequest {

    private List<String> file;

    private Long id;

    private String orgName;

    private Long warehouseId;
}
