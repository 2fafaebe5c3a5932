/*
 * Like BatchDeleteRequest, but adds an Integer sign beside the ids list. Neither field is
 * validated.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgBatchDeleteRequest
 */
@Data
@ApiModel(value = "OrgBatchDeleteRequest")
public class OrgBatchDeleteRequest {

    private List<Long> ids;

    private Integer sign;

}
