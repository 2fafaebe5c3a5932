/*
 * Paged search filter for operation records by station id, start and end time text, and device
 * type. Equality includes the inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.spsms.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OperationRecordRequest extends SearchBase {

    private Long staId;

    private String startTime;

    private String endTime;

    private Integer deviceType;
}
