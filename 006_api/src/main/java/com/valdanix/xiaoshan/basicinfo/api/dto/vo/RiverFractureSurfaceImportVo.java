package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFractureSurfaceImportVo
 */
@Data
@ApiModel(value = "RiverFractureSurfaceImportVo")
public class RiverFractureSurfaceImportVo {

    private String name;

    private String code;

    private String longitude;

    private String latitude;

    private String waterLevelName;

    private String riverName;

    private String areaName;

    private Integer waterLevel;

    private Integer entityId;

}
