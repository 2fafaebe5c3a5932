/*
 * Maps rows of the serv_project_mark table through MyBatis-Plus, each row attaching a mark text to
 * one project by projectId together with a mark date and a creation time. Lombok generates the
 * accessors, builder and both constructors.
 */
package com.valdanix.xiaoshan.river.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_project_mark")
@ApiModel(value = "ProjectMark对象", description = "")
public class ProjectMark implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is assigned by database auto-increment, so it is null until the row is inserted.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("标注")
    @TableField("MARK")
    private String mark;

    @ApiModelProperty("项目ID")
    @TableField("PROJECT_ID")
    private Long projectId;

    /**
     * The mark date is kept as a plain string, with no format enforced here.
     */
    @ApiModelProperty("标记日期")
    @TableField("MARK_DATE")
    private String markDate;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

}
