/*
 * Section chief's confirmation of an event step's information, pairing required step and event ids
 * with an optional decision code and explanation.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * @Description 科长信息确认请求实体
 */
@Data
@ApiModel("科长信息确认请求实体")
public class SectionChiefMsgConfirmDTO {
        @ApiModelProperty("环节ID")
        @NotNull
        private Long linkId;

        @ApiModelProperty("事件ID")
        @NotNull
        private Long eventId;


        @ApiModelProperty("处置意见 1:同意 2:退回修改 3.不同意，结案")
        private Integer handleResult;

        @ApiModelProperty("反馈内容/修改意见/结案说明")
        private String handleExplain;
}
