package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.Serializable;
import java.util.List;
import javax.swing.undo.StateEditable;

/** What a diagram shows: a model element (or none) drawn on one diagram, linked to the presentations it depends on. */
public interface IUPresentation extends StyleHolder, StateEditable, Serializable, IExObservable {
    Object clone();

    /** In this presentation, refers to copy wherever it referred to orig. */
    void resetPReference(IUPresentation orig, IUPresentation copy);

    UModelElement getModel();

    void setModel(UModelElement model);

    UDiagram getDiagram();

    void setDiagram(UDiagram diagram);

    boolean hasClient();

    /** The presentations attached to this one. */
    List<IUPresentation> getClients();

    void addClient(IUPresentation client);

    void removeClient(IUPresentation client);

    boolean hasServer();

    /** The presentations this one depends on. */
    List getServers();

    int getServerNum();

    IUPresentation getServer(int index);

    void addServer(IUPresentation server);

    void removeServer(IUPresentation server);

    /** The elements that have their own font colour here. */
    List getFontColorSubItems();

    /** Marks this presentation to be drawn again. */
    void setChanged();

    /** Takes up a change of what it shows (o and arg may be null). */
    void update(java.util.Observable o, Object arg);

    /** Cuts every link to its clients and servers. */
    void isolate();

    /** Takes it off its diagram, its model and the store, cut from everything. */
    void remove();

    /** False when it lacks what it needs to be drawn, such as an end of a line. */
    boolean isValid();
}
