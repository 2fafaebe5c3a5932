/*
 * Check record view; start and end times stay Strings while createTime is a LocalDateTime, and
 * type pairs with typeName.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.check;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class CheckRecordDTO {

    private Long id;

    private String code;

    private String userName;

    private String startTime;

    private String endTime;

    private Integer type;

    private LocalDateTime createTime;

    private Long warehouseId;

    private String warehouseName;

    private String typeName;
}
