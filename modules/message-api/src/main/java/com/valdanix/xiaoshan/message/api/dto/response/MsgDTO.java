/*
 * Lombok data class of one stored message. remindTypeName is text beside the numeric remindType;
 * RemindType.getNameByType turns such a code into its name and returns null for an unknown one.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MsgDTO {

    private Long id;

    private String title;

    private Integer type;

    private Integer businessType;

    private Integer msgKey;

    private Integer entityType;

    private Long entityId;

    private String content;

    private String contentDetail;

    private String detail;

    private Integer detailType;

    private Integer remindType;

    private String remindTypeName;

    private Integer status;

    private Long userId;

    private String userName;

    private Integer areaId;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
