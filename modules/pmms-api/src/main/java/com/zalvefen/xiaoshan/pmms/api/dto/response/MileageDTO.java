/*
 * Mileage for a record id with an Integer isSuccess flag.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class MileageDTO {
    private Double mileage;
    private Integer isSuccess;
    private Long id;
}
