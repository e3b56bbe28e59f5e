// Stand-in for ForceTV, the native P2P stream proxy (not served): starts no proxy, keeps the port it is started on.
package com.anymediacloud.iptv.standard;

public class ForceTV {

    public int port;

    public void start(int port) {
        this.port = port;
    }
}
