/*
 * Paged counterpart of MonitorItemListRequest, with the same fields plus the SearchBase base
 * class. The single entityType and the entityTypes list are independent fields that nothing here
 * reconciles.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonitorItemPageRequest
 */
@Data
@ApiModel(value = "MonitorItemPageRequest")
public class MonitorItemPageRequest extends SearchBase {

    private String code;

    private Integer entityType;

    private String name;

    private Integer type;

    private List<Integer> entityTypes;

}
