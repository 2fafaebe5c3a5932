/*
 * Carries one record with river and area references, pictures, an order index and String
 * coordinates, as a Lombok @Data bean.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFractureSurfaceDTO
 */
@Data
@ApiModel(value = "RiverFractureSurfaceDTO")
public class RiverFractureSurfaceDTO {

    private String code;

    private String name;

    /**
     * riverId and areaId pair with the riverName and areaName fields further down, and this class
     * does not keep the pairs consistent.
     */
    private Long riverId;

    private Long areaId;

    private String address;

    private Integer type;

    private String areaName;

    private String riverName;

    private List<CommonFileDTO> pictures;

    private Long entityId;

    private Integer orderIndex;

    /**
     * waterLevel is an Integer code, with its label held separately in waterLevelName.
     */
    private Integer waterLevel;

    private String waterLevelName;

    private String longitude;

    private String latitude;

}
