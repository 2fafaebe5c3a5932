/*
 * Unpaged filter with the same five fields as MonitorItemPageRequest: code, name, type, one
 * entityType and a list of entityTypes.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonitorItemListRequest
 */
@Data
@ApiModel(value = "MonitorItemListRequest")
public class MonitorItemListRequest {

    private String code;

    private Integer entityType;

    private String name;

    private Integer type;

    private List<Integer> entityTypes;

}
