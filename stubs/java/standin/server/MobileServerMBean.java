/*
 * Management interface of the mobile banking server stand-in, served over JMX.
 */
package standin.server;

public interface MobileServerMBean {

    /** Forgets the cached settings, so the next request reads them again. */
    void reloadProperties();
}
