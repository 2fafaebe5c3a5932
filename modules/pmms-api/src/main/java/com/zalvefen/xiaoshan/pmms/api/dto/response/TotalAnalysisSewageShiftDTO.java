/*
 * One time slot's clock-in count against its item count, with the distinct ids involved.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.Set;

import lombok.Data;

@Data
public class TotalAnalysisSewageShiftDTO {
    private String dataTime;
    private Integer clockOnNum;
    private Integer itemNum;
    private Set<Long> ids;
}
