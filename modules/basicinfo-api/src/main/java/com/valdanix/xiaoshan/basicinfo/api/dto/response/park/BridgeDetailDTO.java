/*
 * Bridge record with code, name, Double coordinates, park id and name, Integer function type,
 * timestamps and an Integer delete flag, without the pictures or dimensions of BridgeDTO.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BridgeDetailDTO
 */
@Data
@ApiModel(value = "BridgeDetailDTO")
public class BridgeDetailDTO {

    private Long id;

    private String code;

    private String name;

    private Double latitude;

    private Double longitude;

    private Long parkId;

    private Integer funcType;

    private LocalDateTime createTime;

    private String parkName;

    private LocalDateTime updateTime;

    private Integer isDeleted;

}
