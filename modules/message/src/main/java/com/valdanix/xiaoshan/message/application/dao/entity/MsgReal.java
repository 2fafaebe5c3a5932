/*
 * Maps table serv_msg_real, with exactly the columns of Msg. The test gives a MsgReal row and a
 * Msg row the same BUSINESS_TYPE, ENTITY_TYPE and ENTITY_ID, then expects the warning detail page
 * of this row to list that Msg.
 */
package com.valdanix.xiaoshan.message.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_msg_real")
@Data
public class MsgReal {

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "TITLE")
    private String title;

    @TableField(value = "TYPE")
    private Integer type;

    @TableField(value = "BUSINESS_TYPE")
    private Integer businessType;

    @TableField(value = "MSG_KEY")
    private Integer msgKey;

    @TableField(value = "WARNING_MSG_TYPE")
    private Integer warningMsgType;

    @TableField(value = "ENTITY_TYPE")
    private Integer entityType;

    @TableField(value = "ENTITY_ID")
    private Long entityId;

    @TableField(value = "CONTENT")
    private String content;

    @TableField(value = "CONTENT_DETAIL")
    private String contentDetail;

    @TableField(value = "DETAIL")
    private String detail;

    @TableField(value = "DETAIL_TYPE")
    private Integer detailType;

    @TableField(value = "REMIND_TYPE")
    private Integer remindType;

    /**
     * Saved as 1 in the test; opening this row's warning detail page is expected to leave 2.
     */
    @TableField(value = "STATUS")
    private Integer status;

    @TableField(value = "USER_ID")
    private Long userId;

    @TableField(value = "AREA_ID")
    private Integer areaId;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;
}
