/*
 * MyBatis-Plus entity for serv_operation_record. Each row records one operation on a device: its
 * time, type code, user id and name, and the device id and type. Rows are soft-deleted, and their
 * timestamps are filled automatically.
 */
package com.valdanix.xiaoshan.spsms.application.dao.entity;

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
@TableName("serv_operation_record")
public class OperationRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment id from the database. It is null until the row is inserted.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    private LocalDateTime operationTime;

    private Integer operationType;

    private Long operationUserId;

    private String userName;

    private Long deviceId;

    private Integer deviceType;

    /**
     * Filled on insert only. UPDATE_TIME below is refilled on every update as well. Both fills
     * rely on a MetaObjectHandler being registered.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
