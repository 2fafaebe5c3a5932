/*
 * Base for paged query requests; without client values it asks for page 1 of 10 rows, and the sort
 * arrays start empty rather than null.
 */
package com.valdanix.xiaoshan.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * desc: 分页查询基类
 */
@Data
public class SearchBase {

    @ApiModelProperty("当前页")
    private Integer current = 1;

    @ApiModelProperty("每页条数")
    private Integer size = 10;

    @ApiModelProperty("升序字段")
    private String[] ascs = new String[0];

    @ApiModelProperty("降序字段")
    private String[] descs = new String[0];
}
