/*
 * Carries an id, a num and a list of facilitiesIds, with accessors generated by Lombok.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BelongIntoNumDTO
 */
@Data
@ApiModel(value = "BelongIntoNumDTO")
public class BelongIntoNumDTO {

    private Long id;

    private Integer num;

    private List<Long> facilitiesIds;

}
