/*
 * Lists the roles a Business owns, with only create and delete buttons and no open button. Each
 * role is observed as it loads, so a change to one reloads the table.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.commontable.TableResources;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Role;

import java.util.ResourceBundle;

/** Property tab listing the roles of a Business. */
public class BusinessRoleTab extends AbstractPropertyTab {
    @Override
    protected void initViewClasses() {
        createButton = new ActionButton("com.fenralia.judebiz.control.CreateRoleFromPropView");
        deleteButton = new ActionButton("com.fenralia.judebiz.control.DeleteRoleFromPropView");
    }

    @Override
    protected ResourceBundle getResourceBundle() {
        return TableResources.getBundle("com.fenralia.judebiz.resource.BusinessRoleTable");
    }

    @Override
    public String getTabName() {
        return getString("business_role_table.label");
    }

    @Override
    protected void loadItems() {
        // The model is cast to Business, so this tab must only be given businesses.
        for (Object o : ((Business) model).getRoles()) {
            ((Role) o).addObserver(observer);
            items.add(o);
        }
    }
}
