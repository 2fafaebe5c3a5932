/*
 * Save payload that links a String fileId to a name, a remark and a Long riverId. The boxed id is
 * null when not sent.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AerialMapSaveRequest
 */
@Data
@ApiModel(value = "AerialMapSaveRequest")
public class AerialMapSaveRequest {

    private Long id;

    private String fileId;

    private String name;

    private String remark;

    private Long riverId;

}
