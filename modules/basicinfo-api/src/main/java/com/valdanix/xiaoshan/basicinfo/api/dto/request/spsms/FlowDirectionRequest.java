/*
 * Paged query adding a station-name filter and an id to the SearchBase criteria, with @Data
 * accessors for both.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * FlowDirectionRequest
 */
@Data
@ApiModel(value = "FlowDirectionRequest")
public class FlowDirectionRequest extends SearchBase {

    private String staName;

    private Long id;

}
