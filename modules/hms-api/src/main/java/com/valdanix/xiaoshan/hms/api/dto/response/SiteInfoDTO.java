/*
 * Minimal station descriptor for responses: the database id, the display name and the station
 * code.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 站点信息
 */
@Data
public class SiteInfoDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("站点名称")
    private String siteName;

    @ApiModelProperty("站点编码")
    private String siteCode;
}
