/*
 * Two counts, events and records, returned together as one result.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class RecordExistDTO {
    private Integer eventNum;
    private Integer recordNum;
}
