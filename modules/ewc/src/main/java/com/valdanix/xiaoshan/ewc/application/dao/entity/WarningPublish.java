/*
 * Maps one row of SERV_WARNING_PUBLISH: a rule that ties an entity (id plus type) and a warning
 * type to the channels, recipients and message level used to publish its warnings. Channels and
 * recipient staff ids are held as comma-separated strings, so readers must split and parse them.
 * Lombok generates accessors, a builder and both constructors, and equals/hashCode compare only
 * this class's own fields. isDeleted and createTime are marked for MyBatis-Plus fill on insert,
 * and updateTime on both insert and update.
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 预警发布
 * </p>
 * @className: WarningPublish
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@TableName("SERV_WARNING_PUBLISH")
@ApiModel(value="WarningPublish对象", description="预警发布")
public class WarningPublish implements Serializable {
    /**
     * Fixed at 1L, so changing it stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**
     * With IdType.AUTO the database auto-increment assigns the key, so id stays null when building
     * a new row and is written back after insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 主体id
     */
    @ApiModelProperty("主体id")
    @TableField("ENTITY_ID")
    private Long entityId;

    /**
     * 主体类型
     */
    @ApiModelProperty("主体类型")
    @TableField("ENTITY_TYPE")
    private Integer entityType;

    /**
     * 报警类型 1.阈值 2.故障
     */
    @ApiModelProperty("报警类型 1.阈值 2.故障")
    @TableField("WARNING_TYPE")
    private Integer warningType;

    /**
     * 报警发布形式,逗号隔开 1.消息 2.短信
     */
    @ApiModelProperty("报警发布形式,逗号隔开 1.消息 2.短信")
    @TableField("PUBLISH_TYPES")
    private String publishTypes;

    /**
     * 接收人员id 逗号隔开
     */
    @ApiModelProperty("接收人员id 逗号隔开")
    @TableField("RECEIVE_STAFF_IDS")
    private String receiveStaffIds;


    /**
     * 是否启用
     */
    @ApiModelProperty("是否启用")
    @TableField("IS_OPEN")
    private Integer isOpen;

    /**
     * 是否删除
     */
    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED",fill=FieldFill.INSERT)
    private Integer isDeleted;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * 修改时间
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


    /**
     * 消息等级 1.提醒 2.准备 3.立即
     */
    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即")
    @TableField("MSG_LEVEL")
    private Integer msgLevel;

}
