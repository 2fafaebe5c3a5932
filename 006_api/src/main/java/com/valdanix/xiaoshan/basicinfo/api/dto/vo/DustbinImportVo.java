package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DustbinImportVo
 */
@Data
@ApiModel(value = "DustbinImportVo")
public class DustbinImportVo {

    private String code;

    private String parkName;

    private Double latitude;

    private Double longitude;

}
