package anet.channel.strategy;

import anet.channel.entity.ConnType;

/** One way to reach a host: an address, a port and a connection type. */
public interface IConnStrategy {
    String getIp();

    int getPort();

    ConnType getConnType();
}
