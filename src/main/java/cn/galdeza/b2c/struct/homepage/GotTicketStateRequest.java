/*
 * Request body asking for a user's ticket state, keyed by an integer ticketType.
 */
package cn.galdeza.b2c.struct.homepage;

public class GotTicketStateRequest {
    public String userId;
    public int ticketType;
}
