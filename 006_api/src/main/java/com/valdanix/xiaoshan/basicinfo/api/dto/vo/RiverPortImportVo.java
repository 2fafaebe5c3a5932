package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverPortImportVo
 */
@Data
@ApiModel(value = "RiverPortImportVo")
public class RiverPortImportVo {

    private String code;

    private String parkName;

    private Double length;

    private Double width;

    private String remark;

    private Double longitude;

    private Double latitude;

    private String addr;

    private String materialDicName;

}
