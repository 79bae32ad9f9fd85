/*
 * Builds a property tab that lists employees, with create, delete and open buttons bound to
 * employee action class names. loadItems takes every employee from ModelRegistry, not from the
 * tab's model, so the rows are not tied to that model here.
 */
package unnamed;

import com.fenralia.judebiz.model.Employee;
import com.fenralia.judebiz.model.ModelRegistry;
import JP.co.obnevio.caddies.golf.commontable.TableResources;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.util.List;
import java.util.ResourceBundle;

public class ProjectEmployeeTab extends AbstractPropertyTab {

	@Override
	protected void initViewClasses() {
		createButton = new ActionButton("com.fenralia.judebiz.control.CreateEmployeeFromPropView");
		deleteButton = new ActionButton("com.fenralia.judebiz.control.DeleteEmployeeFromPropView");
		openButton = new ActionButton("com.fenralia.judebiz.control.OpenEmployeePropertyView");
	}


	@Override
	protected ResourceBundle getResourceBundle() {
		return TableResources.getBundle("com.fenralia.judebiz.resource.ProjectEmployeeTable");
	}

	@Override
	public String getTabName() {
		return getString("project_employee_table.label"); //$NON-NLS-1$
	}

	/**
	 * Registers the observer on each employee and adds it to the table;
	 * does nothing while no project is available.
	 */
	@Override
	protected void loadItems() {
		// With no current project, items are left unchanged.
		if (AppContext.getProject() == null) {
			return;
		}
		// This cast is unchecked, so an element that is not an Employee fails in the loop with
		// ClassCastException.
		List<Employee> list = (List<Employee>) ModelRegistry.getEmployees();
		for (Employee e : list) {
			// Registers the observer before the employee is added.
			e.addObserver(observer);
			items.add(e);
		}
	}
}
