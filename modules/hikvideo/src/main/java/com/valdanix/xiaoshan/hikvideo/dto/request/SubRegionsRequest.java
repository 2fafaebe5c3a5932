/*
 * Request body for the regions one level below parentIndexCode. Unlike RegionsRequest and
 * RegionCamerasRequest, it has no paging fields.
 */
package com.valdanix.xiaoshan.hikvideo.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "根据区域编号获取下一级区域列表请求", description = "根据区域编号获取下一级区域列表请求")
@Data
@EqualsAndHashCode(callSuper = false)
public class SubRegionsRequest extends HikRequest {

    private static final String REQUEST_URL = "/api/resource/v1/regions/subRegions";

    /**
     * The jobs test passes the code of the platform's root region here and expects its own region
     * among the results.
     */
    @ApiModelProperty("父区域编号")
    private String parentIndexCode;

    @ApiModelProperty("树编号")
    private String treeCode;

    @Override
    public String getRequestUrl() {
        return REQUEST_URL;
    }
}
