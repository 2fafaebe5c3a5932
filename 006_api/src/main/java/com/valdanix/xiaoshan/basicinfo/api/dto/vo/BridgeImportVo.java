package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BridgeImportVo
 */
@Data
@ApiModel(value = "BridgeImportVo")
public class BridgeImportVo {

    private String code;

    private String parkName;

    private String name;

    private String addr;

    private String remark;

    private Double latitude;

    private Double longitude;

    private Double length;

    private Double width;

    private Integer area;

    private String materialDicName;

    private String funcTypeName;

}
