/*
 * Calendar view for one business type and month count, holding one TotalStationDetailAnalysisDTO
 * per entry.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class TotalAnalysisCalendarDTO {
    private Integer sign;
    private Integer monthNum;
    private Integer businessType;
    private List<TotalStationDetailAnalysisDTO> dataList;
}
