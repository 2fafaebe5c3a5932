package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverWaterHoleImportVo
 */
@Data
@ApiModel(value = "RiverWaterHoleImportVo")
public class RiverWaterHoleImportVo {

    private String code;

    private String name;

    private String addr;

    private String remark;

    private Double bottomHeight;

    private Double latitude;

    private Double longitude;

    private String riverName;

    private String holeTypeDicName;

}
