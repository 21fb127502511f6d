/*
 * Service config as mapped from JSON. It has public strings, a FloatStyle, a nested id holder and
 * two private strings reached through a getter and setter. Nothing here checks the values, and
 * absent entries stay null.
 */
package cn.veltelio.common.domain.response;

/**
 * Dynamic service config of the SDK.
 */
public class ServiceConfig {
    public String dpt;
    public String ce;
    public String jcn;
    public FloatStyle abas;
    public Dynpt dynpt;
    private String sp;
    private String st;

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    /**
     * User and channel ids given by the service.
     */
    public static class Dynpt {
        public String u_id;
        public String c_id;
    }
}
