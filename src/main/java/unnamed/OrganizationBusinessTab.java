/*
 * Builds a property tab that lists an organization's businesses. initViewClasses binds the create,
 * delete and open buttons to business action class names, getResourceBundle supplies the table's
 * resource bundle, and getTabName looks its label up by key. loadItems fills the inherited items
 * list.
 */
package unnamed;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Organization;

import JP.co.obnevio.caddies.golf.commontable.TableResources;

import java.util.ResourceBundle;

public class OrganizationBusinessTab extends AbstractPropertyTab {

	@Override
	protected void initViewClasses() {
		createButton = new ActionButton("com.fenralia.judebiz.control.CreateBusinessFromPropView");
		deleteButton = new ActionButton("com.fenralia.judebiz.control.DeleteBusinessFromPropView");
		openButton = new ActionButton("com.fenralia.judebiz.control.OpenBusinessPropertyView");
	}

	@Override
	protected ResourceBundle getResourceBundle() {
		return TableResources
		.getBundle("com.fenralia.judebiz.resource.OrganizationBusinessTable");
	}

	@Override
	public String getTabName() {
		return getString("org_business_table.label"); //$NON-NLS-1$
	}

	/**
	 * Registers the observer on each business of the organization and adds it to the table.
	 */
	@Override
	protected void loadItems() {
		// The model must be an Organization, or the cast throws ClassCastException. The list's
		// size is read again on every pass.
		for (int i = 0; i < ((Organization) model).getBusinesses().size(); i++) {
			Business b = (Business) ((Organization) model).getBusinesses()
			        .get(i);
			// Each business gets the inherited observer before it joins items.
			b.addObserver(observer);
			items.add(b);
		}
	}
}
