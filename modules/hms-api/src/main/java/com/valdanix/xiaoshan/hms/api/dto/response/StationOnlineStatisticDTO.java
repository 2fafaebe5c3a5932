/*
 * Counts of stations in total, online, offline and in warning, as boxed Integers that are null
 * until set; Lombok generates accessors.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel("站点在线统计")
@Data
public class StationOnlineStatisticDTO {

    private Integer total;

    private Integer onlineNum;

    private Integer offlineNum;

    private Integer warningNum;
}
