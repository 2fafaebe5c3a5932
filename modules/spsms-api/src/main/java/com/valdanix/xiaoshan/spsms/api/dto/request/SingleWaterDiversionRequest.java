/*
 * Request for one line's statistics over a list of time texts, with a type code. All three must be
 * non-null, but the list may be empty.
 */
package com.valdanix.xiaoshan.spsms.api.dto.request;

import java.util.List;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class SingleWaterDiversionRequest {

    @NotNull(message = "统计时间不能为空")
    private List<String> time;

    @NotNull(message = "引配水线路不能为空")
    private Long id;

    @NotNull(message = "统计类型不能为空")
    private Integer type;
}
