/*
 * Contract for a source that produces data on a schedule; its task type picks the schedule and,
 * unless overridden, the cron.
 */
package com.valdanix.xiaoshan.dts.application.core;

import com.valdanix.xiaoshan.dts.api.dto.PullHandlerInfo;
import com.valdanix.xiaoshan.dts.api.enums.TaskTypeEnum;

public interface PullHandler<T> extends BaseHandler {

    default TaskTypeEnum taskType() {
        return TaskTypeEnum.NONE;
    }

    default String cron() {
        return taskType().getCron();
    }

    /**
     * 类名首字母小写，去掉Handler
     */
    default String getId() {
        String cn = this.getClass().getSimpleName();
        // Example: OrderPullHandler becomes Order, then order; OrderHandler also gives order, and
        // ids must stay unique across handlers.
        if(cn.endsWith("PullHandler")){
            cn = cn.substring(0,cn.lastIndexOf("PullHandler"));
        }else if(cn.endsWith("Handler")){
            cn = cn.substring(0,cn.lastIndexOf("Handler"));
        }
        cn = cn.substring(0,1).toLowerCase()+cn.substring(1);
        return cn;
    }

    T getData();

    PullHandlerInfo info();
}
