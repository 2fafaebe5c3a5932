/*
 * Maps serv_material_check_list: one material line of a check. It holds a record id, material
 * name, two-level type ids and names, spec, organization, count, unit, and two separate status
 * fields.
 */
package com.valdanix.xiaoshan.mwms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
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
@TableName("serv_material_check_list")
public class MaterialCheckList implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Logical delete flag, filled on insert and filtered by generated queries.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * Groups lines under one record. MaterialCheckResult carries the same recordId field.
     */
    private Long recordId;

    private String materialName;

    private Integer checkStatus;

    private Integer status;

    /**
     * Type ids are stored next to their names. A later rename of a type therefore leaves names in
     * rows already written unchanged.
     */
    private Long firstTypeId;

    private String firstTypeName;

    private Long secondTypeId;

    private String secondTypeName;

    private String spec;

    private String orgName;

    private Integer num;

    private String measureUnit;

    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
