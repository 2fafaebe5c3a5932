/*
 * Serves two read-only GET endpoints for patrolled sewage shafts, each wrapping its list in a
 * success Result. One turns every shaft row into id/name pairs for a dropdown. The other filters
 * shafts by pipe network id and copies each into a detail object stamped with that network's name.
 * When nothing matches, both return an empty list rather than null.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PipeNetwork;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageShaft;
import com.valdanix.xiaoshan.basicinfo.application.service.PipeNetworkService;
import com.valdanix.xiaoshan.basicinfo.application.service.SewageShaftService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 巡查污水井
 */
@RestController
@RequestMapping("/sewageShaft")
@Api(tags = "巡查污水井")
public class SewageShaftController {

    @Resource
    private SewageShaftService sewageShaftService;

    @Resource
    private PipeNetworkService pipeNetworkService;

    @GetMapping("querySewageShaftSel")
    @ApiOperation("查询巡查污水井下拉框")
    public Result<List<EntityDTO>> querySewageShaftSel() {
        List<EntityDTO> list = new ArrayList<>();
        // Calling list() with no wrapper loads every shaft row, unfiltered and unpaged.
        List<SewageShaft> sewageShafts = sewageShaftService.list();
        if (!CollectionUtils.isEmpty(sewageShafts)) {
            sewageShafts.forEach(i -> {
                EntityDTO entityDTO = new EntityDTO();
                entityDTO.setId(i.getId());
                // The dropdown label comes from sewageShaftName, not from any generic name field.
                entityDTO.setName(i.getSewageShaftName());
                list.add(entityDTO);
            });
        }
        return Result.newSuccess(list);
    }

    @GetMapping("queryByPipeNetworkId")
    @ApiOperation("根据管线ID查询巡查污水井")
    public Result<List<SewageShaftDetail>> queryByPipeNetworkId(@RequestParam("pipeNetworkId") Long pipeNetworkId) {
        List<SewageShaftDetail> list = new ArrayList<>();
        // Builds an equality condition on the pipeNetworkId column, so only shafts belonging to
        // the requested network are returned.
        List<SewageShaft> sewageShafts = sewageShaftService.list(new LambdaQueryWrapper<SewageShaft>().eq(SewageShaft::getPipeNetworkId, pipeNetworkId));
        if (!CollectionUtils.isEmpty(sewageShafts)) {
            // The network is fetched once, outside the loop, and only when at least one shaft
            // matched. Ten shafts still cost a single extra lookup.
            PipeNetwork pipeNetwork = pipeNetworkService.getById(pipeNetworkId);
            sewageShafts.forEach(i -> {
                SewageShaftDetail detail = new SewageShaftDetail();
                // This copies properties with matching names and compatible types from the entity
                // into the detail. The network name is then filled in separately from the
                // looked-up network.
                BeanUtils.copyProperties(i, detail);
                detail.setPipeNetworkName(pipeNetwork.getName());
                list.add(detail);
            });
        }
        return Result.newSuccess(list);
    }
}
