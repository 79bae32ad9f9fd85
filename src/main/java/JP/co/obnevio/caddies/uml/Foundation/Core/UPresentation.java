/*
 * Ties one diagram view to a model element and a diagram, keeps per-view styles, and links
 * presentations to each other as clients and servers. Each mutator of the model, diagram or links
 * calls EntityStore.prepareChange before writing, and storeState and restoreState pass the fields
 * through EntityState. Teardown runs in two steps: isolate cuts every link on both sides, then
 * removeSelfOnly takes the view out of the diagram's and the model's presentation lists and out of
 * the current project's document.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.model.EntityState;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Base of every presentation: its model, diagram, styles and the client/server links. */
public class UPresentation implements IUPresentation, Cloneable {
    private UModelElement model;
    private UDiagram diagram;
    private HashMap<String, String> styleMap = new HashMap<>();
    private ArrayList<IUPresentation> clients = new ArrayList<>();
    private ArrayList<IUPresentation> servers = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            // super.clone copies references, so the map and both link lists get fresh copies;
            // otherwise the copy and the original would change the same collections. The model and
            // diagram stay shared, and the links still name the originals until resetPReference
            // swaps them.
            UPresentation copy = (UPresentation) super.clone();
            copy.styleMap = new HashMap<>(styleMap);
            copy.clients = new ArrayList<>(clients);
            copy.servers = new ArrayList<>(servers);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        // Replaces, by identity, each occurrence of orig with copy in both lists, and does so
        // without calling prepareChange.
        clients.replaceAll(p -> p == orig ? copy : p);
        servers.replaceAll(p -> p == orig ? copy : p);
    }

    @Override
    public UModelElement getModel() {
        return model;
    }

    @Override
    public void setModel(UModelElement model) {
        EntityStore.prepareChange(this);
        this.model = model;
    }

    @Override
    public UDiagram getDiagram() {
        return diagram;
    }

    @Override
    public void setDiagram(UDiagram diagram) {
        EntityStore.prepareChange(this);
        this.diagram = diagram;
    }

    @Override
    public Map<String, String> getStyleMap() {
        return styleMap;
    }

    @Override
    public UModel getProject() {
        // The diagram finds the model by walking up through its namespaces; the result is null
        // when there is no diagram.
        return diagram == null ? null : diagram.getProject();
    }

    @Override
    public String getDefaultStyleFromDiagram(String key) {
        return diagram == null ? null : diagram.getStyleMapFromKey(key);
    }

    @Override
    public boolean hasClient() {
        return !clients.isEmpty();
    }

    @Override
    public List<IUPresentation> getClients() {
        return clients;
    }

    @Override
    public void addClient(IUPresentation client) {
        EntityStore.prepareChange(this);
        clients.add(client);
    }

    @Override
    public void removeClient(IUPresentation client) {
        EntityStore.prepareChange(this);
        // List.remove drops only the first equal entry, so a client that was added twice stays
        // linked once.
        clients.remove(client);
    }

    @Override
    public boolean hasServer() {
        return !servers.isEmpty();
    }

    @Override
    public List getServers() {
        return servers;
    }

    @Override
    public int getServerNum() {
        return servers.size();
    }

    @Override
    public IUPresentation getServer(int index) {
        return servers.get(index);
    }

    @Override
    public void addServer(IUPresentation server) {
        EntityStore.prepareChange(this);
        servers.add(server);
    }

    @Override
    public void removeServer(IUPresentation server) {
        EntityStore.prepareChange(this);
        servers.remove(server);
    }

    /** The elements shown inside this presentation, each of which may have its own font colour; none here. */
    @Override
    public List getFontColorSubItems() {
        // A new empty list on each call, so adding to it changes nothing here.
        return new ArrayList();
    }

    /** Drops the own font colour of a sub item. */
    public void removeSubItemFontColorId(UElement element) {
        // For an element with the id abc, this drops the key font.color.subitem.abc.
        removeStyleMap("font.color.subitem." + element.getId());
    }

    /** Views draw every presentation on each repaint, so there is nothing to mark. */
    @Override
    public void setChanged() {
    }

    /** Views draw every presentation on each repaint, so there is nothing to take up. */
    @Override
    public void update(java.util.Observable o, Object arg) {
    }

    @Override
    public void isolate() {
        // Walks over copies because removeClient here and removeServer on the other side change
        // the lists being walked; cutting both sides leaves no one-way link behind.
        for (IUPresentation c : new ArrayList<>(clients)) {
            c.removeServer(this);
            removeClient(c);
        }
        for (IUPresentation sv : new ArrayList<>(servers)) {
            sv.removeClient(this);
            removeServer(sv);
        }
    }

    @Override
    public void remove() {
        // removeSelfOnly leaves links alone, so isolate must come first, or linked presentations
        // would still name this one.
        isolate();
        removeSelfOnly();
    }

    /** Takes it off its diagram, its model and the current project's store, leaving its links be. */
    public void removeSelfOnly() {
        if (diagram != null) {
            EntityStore.prepareChange(diagram);
            diagram.getPresentations().remove(this);
        }
        if (model != null) {
            EntityStore.prepareChange(model);
            model.getPresentations().remove(this);
        }
        // With no current project, only the diagram's and the model's lists change.
        Project project = ProjectContext.getCurrentProject();
        if (project != null) {
            project.doc.remove(this);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void storeState(Hashtable<Object, Object> state) {
        EntityState.store(this, state);
    }

    @Override
    public void restoreState(Hashtable<?, ?> state) {
        EntityState.restore(this, state);
    }
}
