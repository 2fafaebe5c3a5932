/*
 * Answers internal RPC queries for sewage shafts in pipe networks, turning optional arguments into
 * MyBatis-Plus lambda query conditions and copying each matched entity into a response DTO.
 * getByPipeNetworkId adds pipe network names from an id-to-name map built from one full network
 * query. getOneById follows shaft to pipe network to river through single-row lookups to fill in
 * network and river details. getAllList and getByName return only the copied shaft fields. Every
 * method returns a success result, with an empty list or an empty DTO when nothing matches.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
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
 * 管网污水井基础信息表 服务实现类
 */
@RestController
@Api(tags = "管网污水井rpc-内部")
public class SewageShaftFeignApiImpl implements SewageShaftFeignApi {

    private final Logger log = LoggerFactory.getLogger(getClass());
    @Resource
    private SewageShaftService sewageShaftService;
    @Resource
    private PipeNetworkService pipeNetworkService;
    @Resource
    private RiverService riverService;


    @Override
    public Result<List<SewageShaftDetail>> getByPipeNetworkId(List<Long> pipeNetworkIds) {
        List<SewageShaftDetail> list = new ArrayList<>();
        Map<Long, String> pipeNetworkMap = new HashMap<>();
        LambdaQueryWrapper<SewageShaft> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Without ids the wrapper carries no condition, so every sewage shaft is returned rather
        // than none.
        if (!CollectionUtils.isEmpty(pipeNetworkIds)) {
            lambdaQueryWrapper.in(SewageShaft::getPipeNetworkId, pipeNetworkIds);
        }
        List<PipeNetwork> pipeNetworks = pipeNetworkService.list();
        if (!CollectionUtils.isEmpty(pipeNetworks)) {
            // All pipe networks are loaded whatever ids were requested; toMap throws
            // IllegalStateException if two networks share an entity id.
            pipeNetworkMap.putAll(pipeNetworks.stream().collect(Collectors.toMap(PipeNetwork::getEntityId, PipeNetwork::getName)));
        }

        sewageShaftService.list(lambdaQueryWrapper).forEach(i -> {
            SewageShaftDetail detail = new SewageShaftDetail();
            BeanUtils.copyProperties(i, detail);
            // The shaft's pipe network id is matched against network entity ids; a shaft with no
            // matching network is still returned, only without a network name.
            if (pipeNetworkMap != null && pipeNetworkMap.containsKey(i.getPipeNetworkId())) {
                detail.setPipeNetworkName(pipeNetworkMap.get(i.getPipeNetworkId()));
            }
            list.add(detail);
        });
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<SewageShaftDetail>> getAllList(Integer isClockOn) {
        List<SewageShaftDetail> list = new ArrayList<>();
        LambdaQueryWrapper<SewageShaft> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // A null flag applies no filter and returns all shafts; passing 1 keeps only shafts whose
        // isClockOn value is 1.
        if (isClockOn != null) {
            lambdaQueryWrapper.eq(SewageShaft::getIsClockOn, isClockOn);
        }
        sewageShaftService.list(lambdaQueryWrapper).forEach(i -> {
            SewageShaftDetail detail = new SewageShaftDetail();
            BeanUtils.copyProperties(i, detail);
            list.add(detail);
        });
        return Result.newSuccess(list);
    }

    @Override
    public Result<SewageShaftRiver> getOneById(Long id) {
        SewageShaftRiver dto=new SewageShaftRiver();
        SewageShaft shaft=sewageShaftService.getById(id);
        if(shaft!=null){
            BeanUtils.copyProperties(shaft,dto);
            // The river is reached through the shaft's pipe network, so riverId, riverName and
            // pipeNetworkName all stay unset when that network is missing.
            PipeNetwork pipeNetwork=pipeNetworkService.getById(shaft.getPipeNetworkId());
            if(pipeNetwork!=null){
                dto.setRiverId(pipeNetwork.getRiverId());
                // riverId is copied from the network even when no river row matches it; in that
                // case only riverName stays empty.
                River r=riverService.getById(pipeNetwork.getRiverId());
                if(r!=null){
                    dto.setRiverName(r.getName());
                }
                dto.setPipeNetworkName(pipeNetwork.getName());
            }
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<SewageShaftDetail>> getByName(String name) {
        List<SewageShaftDetail> list = new ArrayList<>();
        // MyBatis-Plus like matches the value anywhere in the name (LIKE '%name%'), so "A1"
        // matches both "A12" and "XA1".
        List<SewageShaft> shafts=sewageShaftService.list(new LambdaQueryWrapper<SewageShaft>().like(SewageShaft::getSewageShaftName,name));
        if(!CollectionUtils.isEmpty(shafts)) {
            shafts.forEach(i -> {
                SewageShaftDetail detail = new SewageShaftDetail();
                BeanUtils.copyProperties(i, detail);
                list.add(detail);
            });
        }
        return Result.newSuccess(list);
    }

}
