/*
 * Builds each handler's status record from its own settings once and caches it. The pull flow
 * later updates that same object on success or failure, so the info list shows live state.
 */
package com.valdanix.xiaoshan.dts.application.core;

import com.valdanix.xiaoshan.dts.api.dto.PullHandlerInfo;

public abstract class AbstractPullHandler<T> implements PullHandler<T> {

    private PullHandlerInfo info;

    /**
     * Static, so one lock is shared by every handler subclass; it only guards first creation of
     * the record.
     */
    private static final Object lock = new Object();

    @Override
    public PullHandlerInfo info() {
        if (info == null) {
            synchronized (lock) {
                if (info == null) {
                    info = new PullHandlerInfo();
                    info.setId(getId());
                    info.setDesc(desc());
                    info.setCron(cron());
                    info.setTaskType(taskType().getDesc());
                    info.setSendToMQ(sendToMQ());
                    info.setTopic(topic());
                    info.setStatus(1);
                    info.setErrorNum(0);
                }
            }
        }
        return info;
    }
}
