package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeTemplateVo
 */
@Data
@ApiModel(value = "BargeRidgeTemplateVo")
public class BargeRidgeTemplateVo {

    private String code;

    private String name;

    private String address;

    private String remark;

    private String riverName;

    private String typeName;

}
