/*
 * Lists administrative divisions for other services, copying each non-deleted Division row into a
 * DivisionDTO by matching property names.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DivisionFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Division;
import com.valdanix.xiaoshan.basicinfo.application.service.DivisionService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 行政区域rpc接口
 *
 */
@RestController
@Api(tags = "镇街rpc")
public class DivisionFeignApiImpl implements DivisionFeignApi {
    @Resource
    private DivisionService divisionService;

    @Override
    public Result<List<DivisionDTO>> getDivisionById(List<Long> divisionIds) {
        // Rows whose isDeleted is anything other than 0 are always excluded, whatever ids are
        // asked for.
        LambdaQueryWrapper<Division> lambdaQueryWrapper = new LambdaQueryWrapper<Division>()
                .eq(Division::getIsDeleted, 0);
        // A null or empty id list adds no id filter, so every non-deleted division comes back. Ids
        // that are deleted or absent simply yield no entry.
        if(divisionIds != null && !divisionIds.isEmpty())
            lambdaQueryWrapper.in(Division::getId, divisionIds);
        // An empty query result becomes an empty list inside the success Result.
        return Result.newSuccess(divisionService.list(lambdaQueryWrapper).stream().map(x -> {
            DivisionDTO divisionDTO = new DivisionDTO();
            BeanUtils.copyProperties(x, divisionDTO);
            return divisionDTO;
        }).collect(Collectors.toList()));
    }
}
