/*
 * Provides two test endpoints under /test. The first returns a constant success result and carries
 * the OperationLog annotation, so it can be used to exercise whatever that annotation triggers.
 * The second resolves a token to staff information.
 */
package com.valdanix.xiaoshan.logging.application.controller;

import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName TestController
 * @Description 测试
 **/
@RestController
@RequestMapping("/test")
@Api(tags = "测试")
public class TestController {

	private static final Logger log = LoggerFactory.getLogger(TestController.class);
	
   /**
    * The body does no work; any logging behavior comes only from the OperationLog annotation with
    * type MANAGER, model USER and action "测试".
    */
   @ApiOperation("测试")
   @OperationLog(type = LogTypeEnum.MANAGER, businessModel = LogModelEnum.USER, action = "测试")
   @GetMapping("/test")
   public Result test() {
	   return Result.newSuccess(true);
   }

    /**
     * Unlike the other endpoints, this one returns the StaffInfoDTO directly rather than wrapped
     * in a Result.
     */
    @GetMapping("/getuser")
    @ApiOperation("获取人员")
    public StaffInfoDTO getuser(@RequestParam("token") String token) {
        // The lookup goes through StaffHelper's static method, not through the bean registered in
        // AppContextConfig.
        return StaffHelper.getStaff(token);
    }
}
