/*
 * Wrapper for a marketing reply whose data entry is a list of Marketing; the list stays null when
 * the entry is absent.
 */
package cn.veltelio.common.domain.response;

import java.util.List;

public class MarketingResponse {
    private List<Marketing> data;

    public List<Marketing> getData() {
        return data;
    }

    public void setData(List<Marketing> data) {
        this.data = data;
    }
}
