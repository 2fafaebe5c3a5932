package com.valdanix.xiaoshan.ewc.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.utils.DistributedLock;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "预警rpc接口")
public class EwcWarningMonitorFeignApiImpl implements EwcWarningMonitorFeignApi {
    @Resource
    private WarningMonitorService warningMonitorService;

    @Override
    public Result dealWarning(WarningMonitorData warningMonitorData) {
        // One lock per entity id, so warnings for the same entity are handled one at a time.
        String lockKey = "XIAOSHAN_EWC_M_LOCK_" + warningMonitorData.getEntityId();
        try {
            // Spin until the per-entity lock is acquired
            boolean lock = DistributedLock.getLock(lockKey, "1", 20);
            // No retry limit: the request blocks, polling every 100 ms, until the lock is free.
            while (!lock) {
                Thread.sleep(100);
                lock = DistributedLock.getLock(lockKey, "1", 20);
            }
            warningMonitorService.deal(warningMonitorData);
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, including an interrupt, surfaces with a generic message.
            throw new UnifiedException("数据处理失败");
        } finally {
            // Runs on every exit path, including when the lock was never acquired, so it is
            // released even after an interrupted wait; every caller uses the same value "1".
            DistributedLock.releaseLock(lockKey, "1");
        }
        return Result.newSuccess();
    }
}
