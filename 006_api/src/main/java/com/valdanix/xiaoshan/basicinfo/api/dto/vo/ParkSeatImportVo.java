package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkSeatImportVo
 */
@Data
@ApiModel(value = "ParkSeatImportVo")
public class ParkSeatImportVo {

    private String code;

    private String parkName;

    private Double longitude;

    private Double latitude;

    private String materialDicName;

}
