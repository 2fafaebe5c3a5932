/*
 * Gives the id, name, Integer type and String coordinates of one selectable entry, a small set of
 * fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StationSelDTO
 */
@Data
@ApiModel(value = "StationSelDTO")
public class StationSelDTO {

    private Long id;

    private String name;

    private Integer type;

    private String latitude;

    private String longitude;

}
