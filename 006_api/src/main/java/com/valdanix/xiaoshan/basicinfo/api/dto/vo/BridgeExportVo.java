package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BridgeExportVo
 */
@Data
@ApiModel(value = "BridgeExportVo")
public class BridgeExportVo {

    private Integer no;

    private String materialDicName;

    private String funcTypeName;

    private String code;

    private String parkName;

    private String name;

    private String addr;

    private String remark;

    private String latitude;

    private String longitude;

    private Double length;

    private Double width;

    private Integer area;

}
