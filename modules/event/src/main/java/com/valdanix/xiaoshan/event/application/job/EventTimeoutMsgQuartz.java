/*
 * Scheduled job that runs the event timeout reminder check while holding DistributedLock on a
 * fixed key. doCheck retries until it gets the lock, calls the service check, and always releases
 * the lock in finally.
 */
package com.valdanix.xiaoshan.event.application.job;

import com.valdanix.xiaoshan.event.application.service.EventTimeoutMsgRecordService;
import com.valdanix.xiaoshan.event.application.util.DistributedLock;

import java.util.UUID;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component(value="EventTimeoutMsgQuartz")
public class EventTimeoutMsgQuartz {

	/**
	 * Every instance uses this same key, so they all compete for one lock.
	 */
	final static String LOCK_KEY = "EventTimeoutMsgQuartz-LOCK";

	@Resource
	private EventTimeoutMsgRecordService eventTimeoutMsgRecordService;

	public void doCheck() {
		// A random value for each run marks this holder, and release passes the same value.
		String lockValue = UUID.randomUUID().toString();
		try {
			boolean fl = DistributedLock.getLock(LOCK_KEY, lockValue, 2000);
			while (true) {
				if (fl) {
					break;
				}
				// Retries every 100 ms with no upper bound, so the job waits until the lock is
				// free.
				Thread.sleep(100);
				fl = DistributedLock.getLock(LOCK_KEY, lockValue, 2000);
			}
			eventTimeoutMsgRecordService.doCheck();
		} catch (Exception e) {
			log.error("事件超时消息任务执行异常", e);
		} finally {
			DistributedLock.releaseLock(LOCK_KEY, lockValue);
		}
	}

}
