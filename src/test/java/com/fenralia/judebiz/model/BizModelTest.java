/*
 * Tests the business model directly against a bare entity store, without the GUI. Removing a
 * business is checked to take its roles and matrix out of the store, and aborting the transaction
 * is checked to restore them. Risks are checked to link to their state on both sides, and
 * ensureWellFormed to reject sibling roles that share a name. The activity template settings are
 * checked to save and reload with user templates after the defaults.
 */
package com.fenralia.judebiz.model;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleBusiness;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOrganization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRisk;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRiskControlMatrix;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRole;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BizModelTest {
    /**
     * A new store is made for each test method.
     */
    JomtEntityStore store = new JomtEntityStore();

    @Test
    void removingABusinessTakesItsRolesAndMatrixAndAbortPutsThemBack() throws Exception {
        store.beginTransaction();
        Organization org = new SimpleOrganization(store).createOrganization(null);
        Business b = new SimpleBusiness(store).createBusiness(org);
        Role role = new SimpleRole(store).createRole(b);
        RiskControlMatrix rcm = new SimpleRiskControlMatrix(store).createRiskControlMatrix(b);
        store.commitTransaction();

        store.beginTransaction();
        // Removal runs inside a transaction so that abortTransaction can restore the business, its
        // role, its matrix and their store membership.
        new SimpleBusiness(store, b).remove();
        assertTrue(org.getBusinesses().isEmpty());
        assertFalse(store.contains(role) || store.contains(rcm) || store.contains(b));
        store.abortTransaction();
        assertEquals(List.of(b), org.getBusinesses());
        assertEquals(List.of(role), b.getRoles());
        assertSame(rcm, b.getRiskControlMatrix());
        assertTrue(store.contains(role) && store.contains(rcm));
    }

    @Test
    void aRiskIsKeptOnBothSidesAndASiblingOfTheSameKindMayNotShareAName() throws Exception {
        USimpleStateImp state = new USimpleStateImp();
        store.beginTransaction();
        store.add(state);
        Risk risk = new SimpleRisk(store).createRisk("risk0", state);
        Business b = new SimpleBusiness(store).createBusiness(new SimpleOrganization(store).createOrganization(null));
        // Two roles in the same business are both named role0, so ensureWellFormed on the second
        // throws.
        SimpleRole first = new SimpleRole(store);
        first.createRole(b);
        first.setName("role0");
        SimpleRole second = new SimpleRole(store);
        Role other = second.createRole(b);
        second.setName("role0");
        store.commitTransaction();
        assertSame(state, risk.getSimpleState());
        assertThrows(UMLSemanticsException.class, other::ensureWellFormed);
        // A matrix named role1 does not clash with a role renamed to role1, because only siblings
        // of the same kind must have distinct names.
        new SimpleRiskControlMatrix(store).createRiskControlMatrix(b).setNameString("role1");
        second.setName("role1");
        other.ensureWellFormed();

        store.beginTransaction();
        // Removing the risk unlinks it from both sides; aborting restores both the state's list
        // and the risk's back link.
        new SimpleRisk(store, risk).remove();
        assertTrue(SimpleRisk.getRisksFromSimpleState(state).isEmpty());
        assertNull(risk.getSimpleState());
        store.abortTransaction();
        assertEquals(List.of(risk), SimpleRisk.getRisksFromSimpleState(state));
        assertSame(state, risk.getSimpleState());
    }

    @Test
    void theUsersTemplatesAreStoredAfterTheDefaults(@TempDir Path dir) throws Exception {
        Path mine = Files.writeString(dir.resolve("mine.properties"), "entry.count=1\nentry.1.name=Check\nentry.1.stereotypes=a, b\n");
        // The settings file does not exist yet; a new properties object starts with one default
        // template.
        File settings = dir.resolve("settings/activity_template.properties").toFile();
        ActivityTemplateProperties props = new ActivityTemplateProperties(settings);
        assertEquals(1, props.getElements().size());
        assertEquals(List.of("process"), List.of(new TemplateDefinition(props.getDefaultTemplatePath(1), true).getEntryNames(1)));
        ActivityTemplate t = new ActivityTemplate(mine.toString(), false);
        props.getElements().add(t);
        props.store();
        List<ActivityTemplate> loaded = new ActivityTemplateProperties(settings).getElements();
        assertEquals(2, loaded.size());
        // The stereotypes text "a, b" is split at the comma and trimmed to two names, and an entry
        // with no stereotype_id gives an empty id name.
        assertEquals(List.of("a", "b"), List.of(loaded.get(1).getEntryNames(1)));
        assertEquals("", loaded.get(1).getStereotypeIdName(1));
        // After removeElement and store, a fresh load is back to the single default.
        props.removeElement(t);
        props.store();
        assertEquals(1, new ActivityTemplateProperties(settings).getElements().size());
    }
}
