/*
 * Mirrors the SpsmsStatus row's columns: id, start and end times, status code, user id and
 * timestamps. It adds text fields for the time, status name, period and user name.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class SpsmsStatusDTO {

    private String time;

    private String statusName;

    private String periodTime;

    private Long userId;

    private String userName;

    private Long id;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private Integer status;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
