package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BuildingsImportVo
 */
@Data
@ApiModel(value = "BuildingsImportVo")
public class BuildingsImportVo {

    private String code;

    private String parkName;

    private String name;

    private String typeDicName;

    private String addr;

    private String remark;

    private Double latitude;

    private Double longitude;

    private Integer area;

    private Integer floorNum;

    private String materialDicName;

}
