/*
 * Marks a test method as a spreadsheet group; value names the sheet, read at runtime by
 * TestGroupRule.
 */
package mobile.applibs.common.scripting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestGroup {

    String value();
}
