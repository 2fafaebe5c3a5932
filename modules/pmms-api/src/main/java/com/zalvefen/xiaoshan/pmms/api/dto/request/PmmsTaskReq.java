/*
 * Pairs a status code with a cron string for a task.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class PmmsTaskReq {
    private Integer status;
    private String cron;
}
