/*
 * One run of a test body, called once per data row and branding group.
 */
package mobile.applibs.common.scripting;

public interface SingleTestCase {

    void execute();
}
