/*
 * Exposes endpoints for binding and unbinding entity relations, listing existing relations,
 * listing the entity types that can act as relation subjects, and listing candidate entities for
 * one type. Bind and unbind take the same validated request body. The subject list comes directly
 * from EntityTypeEnum without a service call, while the other endpoints delegate to
 * EntityRelationService.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationBindRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityRelationInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityRelationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/entityRelation")
@Api(tags = "实体对象关联")
public class EntityRelationController {

    /**
     * Handles relation changes and queries; relationBody is the only endpoint that does not use
     * it.
     */
    @Resource
    private EntityRelationService entityRelationService;

    @PostMapping("bind")
    @ApiOperation(value = "绑定")
    public Result<Boolean> bind(@RequestBody @Valid EntityRelationBindRequest req) {
        // @Valid triggers the request's bean constraints before binding is attempted. unbind
        // applies the same rules to the same request type.
        return Result.newSuccess(entityRelationService.bind(req));
    }

    @PostMapping("unbind")
    @ApiOperation(value = "解绑")
    public Result<Boolean> unbind(@RequestBody @Valid EntityRelationBindRequest req) {
        return Result.newSuccess(entityRelationService.unbind(req));
    }

    @GetMapping("list")
    @ApiOperation(value = "列表")
    public Result<List<EntityRelationInfoDTO>> list(EntityRelationListRequest req) {
        // Filter fields are bound from query parameters, not a body.
        return Result.newSuccess(entityRelationService.listAll(req));
    }

    @GetMapping("relationBody")
    @ApiOperation(value = "关联主体")
    public Result<List<EntityDTO>> relationBody() {
        // The subject list is fixed by the enum, so it changes only when the enum changes, never
        // with stored data.
        return Result.newSuccess(EntityTypeEnum.getEntityAll());
    }

    @GetMapping("listEntityByType")
    @ApiOperation(value = "根据关联主体获取关联对象")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "类型")
    })
    public Result<List<EntityDTO>> listEntityByType(@RequestParam @NotNull(message = "主体对象不为空") Integer type) {
        return Result.newSuccess(entityRelationService.listEntityType(type));
    }
}
