// Stand-in for the maker's automated-test switch (com.valdanix.tool.autotest): a marker annotation that turns nothing on.
package com.valdanix.tool.autotest.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EnableVortexAutoTest {
}
