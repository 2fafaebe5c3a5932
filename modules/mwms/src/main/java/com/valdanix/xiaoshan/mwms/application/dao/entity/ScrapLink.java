/*
 * Maps one row of serv_scrap_link, a step record in a scrap workflow holding the current and next
 * step codes, the step's handler user and organization, and the approval result and reason, to a
 * MyBatis-Plus entity. Lombok supplies accessors, a builder and both constructors;
 * @AllArgsConstructor is needed because, with @NoArgsConstructor present, @Builder cannot generate
 * its own all-args constructor.
 */
package com.valdanix.xiaoshan.mwms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_scrap_link")
@ApiModel(value="ScrapLink对象", description="")
public class ScrapLink implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database assigns the key, so id stays null on a newly built row and
     * MyBatis-Plus writes the generated value back after insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "报废流程ID")
    @TableField("SCRAP_ID")
    private Long scrapId;

    @ApiModelProperty(value = "当前环节")
    @TableField("LINK_TYPE")
    private Integer linkType;

    @ApiModelProperty(value = "下一环节")
    @TableField("NEXT_LINK")
    private Integer nextLink;

    @ApiModelProperty(value = "当前环节处理人")
    @TableField("CURRENT_LINK_USER")
    private Long currentLinkUser;

    @ApiModelProperty(value = "当前环节处理一级机构")
    @TableField("CURRENT_LINK_ORG")
    private Long currentLinkOrg;

    @ApiModelProperty(value = "审批结果")
    @TableField("HANDLE_RESULT")
    private Integer handleResult;

    @ApiModelProperty(value = "审批原因")
    @TableField("HANDLE_EXPLAIN")
    private String handleExplain;

    /**
     * Held as an Integer flag rather than a boolean, so checks must compare numeric codes.
     */
    @ApiModelProperty(value = "该环节是否处理")
    @TableField("IS_HANDLED")
    private Integer isHandled;

    @ApiModelProperty(value = "是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty(value = "修改时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


}
