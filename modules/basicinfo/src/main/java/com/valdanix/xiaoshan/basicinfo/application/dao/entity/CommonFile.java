/*
 * Maps basic_common_file rows that link an entity id to a stored file id, with a numeric type and
 * a create time, while Lombok supplies accessors, a builder and both constructors.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * CommonFile
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_common_file")
@ApiModel(value = "CommonFile")
public class CommonFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ENTITY_ID is the table key and the caller supplies it (IdType.INPUT), so selectById and
     * updateById match on the entity id.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private String fileId;

    private Integer type;

    private LocalDateTime createTime;

}
