package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkRoadImportVo
 */
@Data
@ApiModel(value = "ParkRoadImportVo")
public class ParkRoadImportVo {

    private String code;

    private String parkName;

    private Double length;

    private Double width;

    private String addr;

    private String remark;

    private String materialDicName;

}
