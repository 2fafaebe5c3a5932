/*
 * Flat holder of a warning level, a date-time, a type with its name, an integer warning flag and a
 * name.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

@Data
public class RealWaterQualityDTO {

    private String warningLevel;

    private String dateTime;

    private String type;

    private Integer isWarning;

    private String name;

    private String typeName;
}
