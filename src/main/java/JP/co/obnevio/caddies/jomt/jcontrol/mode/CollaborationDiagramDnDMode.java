/*
 * Decides which dragged model elements a collaboration diagram accepts and turns an accepted drop
 * into a classifier-role creation command. acceptsDropObject filters by type, while
 * createDropCommand configures the command with the dropped set, the view's diagram and the drop
 * point, then passes it on wrapped in a drag-and-drop action.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierRoleDnDCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Set;

import unnamed.DndCommandAction;

/**
 * コラボレーション図へのドラッグ＆ドロップを扱うモード。
 */
public class CollaborationDiagramDnDMode extends DiagramDnDMode {

  /**
   * ドロップされたオブジェクトを受け付けるかどうかを判定します。
   *
   * @param dragged ドラッグオブジェクト。
   * @return ドラッグオブジェクトを受け付ける場合true。
   */
  @Override
  protected boolean acceptsDropObject(final Object dragged) {

    // Non-classifiers fail at once, before the ClassifierKinds checks cast to UClassifier.
    if (!(dragged instanceof UClassifier)) {
      return false;
    }

    //受け付けないもの
    if (dragged instanceof UComponent
        || dragged instanceof UNode
        || dragged instanceof UArtifact
        || dragged instanceof EREntity
        || ClassifierKinds.isRequirement((UClassifier) dragged)
        || ClassifierKinds.isTestCase((UClassifier) dragged)
        || ClassifierKinds.isDataStore((UClassifier) dragged)
        || ClassifierKinds.isExternalEntity((UClassifier) dragged)
        || ClassifierKinds.isProcess((UClassifier) dragged)) {
      return false;
    }

    //ユースケースは設定で許可されている場合のみ受け付ける
    if (dragged instanceof UUseCase) {
      // Use cases depend on the application setting, read on every check; any other remaining
      // classifier is accepted.
      return AppConfig.getBoolean("basic.seq_col.allow_usecase_base_class");
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void createDropCommand(final DropTargetDropEvent event,
      final Set modelElements) {
    CreateClassifierRoleDnDCommand command
        = new CreateClassifierRoleDnDCommand();
    command.setModelElements(modelElements);
    command.setDiagram(diagramView.getDiagram());
    command.setLocation(getDropPoint(event));

    // The command is not executed directly; it is wrapped in a DndCommandAction for the view's
    // component and handed to performAction.
    performAction(new DndCommandAction(diagramView.getComponent(), 0,
        "CreateClassifierRoleDnD", command, 0));
  }
}
