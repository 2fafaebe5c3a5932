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
 * Notice
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_notice")
@ApiModel(value = "Notice")
public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private LocalDateTime recordTime;

    /**
     * No relation is declared, so loading the referenced row takes a separate query.
     */
    private Integer entityType;

    private Long entityId;

}
