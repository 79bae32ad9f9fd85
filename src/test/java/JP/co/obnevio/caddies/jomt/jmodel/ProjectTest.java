/*
 * Round-trips a project through save and Project.open. A model, a state machine, two states and a
 * transition made with SimpleTransition are saved in a temporary folder. The reopened store must
 * hold the same entities in the same order, with their links, name parts and weight. A second test
 * expects a file holding a serialized string instead of a project to be refused.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.*;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTest {
    @TempDir
    Path dir;

    @Test
    void savedProjectOpensWithSameElementsNamesAndLinks() throws Exception {
        Project project = new Project(new JomtEntityStore());
        JomtEntityStore store = project.doc;
        store.beginTransaction();
        UModel model = new UModel();
        model.setNameString("Model");
        UStateMachine sm = new UStateMachine();
        UStateImp a = new UStateImp();
        UStateImp b = new UStateImp();
        for (var e : List.of(model, sm, a, b)) {
            store.add(e);
        }
        SimpleTransition st = new SimpleTransition(store);
        // The transition runs from a to b; its name is split into trigger, guard and effect, and
        // the weight is kept as a tagged value.
        st.createTransition(sm, new UStateVertex[] {a, b});
        st.setName("ev [g] / act");
        st.setWeight("3");
        store.commitTransaction();
        store.setFileName(dir.resolve("p" + Project.FILE_EXTENTION).toString());
        project.save();

        Project opened = Project.open(store.getFilePath());
        List<Object> entities = new ArrayList<>();
        opened.doc.getRoot().entityIterator().forEachRemaining(entities::add);
        // Nine root entities: the four added here and five more made along with the transition,
        // its name and its weight.
        assertEquals(9, entities.size());
        assertEquals("Model", ((UModel) entities.get(0)).getNameString());
        UStateMachine sm2 = (UStateMachine) entities.get(1);
        UTransition t2 = (UTransition) sm2.getTransitions().get(0);
        // Entity order survives the round trip, so index 2 is state a and index 3 is state b.
        assertSame(entities.get(2), t2.getSource());
        assertSame(t2, ((UStateVertex) entities.get(3)).getIncomings().get(0));
        assertEquals("ev [g] / act", t2.getNameString());
        // The effect links back to its transition after loading, and the trigger is back in the
        // store.
        assertSame(t2, t2.getEffect().getEffectInv());
        assertTrue(opened.doc.contains(t2.getTrigger()));
        assertEquals("3", ClassifierKinds.getWeightTaggedValue(t2).getValue().getBody());
    }

    @Test
    void fileWithoutAProjectIsNotCompatible() throws Exception {
        File f = dir.resolve("x" + Project.FILE_EXTENTION).toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            // A valid serialized object that is not a project.
            out.writeObject("not a project");
        }
        assertThrows(NonCompatibleException.class, () -> Project.open(f.getPath()));
    }
}
