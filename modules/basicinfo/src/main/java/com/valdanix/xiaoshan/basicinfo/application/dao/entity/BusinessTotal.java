/*
 * Maps basic_business_total rows, each a display value with its unit, a title name and a numeric
 * title sign, stamped with an update time, while Lombok supplies accessors, a builder and both
 * constructors.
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
 * BusinessTotal
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_business_total")
@ApiModel(value = "BusinessTotal")
public class BusinessTotal implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key (IdType.AUTO), so leave it null when inserting and
     * MyBatis-Plus writes the generated value back.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String showVal;

    private String showUnit;

    private String titleName;

    private Integer titleSign;

    private LocalDateTime updateTime;

}
