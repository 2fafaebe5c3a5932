/*
 * One time bucket with its patrol duration and mileage as Doubles.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PmmsSpecialStatisticDTO {
    private String time;
    private Double duration;
    private Double mileage;
}
