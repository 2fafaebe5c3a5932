/*
 * Dustbin in a park holding row number, park name and id, its own id and code, and Double
 * coordinates.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DustbinDTO
 */
@Data
@ApiModel(value = "DustbinDTO")
public class DustbinDTO {

    private Integer no;

    private String parkName;

    private Long parkId;

    private Long id;

    private String code;

    private Double longitude;

    private Double latitude;

}
