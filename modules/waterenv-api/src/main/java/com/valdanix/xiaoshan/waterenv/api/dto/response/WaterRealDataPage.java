/*
 * One row of water data: control level, integer status, entity id, name, water level and data
 * time.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

@Data
public class WaterRealDataPage {

    private String controlLevel;

    private Integer status;

    private Long entityId;

    private String name;

    private String waterLevel;

    private String dataTime;
}
