/*
 * Request body for one page of the platform's whole region list. The tree test answers requests of
 * this type with one filled page and then an empty page.
 */
package com.valdanix.xiaoshan.hikvideo.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "分页获取区域列表请求", description = "分页获取区域列表请求")
@Data
@EqualsAndHashCode(callSuper = false)
public class RegionsRequest extends HikRequest {

    private static final String REQUEST_URL = "/api/resource/v1/regions";

    /**
     * Pages count from 1; the jobs test reads every region at once by asking for a page size of
     * 100000.
     */
    @ApiModelProperty("指定第几页，从1开始")
    private Integer pageNo;

    @ApiModelProperty("每页返回的条数")
    private Integer pageSize;

    @ApiModelProperty("树编号")
    private String treeCode;

    @Override
    public String getRequestUrl() {
        return REQUEST_URL;
    }
}
