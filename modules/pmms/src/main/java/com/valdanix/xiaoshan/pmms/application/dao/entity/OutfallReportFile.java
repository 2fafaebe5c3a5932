/*
 * MyBatis-Plus row of serv_outfall_report_file: one file, given by a text fileId and an integer
 * fileType, carrying the recordId of its report record and an isDeleted flag.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_outfall_report_file")
public class OutfallReportFile {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer fileType;
    private Integer isDeleted;
    private Long recordId;
    private String fileId;
}
