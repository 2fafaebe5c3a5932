/*
 * Exposes the confirmation time limit for each event link, reading and upserting one duration per
 * link through EventConfirmLimitService. The update path matches rows by link among non-deleted
 * records. The list path always reports exactly two links, supervision message confirm and
 * maintenance message confirm, and fills each from the stored rows.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.EventConfirmLimitDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.EventConfirmLimit;
import com.valdanix.xiaoshan.event.application.service.EventConfirmLimitService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 事件信息确认时限配置 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/eventConfirmLimit")
@Api(tags = "事件信息确认时限配置")
public class EventConfirmLimitController {

    @Resource
    private EventConfirmLimitService eventConfirmLimitService;

    @PostMapping("/update")
    @ApiOperation("修改")
    public Result<Boolean> update(@RequestBody @Validated EventConfirmLimitDTO req) {
        // Only rows with isDeleted 0 count, so a link whose row was soft-deleted gets a fresh row
        // and the old one is not revived.
        List<EventConfirmLimit> limits = eventConfirmLimitService.list(new LambdaQueryWrapper<EventConfirmLimit>()
                .eq(EventConfirmLimit::getLink, req.getLink())
                .eq(EventConfirmLimit::getIsDeleted, 0));
        // With no live row for the link, a new one is inserted. Otherwise only the first match is
        // updated, and any further duplicates keep their old duration.
        if (limits.isEmpty()) {
            EventConfirmLimit limit = new EventConfirmLimit();
            limit.setLink(req.getLink());
            limit.setDuration(req.getDuration());
            eventConfirmLimitService.save(limit);
        } else {
            EventConfirmLimit limit = limits.get(0);
            limit.setDuration(req.getDuration());
            eventConfirmLimitService.updateById(limit);
        }

        return Result.newSuccess(true);
    }

    @GetMapping("/list")
    @ApiOperation("列表")
    public Result<List<EventConfirmLimitDTO>> list() {
        // Maps link to duration across every row that list() returns. On a duplicate link the
        // merge keeps the first value, so rows (1,30) and (1,60) give 1 → 30.
        Map<Integer, Integer> limitMap = eventConfirmLimitService.list().stream().collect(Collectors.toMap(EventConfirmLimit::getLink, EventConfirmLimit::getDuration, (x1, x2) -> x1));

        List<EventConfirmLimitDTO> res = new ArrayList<>();

        // Both entries are always returned. An entry's duration is null when no row exists for its
        // link.
        EventConfirmLimitDTO dto1 = new EventConfirmLimitDTO();
        dto1.setLink(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
        dto1.setDuration(limitMap.get(dto1.getLink()));
        res.add(dto1);

        EventConfirmLimitDTO dto2 = new EventConfirmLimitDTO();
        dto2.setLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
        dto2.setDuration(limitMap.get(dto2.getLink()));
        res.add(dto2);
        return Result.newSuccess(res);
    }

    @GetMapping("/get/{link}")
    @ApiOperation("根据环节查询")
    public Result<Integer> getByLevel(@PathVariable("link") Integer link) {
        List<EventConfirmLimit> limits = eventConfirmLimitService.list(new LambdaQueryWrapper<EventConfirmLimit>()
                .eq(EventConfirmLimit::getIsDeleted, 0)
                .eq(EventConfirmLimit::getLink, link));
        // When no live row exists, the call still succeeds with a null body, so callers see null
        // and not an error.
        if (limits.isEmpty()) {
            return Result.newSuccess(null);
        }
        return Result.newSuccess(limits.get(0).getDuration());
    }

}
