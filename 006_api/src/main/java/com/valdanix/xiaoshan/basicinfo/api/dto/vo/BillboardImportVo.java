package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardImportVo
 */
@Data
@ApiModel(value = "BillboardImportVo")
public class BillboardImportVo {

    private String code;

    private String name;

    private String addr;

    private String remark;

    private Double latitude;

    private Double longitude;

    private String parkName;

    private String materialDicName;

}
