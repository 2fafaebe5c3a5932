/*
 * Save payload with a name, a String fileId and a Long id, all nullable and unvalidated.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DrainagePlanSaveRequest
 */
@Data
@ApiModel(value = "DrainagePlanSaveRequest")
public class DrainagePlanSaveRequest {

    private String name;

    private Long id;

    private String fileId;

}
