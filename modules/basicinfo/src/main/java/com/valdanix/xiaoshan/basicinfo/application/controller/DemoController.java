/*
 * Exposes entity save, update, delete and query operations over HTTP POST. Each handler passes its
 * input straight to the injected EntityService and wraps the returned value in a success Result,
 * so no handler builds a failure Result itself.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntityQueryRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.annotations.Param;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler is reachable under both base paths, for example /demo/save and
 * /feign/dictionary/save.
 */
@RestController
@RequestMapping({"/demo","/feign/dictionary"})
@Api(tags = "字典接口")
public class DemoController {

    @Resource
    private EntityService entityService;

    // Bean validation runs on the body before the service is called; save and update take the same
    // request type.
    @PostMapping("save")
    public Result<EntityDTO> save(@RequestBody @Validated EntitySaveRequest request) {
        return Result.newSuccess(entityService.save(request));
    }

    @PostMapping("update")
    public Result<EntityDTO> update(@RequestBody @Validated EntitySaveRequest request) {
        return Result.newSuccess(entityService.update(request));
    }

    @PostMapping("delete")
    public Result<Boolean> save(@Param("id") Long id) {
        return Result.newSuccess(entityService.delete(id));
    }

    // Unlike save and update, this request body is not validated.
    @PostMapping("queryEntityList")
    public Result<List<EntityDTO>> queryEntityList(@RequestBody EntityQueryRequest request) {
        return Result.newSuccess(entityService.queryEntityList(request));
    }

    // Returns a raw Result, so the payload type is whatever the service yields.
    @PostMapping("querySuperMap")
    public Result querySuperMap() {
        return Result.newSuccess(entityService.querySuperMap());
    }

}
