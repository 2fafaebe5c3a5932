/*
 * Maps serv_warning_config_item rows, the thresholds under one config found through configId. Each
 * holds an item code, minVal and maxVal bounds as doubles, and start and end proofs coded as in
 * WarningProofEnum with integer values.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_warning_config_item")
public class WarningConfigItem {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Integer isDeleted;

    private Long configId;

    private Integer startProofVal;

    private Integer startProof;

    private Double maxVal;

    private Double minVal;

    private Integer item;

    private Integer endProof;

    private Integer endProofVal;
}
