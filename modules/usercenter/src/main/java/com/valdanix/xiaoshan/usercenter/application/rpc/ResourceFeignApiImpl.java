/*
 * Serves the list of open, non-deleted resources to RPC callers from a JSON array cached in Redis
 * under ResourceService.ALL_RESOURCE_KEY, rebuilding it from the database on a miss. On a miss the
 * call waits for a named distributed lock and checks the cache again once it holds the lock.
 * Callers that waited can then reuse what an earlier holder stored. The lock is released in
 * finally, and any exception becomes a failure Result instead of propagating.
 */
package com.valdanix.xiaoshan.usercenter.application.rpc;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.ResourceFeignApi;
import com.valdanix.xiaoshan.usercenter.application.service.ResourceService;
import com.valdanix.xiaoshan.usercenter.application.utils.DistributedLock;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "功能权限rpc接口")
@RestController
public class ResourceFeignApiImpl implements ResourceFeignApi {

    private static final Logger log = LoggerFactory.getLogger(ResourceFeignApiImpl.class);

    @Resource
    private ResourceService resourceService;
    @Resource
    private RedisTemplate redisTemplate;

    @ApiOperation("查询所有权限")
    @Override
    public Result<List<ResourceDTO>> listAll() {
        long start = System.currentTimeMillis();
        // First read, outside the lock; a hit skips locking and the database entirely.
        Object data = redisTemplate.opsForValue().get(ResourceService.ALL_RESOURCE_KEY);
        // Every caller uses this same lock name and the value "1", both to acquire and to release.
        String lock = "RESOURCE_LOCK_KEY";
        List<ResourceDTO> res = null;
        log.info("耗时1：" + (System.currentTimeMillis() - start));
        if (data == null) {
            // Set only after the lock is acquired, so finally releases nothing when acquiring
            // failed or was interrupted.
            boolean locked = false;
            try {
                boolean flag = DistributedLock.getLock(lock, "1", 30);
                // Polls every 100 ms with no upper bound, so the thread waits until the lock is
                // free.
                while (!flag) {
                    Thread.sleep(100L);
                    flag = DistributedLock.getLock(lock, "1", 30);
                }
                locked = true;
                // Second check under the lock: another holder may have filled the cache while this
                // caller was waiting.
                data = redisTemplate.opsForValue().get(ResourceService.ALL_RESOURCE_KEY);
                if (data == null) {
                    // Loads rows with isDeleted 0 and isOpen 1 and copies each entity's matching
                    // properties into a new ResourceDTO.
                    List<ResourceDTO> list = resourceService.list(new LambdaQueryWrapper<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource>()
                            .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsDeleted, 0)
                            .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsOpen, 1))
                            .stream()
                            .map(x -> {
                                ResourceDTO dto = new ResourceDTO();
                                BeanUtils.copyProperties(x, dto);
                                return dto;
                            })
                            .collect(Collectors.toList());
                    // An empty list is not cached, so every later call goes back to the database;
                    // the empty list is still returned as a success.
                    if (list != null && !list.isEmpty()) {
                        redisTemplate.opsForValue().set(ResourceService.ALL_RESOURCE_KEY, JSON.toJSONString(list));
                    }
                    res = list;
                } else {
                    // another caller filled the cache while this one waited for the lock
                    res = JSON.parseArray(data.toString(), ResourceDTO.class);
                }
            } catch (Exception e) {
                // On any exception the error is logged and a failure result goes to the caller.
                log.error("查询异常", e);
                // Thread.sleep clears the interrupt flag when it throws, so it is set again for
                // code further up the stack.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                return Result.newFaild("查询异常");
            } finally {
                if (locked) {
                    DistributedLock.releaseLock(lock, "1");
                }
            }
        } else {
            // Cache hit: the stored JSON array is parsed straight back into DTOs.
            res = JSON.parseArray(data.toString(), ResourceDTO.class);
            log.info("耗时2：" + (System.currentTimeMillis() - start));
        }
        return Result.newSuccess(res);
    }

}
