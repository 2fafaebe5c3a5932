/*
 * Section chief's confirmation of an event step's outcome. The ids and the decision code are
 * required, and the explanation is optional.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * @Description 科长结果确认请求实体
 */
@Data
@ApiModel("科长结果确认请求实体")
public class SectionChiefResultConfirmDTO {
    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不可为空")
    private Long linkId;


    @ApiModelProperty("事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;

    /**
     * Only nullness is constrained, so values outside 1 to 3 are not rejected here.
     */
    @ApiModelProperty("处置意见 1:已解决，结案 2:退回修改 3.未解决，结案")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;

    @ApiModelProperty("反馈内容/修改意见/结案说明")
    private String handleExplain;
}
