/*
 * Builds Chinese login error messages from a LoginStatusDTO: either the time left on an account
 * lock, or the attempts left out of five.
 */
package com.valdanix.xiaoshan.auth.application.helper;

import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;

import java.time.Duration;
import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

@Component
public class LoginStatusHelper {
    public String getFailureErrorMessage(LoginStatusDTO loginStatusDTO) {
        StringBuffer sb = new StringBuffer();
        // Compared as Integer against 1, so a null isDisable fails on unboxing.
        if (loginStatusDTO.getIsDisable()==1) {
            sb.append("当前账号已被禁用，请");
            Duration duration = Duration.between(LocalDateTime.now(), loginStatusDTO.getDisableEndTime());
            Long seconds = duration.getSeconds();
            // Example: 125 seconds left gives "2分5秒"; exactly 60 stays "60秒". A lock end already
            // in the past gives a negative second count.
            if(seconds>60){
                Long minutes = seconds/60;
                seconds = seconds%60;
                sb.append(minutes).append("分").append(seconds).append("秒");
            }else{
                sb.append(seconds).append("秒");
            }
            sb.append("后再试！");
        }else {
            sb.append("登录失败，您还有");
            // Five attempts are assumed; 3 recorded failures leave "2次机会".
            sb.append(5 - loginStatusDTO.getLoginFailureNum());
            sb.append("次机会！");
        }
        return sb.toString();
    }

    /**
     * Same wording and time arithmetic as the disabled branch of getFailureErrorMessage, without
     * checking isDisable.
     */
    public String getDisableErrorMessage(LoginStatusDTO loginStatusDTO) {
        StringBuffer sb = new StringBuffer();
        sb.append("当前账号已被禁用，请");
        Duration duration = Duration.between(LocalDateTime.now(), loginStatusDTO.getDisableEndTime());
        Long seconds = duration.getSeconds();
        if(seconds>60){
            Long minutes = seconds/60;
            seconds = seconds%60;
            sb.append(minutes).append("分").append(seconds).append("秒");
        }else{
            sb.append(seconds).append("秒");
        }
        sb.append("后再试！");
        return sb.toString();
    }
}
