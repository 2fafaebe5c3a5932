/*
 * Save payload for a named group with an id and an entityType. items holds member ids as a List of
 * Long.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonItmGrpSaveRequest
 */
@Data
@ApiModel(value = "MonItmGrpSaveRequest")
public class MonItmGrpSaveRequest {

    private String name;

    private Long id;

    private Integer entityType;

    private List<Long> items;

}
