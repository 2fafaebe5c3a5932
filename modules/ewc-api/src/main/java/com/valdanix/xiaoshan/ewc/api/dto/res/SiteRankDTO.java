/*
 * Per-site warning statistics passed in API responses: site identity and monitoring type, a total
 * warning count, separate data, fault and offline counts, and the major warning type, with Lombok
 * @Data generating accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SiteRankDTO {

    @ApiModelProperty("站点id")
    private Long id;

    @ApiModelProperty("站点编码")
    private String code;

    @ApiModelProperty("站点名称")
    private String siteName;

    @ApiModelProperty("监测类型")
    private String monitoringType;

    /**
     * The counts are boxed Integer, so a count that is never set reads as null, not zero.
     */
    @ApiModelProperty("预警总次数")
    private Integer warningTotal;
    @ApiModelProperty("数据预警次数")
    private Integer dataWarningNum;
    @ApiModelProperty("故障预警次数")
    private Integer errorWarningNum;
    @ApiModelProperty("离线预警次数")
    private Integer offlineWarningNum;

    @ApiModelProperty("主要预警类型")
    private String majorWarningType;

}
