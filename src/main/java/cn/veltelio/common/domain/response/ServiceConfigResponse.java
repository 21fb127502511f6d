/*
 * Wrapper whose data entry is the ServiceConfig; ServiceConfigCallback applies it only when data
 * is non-null.
 */
package cn.veltelio.common.domain.response;

public class ServiceConfigResponse {
    private ServiceConfig data;

    public ServiceConfig getData() {
        return data;
    }

    public void setData(ServiceConfig data) {
        this.data = data;
    }
}
