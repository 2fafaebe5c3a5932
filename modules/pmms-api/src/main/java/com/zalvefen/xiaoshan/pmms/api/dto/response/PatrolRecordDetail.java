/*
 * App detail of a patrol: basic info, record info and its events as EventListInfo.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PatrolRecordDetail {
    private PatrolBasicInfo patrolBasicInfo;
    private RecordInfoDTO recordInfo;
    private List<EventListInfo> eventListInfo;
}
