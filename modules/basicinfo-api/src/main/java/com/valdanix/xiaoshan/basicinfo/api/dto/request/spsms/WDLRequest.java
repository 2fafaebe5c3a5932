/*
 * Paged query extending SearchBase with a line-type filter and an id.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WDLRequest
 */
@Data
@ApiModel(value = "WDLRequest")
public class WDLRequest extends SearchBase {

    private Integer lineType;

    private Long id;

}
