package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import lombok.Data;

/**
 * Counts of stations that are offline, online and in fault.
 */
@Data
public class StationStatusTotal {

    private Integer offLineNUm;

    private Integer onLineNum;

    private Integer faultNum;
}
