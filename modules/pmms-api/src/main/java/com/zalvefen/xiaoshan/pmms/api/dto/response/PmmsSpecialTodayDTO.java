/*
 * Today's summary: event count, mileage and user count, with the park, river and station figures
 * held as Strings.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PmmsSpecialTodayDTO {
    private Integer eventNum;
    private Double mileage;
    private String park;
    private String river;
    private String station;
    private Long userNum;
}
