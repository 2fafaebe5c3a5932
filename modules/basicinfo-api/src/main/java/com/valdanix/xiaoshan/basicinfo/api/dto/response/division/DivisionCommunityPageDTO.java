/*
 * List row for a community linked to a town by townId, with office location, principal and
 * contacts, population and measured area as Doubles, department, order field and a colour string.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionCommunityPageDTO
 */
@Data
@ApiModel(value = "DivisionCommunityPageDTO")
public class DivisionCommunityPageDTO {

    private String communityName;

    private Long townId;

    private Long id;

    private String officeLocation;

    private String principal;

    private String telephone;

    private Double population;

    private Double measureArea;

    private String department;

    private String contact;

    private String contactPhone;

    private Long orderField;

    private String color;

}
