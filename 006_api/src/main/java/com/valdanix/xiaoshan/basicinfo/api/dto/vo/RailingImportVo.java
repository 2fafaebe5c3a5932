package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RailingImportVo
 */
@Data
@ApiModel(value = "RailingImportVo")
public class RailingImportVo {

    private String code;

    private String parkName;

    private String remark;

    private Double length;

    private Double longitude;

    private Double latitude;

    private String addr;

    private String materialDicName;

}
