/*
 * Holds the settings of one queue run as plain fields with getters and setters, each starting from
 * the default written beside it. getDefaultInstance returns a single static instance. clone makes
 * a field-by-field copy of it, so a run can change its copy without touching the default. Object
 * fields in the copy share references with the source, so the Context points to the same object.
 */
package com.quavifen.api;

import android.content.Context;

/**
 * Settings of a queue run: the queue server (protocol, host, port, path in query), the request
 * timeout in seconds and retry count, the service and action ids, and the limits the waiting UI
 * reads. The default instance is what a new Quavifen clones.
 */
public class Property implements Cloneable
{
    /**
     * Built once when the class loads. Setters called on this instance change what every later
     * clone starts from.
     */
    private static final Property default_instance_ = new Property();

    /**
     * Host, service id, action id and user data default to empty strings, and port 443 matches the
     * https default.
     */
    private String  protocol_ = "https";
    private String  host_ = "";
    private int     port_ = 443;
    private String  query_ = "quavifen";
    private int     timeout_ = 5;
    private int     retry_ = 1;
    private boolean wait_retry_ = true;
    private String  service_id_ = "";
    private String  action_id_ = "";
    /**
     * Boxed, so setNodeID accepts null and getNodeID can return it; unboxing that null into an int
     * would throw.
     */
    private Integer node_id_ = 0;
    private int     loop_count_ = 0;
    private int     max_ttl_ = 0;
    private String  user_data_ = "";
    /**
     * Stays null until setContext is called.
     */
    private Context context_ = null;
    private boolean bypass_ = false;
    private boolean error_bypass_ = false;
    private boolean host_notmodify_ = false;
    /**
     * These two limits and the three UI limits below all start at 0 and change only through their
     * setters.
     */
    private int     notupdate_waitcount_bypass_limit_ = 0;
    private int     notupdate_waitcount_checktime_ = 0;
    private int     ui_wait_time_limit_ = 0;
    private int     ui_wait_count_limit_ = 0;
    private int     ui_next_count_limit_ = 0;

    public static Property getDefaultInstance()
    {
        return default_instance_;
    }

    @Override
    public Property clone()
    {
        try
        {
            // Primitive fields are copied by value, while strings, the Integer and the Context are
            // the same references as in the source.
            return (Property) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Property implements Cloneable, so super.clone does not throw here. The
            // AssertionError only turns the checked exception into an unchecked one.
            throw new AssertionError(e);
        }
    }

    /**
     * No setter checks its value, so a negative port, timeout or retry count is stored as given.
     */
    public String getProtocol() { return protocol_; }
    public void setProtocol(String protocol) { protocol_ = protocol; }
    public String getHost() { return host_; }
    public void setHost(String host) { host_ = host; }
    public int getPort() { return port_; }
    public void setPort(int port) { port_ = port; }
    public String getQuery() { return query_; }
    public void setQuery(String query) { query_ = query; }
    public int getTimeout() { return timeout_; }
    public void setTimeout(int timeout) { timeout_ = timeout; }
    public int getRetry() { return retry_; }
    public void setRetry(int retry) { retry_ = retry; }
    public boolean getWaitRetry() { return wait_retry_; }
    public void setWaitRetry(boolean waitRetry) { wait_retry_ = waitRetry; }
    public String getServiceID() { return service_id_; }
    public void setServiceID(String serviceID) { service_id_ = serviceID; }
    public String getActionID() { return action_id_; }
    public void setActionID(String actionID) { action_id_ = actionID; }
    public Integer getNodeID() { return node_id_; }
    public void setNodeID(Integer nodeID) { node_id_ = nodeID; }
    public int getLoopCount() { return loop_count_; }
    public void setLoopCount(int loopCount) { loop_count_ = loopCount; }
    public int getMaxTTL() { return max_ttl_; }
    public void setMaxTTL(int maxTTL) { max_ttl_ = maxTTL; }
    public String getUserData() { return user_data_; }
    public void setUserData(String userData) { user_data_ = userData; }
    public Context getContext() { return context_; }
    public void setContext(Context context) { context_ = context; }
    public boolean isBypass() { return bypass_; }
    public void setBypass(boolean bypass) { bypass_ = bypass; }
    public boolean isErrorBypass() { return error_bypass_; }
    public void setErrorBypass(boolean errorBypass) { error_bypass_ = errorBypass; }
    public boolean isHostNotmodify() { return host_notmodify_; }
    public void setHostNotmodify(boolean hostNotmodify) { host_notmodify_ = hostNotmodify; }
    public int getNotupdateWaitcountBypassLimit() { return notupdate_waitcount_bypass_limit_; }
    public void setNotupdateWaitcountBypassLimit(int limit) { notupdate_waitcount_bypass_limit_ = limit; }
    public int getNotupdateWaitcountChecktime() { return notupdate_waitcount_checktime_; }
    public void setNotupdateWaitcountChecktime(int seconds) { notupdate_waitcount_checktime_ = seconds; }
    public int getUiWaitTimeLimit() { return ui_wait_time_limit_; }
    public void setUiWaitTimeLimit(int seconds) { ui_wait_time_limit_ = seconds; }
    public int getUiWaitCountLimit() { return ui_wait_count_limit_; }
    public void setUiWaitCountLimit(int count) { ui_wait_count_limit_ = count; }
    public int getUiNextCountLimit() { return ui_next_count_limit_; }
    public void setUiNextCountLimit(int count) { ui_next_count_limit_ = count; }
}
