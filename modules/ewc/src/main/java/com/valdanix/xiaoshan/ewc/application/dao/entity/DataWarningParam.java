/*
 * Maps serv_data_warning_param rows, each holding a parameter code and an upper value as text
 * under the id in dataWarningId.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_data_warning_param")
public class DataWarningParam {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long dataWarningId;

    private String paramCode;

    private String upperValue;
}
