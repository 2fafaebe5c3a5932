/*
 * Maps one row of SERV_WARNING_EVENT, linking a warning record to an event, as a MyBatis-Plus
 * entity with Lombok-generated accessors, builder and constructors.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 预警事件表-保存预警与事件的关联关系表
 */
@TableName("SERV_WARNING_EVENT")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "WarningEvent对象", description = "预警事件表")
public class WarningEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key (IdType.AUTO), so new links are built without an id.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("预警记录id")
    @TableField(value = "WARNING_INFO_ID")
    private Long warningInfoId;

    @ApiModelProperty("事件id")
    @TableField(value = "EVENT_ID")
    private Long eventId;

    /**
     * Marked for MyBatis-Plus insert fill only, so it is set when the row is first saved and has
     * no update fill.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;


}
