/*
 * Maps the /loginStatus prefix but declares no handler, so no request under it reaches this class.
 */
package com.valdanix.xiaoshan.usercenter.application.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/loginStatus")
public class LoginStatusController {

}
