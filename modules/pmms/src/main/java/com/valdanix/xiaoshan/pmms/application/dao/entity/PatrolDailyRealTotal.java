/*
 * Maps one MongoDB document of the patrol_daily_real_total collection, holding for one
 * organisation and item a day's patrol duration and mileage, their rates and flags. Lombok's @Data
 * generates the accessors, and chained setters return the object so fields can be set in one
 * expression.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "patrol_daily_real_total")
@Accessors(chain = true)
@Data
public class PatrolDailyRealTotal implements Serializable {
    
    /**
     * Bound to MongoDB's _id key, so it is the document's primary key, held as a String.
     */
    @Field("_id")
    private String id;
    
    @Field("orgId")
    private Long orgId;
    
    @Field("itemId")
    private Long itemId;
    
    @Field("businessType")
    private Integer businessType;
    
    @Field("durationRate")
    private Integer durationRate;
    
    @Field("mileageRate")
    private Integer mileageRate;
    
    /**
     * The day is kept as text, so range queries and sorts on it compare strings, not dates.
     */
    @Field("dataTime")
    private String dataTime;   //数据时间的日期
    
    @Field("createTime")
    private LocalDateTime createTime;  //创建时间
    
    /**
     * Day's running total, kept apart from duration below, which holds only this record's part.
     */
    @Field("dailyDuration")  // 累计时间
    private Long dailyDuration;
    
    @Field("dailyMileage")  // 累计里程
    private Double dailyMileage;
    
    @Field("isEnable")
    private Integer isEnable;  //是否启用
    
    @Field("duration")  // 这条数据时间
    private Long duration;
    
    @Field("mileage")  // 这条数据里程
    private Double mileage;
    
    @Field("isConf")
    private Integer isConf; //是否已确认
    
    @Field("attainmentRate")
    private Integer attainmentRate;  //达成率
    
    @Field("span")
    private Integer span;
}
