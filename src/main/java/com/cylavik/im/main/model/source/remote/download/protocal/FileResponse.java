package com.cylavik.im.main.model.source.remote.download.protocal;

/**
 * Progress or end of one file download. While bytes arrive the state is OK and recvTotal, the
 * percentage done, grows towards 100; a failed download ends with its failure state.
 */
public class FileResponse {
    private final Response.State state;
    private final int recvTotal;
    private final long total;
    private final long totalLength;

    /**
     * @param recvTotal   percentage of the file received so far (0-100)
     * @param total       bytes of the file received so far, including a part kept from an earlier download
     * @param totalLength length of the whole file (-1 when the server gives no length)
     */
    public FileResponse(Response.State state, int recvTotal, long total, long totalLength) {
        this.state = state;
        this.recvTotal = recvTotal;
        this.total = total;
        this.totalLength = totalLength;
    }

    public Response.State getState() {
        return state;
    }

    public int getRecvTotal() {
        return recvTotal;
    }

    public long getTotal() {
        return total;
    }

    public long getTotalLength() {
        return totalLength;
    }
}
