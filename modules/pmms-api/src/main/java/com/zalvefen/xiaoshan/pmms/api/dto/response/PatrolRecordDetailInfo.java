/*
 * Web detail of a patrol, mirroring PatrolRecordDetail but with RecordWebDTO and EventWebListInfo
 * events.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import java.util.List;

import lombok.Data;

@Data
public class PatrolRecordDetailInfo {
    private PatrolBasicInfo patrolBasicInfo;
    private RecordWebDTO recordInfo;
    private List<EventWebListInfo> eventListInfo;
}
