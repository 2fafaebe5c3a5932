package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallTemplateVo
 */
@Data
@ApiModel(value = "RiverOutfallTemplateVo")
public class RiverOutfallTemplateVo {

    private String code;

    private String name;

    private String address;

    private String remark;

    private String riverName;

    private String typeName;

    private String formName;

    private String latitude;

    private String longitude;

    private Double bopEl;

    private Double pipeDiameter;

}
