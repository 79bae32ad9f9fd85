package JP.co.obnevio.caddies.uml.Foundation.Core;

/** One end of a connector: the part or port it joins, and the part that port is on, or null. */
public class UConnectorEnd extends UModelElementImp {
    private UConnectableElement role;
    private UProperty partWithPort;

    public UConnectableElement getRole() {
        return role;
    }

    public void setRole(UConnectableElement role) {
        this.role = role;
    }

    public UProperty getPartWithPort() {
        return partWithPort;
    }

    public void setPartWithPort(UProperty partWithPort) {
        this.partWithPort = partWithPort;
    }
}
