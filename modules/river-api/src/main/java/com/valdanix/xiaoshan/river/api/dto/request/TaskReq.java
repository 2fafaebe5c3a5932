/*
 * Holds a cron expression string and an integer status, with Lombok accessors.
 */
package com.valdanix.xiaoshan.river.api.dto.request;

import lombok.Data;

@Data
public class TaskReq {

    private String cron;

    private Integer status;
}
