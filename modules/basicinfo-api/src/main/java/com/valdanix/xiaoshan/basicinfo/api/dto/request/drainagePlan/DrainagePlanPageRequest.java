package com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DrainagePlanPageRequest
 */
@Data
@ApiModel(value = "DrainagePlanPageRequest")
public class DrainagePlanPageRequest extends SearchBase {

}
