/*
 * A date range, with start and end held as LocalDate and no time of day.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDate;

import lombok.Data;

@Data
public class TimeDTO {
    private LocalDate startTime;
    private LocalDate endTime;
}
