/*
 * Map marker for a station: code, entity id, string coordinates, name and an Integer status.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StationStatusMap
 */
@Data
@ApiModel(value = "StationStatusMap")
public class StationStatusMap {

    private String code;

    private Long entityId;

    private String latitude;

    private String longitude;

    private String name;

    private Integer status;

}
