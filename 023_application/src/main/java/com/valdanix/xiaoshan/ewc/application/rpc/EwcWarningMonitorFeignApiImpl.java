/*
 * Exposes the warning-monitor RPC call as a REST controller, handing each warning to the warning
 * monitor service while a distributed lock keyed by the warning's entity id is held.
 */
package com.valdanix.xiaoshan.ewc.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.utils.DistributedLock;

import io.swagger.annotations.Api;

import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "预警rpc接口")
public class EwcWarningMonitorFeignApiImpl implements EwcWarningMonitorFeignApi {
    @Resource
    private WarningMonitorService warningMonitorService;

    @Override
    public Result dealWarning(WarningMonitorData warningMonitorData) {
        // Each entity gets its own lock key; for example, entity id 42 gives
        // XIAOSHAN_EWC_M_LOCK_42.
        String lockKey = "XIAOSHAN_EWC_M_LOCK_" + warningMonitorData.getEntityId();
        // This random value lets the release call target only the lock entry this request created.
        String lockValue = UUID.randomUUID().toString();
        boolean lock = false;
        try {
            // Spin until the per-entity lock is acquired
            lock = DistributedLock.getLock(lockKey, lockValue, 20);
            // There is no timeout, so the loop retries every 100 ms until the lock is acquired.
            while (!lock) {
                Thread.sleep(100);
                lock = DistributedLock.getLock(lockKey, lockValue, 20);
            }
            warningMonitorService.deal(warningMonitorData);
        } catch (UnifiedException e) {
            // The service's own error is rethrown with the same message.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, including an interrupted sleep, becomes one generic error.
            throw new UnifiedException("数据处理失败");
        } finally {
            // Runs on every exit path, but releases only a lock this request acquired,
            // identified by its own value.
            if (lock) {
                DistributedLock.releaseLock(lockKey, lockValue);
            }
        }
        // This is reached only when deal completes without throwing.
        return Result.newSuccess();
    }
}
