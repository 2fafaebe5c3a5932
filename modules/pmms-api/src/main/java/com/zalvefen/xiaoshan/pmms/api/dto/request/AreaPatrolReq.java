/*
 * Lombok request with paging (current, size), a time range kept as Strings, one or many
 * organization names, and a type code.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class AreaPatrolReq {
    private List<String> orgNames;
    private Integer current;
    private Integer size;
    private String startTime;
    private String endTime;
    private String orgName;
    private Integer type;
}
