/*
 * Withdraws a scrap application; only the application ID and result code are required, and the
 * reason may be left out.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.scrap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("物资报废撤销 请求")
@Data
public class ScrapRevokeRequest {

    @ApiModelProperty("申请单ID")
    @NotNull(message = "申请单ID不为空")
    private Long scrapId;

    /**
     * Per its description, 3 is the only meaningful code in this request.
     */
    @ApiModelProperty("审批结果 3：撤销")
    @NotNull(message = "审批结果不为空")
    private Integer handleResult;

    @ApiModelProperty("撤销原因")
    private String handleExplain;

}
