/*
 * A thin editor for employees that adds only creation to the base editor. All other edits, remove
 * included, come from SimpleModelElement.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import com.fenralia.judebiz.model.Employee;

public class SimpleEmployee extends SimpleModelElement {
    public SimpleEmployee(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleEmployee(EntityStore entityStore, Employee employee) {
        super(entityStore, employee);
    }

    /** Creates an employee in the store, owned by namespace, and edits it. */
    public Employee createEmployee(UNamespace namespace) {
        Employee employee = new Employee();
        entityStore.add(employee);
        // setElement must come first, because setNamespace works on the element this editor holds.
        setElement(employee);
        setNamespace(namespace);
        return employee;
    }
}
