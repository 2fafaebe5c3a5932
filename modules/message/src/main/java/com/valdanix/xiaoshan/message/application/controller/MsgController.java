/*
 * Serves message queries for the signed-in user and for web admin screens. Most handlers get the
 * current staff id from getCurrentId, which reads the security context and fails when nobody is
 * logged in. They then pass that id with the request to MsgService. The app page reuses the web
 * paging path by copying its request into a MsgWebRequest fixed to system messages. The detail
 * view also marks system messages as read.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.RemindType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgMarkDTO;
import com.valdanix.xiaoshan.message.api.dto.request.MsgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MsgWarningRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MsgWebRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageNewDTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgDTO;
import com.valdanix.xiaoshan.message.api.dto.response.NotReadNumDTO;
import com.valdanix.xiaoshan.message.api.dto.response.WarningDetailDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;
import com.valdanix.xiaoshan.message.application.service.MsgService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/msg")
@Api(tags = "消息查询")
public class MsgController {

    @Resource
    private MsgService msgService;


    @GetMapping("/app/page")
    @ApiOperation(value = "app分页查询")
    public Result<Page<MsgDTO>> appPage(MsgRequest request) {
        // Copies only type, entity type, sort columns and paging values; this handler leaves every
        // other MsgWebRequest field unset.
        MsgWebRequest req = new MsgWebRequest();
        req.setType(request.getType());
        req.setEntityType(request.getEntityType());
        req.setAscs(request.getAscs());
        req.setDescs(request.getDescs());
        req.setSize(request.getSize());
        req.setCurrent(request.getCurrent());
        // Fixing the remind type to system messages limits the app list to that kind, and the
        // caller's own id is always passed along.
        req.setRemindType(RemindType.SYS_MSG.getType());

        return Result.newSuccess(msgService.page(req, getCurrentId()));
    }

    @GetMapping("/web/page")
    @ApiOperation(value = "分页查询")
    public Result<Page<MsgDTO>> page(MsgWebRequest request) {
        // sign decides the scoping: with sign 2 the caller's id is passed, and any other value
        // passes null, so the service queries without a user id.
        Long currUserId = null;
        if(request.getSign() == 2) {
            currUserId =  getCurrentId();
        }
        return Result.newSuccess(msgService.page(request, currUserId));
    }

    @GetMapping("/pageNew")
    @ApiOperation(value = "分页查询(新)")
    public Result<Page<MessageNewDTO>> pageNew(MsgWebRequest request) {
        Long currUserId = null;
        if(request.getSign() == 2) {
            currUserId =  getCurrentId();
        }
        return Result.newSuccess(msgService.pageNew(request,currUserId));
    }

    @GetMapping("/read")
    @ApiOperation("已读")
    public Result read(Integer state, Long id, Integer fromType, Integer staffId){
        // Unlike the other handlers, here the service builds the whole Result itself, and the
        // staff id comes from the request rather than the security context.
        return  msgService.read(state, id, fromType, staffId);
    }



    @GetMapping("notRead")
    @ApiOperation("未读数量查询")
    public Result<NotReadNumDTO> notRead() {
        return Result.newSuccess(msgService.notRead(getCurrentId()));
    }


    @GetMapping("/hasNotReadMsg")
    @ApiOperation(value = "是否有未读消息1有0没有")
    public Result<Integer> hasNotReadMsg() {
        return Result.newSuccess(msgService.hasNotReadMsg(getCurrentId()));
    }




    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<MsgDTO> detail(@PathVariable("id") Long id) {
        // Soft-deleted rows (isDeleted not 0) are excluded, so a deleted id and an unknown id both
        // end in the id error below.
        List<Msg> list = msgService.list( new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0)
                .eq(Msg::getId, id));

        if(list.isEmpty()){
            throw new UnifiedException("id错误");
        }
        MsgDTO msgDTO = new MsgDTO();
        // The DTO is copied before the status change, so the response still shows the status the
        // message had when it was loaded.
        BeanUtils.copyProperties(list.get(0), msgDTO);

        //如果系统信息,则消息状态改为已读
        if(list.get(0).getRemindType() == RemindType.SYS_MSG.getType()) {
            // Messages of any other remind type are left as they are, so viewing them never
            // changes their status.
            list.get(0).setStatus(2);
            msgService.updateById(list.get(0));
        }

        return Result.newSuccess(msgDTO);
    }

    /**
     * Returns a primitive long, so the id is unboxed here; a missing login surfaces as a
     * UnifiedException rather than a null id.
     */
    private long getCurrentId() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO == null){
            throw new UnifiedException("请先登录");
        }
        return staffInfoDTO.getId() ;
    }


    @PostMapping("batchMarkRead")
    @ApiOperation("批量已读")
    public Result<Boolean> batchMarkRead(@RequestBody MsgMarkDTO request) {
        // The user whose messages are marked comes from the body, not from the logged-in staff.
        return Result.newSuccess(msgService.batchMarkRead(request.getUserId()));
    }

    @GetMapping("/warningPage")
    @ApiOperation(value = "监测预警分页查询")
    public Result<Page<MsgDTO>> warningPage(@Valid MsgWarningRequest request) {
        return Result.newSuccess(msgService.warningPage(request));
    }

    @GetMapping("/warningDetailPage")
    @ApiOperation(value = "监测预警详情查询")
    public Result<WarningDetailDTO> warningDetailPage(@RequestParam("id") Long id,
                                                      @RequestParam("current") Long current,
                                                      @RequestParam("size") Long size) {
        // All three parameters are required, so a request missing current or size is rejected
        // before it reaches the service.
        return Result.newSuccess(msgService.warningDetailPage(id,current,size));
    }
}
