/*
 * createPresentation is final and runs createPackagePresentation and then layoutPresentation. A
 * subclass therefore changes the kind of box or its starting size through those two hooks, not
 * through createPresentation. getName is also final and returns getCommandName, so a subclass
 * renames the mode by overriding getCommandName.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;

/** Creates a package, inside the package box under the pointer if any. */
public class CreatePackageMode extends CreateClassifierMode {
    @Override
    protected CreatePackageCommand createCommand() {
        return new CreatePackageCommand();
    }

    protected IPackagePresentation createPackagePresentation() {
        return new PackagePresentation();
    }

    protected String getCommandName() {
        return "CreatePackage";
    }

    /** A package box starts at 160 by 100. */
    protected void layoutPresentation(IPackagePresentation pkg) {
        pkg.setWidth(160);
        pkg.setHeight(100);
    }

    @Override
    protected final ILabelPresentation createPresentation() {
        IPackagePresentation pkg = createPackagePresentation();
        layoutPresentation(pkg);
        return pkg;
    }

    @Override
    protected final String getName() {
        return getCommandName();
    }

    @Override
    protected boolean isTargetable(IJomtPresentation target) {
        // Only a package box can hold the new package; the new package is never nested in a box of
        // any other kind.
        return target instanceof IPackagePresentation;
    }
}
