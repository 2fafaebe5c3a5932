/*
 * Maps one row of serv_acceptance_apply_file, linking an acceptance application ID to a stored
 * file ID with an integer file sign and a creation time; Lombok supplies accessors, a builder and
 * both constructors.
 */
package com.valdanix.xiaoshan.mwms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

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
@TableName("serv_acceptance_apply_file")
@ApiModel(value="AcceptanceApplyFile对象", description="")
public class AcceptanceApplyFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the ID on insert (IdType.AUTO), so leave it null when building a new
     * row.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField("ACCEPTANCE_APPLY_ID")
    private Long acceptanceApplyId;

    @TableField("FILE_SIGN")
    private Integer fileSign;

    /**
     * Marked for MyBatis-Plus automatic fill on insert, so callers normally leave it unset.
     */
    @TableField(value = "CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField("FILE_ID")
    private String fileId;


}
