/*
 * Creates a check record; start and end times arrive as unparsed Strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.check;

import lombok.Data;

@Data
public class CheckRecordSaveReq {

    private String userName;

    private String startTime;

    private String endTime;

    private Integer type;

    private Long warehouseId;
}
