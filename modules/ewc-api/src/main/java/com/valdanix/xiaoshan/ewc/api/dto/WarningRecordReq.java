/*
 * Request parameters for a warning record query that extend SearchBase. Here entityType is a
 * single Integer, not a list as in the other two requests.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import org.springframework.format.annotation.DateTimeFormat;
import java.time.LocalDateTime;
import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WarningRecordReq extends SearchBase {


    @ApiModelProperty("预警主体id")
    private Long infoId;

    private Integer warningType;

    private Long entityId;

    private Integer fromType;

    private Integer searchType;

    private Integer entityType;

    private Integer isEnd;

    private Integer warningItem;

    private String code;

    /**
     * Spring parses the incoming text against this pattern, so a value that lacks seconds or uses
     * a T separator fails to bind.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    private String entityName;

    private String startTimeFilter;
}
