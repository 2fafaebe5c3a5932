package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import java.util.List;
import lombok.Data;

/**
 * Report view made of an inner row, an outer row and a list of line rows, all of the same row
 * type.
 */
@Data
public class WaterDiversionReportShowDTO {

    private WaterDiversionReportDTO inner;

    private WaterDiversionReportDTO outer;

    private List<WaterDiversionReportDTO> lineDatas;
}
