/*
 * Holds the basic attributes of one river record, with audit times and an Integer deletion flag.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverInfoDTO
 */
@Data
@ApiModel(value = "RiverInfoDTO")
public class RiverInfoDTO {

    private Integer riverLevel;

    private Long entityId;

    private String name;

    /**
     * orderField is a Long here but an Integer in ItemInfoDTO, so values moved between the two
     * need conversion.
     */
    private Long orderField;

    private Double riverWidth;

    private Double normalWaterLevel;

    private Integer areaId;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Integer isDeleted;

    private Integer controlQua;

}
