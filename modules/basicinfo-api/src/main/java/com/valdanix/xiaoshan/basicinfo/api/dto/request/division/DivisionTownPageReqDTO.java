/*
 * Paged search object that extends SearchBase. Its fields mirror a full record: office location
 * and coordinates, principal and contact details, population and area, a belongTo id, an areaId, a
 * colour, ordering and audit fields. Any field left null is absent from the filter object. The
 * equals and hashCode from @Data ignore the inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.division;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionTownPageReqDTO
 */
@Data
@ApiModel(value = "DivisionTownPageReqDTO")
public class DivisionTownPageReqDTO extends SearchBase {

    private Long id;

    private String name;

    private String officeLocation;

    /**
     * officeLatitude and officeLongitude are Strings, while population and measureArea below are
     * Double.
     */
    private String officeLatitude;

    private String officeLongitude;

    private String officePic;

    private String principal;

    private String department;

    private String telephone;

    private Double population;

    private Double measureArea;

    private String description;

    private Long belongTo;

    private String contact;

    private String contactPhone;

    private Integer elementType;

    private Integer isDeleted;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * areaId is Integer, the same type as AreaSearch.areaId, while id and belongTo are Long.
     */
    private Integer areaId;

    private String color;

    private Long orderField;

}
