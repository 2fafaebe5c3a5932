/*
 * Carries two lists of integer type codes, one named for rivers and one for pipes; either may
 * arrive null.
 */
package com.valdanix.xiaoshan.ewc.api.dto.req;

import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("RealTimeWarningStatisticsReq")
public class RealTimeWarningStatisticsReq {

    private List<Integer> riverTypes;

    private List<Integer> pipeTypes;
}
