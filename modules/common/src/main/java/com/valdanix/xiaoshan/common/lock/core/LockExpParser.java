/*
 * Evaluates a lock key expression with the method's arguments bound as SpEL variables; with params
 * {id: 5}, 'order:' + #id yields order:5.
 */
package com.valdanix.xiaoshan.common.lock.core;

import java.util.Map;

import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * desc: SpEL 表达式解析, 方法参数以 #参数名 引用, 例如 "'order:' + #id"; 不含 # 的表达式原样作为 key
 **/
public class LockExpParser implements ExpParser {

    private final ExpressionParser parser = new SpelExpressionParser();

    @Override
    public String doParse(String exp, Map<String, Object> params) {
        if (!exp.contains("#")) {
            return exp;
        }
        StandardEvaluationContext context = new StandardEvaluationContext();
        params.forEach(context::setVariable);
        // A fresh context per call keeps arguments from leaking between calls; a null result
        // becomes the text null.
        return String.valueOf(parser.parseExpression(exp).getValue(context));
    }
}
