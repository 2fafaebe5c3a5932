/*
 * Represents one row of a paged facility list, holding the type and river by code and name, plus
 * pictures.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityPageDTO
 */
@Data
@ApiModel(value = "WaterPurificationFacilityPageDTO")
public class WaterPurificationFacilityPageDTO {

    /**
     * pic is a single String beside the file list, and the class does not link the two.
     */
    private String pic;

    private List<BusinessFileDTO> file;

    private Integer type;

    private String typeName;

    private Long id;

    private String code;

    private String name;

    private Long riverId;

    private String riverName;

}
