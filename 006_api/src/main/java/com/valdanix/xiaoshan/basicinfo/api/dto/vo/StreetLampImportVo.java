package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StreetLampImportVo
 */
@Data
@ApiModel(value = "StreetLampImportVo")
public class StreetLampImportVo {

    private String code;

    private String parkName;

    private Double height;

    private Integer lightNum;

    private Double elevation;

    private Double longitude;

    private Double latitude;

}
