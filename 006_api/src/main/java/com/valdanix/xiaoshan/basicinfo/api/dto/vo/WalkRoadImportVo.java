package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WalkRoadImportVo
 */
@Data
@ApiModel(value = "WalkRoadImportVo")
public class WalkRoadImportVo {

    private String code;

    private String parkName;

    private Double length;

    private Double width;

    private String remark;

    private String addr;

    private String materialDicName;

}
