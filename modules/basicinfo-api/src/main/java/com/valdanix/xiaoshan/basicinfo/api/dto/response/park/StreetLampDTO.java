/*
 * Carries one street lamp record as a Lombok @Data bean, with accessors, equals, hashCode and
 * toString generated over all five fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StreetLampDTO
 */
@Data
@ApiModel(value = "StreetLampDTO")
public class StreetLampDTO {

    private String parkName;

    private Integer no;

    private Long parentParkId;

    private Long id;

    private String code;

}
