/*
 * Answers internal park lookups by reading Park rows through the injected ParkService and copying
 * only entityId and name into ParkDTO objects, each wrapped in a success Result. The full list
 * takes every row the service returns, the id lookup returns one DTO, and the name search keeps
 * only rows with isDeleted 0 whose name contains the given text.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公园内部远程接口
 **/
@Slf4j
@RestController
@Api(tags = "公园rpc-内部")
public class ParkFeignApiImpl implements ParkFeignApi {

    @Resource
    ParkService parkService;

    @Override
    public Result<List<ParkDTO>> getParkList() {
        List<ParkDTO> parkList = new ArrayList<>();
        // No isDeleted condition is applied here, so this list can include rows that getParkByName
        // would drop.
        List<Park> list = parkService.list();
        list.forEach(item -> {
            ParkDTO dto = new ParkDTO();
            dto.setEntityId(item.getEntityId());
            dto.setName(item.getName());
            parkList.add(dto);
        });
        return Result.newSuccess(parkList);
    }

    @Override
    public Result<ParkDTO> getParkById(Long entityId) {
        Park park = parkService.getById(entityId);
        ParkDTO dto = new ParkDTO();
        // An unknown id still yields success with an empty DTO whose fields are null, never a null
        // payload.
        if (null != park) {
            dto.setEntityId(park.getEntityId());
            dto.setName(park.getName());
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<ParkDTO>> getParkByName(String name) {
        // A null or empty name returns an empty list without touching the database.
        if (StringUtils.isEmpty(name)) {
            return Result.newSuccess(new ArrayList<>());
        }
        return Result.newSuccess(parkService.list(new LambdaQueryWrapper<Park>()
                .eq(Park::getIsDeleted, 0)
                .like(Park::getName, name))
                .stream().map(x -> {
                    ParkDTO dto = new ParkDTO();
                    dto.setEntityId(x.getEntityId());
                    dto.setName(x.getName());
                    return dto;
                }).collect(Collectors.toList()));
    }


}
