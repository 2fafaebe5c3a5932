/*
 * Per-type organisation count, with the number and names of unfinished entries.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolTypeOrgTotal {
    private Integer orgNum;
    private Integer type;
    private String unFinishedName;
    private Integer unFinishedNum;
}
