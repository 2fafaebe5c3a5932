package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkExportVo
 */
@Data
@ApiModel(value = "ParkExportVo")
public class ParkExportVo {

}
