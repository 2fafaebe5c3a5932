/*
 * Paged filter for assessment records: page number and size, String date range, organization name,
 * full name or id, source, type, assessor, item, leader and an optional id list.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class AssessmentRecordListRequest {
    private Integer current;
    private Integer size;
    private String startTime;
    private String endTime;
    private String orgName;
    private String orgAllName;
    private Integer assessmentSource;
    private Long orgId;
    private List<Long> ids;
    private Integer type;
    private Long assessmentUser;
    private Long itemId;
    private Long orgLeader;
}
