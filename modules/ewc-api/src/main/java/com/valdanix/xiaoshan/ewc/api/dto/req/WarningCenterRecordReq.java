/*
 * Holds the filters of a warning-center record search: end state, type, sub-type, item, time
 * window, area and keyword. Equals and hashCode leave out the SearchBase fields.
 */
package com.valdanix.xiaoshan.ewc.api.dto.req;

import org.springframework.format.annotation.DateTimeFormat;
import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.EqualsAndHashCode;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("WarningCenterRecordReq")
public class WarningCenterRecordReq extends SearchBase {

    private Integer isEnd;

    private Integer warningType;

    private Integer smallType;

    private Integer warningItem;

    /**
     * Spring applies this pattern when binding request parameters; a JSON body goes through the
     * JSON mapper, which ignores it.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    private Long areaId;

    private String keyWord;



    private Integer type;
}
