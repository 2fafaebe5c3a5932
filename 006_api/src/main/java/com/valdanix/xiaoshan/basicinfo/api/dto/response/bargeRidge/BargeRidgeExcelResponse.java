package com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeExcelResponse
 */
@Data
@ApiModel(value = "BargeRidgeExcelResponse")
public class BargeRidgeExcelResponse {

    private Integer type;

    private String typeName;

    private Integer row;

}
