/*
 * An Executor subtype that adds no methods beyond execute(Runnable).
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import java.util.concurrent.Executor;

public interface AfterCommitExecutor extends Executor {


}
