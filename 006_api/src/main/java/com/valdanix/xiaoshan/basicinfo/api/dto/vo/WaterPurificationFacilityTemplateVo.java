package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityTemplateVo
 */
@Data
@ApiModel(value = "WaterPurificationFacilityTemplateVo")
public class WaterPurificationFacilityTemplateVo {

    private String code;

    private String name;

    private String address;

    private String remark;

    private String riverName;

    private String typeName;

    private String latitude;

    private String longitude;

}
