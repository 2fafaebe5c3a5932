/*
 * Serves the street ranking for the water-management overview screen over HTTP GET. The controller
 * delegates to the injected service, which builds the complete response envelope itself.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FractureSurfaceAreaRankDTO;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fractureSurfaceData")
public class FractureSurfaceDataController {

	/**
	 * Field-injected by type; the controller holds no other state.
	 */
	@Autowired
	private FractureSurfaceDataService fractureSurfaceDataService;


	@ApiOperation("治水总览--街道排名")
	@GetMapping("/getAreaRank")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "time", value = "月份时间")
	)
	public Result<List<FractureSurfaceAreaRankDTO>> getAreaRank() {
		// The service's Result is returned unchanged rather than wrapped with Result.newSuccess.
		// Success or failure is therefore decided by the service. The handler declares no
		// arguments, so no request value reaches this call.
		return fractureSurfaceDataService.getAreaRank();
	}
}
