/*
 * Exposes create, update, delete, lookup and paged query for flow direction settings under
 * /flowDirection, with every operation handed to FlowDirectionService. For writes, the service's
 * boolean becomes a success or failure Result, and the delete first parses a comma-separated id
 * path segment into Long values. The single lookup reuses the service's filtered list query with
 * only the id set and returns its first hit. The controller holds no state beyond the injected
 * service.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.FlowDirectionService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/flowDirection")
@Api(tags = "泵闸站-流向配置")
public class FlowDirectionController {
    @Resource
    private FlowDirectionService flowDirectionService;

    @ApiOperation("新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated FlowDirectionSaveRequest request) {
        return flowDirectionService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated FlowDirectionSaveRequest request) {
        // Add and update share FlowDirectionSaveRequest, so the id can only be enforced here;
        // without it the update is refused before the service is reached.
        if (request.getId() == null) {
            return Result.newFaild("id不能为空");
        }
        return flowDirectionService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Accepts one or more digit runs separated by single commas, with an optional trailing
        // comma: "3,7," passes while "3,,7" or "-3" fail. The trailing comma is harmless because
        // String.split drops trailing empty strings, giving ["3","7"].
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Each token is parsed to a Long, and the service's boolean picks the Result; a digit run
        // larger than Long.MAX_VALUE still passes the regex but makes Long.parseLong throw
        // NumberFormatException.
        return flowDirectionService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "流向配置id")
    })
    public Result<FlowDirectionDTO> detail(@PathVariable("id") Long id) {
        // The lookup goes through the general list query with only the id filled in, and the first
        // element is returned if more than one comes back.
        FlowDirectionRequest request = new FlowDirectionRequest();
        request.setId(id);
        List<FlowDirectionDTO> list = flowDirectionService.list(request);
        if (list.isEmpty()) {
            // An unknown id ends in a thrown UnifiedException, not the failed Result that the
            // write endpoints return.
            throw new UnifiedException("id有误");
        }
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<FlowDirectionDTO>> page(FlowDirectionRequest request) {
        // With no @RequestBody, the request fields bind from query parameters.
        return Result.newSuccess(flowDirectionService.page(request));
    }
}
