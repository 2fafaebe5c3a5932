package com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AerialMapPageRequest
 */
@Data
@ApiModel(value = "AerialMapPageRequest")
public class AerialMapPageRequest extends SearchBase {

}
