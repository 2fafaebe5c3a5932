/*
 * Handles an incoming warning RPC by serializing the work for each entity. It takes a distributed
 * lock keyed on the entity id, runs WarningMonitorService.deal while holding it, and releases it
 * in finally whatever the outcome, reporting any failure as a UnifiedException.
 */
package com.valdanix.xiaoshan.ewc.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.utils.DistributedLock;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import java.util.UUID;

import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  预警rpc接口
 * </p>
 *
 */
@RestController
@Api(tags = "预警rpc接口")
public class EwcWarningMonitorFeignApiImpl implements EwcWarningMonitorFeignApi {

    @Resource
    private WarningMonitorService warningMonitorService;

    /**
     * 处理预警
     */
    @Override
    public Result dealWarning(WarningMonitorData request) {
        // Calls for the same entityId build the same key and so wait on each other, while
        // different entities use different keys; a fresh random value per call is passed to both
        // getLock and releaseLock.
        String key = "XIAOSHAN_EWC_M_LOCK_" + request.getEntityId();
        String lockValue = UUID.randomUUID().toString();
        try {
            boolean lockFlag = DistributedLock.getLock(key, lockValue, 20);
            // Retries every 100 ms with no upper limit until getLock succeeds.
            while(!lockFlag){
                Thread.sleep(100L);
                lockFlag = DistributedLock.getLock(key, lockValue, 20);
            }
            warningMonitorService.deal(request);
        } catch (UnifiedException u1){
            throw new UnifiedException(u1.getMessage());
        } catch (Exception e){
            e.printStackTrace();
            throw new UnifiedException("数据处理失败");
        } finally {
            DistributedLock.releaseLock(key, lockValue);
        }
        return Result.newSuccess();
    }
}
