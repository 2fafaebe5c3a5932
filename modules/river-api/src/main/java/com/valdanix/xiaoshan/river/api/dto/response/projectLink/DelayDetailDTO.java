/*
 * Describes a requested deferral as a Lombok data class: the planned completion date, the date to
 * extend to, attachments and an explanation.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("申请延期详情")
@Data
public class DelayDetailDTO {
    /**
     * Both dates are plain strings, with no format check here.
     */
    @ApiModelProperty(value = "计划完工时间")
    private String delayStartDate;

    @ApiModelProperty(value = "延期至时间")
    private String delayEndDate;

    @ApiModelProperty(value = "相关附件")
    private List<FileDetailDTO> file;

    @ApiModelProperty(value = "延期说明")
    private String delayExplanation;
}
