/*
 * Three station counts, offline, warning and total, as Integers, so any may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StationStatusStatistics
 */
@Data
@ApiModel(value = "StationStatusStatistics")
public class StationStatusStatistics {

    private Integer offline;

    private Integer total;

    private Integer warning;

}
