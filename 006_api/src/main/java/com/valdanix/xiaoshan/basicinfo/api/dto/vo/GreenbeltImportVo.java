package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * GreenbeltImportVo
 */
@Data
@ApiModel(value = "GreenbeltImportVo")
public class GreenbeltImportVo {

    private String code;

    private String parkName;

    private Integer area;

    private String addr;

    private String remark;

}
