package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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
 * MonItmGrp
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_mon_itm_grp")
@ApiModel(value = "MonItmGrp")
public class MonItmGrp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key, so it stays null until the insert returns.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Integer entityType;

    private String name;

}
