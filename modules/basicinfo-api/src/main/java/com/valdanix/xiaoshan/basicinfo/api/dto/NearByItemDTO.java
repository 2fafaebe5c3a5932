/*
 * Holds one business item found near a point, with its ids, name and distance; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 附近的业务项
 */
@Data
public class NearByItemDTO {

    @ApiModelProperty("smId")
    private Integer smId;

    /**
     * Boxed, so it stays null until set.
     */
    @ApiModelProperty("距离")
    private Double distance;

    @ApiModelProperty("业务ID")
    private Long itemId;

    @ApiModelProperty("名称")
    private String itemName;

}
