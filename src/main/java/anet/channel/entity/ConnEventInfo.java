/*
 * Error code and detail that a session passes to its listeners with each event.
 */
package anet.channel.entity;

public class ConnEventInfo {
    public int errorCode;
    public String errorDetail;

    public ConnEventInfo(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
