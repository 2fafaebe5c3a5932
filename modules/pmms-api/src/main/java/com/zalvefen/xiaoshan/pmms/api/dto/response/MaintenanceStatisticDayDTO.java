/*
 * Per-organisation daily staffing row listing worker and inspector names and ids with their
 * counts, plus a sort order, a click value and String times.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class MaintenanceStatisticDayDTO {
    private Long orderIndex;
    private Integer click;
    private List<String> workerNames;
    private List<String> inspectorsNames;
    private Long orgId;
    /**
     * The counts are separate fields, so nothing here keeps them equal to the sizes of the name
     * and id lists.
     */
    private Integer workerNum;
    private String orgName;
    private Integer inspectorsNum;
    private List<Long> workerIds;
    private List<Long> inspectorsIds;
    private String dataTime;
    private String createTime;
}
