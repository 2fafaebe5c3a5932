package com.valdanix.xiaoshan.river.api.dto.request.riverProject;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 项目分页列表查询对象
 **/
@Data
@ApiModel("项目分页列表查询请求")
public class ProjectListRequest extends SearchBase {

    /**
     * 项目类型
     */
    private Integer type;

    /**
     * 流程状态
     */
    private Integer status;

    /**
     * 申请开工时间起
     */
    @NotEmpty(message = "申请开工时间开始")
    private String startDateBegin;

    /**
     * 申请开工时间结束
     */
    @NotEmpty(message = "申请开工时间结束")
    private String startDateFinish;

    /**
     * 申请完工时间起
     */
    @NotEmpty(message = "申请完工时间")
    private String endDateBegin;

    /**
     * 申请完工时间结束
     */
    @NotEmpty(message = "申请完工时间")
    private String endDateFinish;

    /**
     * 关键词
     */
    @NotEmpty(message = "关键词")
    private String keywords;
}
