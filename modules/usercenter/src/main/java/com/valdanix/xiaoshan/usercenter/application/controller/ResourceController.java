/*
 * Exposes REST endpoints under /resource for maintaining function-permission resources and reading
 * them as trees. Every handler hands its work to ResourceService and wraps the return value in
 * Result.newSuccess. Only the delete handler can answer with Result.newFaild, which it does when
 * the id list has the wrong shape. Both tree endpoints call the same service tree method with five
 * arguments: the maintenance tree passes null for all five, while the authorization tree passes
 * fixed values, the caller's authType and a list of resource types to exclude.
 */
package com.valdanix.xiaoshan.usercenter.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.request.ResourceSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.ResourceTypeEnum;
import com.valdanix.xiaoshan.usercenter.application.service.ResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/resource")
@Api(tags = "功能权限")
public class ResourceController {

    @Resource
    private ResourceService resourceService;

    @GetMapping("/tree")
    @ApiOperation("功能权限树(维护页面使用)")
    public Result<List<ResourceDTO>> tree() {
        // Passing null for all five tree arguments gives the service nothing to narrow the result
        // by, unlike authorizeTree below.
        return Result.newSuccess(resourceService.tree(null,null,null, null,
                null));
    }

    @ApiOperation("新增")
    @PostMapping("/add")
    public Result<Boolean> add(@RequestBody @Validated ResourceSaveRequest request) {
        return Result.newSuccess(resourceService.add(request));
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result<Boolean> update(@RequestBody @Validated ResourceSaveRequest request) {

        return Result.newSuccess(resourceService.update(request));
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({@ApiImplicitParam(name = "ids", value = "id 多个,分割")})
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        // Accepts only digit runs joined by single commas, with one optional trailing comma. For
        // example, "3,5," passes, while "", "3,,5" and ",3" are rejected before any parsing
        // happens.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        // String.split drops trailing empty strings, so "3,5," yields ["3","5"].
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // The regex does not limit length, so an id with too many digits for a long makes
        // Long.parseLong throw NumberFormatException.
        return Result.newSuccess(resourceService.del(idList.stream().map(x -> Long.parseLong(x)).collect(Collectors.toList())));
    }

    @ApiOperation("详情")
    @GetMapping("/detail/{id}")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "菜单id")})
    public Result<ResourceDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(resourceService.detail(id));
    }

    @ApiOperation("查询下级")
    @GetMapping("/getChildren/{id}")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<List<ResourceDTO>> children(@PathVariable("id") Long id) {
        return Result.newSuccess(resourceService.children(id));
    }

    @GetMapping("/authorize/tree")
    @ApiOperation("功能权限树(权限分配使用)")
    @ApiImplicitParams({@ApiImplicitParam(name = "authType", value = "权限类型1web 2app")})
    public Result<List<ResourceDTO>> authorizeTree(@NotNull Integer authType) {
        // Leaves child-function resources out of the tree offered when assigning permissions.
        List<Integer> excludeType = new ArrayList<>();
        excludeType.add(ResourceTypeEnum.RESOURCE_CHILD_FUNCTION.getType());
        // The caller's authType is forwarded unchanged, next to the fixed values 1, null and 0.
        return Result.newSuccess(resourceService.tree(1, null,0, authType,
                excludeType));
    }
}
