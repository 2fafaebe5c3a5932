/*
 * Exposes internal RPC endpoints for pipe networks that read entities through the injected
 * services, copy them into response DTOs and fill in related names or counts. getAllList loads
 * every river once into an id-to-name map and joins it onto each copied pipe network, so one query
 * per table serves the whole list. getSewageShiftByIds groups the clock-on sewage shafts of the
 * requested networks by network id. It then reports a count and a list of shaft ids for each
 * network that has any. No state is kept between calls beyond the injected services.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PipeNetworkFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PipeNetwork;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageShaft;
import com.valdanix.xiaoshan.basicinfo.application.service.PipeNetworkService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.SewageShaftService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 管网基础信息表 服务实现类
 */
@RestController
@Api(tags = "管网rpc-内部")
public class PipeNetworkFeignApiImpl implements PipeNetworkFeignApi {

    private final Logger log = LoggerFactory.getLogger(getClass());
    @Resource
    private PipeNetworkService pipeNetworkService;

    @Resource
    private SewageShaftService sewageShaftService;
    @Resource
    private RiverService riverService;


    @Override
    public Result<List<PipeNetworkDetail>> getAllList() {
        List<PipeNetworkDetail> list = new ArrayList<>();
        //查找河流关系list
        Map<Long, String> riverMap = new HashMap<>();
        List<River> rivers = riverService.list();
        if (!CollectionUtils.isEmpty(rivers)) {
            riverMap.putAll(rivers.stream().collect(Collectors.toMap(River::getEntityId, River::getName)));
        }
        pipeNetworkService.list().forEach(i -> {
            PipeNetworkDetail detail = new PipeNetworkDetail();
            // Spring copies each readable entity property to a writable detail property of the
            // same name and compatible type; riverName is set separately because the entity holds
            // only the river id.
            BeanUtils.copyProperties(i, detail);
            // A pipe network whose river id is null or matches no river is still added, just
            // without a river name.
            if (riverMap != null && riverMap.containsKey(i.getRiverId())) {
                detail.setRiverName(riverMap.get(i.getRiverId()));
            }
            list.add(detail);
        });
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<BelongIntoNumDTO>> getSewageShiftByIds(List<Long> pipeNetworkIds) {
        List<BelongIntoNumDTO> list = new ArrayList<>();
        // Null or empty ids return an empty success result without running any query.
        if (CollectionUtils.isEmpty(pipeNetworkIds)) {
            return Result.newSuccess(list);
        }
        List<PipeNetwork> pipeNetworks = pipeNetworkService.list();
        if (!CollectionUtils.isEmpty(pipeNetworks)) {
            Map<Long, List<SewageShaft>> sewageShaftMap = new HashMap<>();
            // Only shafts whose pipe network id is among the requested ids and whose isClockOn
            // value equals 1 are loaded.
            List<SewageShaft> sewageShafts = sewageShaftService.list(
                    new LambdaQueryWrapper<SewageShaft>()
                            .in(SewageShaft::getPipeNetworkId, pipeNetworkIds)
                            .eq(SewageShaft::getIsClockOn, 1));
            if (!CollectionUtils.isEmpty(sewageShafts)) {
                sewageShaftMap.putAll(sewageShafts.stream().collect(Collectors.groupingBy(SewageShaft::getPipeNetworkId)));
            }
            // Iterates all pipe networks, but only networks with at least one matching shaft reach
            // the result; for example ids [5, 7] with two clock-on shafts under network 5 and none
            // under 7 yield one DTO with id 5, num 2 and those two shaft ids.
            pipeNetworks.forEach(i -> {
                BelongIntoNumDTO belongIntoNumDTO=new BelongIntoNumDTO();
                belongIntoNumDTO.setNum(0);
                belongIntoNumDTO.setId(i.getEntityId());
                if (sewageShaftMap != null && sewageShaftMap.containsKey(i.getEntityId())) {
                    belongIntoNumDTO.setNum(sewageShaftMap.get(i.getEntityId()).size());
                    // Facility ids are the shafts' own id values, whereas the grouping key is
                    // their pipe network id, matched against the network's entity id.
                    belongIntoNumDTO.setFacilitiesIds(sewageShaftMap.get(i.getEntityId()).stream().map(e->e.getId()).collect(Collectors.toList()));
                    list.add(belongIntoNumDTO);
                }
            });
        }


        return Result.newSuccess(list);
    }
}
