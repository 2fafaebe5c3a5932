// Stand-in for the hs-basic platform's station record (com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO).
package com.valdanix.hs.basic.api.dto.response;

import lombok.Data;

@Data
public class WaterQualityDetailDTO {
    private Integer id;
    private String code;
    private String name;
    private String belongPointCode;
    private Integer areaId;
    private String areaName;
    private String location;
    /** longitude */
    private String x;
    /** latitude */
    private String y;
}
