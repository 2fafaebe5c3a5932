/*
 * Event counts: an Integer total plus Long counts for park, river and station.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PmmsSpecialEventDTO {
    private Integer total;
    private Long park;
    private Long river;
    private Long station;
}
