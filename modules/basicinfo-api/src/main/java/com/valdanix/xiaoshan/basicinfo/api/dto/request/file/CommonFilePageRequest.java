/*
 * Paged file lookup that extends SearchBase, filtered by a Long entityId and an Integer type.
 * Either filter may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.file;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * CommonFilePageRequest
 */
@Data
@ApiModel(value = "CommonFilePageRequest")
public class CommonFilePageRequest extends SearchBase {

    private Long entityId;

    private Integer type;

}
