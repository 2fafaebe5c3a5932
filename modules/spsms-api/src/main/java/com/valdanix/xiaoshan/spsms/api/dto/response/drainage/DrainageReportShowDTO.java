/*
 * Drainage report response that pairs preformatted String totals with the station rows they
 * summarise.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("排涝报表展示")
@Data
public class DrainageReportShowDTO {

    @ApiModelProperty(value = "合计排涝量")
    private String drainageQuantityTotal;

    /**
     * This total is labelled in days.
     */
    @ApiModelProperty(value = "合计排涝天数")
    private String drainageDurationTotal;

    @ApiModelProperty(value = "合计最大流量")
    private String maxFlowTotal;

    @ApiModelProperty(value = "合计平均流量")
    private String avgFlowTotal;

    /**
     * The rows use DrainageReportList, whose duration column is in hours.
     */
    @ApiModelProperty(value = "列表数据")
    private List<DrainageReportList> dataList;
}
