package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardExportVo
 */
@Data
@ApiModel(value = "BillboardExportVo")
public class BillboardExportVo {

    private Integer no;

    private String parkName;

    private String materialDicName;

    private String code;

    private String name;

    private String addr;

    private String remark;

    private String latitude;

    private String longitude;

}
