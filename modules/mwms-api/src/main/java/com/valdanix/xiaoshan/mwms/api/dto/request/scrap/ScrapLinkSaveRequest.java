/*
 * Submits a scrap application for a quantity of one material from one warehouse, on behalf of a
 * department. Bean validation rejects a null in every annotated field, while the picture and
 * attachment ID lists are optional.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.scrap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel("报废申请 请求")
@Data
public class ScrapLinkSaveRequest {

    /**
     * Left null on a first submission; per its description it must be sent when a returned
     * application is resubmitted, together with ifSubmitAgain set to 1.
     */
    @ApiModelProperty("ID 退回重新提交改id必传")
    private Long id;

    @ApiModelProperty("仓库ID")
    @NotNull(message = "仓库ID不可为空")
    private Long warehouseId;

    @ApiModelProperty("物料名称")
    @NotNull(message = "物料名称不可为空")
    private Long materialId;

    @ApiModelProperty("数量")
    @NotNull(message = "数量不可为空")
    private Integer quantity;

    @ApiModelProperty("申请科室")
    @NotNull(message = "申请科室不可为空")
    private Long orgId;

    @ApiModelProperty("报废原因")
    @NotNull(message = "报废原因不可为空")
    private String scrapReason;

    @ApiModelProperty("图片")
    private List<String> picIds;

    @ApiModelProperty("附件")
    private List<String> fileIds;

    @ApiModelProperty("是否退回提交 1:是 0:否")
    @NotNull(message = "是否退回提交不可为空")
    private Integer ifSubmitAgain ;
}
