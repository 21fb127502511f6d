/*
 * Holds one third-party ad request and its tracking urls in public fields with no checks, so any
 * field may be null until set.
 */
package cn.veltelio.ad.domain;

import java.util.List;

/**
 * One ad request to a third-party source: k the place key, act "g" (GET) or "p" (POST), adUrl and
 * body what is sent, pm the impression and cm the click tracking urls read from the reply.
 */
public class AdAPIObject {
    public String k;
    public String act;
    public String adUrl;
    public String body;
    public List<String> pm;
    public List<String> cm;
}
