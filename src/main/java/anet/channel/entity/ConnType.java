package anet.channel.entity;

/** The protocol level of a connection; levels earlier in TypeLevel are preferred. */
public class ConnType {
    public enum TypeLevel { SPDY, HTTP }

    private final TypeLevel typeLevel;

    public ConnType(TypeLevel typeLevel) {
        this.typeLevel = typeLevel;
    }

    public TypeLevel getTypeLevel() {
        return typeLevel;
    }
}
