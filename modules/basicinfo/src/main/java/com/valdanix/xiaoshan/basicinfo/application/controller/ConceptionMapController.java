/*
 * Serves conception map records under /conceptionMap, passing validated requests to
 * ConceptionMapService and wrapping its answers in Result. Save picks update or add by whether an
 * id is present, deletion turns a comma-separated path segment into Long ids, and both detail and
 * the full list use the same listAll call.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.ConceptionMapSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.ConceptionMapService;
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

/**
 * <p>泵闸站概化图 Controller</p>
 *
 */
@RestController
@RequestMapping("/conceptionMap")
@Api(tags = "泵闸站-概化图")
public class ConceptionMapController {

    @Resource
    private ConceptionMapService conceptionMapService;

    @ApiOperation("新增")
    @PostMapping("/add")
    public Result<ConceptionMapDTO> add(@RequestBody @Validated ConceptionMapSaveRequest request) {
        return Result.newSuccess(conceptionMapService.add(request));
    }

    @ApiOperation("保存（新增或保存）")
    @PostMapping("/save")
    public Result save(@RequestBody @Validated ConceptionMapSaveRequest request) {
        // A non-null id routes to update, e.g. a body with id 5 edits that record, while a body
        // without an id is added.
        if (request.getId() != null) {
            return Result.newSuccess(conceptionMapService.update(request));
        }else {
            return Result.newSuccess(conceptionMapService.add(request));
        }
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated ConceptionMapSaveRequest request) {
        // Unlike save, a missing id gets a failure Result rather than falling back to add.
        if(request.getId() == null){
            return Result.newFaild("id不能为空");
        }
        return Result.newSuccess(conceptionMapService.update(request));
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({@ApiImplicitParam(name = "ids", value = "多个id用,隔开")})
    public Result del(@PathVariable("ids") String ids) {
        // Allows digit runs joined by single commas plus an optional trailing comma: "3,7" and
        // "3,7," pass, while ",3" or "3,,7" fail before any parsing.
        if(!ids.matches("[0-9]+(,[0-9]+)*,?")){
            return Result.newFaild("参数不正确");
        }
        // split drops trailing empty strings, so "3,7," gives ["3","7"] with no empty third
        // element.
        List<String> idList = Arrays.asList(ids.split(","));
        if(idList.isEmpty()){
            return Result.newFaild("至少传入一个id");
        }
        // The service's boolean picks a bare success or failure Result; a digit run beyond Long
        // range makes parseLong throw NumberFormatException.
        return conceptionMapService.del(idList.stream().map(v-> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "流向配置id")})
    public Result<ConceptionMapDTO> detail(@PathVariable("id")Long id){
        // Takes the first element of listAll filtered by id; an empty list becomes a
        // UnifiedException, not a failure Result.
        List<ConceptionMapDTO> list = conceptionMapService.listAll(id);
        if(list.isEmpty()){
            throw new UnifiedException("id错误");
        }
        return Result.newSuccess(list.get(0));
    }

    @GetMapping("/listAll")
    @ApiOperation("查询所有")
    public Result<List<ConceptionMapDTO>> listAll(){
        // Passes null where detail passes an id.
        return Result.newSuccess(conceptionMapService.listAll(null));
    }



}
