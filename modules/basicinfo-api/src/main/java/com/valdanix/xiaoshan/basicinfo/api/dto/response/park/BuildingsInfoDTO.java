/*
 * Compact building record with code, name, Double coordinates, park id and name, timestamps and an
 * Integer delete flag; same fields as BridgeDetailDTO except funcType.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BuildingsInfoDTO
 */
@Data
@ApiModel(value = "BuildingsInfoDTO")
public class BuildingsInfoDTO {

    private Long id;

    private String code;

    private String name;

    private Double latitude;

    private Double longitude;

    private Long parkId;

    private LocalDateTime createTime;

    private String parkName;

    private LocalDateTime updateTime;

    private Integer isDeleted;

}
