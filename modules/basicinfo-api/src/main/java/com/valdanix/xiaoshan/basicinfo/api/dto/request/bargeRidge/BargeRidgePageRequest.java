package com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgePageRequest
 */
@Data
@ApiModel(value = "BargeRidgePageRequest")
public class BargeRidgePageRequest extends SearchBase {

}
