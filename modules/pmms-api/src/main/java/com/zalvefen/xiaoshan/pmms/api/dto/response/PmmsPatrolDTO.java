/*
 * Holds two whole-number figures, mileage and rate, as Integers with no fractional part.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PmmsPatrolDTO {
    private Integer mileage;
    private Integer rate;
}
