/*
 * Query body with an Integer time type, month and year timestamps and an operator string; unlike
 * the page requests around it, it does not extend SearchBase.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AssessmentPageRequest
 */
@Data
@ApiModel(value = "AssessmentPageRequest")
public class AssessmentPageRequest {

    private Integer timeType;

    private LocalDateTime monthTime;

    private LocalDateTime yearTime;

    private String operator;

}
