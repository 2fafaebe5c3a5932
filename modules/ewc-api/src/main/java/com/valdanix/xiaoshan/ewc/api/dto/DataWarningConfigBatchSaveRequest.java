/*
 * Request body wrapping a list of warning config entries to insert or update together.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotEmpty;

@Data
@ApiModel("预警指标配置批量保存")
public class DataWarningConfigBatchSaveRequest {

    /**
     * When validated, a null or empty list fails.
     */
    @ApiModelProperty("保存和更新列表")
    @NotEmpty(message = "预警等级列表不能为空！")
    private List<DataWarningConfigDTO> saves;

}
