/*
 * Full division record: office location with string coordinates, principal and contacts,
 * population and area, parent via belongTo, element type, delete flag, timestamps, area, colour
 * and order.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionDetailDTO
 */
@Data
@ApiModel(value = "DivisionDetailDTO")
public class DivisionDetailDTO {

    private Long id;

    private String name;

    /**
     * File details as a CommonFileDTO, carried alongside the plain officePic string.
     */
    private CommonFileDTO officePicDetail;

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

    /**
     * areaId is an Integer while id and belongTo are Longs.
     */
    private Integer areaId;

    private String color;

    private Long orderField;

}
