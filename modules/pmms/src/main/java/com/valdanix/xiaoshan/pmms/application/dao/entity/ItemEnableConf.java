/*
 * MyBatis-Plus row of serv_item_enable_conf: an integer isEnable flag for one itemId under one
 * businessType. The database assigns the id.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_item_enable_conf")
public class ItemEnableConf {
    private Integer isEnable;
    private Long itemId;
    private Integer businessType;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
}
