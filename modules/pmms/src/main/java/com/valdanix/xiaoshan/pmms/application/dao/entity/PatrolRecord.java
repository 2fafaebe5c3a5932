/*
 * MyBatis-Plus row of serv_patrol_record: an entry under patrolId with summary, status, type and
 * creator. pic, video and voice are each held as text.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol_record")
public class PatrolRecord {
    /**
     * problemId is text, although the other ids in this class are Long.
     */
    private String problemId;
    private Integer status;
    private Integer isDeleted;
    private Long patrolId;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private String summary;
    private String pic;
    private String video;
    private String voice;
    private Integer type;
    private Long creator;
}
