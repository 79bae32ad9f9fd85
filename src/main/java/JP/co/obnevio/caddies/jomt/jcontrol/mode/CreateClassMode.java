/*
 * Gives CreateClassifierMode a classifier presentation set to the class defaults, plus a plain
 * classifier command. The parent's release handler places them, and the name CreateClass labels
 * the action in the undo history.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.ClassifierDefaults;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;

/** Creates a class, inside the package box under the pointer if any. */
public class CreateClassMode extends CreateClassifierMode {
    @Override
    protected CreateClassifierCommand createCommand() {
        return new CreateClassifierCommand();
    }

    @Override
    protected ILabelPresentation createPresentation() {
        ClassifierPresentation p = new ClassifierPresentation();
        ClassifierDefaults.setDefaults(p);
        return p;
    }

    @Override
    protected String getName() {
        return "CreateClass";
    }

    @Override
    protected boolean isTargetable(IJomtPresentation target) {
        // Only package boxes count as containers, so releasing over any other box leaves no
        // container set.
        return target instanceof IPackagePresentation;
    }
}
