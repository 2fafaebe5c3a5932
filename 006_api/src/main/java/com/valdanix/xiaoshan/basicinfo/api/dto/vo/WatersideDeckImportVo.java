package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WatersideDeckImportVo
 */
@Data
@ApiModel(value = "WatersideDeckImportVo")
public class WatersideDeckImportVo {

    private String code;

    private String name;

    private String addr;

    private String remark;

    private Double latitude;

    private Double longitude;

    private Integer area;

    private Double length;

    private Double width;

    private String parkName;

    private String materialDicName;

    private String typeDicName;

}
