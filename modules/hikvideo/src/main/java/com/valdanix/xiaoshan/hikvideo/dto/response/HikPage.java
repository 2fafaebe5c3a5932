/*
 * Generic page of platform list results, holding the page position, the overall total and the
 * entries of type T (Region in the tree test).
 */
package com.valdanix.xiaoshan.hikvideo.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@ApiModel(value = "海康分页数据", description = "海康分页数据")
@Data
public class HikPage<T> {

    @ApiModelProperty("总条数")
    private Integer total;

    @ApiModelProperty("当前页")
    private Integer pageNo;

    @ApiModelProperty("每页条数")
    private Integer pageSize;

    @ApiModelProperty("数据")
    private List<T> list;

    /**
     * True when the page holds no entries.
     */
    public boolean isEmpty() {
        // A null list counts as empty, so callers need no separate null check; total is not
        // consulted.
        return list == null || list.isEmpty();
    }
}
