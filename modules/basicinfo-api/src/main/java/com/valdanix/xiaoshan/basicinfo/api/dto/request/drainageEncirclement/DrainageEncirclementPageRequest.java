/*
 * Paged search object that extends SearchBase. It carries one record's fields: rainFall and siteId
 * as Long, water-level values and drainagePumpGate as text, a display colour and transparency,
 * encirclementArea as Double, an isPolygonExist Integer, and audit fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DrainageEncirclementPageRequest
 */
@Data
@ApiModel(value = "DrainageEncirclementPageRequest")
public class DrainageEncirclementPageRequest extends SearchBase {

    private Long id;

    private String name;

    private Long rainFall;

    private String waterLevelType;

    private Long siteId;

    private String inExWaterLevel;

    private String drainagePumpGate;

    private String remark;

    private String color;

    /**
     * transparency is a String, not a number, like color beside it.
     */
    private String transparency;

    private Double encirclementArea;

    private Integer isPolygonExist;

    /**
     * orderField is Integer here, whereas the org requests declare it Long.
     */
    private Integer orderField;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Integer isDeleted;

}
