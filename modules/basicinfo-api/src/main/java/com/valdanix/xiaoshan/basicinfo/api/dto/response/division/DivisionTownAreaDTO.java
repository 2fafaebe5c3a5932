/*
 * Division record with the same fields as DivisionDetailDTO except officePicDetail, plus areaName.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionTownAreaDTO
 */
@Data
@ApiModel(value = "DivisionTownAreaDTO")
public class DivisionTownAreaDTO {

    /**
     * Text name for the Integer areaId below.
     */
    private String areaName;

    private Long id;

    private String name;

    private String officeLocation;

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

    private Integer areaId;

    private String color;

    private Long orderField;

}
