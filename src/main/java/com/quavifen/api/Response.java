/*
 * Holds one server reply and builds it from text of the form "code:name=value&name=value". Parser
 * splits off the numeric code, fills the named fields it recognises and logs the result. clone
 * copies a reply, and clear returns it to the same defaults the constructor sets. getTTL(int, int)
 * turns the server TTL into a value bounded by a configured maximum and a local minimum.
 */
package com.quavifen.api;

public class Response implements Cloneable {
    /**
     * Starts as Code.None; Parser sets it from the number before the first colon.
     */
    private Code    code_;
    /**
     * Filled from the "ip" field, not from a field named "host".
     */
    private String host_;
    private String key_;
    private int     nnext_;
    private int     nwait_;
    private int     port_;
    private float   tps_;
    private int     ttl_;
    /**
     * Filled from the "utime" field; getUptime and setUptime read and write it.
     */
    private int     utime_;

    /**
     * These defaults are the same ones clear() restores, so a new reply and a cleared one look
     * alike.
     */
    public Response() {
        code_ = Code.None;
        key_ = "";
        utime_ = 0;
        host_ = "";
        port_ = 0;
        ttl_ = 0;
        tps_ = 0;
        nwait_ = 0;
        nnext_ = 0;
    }

    @Override
    public Response clone() {
        try {
            // Object.clone already copies every field, so the setter calls below assign the same
            // values; the strings are shared, which is harmless because they are immutable.
            Response clone = (Response) super.clone();
            clone.setCode(this.code_);
            clone.setUptime(this.utime_);
            clone.setKey(this.key_);
            clone.setHost(this.host_);
            clone.setPort(this.port_);
            clone.setTTL(this.ttl_);
            clone.setTPS(this.tps_);
            clone.setWaitCount(this.nwait_);
            clone.setNextCount(this.nnext_);

            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: "201:key=K&ttl=5&nwait=3" sets key "K", TTL 5 and wait count 3, and leaves the rest
     * at their defaults. Any number or enum failure surfaces as ErrorData. An empty reply (null)
     * gives null, which the commands report as their RecvNull code and retry.
     */
    public static Response Parser(String ret) throws CodeException {
        if (ret == null)
            return null;
        // Only the first colon separates the code, so any later colons stay inside the field text.
        int idx = ret.indexOf(":");
        if(idx < 0)
            throw new CodeException(Code.ErrorData);

        Response resp = new Response();
        try {
            // A code that is not an integer, such as "abc:key=K", throws NumberFormatException,
            // which the catch below turns into ErrorData.
            resp.setCode(Code.toEnum(Integer.parseInt(ret.substring(0, idx))));
            // With nothing after the colon, as in "201:", this yields one empty segment, and the
            // length check below skips it.
            String[] arrays = ret.substring(idx+1).split("&");
            for (int i = 0; i < arrays.length; i++) {
                // String.split drops trailing empty parts, so "key=" gives one part and is
                // skipped, leaving key at "". In "key=a=b" only "a" is used. Unknown names are
                // ignored, and when a name repeats the last one wins.
                String[] value = arrays[i].split("=");

                if (value.length >= 2) {
                    if (value[0].equals("key")) {
                        resp.setKey(value[1]);
                    } else if(value[0].equals("utime")) {
                        resp.setUptime(Integer.parseInt(value[1]));
                    } else if(value[0].equals("ip")) {
                        resp.setHost(value[1]);
                    } else if(value[0].equals("port")) {
                        resp.setPort(Integer.parseInt(value[1]));
                    } else if(value[0].equals("ttl")) {
                        resp.setTTL(Integer.parseInt(value[1]));
                    } else if(value[0].equals("tps")) {
                        resp.setTPS(Float.parseFloat(value[1]));
                    } else if(value[0].equals("nwait")) {
                        resp.setWaitCount(Integer.parseInt(value[1]));
                    } else if(value[0].equals("nnext")) {
                        resp.setNextCount(Integer.parseInt(value[1]));
                    }
                }
            }

            DLog.d("[RESPONSE]" +
                    "Code: " + resp.getCode() + ",\n" +
                    " Key: " + resp.getKey() + ",\n" +
                    " utime: " + resp.getUptime() + ",\n" +
                    " host: " + resp.getHost() + ",\n" +
                    " port: " + resp.getPort() + ",\n" +
                    " ttl: " + resp.getTTL() + ",\n" +
                    " tps: " + resp.getTPS() + ",\n" +
                    " wait: " + resp.getWaitCount() + ",\n" +
                    " next: " + resp.getNextCount());
            return resp;
        }catch (Exception e){
            throw new CodeException(Code.ErrorData, e.getMessage());
        }
    }
    
    /**
     * Resets to the constructor defaults so that one instance can be reused for the next reply.
     */
    public void clear() {

        this.code_ = Code.None;
        this.key_ = "";
        this.utime_ = 0;
        this.host_ = "";
        this.port_ = 0;
        this.ttl_ = 0;
        this.tps_ = 0;
        this.nwait_ = 0;
        this.nnext_ = 0;
        
    }

    public Code getCode() {
        return this.code_;
    }

    public String getHost() {
        return this.host_;
    }

    public String getKey() {
        return this.key_;
    }

    public int getNextCount() {
        return this.nnext_;
    }

    public int getPort() {
        return this.port_;
    }

    public float getTPS() {
        return this.tps_;
    }

    public int getTTL() {
        return this.ttl_;
    }

    public int getUptime() {
        return this.utime_;
    }

    public int getWaitCount() {
        return this.nwait_;
    }

    public void setCode(Code code) {
        this.code_ = code;
    }

    public void setHost(String host) {
        this.host_ = host;
    }

    public void setKey(String key) {
        this.key_ = key;
    }

    public void setNextCount(int count) {
        this.nnext_ = count;
    }

    public void setPort(int port) {
        this.port_ = port;
    }

    public void setTPS(float tps) {
        this.tps_ = tps;
    }

    public void setTTL(int ttl) {
        this.ttl_ = ttl;
    }

    public void setUptime(int uptime) {
        this.utime_ = uptime;
    }

    public void setWaitCount(int count) {
        this.nwait_ = count;
    }

    // Server TTL capped at cfg_ttl (when positive) and raised to at least local_ttl
    public int getTTL(int cfg_ttl, int local_ttl){
        // Example with ttl_ 30: cfg 10 and local 5 give 10; cfg 0 gives 30 (no cap). With ttl_ 2,
        // cfg 10 and local 5 give 5. The minimum is applied last, so cfg 10 and local 20 give 20.
        int ret = 0;

        // The log line reads the global instance's name on every call.
        DLog.wtf("AliveNotice-getTTL "+
                "max:"+cfg_ttl+" min:"+local_ttl+" ttl_:"+this.ttl_+" " +
                "instancenm:"+Quavifen.getGlobalInstance().getName());

        ret = this.ttl_;
        if(cfg_ttl > 0  && ret > cfg_ttl){
            ret = cfg_ttl;
        }
        if(ret < local_ttl){
            ret = local_ttl;
        }

        return ret;
    }
}
