/*
 * Paging and filter values for querying patrol records; every field is boxed, so each stays null
 * when the client omits it.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class PatrolRecordRequest {
    private Integer size;
    private Integer current;
    private Integer businessType;
    private Integer span;
    private String time;
    private String name;
    private Integer sign;
    private String orgName;
}
