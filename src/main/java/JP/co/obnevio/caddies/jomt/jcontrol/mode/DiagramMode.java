/*
 * Handles mouse and key input on a diagram canvas. It hit-tests around the pointer, picks the
 * front figure among the hits, commits inline text edits as commands, shows drop-target feedback
 * and auto-scrolls the canvas. setDiagramView must run first, because it caches the editor,
 * presentation holder and workspace that nearly every other method reads. An inline edit flows
 * from finishInlineEdit to commitInlineEdit, which routes it by wrapper kind to the name,
 * tagged-value or text commit; each commit runs a DndCommandAction through performAction and then
 * closes the editor unless the command keeps editing. Hit lists pass through collectSelectable and
 * filterSameLevel to find the front level, and findTargetElement prefers a line over a vertex it
 * connects to, recording that choice in the static binaryRelationMode flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.ChangeTaggedValueCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTaggedValueFromDirectEditCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNameCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyTextCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationLookup;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.PresentationFinder;
import JP.co.obnevio.caddies.jomt.jview.CanvasAutoScroller;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ViewWorkspace;
import JP.co.obnevio.caddies.jomt.jviewElement.ContainerFigure;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.jomt.jviewElement.OverlayFigure;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DiagramEditor;
import unnamed.DiagramElement;
import unnamed.DndCommandAction;
import unnamed.ERKeyHighlighter;
import unnamed.EditChecker;
import unnamed.FeedbackFigure;
import unnamed.PolylineFigure;
import unnamed.PresentationHolder;
import unnamed.ViewSettings;

/**
 * 図モードクラスです。
 *
 */
public class DiagramMode extends JomtMode {

    /**
     * 図の hit tester.
     */
    protected DiagramEditor hitTester;

    /**
     * 図ビュー
     */
    protected DiagramView diagramView;

    /**
     * ビューとモデルの座標の間を converts.
     */
    protected PresentationHolder coordinateConverter;

    /**
     * 現在のビューのワークスペース.
     */
    protected ViewWorkspace viewManager;

    /**
     * ドラグフラグ.
     */
    protected boolean dragging = false;

    /**
     * <P> キーイベントを消費するかどうかを示すフラグです。
     *
     */
    protected boolean consumeKeyEvents = false;

    /**
     * ヒット矩形.
     */
    protected Rectangle hitRect = new Rectangle();

    /**
     * 選択ハンドラの自動スクロール.
     */
    private CanvasAutoScroller autoScroller;

    /** 有効フラグ */
    private static boolean enabled = true;

    /**
     * Binary Relation 用のモード判定フラグ
     *
     */
    protected static boolean binaryRelationMode = false;

    /**
     * 更新抑制
     */
    protected boolean updateSuppressed = false;

    /**
     * ロガーオブジェクト
     */
    private static final Logger logger =
        LoggerFactory.getLogger(DiagramMode.class);

    /**
     * ER key highlighter.
     */
    protected ERKeyHighlighter keyHighlighter = new ERKeyHighlighter();

    /**
     * 図ビューを設定します。
     *
     */
    public void setDiagramView(DiagramView diagramView) {
        // Caches the view's editor, presentation holder and workspace. Most other methods read
        // these fields, so this must be called before any event reaches the mode, and calling it
        // again rebinds all three to the new view.
        this.diagramView = diagramView;
        hitTester = this.diagramView.getDiagramEditor();
        coordinateConverter = this.diagramView.getPresentationHolder();
        viewManager = this.diagramView.getWorkspace();
    }

    /**
     *
     * the current diagram.
     */
    protected UDiagram getDiagram() {
        // Read from the view on each call, so it follows whatever diagram the view currently
        // shows.
        return diagramView.getDiagram();
    }

    /**
     * インライン編集をコミットします。
     *
     */
    protected void commitInlineEdit(MouseEvent e, InlineEditor editor) {
        // editor が無ければ何もしない
        if (editor == null) {
            return;
        }

        // get new text
        String newText = editor.getTextComponent().getText();
        // The user object is cast without a check, so any editor passed here must carry an
        // ElementWrapper. Its presentation and element decide which commit path runs below.
        ElementWrapper ew = (ElementWrapper) editor.getUserObject();
        IUPresentation presentation = ew.getPresentation();
        UElement element = ew.getElement();

        // set multiplicity null case.
        if (isMultiplicityEdit(ew) && newText.equals("")) {
            // An empty multiplicity is passed on as a single space rather than as empty text. The
            // unchanged-text shortcuts in the commit methods also skip multiplicity edits, so this
            // value is not dropped as unchanged.
            newText = " ";
        }

        // 選択文字列を設定する
        Object owner = editor.getUserObject();
        if (owner instanceof ElementWrapper) {
            // Records the editor's selected string against the wrapper before any command runs.
            JomtUtilities.setSelectedString(editor, owner);
        }

        // ====================================
        // Modify Text の場合
        // ====================================
        if (element == null && presentation instanceof TextPresentation) {
            // The branches are tried in order and only the first match commits: a text
            // presentation with no element, then DFD, object-node and transition-weight labels,
            // then requirement ID and text, then any model element, then a bare tagged value, and
            // last a label with no element. A wrapper matching none commits nothing but still
            // reaches the scroll at the end.
            commitTextEdit(e, newText, presentation, editor);
        } else if (JomtUtilities.isDFDID(ew) || JomtUtilities.isDFDOperator(ew)
                || JomtUtilities.isObjectNodeControl(ew.getPresentation()) || JomtUtilities.isObjectNodeEffect(ew.getPresentation())
                || JomtUtilities.isObjectNodeOrdering(ew.getPresentation()) || JomtUtilities.isObjectNodeStream(ew.getPresentation())
                || JomtUtilities.isObjectNodeUpperBound(ew.getPresentation())
                || JomtUtilities.isTransitionWeight(ew)) {
            // ====================================
            // Tagged Value の编集の場合
            // ====================================
            if (element == null) {
                // With no element the label has no tagged value yet, so null asks
                // commitTaggedValueEdit to create one under the wrapper's key. Otherwise the
                // element is the existing tagged value to change.
                commitTaggedValueEdit(e, editor, newText, null, null);
            } else {
                commitTaggedValueEdit(e, editor, newText, (UTaggedValue) element, null);
            }
        } else if (JomtUtilities.isRequirementID(ew)
                || JomtUtilities.isRequirementText(ew)) {
            // ====================================
            // Requirement の ID、テキストが対象の場合。
            // ====================================
            if (ew.getElement() == null) {
                // Same split as above: null creates a tagged value, an existing element is
                // changed.
                commitTaggedValueEdit(e, editor, newText, null, null);
            } else {
                commitTaggedValueEdit(e, editor, newText, (UTaggedValue) ew.getElement(), null);
            }
        } else if (element instanceof UModelElement) {
            // ====================================
            // Model element の編集が対象の場合。
            // ====================================
            if (presentation instanceof IPartPresentation) {
                // Part presentations, transition labels and object flow state labels pass their
                // label along with the element, so the command gets both. Every other model
                // element is committed with a null label.
                commitNameEdit(e, editor, newText, (UModelElement) element,
                          (ILabelPresentation) presentation);
            } else if (element instanceof UTransition && presentation instanceof ILabelPresentation) {
                commitNameEdit(e, editor, newText, (UModelElement) element,
                          (ILabelPresentation) presentation);
            } else if (element instanceof UObjectFlowState
                    && presentation instanceof ILabelPresentation) {
                commitNameEdit(e, editor, newText, (UModelElement) element,
                          (ILabelPresentation) presentation);
            } else {
                commitNameEdit(e, editor, newText, (UModelElement) element, null);
            }
        } else if (element instanceof UTaggedValue) {
            commitTaggedValueEdit(e, editor, newText, (UTaggedValue) element, null);
        } else if (presentation instanceof ILabelPresentation) {
            // A label without a model element commits with a null element and only the label.
            commitNameEdit(e, editor, newText, null,
                      (ILabelPresentation) presentation);
        }

        // Runs after whichever branch ran, even when nothing was committed, so the edited label is
        // brought into view.
        scrollToEditedLabel(diagramView, ew);
    }

    /**
     * インライン編集コミット後に呼ばれます。<br>
     * 具体的には、インライン編集した後に自動スクロールします。
     *
     */
    private void scrollToEditedLabel(DiagramView view, ElementWrapper ew) {
        IUPresentation label = ew.getPresentation();
        if (label == null || view == null) {
            return;
        }
        // A fresh scroller is made for this one call rather than reusing the autoScroller field,
        // and the canvas is fitted around the single edited label.
        CanvasAutoScroller manager = new CanvasAutoScroller(view);
        manager.fitCanvasToPresentations(new IUPresentation[] { label });
    }

    /**
     * 設定されたクラス名から名前変更コマンドを生成します。
     *
     */
    protected ModifyNameCommand createModifyNameCommand() {
        // Stays null when there is no preference store, or when loading, casting or instantiating
        // the configured class fails; a failure is only logged.
        ModifyNameCommand command = null;

        PreferenceStore store = AppContext.getPreferenceStore();
        if (store != null) {
            try {
                // Loads the class named by the jude.modify_name_manager preference and
                // instantiates it through its no-argument constructor. The concrete command type
                // is therefore chosen by configuration and must be a ModifyNameCommand.
                command = (ModifyNameCommand) Class
                    .forName(store.getProperty("jude.modify_name_manager"))
                    .newInstance();
            } catch (Exception e) {
                logger.error("error has occurred.", e);
            }
        }

        return command;
    }

    /**
     * 操作ラベルを取得します。
     *
     */
    protected String getModifyNameLabel() {
        // Used as the action name of every name-change DndCommandAction; a subclass may override
        // it to name the action differently.
        return "ModifyName";
    }

    /**
     * キャンバスの名前を編集かどうかを判定します。
     *
     */
    private boolean isDiagramNameEdit(String nameEdit, ILabelPresentation label) {
        // True only for a frame label whose new text equals the diagram's current name. A null
        // label fails the instanceof test, so the name is not read then. Callers treat a true
        // result like a refused edit and just close the editor.
        return (label instanceof IFramePresentation)
                && nameEdit.equals(label.getDiagram()
                        .getNameString());
    }

    /**
     * インライン編集をコミットします。 <br>
     * Note:これは同じパッケージ内のサブクラスをサポートするための保護された方法です。
     *
     */
    protected void commitNameEdit(
            MouseEvent e, InlineEditor editor, String newText,
            UModelElement value, ILabelPresentation label) {
        ElementWrapper ew = (ElementWrapper) editor.getUserObject();

        // 変更がなければ、編集状態を解除してreturn
        if (newText != null && ew != null && newText.equals(ew.toString())
            // マルチプリシティ設定の場合を除外
            && !isMultiplicityEdit(ew)) {
            // Text equal to the wrapper's string form counts as unchanged and only closes the
            // editor. Multiplicity edits are the exception and go on to the command even when
            // unchanged.
            resetEditState(editor);
            return;
        }

        // キャンバスの名前の編集ではなく、編集可能な場合
        if (!isDiagramNameEdit(newText, label)
                && EditChecker.isEditable(diagramView.getDiagram())) {

            // interfaceの属性をから編集することはできない
            if (isEmptyInterfaceFeature(editor, newText, value)) {
                // Blank text for an attribute or operation of an interface classifier is dropped
                // here without closing the editor, so the user stays in the edit.
                return;
            }

            // The command takes the multiplicity flag, the editor's edit source, the new text, the
            // element and the label. The element or the label may be null, depending on the branch
            // taken in commitInlineEdit.
            ModifyNameCommand command = createModifyNameCommand();
            command.setMultiplicity(isMultiplicityEdit(ew));
            command.setEditSource(editor.getEditSource());
            command.setNewName(newText);
            command.setModelElement(value);
            command.setLabelPresentation(label);
            if (e != null) {
                // With a mouse event the action takes the event's source, id and modifiers.
                // Without one, the mode itself is the source and the id and modifiers are zero.
                performAction(new DndCommandAction(e.getSource(), e.getID(),
                                                        getModifyNameLabel(),
                                                        command,
                                                        e.getModifiers()));
            } else {
                performAction(new DndCommandAction(this, 0, getModifyNameLabel(),
                                                        command, 0));
            }

            // Auto-edit is switched off after every attempted rename, whether or not the editor
            // closes below.
            editor.setAutoEdit(false);

            // A command that reports keepsEditing leaves the editor open and the event unconsumed.
            if (!command.keepsEditing()) {
                resetEditState(editor);
                if (e != null) {
                    e.consume();
                }
            }
        } else {
            // Frame-name edits and non-editable diagrams end here: the editor closes and no
            // command is made.
            resetEditState(editor);
            if (e != null) {
                e.consume();
            }
        }
    }

    /**
     * 属性、操作に対して<<interface>>の処理をする。
     *
     */
    private boolean isEmptyInterfaceFeature(
            InlineEditor editor, String newText, UModelElement value) {
        // True only when all three hold: the wrapper's presentation is an interface classifier,
        // the trimmed text is empty, and the element is an attribute or operation. For example, "
        // " typed for an operation of such a classifier gives true.
        ElementWrapper ew = (ElementWrapper) editor.getUserObject();
        if (ew != null && isInterfaceClassifier(ew.getPresentation())
                && newText.trim().length() == 0
                && (value instanceof UAttribute || value instanceof UOperation)
            ) {
            return true;
        }
        return false;
    }

    /**
     * <<interface>> のクラス図かどうかを判定する。
     *
     */
    private boolean isInterfaceClassifier(IUPresentation presentation) {
        // Requires a classifier presentation, an "interface" stereotype on its model and a
        // notation type equal to 1. The stereotype and notation tests run only after the
        // instanceof test succeeds.
        if (presentation instanceof ClassifierPresentation
            && hasInterfaceStereotype(presentation)
            && ((ClassifierPresentation) presentation).getNotationType()
            == 1) {
            return true;
        }

        return false;
    }


    /**
     * 探すpresentationからstereotypeを繰り返し，interfaceを持っているならtrue.
     *
     */
    private boolean hasInterfaceStereotype(IUPresentation presentation) {

        // Scans the model's stereotypes and returns on the first one whose name is exactly
        // "interface". The comparison is case-sensitive, and entries that are not UStereotype are
        // skipped.
        Collection stereotypes = presentation.getModel().getStereotypes();
        for (Object element : stereotypes) {
            if (element instanceof UStereotype) {
                UStereotype stereotype = (UStereotype) element;
                String  stereotypeName = stereotype.getNameString();
                if (stereotypeName.equals("interface")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tagged Value の編集する。
     *
     */
    protected void commitTaggedValueEdit(
        MouseEvent e, InlineEditor editor, String newText, UTaggedValue value,
        ILabelPresentation label) {

        ElementWrapper ew = (ElementWrapper) editor.getUserObject();

        UModelElement parent = null;
        // The owner of a new or changed tagged value is the model of the wrapper's presentation;
        // it stays null when the wrapper has no presentation.
        IUPresentation temp = ew.getPresentation();
        if (temp != null) {
            parent = temp.getModel(); // ここがnullかも。
        }

        // 変更がなければ、編集状態を解除してreturn
        if (newText != null && ew != null && newText.equals(ew.toString())
            // マルチプリシティ設定の場合を除外
            && !isMultiplicityEdit(ew)
            ) {
            // Unchanged text closes the editor and consumes the event. This is the same shortcut
            // as in commitNameEdit, again skipping multiplicity edits.
            resetEditState(editor);
            if (e != null) {
                e.consume();
            }
            return;
        }

        // 変更があれば情報を登録する
        // キャンバスの名前の編集ではなく、編集可能な場合
        if (!isDiagramNameEdit(newText, label)
                && EditChecker.isEditable(diagramView.getDiagram())) {

            // A non-null value means an existing tagged value is being changed; null means a new
            // one may be created under the wrapper's key.
            if (value != null) { // 既存の値の場合
                // 既存の値との比較
                if (!value.getValue().getBody().equals(newText)) {
                    // A command is made only when the new text differs from the stored body.
                    // Identical text makes no command and leaves the editor open, apart from
                    // switching auto-edit off below.
                    ChangeTaggedValueCommand command = new ChangeTaggedValueCommand();
                    command.setOwner(parent);
                    command.setTaggedValue(value);
                    // The tag name is read from the existing value, so the tag itself is kept and
                    // only its value changes.
                    command.setTag(value.getTag().body);
                    command.setValue(newText);
                    if (e != null) {
                        performAction(new DndCommandAction(e.getSource(),
                                                                e.getID(),
                                                                "ChangeTaggedValue",
                                                                command,
                                                                e.getModifiers()));
                    } else {
                        performAction(new DndCommandAction(this, 0, "ChangeTaggedValue",
                                                                command, 0));
                    }

                    if (!command.keepsEditing()) {
                        resetEditState(editor);
                        if (e != null) {
                            e.consume();
                        }
                    }
                }
            } else { // 新規の値のはず。
                // Empty text creates nothing, so clearing a label that has no tagged value yet
                // leaves the model unchanged.
                if (!"".equals(newText)) { // Tagged Value の値に何かしらの値が入力された場合。
                    Object key = ew.getKey();
                    // Creation needs a String key, which becomes the tag name, and ClassifierKinds
                    // must accept the wrapper as an editable tag key or definition; otherwise
                    // nothing is created.
                    if (key instanceof String && isTaggedValueEditable(ew)) {
                        // Command の作成
                        CreateTaggedValueFromDirectEditCommand command =
                            new CreateTaggedValueFromDirectEditCommand();

                        command.setOwner(parent);

                        command.setTagName((String) key);
                        command.setValue(newText);

                        if (e != null) {
                            performAction(new DndCommandAction(e.getSource(),
                                                                    e.getID(),
                                                                    "CreateTaggedValueFromDirectEdit",
                                                                    command,
                                                                    e.getModifiers()));
                        } else {
                            performAction(new DndCommandAction(this, 0, "CreateTaggedValueFromDirectEdit",
                                                                    command, 0));
                        }

                        if (!command.keepsEditing()) {
                            resetEditState(editor);
                            if (e != null) {
                                e.consume();
                            }
                        }
                    }
                }
            }
            // Reached for every editable, non-frame edit, whichever sub-branch ran.
            editor.setAutoEdit(false);
        } else {
            // As in commitNameEdit, frame-name edits and non-editable diagrams only close the
            // editor.
            resetEditState(editor);
            if (e != null) {
                e.consume();
            }
        }
    }

    /**
     * タグ付き値を直接編集で作成できるか判定します。
     *
     */
    private boolean isTaggedValueEditable(ElementWrapper ew) {
        // Either test is enough: the wrapper may match as an editable tag key or as an editable
        // tag definition.
        return ClassifierKinds.isEditableTagKey(ew) || ClassifierKinds.isEditableTagDefinition(ew);
    }

    /**
     * 多重値の編集か判断します。
     *
     */
    private boolean isMultiplicityEdit(ElementWrapper ew) {
        // Only a key equal to the string "Multiplicity" matches; a null wrapper or a null key
        // gives false.
        return ew != null && ew.getKey() != null
                && ew.getKey().equals("Multiplicity");
    }

    /**
     * インライン編集の状態をリセットします。
     *
     */
    protected void resetEditState(InlineEditor editor) {
        // Closes the editor, clears the hit tester's state and refreshes the view. Every commit
        // path uses this, or the same three steps, when it ends an edit.
        editor.setEditing(false);
        hitTester.reset();
        diagramView.refresh();
    }

    /**
     * インライン編集をコミットします。
     *
     */
    private void commitTextEdit(
            MouseEvent e, String newText, IUPresentation value,
            InlineEditor editor) {
        // Text presentations skip the unchanged-text and editability checks used for names and
        // tagged values. A ModifyTextCommand is always run here, and the editor then closes unless
        // the command keeps editing.
        ModifyTextCommand command = new ModifyTextCommand();
        command.setText(newText);
        command.setPresentation((TextPresentation) value);
        if (e != null) {
            performAction(new DndCommandAction(e.getSource(), e.getID(), "ModifyText",
                                                    command, e.getModifiers()));
        } else {
            performAction(new DndCommandAction(this, 0, "ModifyText", command, 0));
        }
        if (!command.keepsEditing()) {
            editor.setEditing(false);
            hitTester.reset();
            diagramView.refresh();
            if (e != null) {
                e.consume();
            }
        }
    }

    /**
     * 対象となる figure を取得します。
     *
     */
    public static DiagramElement findTargetElement(List presentations) {
        // Null or empty input gives null before the static flag below is touched.
        if (presentations == null || presentations.isEmpty()) {
            return null;
        }

        // Writes the static binaryRelationMode flag, which all instances share. When the front
        // hits hold a line attached to a hit vertex, the line is returned before anything else is
        // considered.
        binaryRelationMode = isBinaryRelationPair(presentations);
        if (binaryRelationMode) {
            return findPolyline(presentations);
        }

        // 通常の深度によるソート
        List temp = filterSameLevel(presentations);
        if (temp == null || temp.isEmpty()) {
            return null;
        } else {
            // Otherwise returns the first element of the front level; which element comes first
            // depends on the order set by DiagramElementComparator.
            return (DiagramElement) temp.get(0);
        }
    }

    /**
     * 状態マシン図において候補となる複合状態を探す。
     *
     */
    protected UCompositeState updateCompositeStateFrame(
            UCompositeState candidate, FeedbackFigure feedbackFigure, Pnt2d point) {
        // Only state chart diagrams, identified by the type string "StateChart Diagram", are
        // searched. Any other type gives null, which discards the caller's candidate.
        if (!diagramView.getDiagram().getDiagramType().equals("StateChart Diagram")) {
            return null;
        }

        // Looks up the top composite state under the model point across the current state chart
        // diagram.
        UCompositeState result = StateChartRegionUtil.findTopCompositeStateAt((UStateChartDiagram) diagramView
                .getDiagram(), null, point);

        // Compared by identity: the feedback is retargeted and repainted only when the state under
        // the point changes, so repeated moves over the same state cause no repaint.
        if (result != candidate) {
            candidate = result;
            feedbackFigure.setFeedbackTarget(PresentationLookup.findPresentation(result));
            hitTester.refreshFeedback();
            hitTester.repaintCanvas();
        }

        return candidate;
    }

    /**
     * 候補となる矩形を探す。
     *
     */
    protected IRectPresentation findCandidateRect(
            IRectPresentation candidate, FeedbackFigure feedbackFigure, Pnt2d point) {
        // In this class acceptsPresentation always returns false, so no rectangle is found here
        // unless a subclass overrides it.
        IRectPresentation result = findRectPresentationAt(point);

        if (result != candidate) {
            candidate = result;
            if (result == null) {
                // Zero bounds at the origin are used when no rectangle qualifies.
                feedbackFigure.setFeedbackBounds(0.0, 0.0, 0.0, 0.0);
            } else {
                // The feedback takes the found rectangle's model bounds. For example, a rect at
                // (40, 60) of size 120 by 80 gives bounds 40, 60, 120, 80.
                feedbackFigure.setFeedbackBounds(result.getMinX(), result.getMinY(),
                                                        result.getWidth(),
                                                        result
                                                            .getHeight());
            }
            hitTester.refreshFeedback();
            hitTester.repaintCanvas();
        }
        return candidate;
    }

    /**
     * 指定の位置で候補となる矩形プレゼンテーションを検索し、存在する場合初のエントリーを返します。
     *
     */
    private RectPresentation findRectPresentationAt(Pnt2d forPosition) {
        // Takes the presentation PresentationFinder reports at the point and keeps it only if
        // acceptsPresentation agrees. It is then cast to RectPresentation, so an override must
        // accept only RectPresentation instances.
        IJomtPresentation result =
            PresentationFinder.findPresentationAt(diagramView.getDiagram(),
                                                                    null,
                                                                    forPosition,
                                                                    false);
        if (acceptsPresentation(result)) {
            return (RectPresentation) result;
        } else {
            return null;
        }
    }

    /**
     * プレゼンテーションの候補となります場合をtrueを返すか、falseを返します。
     *
     */
    protected boolean acceptsPresentation(IJomtPresentation presentation) {
        // Hook for subclasses that search for drop targets; returning false means no presentation
        // qualifies.
        return false;
    }

    /**
     * アクティビティ図で候補となるスイムレーンを探す。
     *
     */
    protected ISwimlanePresentation updateSwimlaneFrame(
            ISwimlanePresentation candidate, FeedbackFigure feedbackFigure, Pnt2d point) {
        // Only activity diagrams, identified by the type string "Activity Diagram", are searched;
        // other types give null.
        if (!diagramView.getDiagram().getDiagramType().equals("Activity Diagram")) {
            return null;
        }

        ISwimlanePresentation result =
            ActivityDiagramRules.findSwimlaneAt((UActivityDiagram) diagramView
                .getDiagram(), point, false);

        // Bounds come from the swimlane's location and size. The feedback is redrawn only when the
        // swimlane differs from the candidate, but the found swimlane is returned either way.
        if (result != candidate) {
            if (result != null) {
                feedbackFigure.setFeedbackBounds(result.getLocation().x,
                        result.getLocation().y, result.getWidth(),
                        result.getHeight());
            } else {
                feedbackFigure.setFeedbackBounds(0.0, 0.0, 0.0, 0.0);
            }
            hitTester.refreshFeedback();
            hitTester.repaintCanvas();
        }
        return result;
    }

    /**
     * アクティビティ図で候補となるスイムレーンを探す。
     *
     */
    protected ISwimlanePresentation updateSubSwimlaneFrame(
            ISwimlanePresentation candidate, FeedbackFigure feedbackFigure, Pnt2d point) {
        if (!diagramView.getDiagram().getDiagramType().equals("Activity Diagram")) {
            return null;
        }

        // Differs from updateSwimlaneFrame only in passing true to findSwimlaneAt.
        ISwimlanePresentation result =
            ActivityDiagramRules.findSwimlaneAt((UActivityDiagram) diagramView
                .getDiagram(), point, true);

        // Same feedback handling as updateSwimlaneFrame.
        if (result != candidate) {
            if (result != null) {
                feedbackFigure.setFeedbackBounds(result.getLocation().x,
                        result.getLocation().y, result.getWidth(),
                        result.getHeight());
            } else {
                feedbackFigure.setFeedbackBounds(0.0, 0.0, 0.0, 0.0);
            }
            hitTester.refreshFeedback();
            hitTester.repaintCanvas();
        }
        return result;
    }

    /**
     * プレゼンテーションのリスト内で最浅のエントリを探す。
     *
     */
    protected static IJomtPresentation findPresentationInList(List presentations) {
        // A null scope excludes nothing, so this gives the shallowest presentation in the whole
        // list.
        return findPresentationInScope(presentations, null);
    }

    /**
     * プレゼンテーションのリスト内で、スコープを除外した最浅のエントリを探す。
     *
     */
    protected static IJomtPresentation findPresentationInScope(
            List presentations, IJomtPresentation scope) {
        // reduce the presentations to those below the specified scope
        DiagramElement f = findElementInScope(presentations, scope);
        // The shallowest element left after removing the scope is unwrapped to its presentation;
        // its user object must be an ElementWrapper.
        if (f == null) {
            return null;
        } else {
            return (JomtPresentation) ((ElementWrapper) f
                    .getUserObject()).getPresentation();
        }
    }

    /**
     * 深度順の最浅 Figure を検索します。
     *
     */
    protected static DiagramElement findShallowest(List diagramElements) {
        if (diagramElements == null || diagramElements.isEmpty()) {
            return null;
        }

        // Note: previousDepth は、最終的に最浅の figure の深さが含まれます。また
        // ret は、リスト内の最浅の要素のインデックスを指します。
        ElementWrapper first = (ElementWrapper) ((DiagramElement) diagramElements.get(0)).getUserObject();
        // A first element with no user object ends the search with null, even if later elements
        // could be compared.
        if (first == null) {
            return null;
        }
        JomtPresentation presentation = (JomtPresentation) first.getPresentation();
        int previousDepth = presentation.getDepth();
        int ret = 0;
        // A lower depth counts as shallower, and only a strictly lower depth replaces the current
        // pick, so ties keep the earliest. For depths 4, 2, 3, 2 the element at index 1 is
        // returned.
        for(int i = 1; i < diagramElements.size(); i++) {
            int currentDepth =
            ((JomtPresentation)((ElementWrapper)((DiagramElement)diagramElements.get(i)).getUserObject()).getPresentation()).
            getDepth();
            if(currentDepth < previousDepth) {
                previousDepth = currentDepth;
                ret = i;
            }
        }
        return (DiagramElement) diagramElements.get(ret);
    }

    /**
     * スコープを除外した中で最浅の要素を返します。
     *
     */
    protected static DiagramElement findElementInScope(
            List presentations, IJomtPresentation scope) {
        List filteredResult = new ArrayList();
        if (presentations == null || presentations.isEmpty()) {
            return null;
        }

        // 関係のない figure を除外します。
        if (scope != null) {
            // Figures whose presentation is the scope object are removed; the remainder is then
            // searched for the shallowest element.
            filteredResult = excludeScope(presentations, scope);
        } else {
            filteredResult.addAll(presentations);
        }
        return findShallowest(filteredResult);
    }

    /**
     * 指定されたスコープのプレゼンテーションを除外したリストを返します。
     *
     */
    private static List excludeScope(List presentations, IJomtPresentation scope) {

        IJomtPresentation temp = null;

        List result = new ArrayList();
        for (int i = 0; i < presentations.size(); i++) {
            temp =
            (JomtPresentation)((ElementWrapper)((DiagramElement)presentations.get(i)).getUserObject()).getPresentation();
            // Keeps every element whose presentation is not the very scope object, preserving
            // order; figures of the scope's children stay in.
            if(scope != temp) {result.add(presentations.get(i));}
        }

        return result;
    }

    /**
     * マウス イベントの位置から Figure をヒットさせます。
     *
     */
    protected List hitTestEvent(
            MouseEvent e, int flags, boolean sort) {
        // Converts the event point to model coordinates and builds the hit square there. The
        // editor then decides the hits, filtering by flags and sorting when asked.
        return hitTester.hitTest(getHitRectangle(e), flags, sort);
    }

    /**
     * 指定される座標から Figure をヒットさせます。
     *
     */
    protected List hitTestPoint(
            Pnt2d p, int flags, boolean sort) {
        return hitTester.hitTest(getHitRectangleAt(p), flags, sort);
    }

    /**
     * 指定されたマウス ポインターの位置と一致する矩形を作成します。
     *
     */
    protected Rectangle getHitRectangle(MouseEvent e) {
        // Model coordinates are truncated to int; for example, 12.9 becomes 12.
        return createHitRectangle((int) coordinateConverter.toModelX(e.getX()),
                                                (int) coordinateConverter.toModelY(e.getY()));
    }

    /**
     * 指定された座標と一致する矩形を作成します。
     *
     */
    protected Rectangle getHitRectangleAt(Pnt2d p) {
        return createHitRectangle((int) p.x, (int) p.y);
    }

    /**
     * 指定される x および y でヒット矩形を作成します。
     *
     */
    protected Rectangle createHitRectangle(int newX, int newY) {
        // Builds a 10 by 10 square centred on the point; for example, (100, 50) gives x 95, y 45,
        // width 10, height 10. The same Rectangle object is overwritten by every call, so a caller
        // that keeps the result sees it change on the next hit test.
        hitRect.setBounds(newX - 5, newY - 5, 10, 10);
        return hitRect;
    }

    /** The figures at the event's place, front first, in a list the caller may change; depth picks kinds of figure. */
    protected List findPresentations(MouseEvent e, int depth) {
        // Copied into a new list, so the caller can change it without touching the list the editor
        // returned.
        return new ArrayList(hitTestEvent(e, depth, true));
    }

    /** Before a gesture handles an event: the canvas takes the keys, so that Escape reaches the mode. */
    protected void prepareMouseEvent(MouseEvent e, boolean pressed) {
        diagramView.getComponent().requestFocusInWindow();
    }

    /** No snap guides are drawn in this editor. */
    protected void updateSnapGuides(MouseEvent e, boolean position, boolean size, boolean source, boolean target) {
    }

    /**
     * The figures around the pointer, front first; a line among them comes as a handle that stands
     * for it (a curve handle when it is curved).
     */
    protected List getPresentationsNear(MouseEvent e, int range) {
        List near = new ArrayList();
        for (Object o : hitTestEvent(e, range, true)) {
            DiagramElement f = (DiagramElement) o;
            IJomtPresentation p = getPresentation(f);
            if (p instanceof IBinaryRelationPresentation) {
                // The handle is built around the line's user object rather than around the line
                // figure itself.
                near.add(((IBinaryRelationPresentation) p).isCurve() ? new unnamed.CurveHandleFigure(f.getUserObject())
                    : new unnamed.HandleFigure(f.getUserObject()));
            } else {
                near.add(f);
            }
        }
        return near;
    }

    /**
     * マウス イベントの位置から Figure をソートせずにヒットさせます。
     *
     */
    protected List hitTestUnsorted(MouseEvent e, int flags) {
        return hitTestEvent(e, flags, false);
    }

    /**
     * インライン編集をコミットします。
     *
     */
    protected void finishInlineEdit(MouseEvent e, boolean endEditing) {
        // Does nothing when the view has no inline editor.
        InlineEditor editor = diagramView.getInlineEditor();
        if (editor == null) {
            return;
        }

        // reset element selection
        if (!hasOverlay(editor)) {
            // Selection is cleared only when the editor has no overlay among its direct children;
            // an editor with an overlay keeps its selection.
            editor.setSelected(false);
        }

        // インライン編集をコミットします。
        commitInlineEdit(e, editor);

        // インライン編集終了。
        if (endEditing) {
            // When endEditing is set, editing ends even if the command asked to keep editing.
            editor.setEditing(false);
            diagramView.refresh();
        }

        // hitTester をリセット
        hitTester.reset();
    }

    /**
     * 子要素にオーバレイが含まれるか判定します。
     *
     */
    private boolean hasOverlay(DiagramElement element) {

        // Checks direct children only; overlays nested deeper are not found.
        Iterator iterator = element.getChildren().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof OverlayFigure) {
                return true;
            }
        }
        return false;
    }

    /**
     * モデルのプレゼンテーションがリストに含まれるか判定します。
     *
     */
    protected boolean containsModelPresentation(List presentations) {
        // Without a current model there is nothing to match, so the answer is false.
        UModel model = DefaultModelProvider.getCurrentModel();
        if (model == null) {
            return false;
        }

        if (presentations != null) {
            for (int i = 0; i < presentations.size(); ++i) {
                // Matches by identity of the model object; every list element is cast to
                // UPresentation.
                if (((UPresentation) presentations.get(i)).getModel() == model) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * すべてのイベントをディス パッチします。
     *
     */
    protected void dispatchAllEvents(MouseEvent e) {
        // Turns on all four checks of dispatchEvents.
        dispatchEvents(e, true, true, true, true);
    }

    /**
     * イベントをディス パッチします。パラメータのセットは、どのイベントをディス パッチするには異なります。
     *
     */
    protected void dispatchEvents(
            MouseEvent e, boolean checkScroll, boolean checkPointer,
            boolean checkTree, boolean checkElement) {
        // The scroller is created on first use, kept, and shared with startAutoScroll. It stays
        // bound to the view that was current when it was made.
        if (autoScroller == null) {
            autoScroller = new CanvasAutoScroller(diagramView);
        }
        autoScroller.autoScroll(e, checkScroll, checkPointer, checkTree,
                                            checkElement);
    }

    /**
     * 指定したプレゼンテーション上のキャンバス自動スクロールを開始します。
     *
     */
    protected void startAutoScroll(IUPresentation[] values, MouseEvent e) {
        // The static enabled flag turns this off for every DiagramMode at once. An empty array
        // also returns, without creating the scroller.
        if (!enabled) {
            return;
        }
        if (values.length == 0)
         {
            return;
        }

        if (autoScroller == null) {
            autoScroller = new CanvasAutoScroller(diagramView);
        }

        autoScroller.moveCanvasToPresentations(values, e);
    }

    /**
     * アトリビュートの「有効」を設定します。
     *
     */
    public static void setEnabled(boolean v) {
        // Static, so the setting applies to all modes at once.
        enabled = v;
    }

    /**
     * ビュー設定を取得します。
     *
     */
    protected ViewSettings getViewSettings() {
        // Read through the workspace's canvas on each call.
        return viewManager.getCanvas().getViewSettings();
    }

    /**
     * マウス イベントが発生した時の図上のマウス ポインターの位置を表すモデル ポイントを返します。
     *
     */
    protected Pnt2d toModelPoint(MouseEvent e) {
        // Unlike getHitRectangle, the coordinates keep their fractional part.
        double xValue = coordinateConverter.toModelX(e.getX());
        double yValue = coordinateConverter.toModelY(e.getY());

        return new Pnt2d(xValue, yValue);
    }

    /**
     * マウス ボタンが押されていない場合は移動イベントをドラグとして処理します。
     *
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Returns at once if any button is pressed. Only with no button down and the dragging flag
        // still set is the move handed to mouseDragged.
        if (!MouseButtons.isNoButtonDown(e)) {
            return;
        }
        if (dragging) {
            mouseDragged(e);
        }
    }

    /**
     * 適宜イベントを消費します。
     *
     */
    @Override
    public void keyReleased(KeyEvent e) {
        // Key releases are consumed only while consumeKeyEvents is set; otherwise they pass on.
        if (consumeKeyEvents) {
            e.consume();
        }
    }

    /**
     * Binary Relation かの判定
     *
     */
    private static boolean isBinaryRelationPair(List presentations) {
        // The first line and the first non-line both come from the same front level computed by
        // filterSameLevel.
        PolylineFigure polyLine = findPolyline(presentations);

        DiagramElement vertex = findVertex(presentations);

        if (polyLine == null || vertex == null) {
            return false;
        }

        Object polyLOwner = polyLine.getUserObject();
        Object vertexOwner = vertex.getUserObject();

        if (polyLOwner instanceof ElementWrapper && vertexOwner instanceof ElementWrapper) {

            IUPresentation p0 = ((ElementWrapper) polyLOwner).getPresentation();
            IUPresentation p1 = ((ElementWrapper) vertexOwner).getPresentation();

            if (p0 instanceof IBinaryRelationPresentation) {
                IBinaryRelationPresentation brp = (IBinaryRelationPresentation) p0;

                // The pair counts only when the line's presentation is a binary relation whose
                // source or target is, by identity, the vertex's presentation. An example is a
                // line hit together with the figure at one of its ends.
                if (brp.getSourcePresentation() == p1 || brp.getTargetPresentation() == p1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 頂点を取得
     *
     */
    private static DiagramElement findVertex(List presentations) {
        // Gives the first non-line element of the front level, or null.
        List vertice = pickElements(filterSameLevel(presentations), false);

        if (vertice.isEmpty()) {
            return null;
        } else {
            return (DiagramElement) vertice.get(0);
        }
    }

    /**
     * 線を取得
     *
     */
    private static PolylineFigure findPolyline(List presentations) {
        List polyLine = pickElements(filterSameLevel(presentations), true);
        if (polyLine.isEmpty()) {
            return null;
        } else {
            return (PolylineFigure) polyLine.get(0);
        }
    }

    /**
     * @see #findVertex(List)
     * @see #findPolyline(List)
     */
    private static List pickElements(List presentations, boolean pickup) {
        List elements = new ArrayList();

        for (Iterator iter = presentations.iterator(); iter.hasNext();) {
            DiagramElement element = (DiagramElement) iter.next();
            // With pickup true only PolylineFigure elements are kept, with false all others are
            // kept. Duplicates are dropped and the input order is kept.
            if ((element instanceof PolylineFigure) == pickup) {
                if (!elements.contains(element)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * 選択可能な要素をソートし、先頭から深度と階層が同じ間の要素を返します。
     *
     */
    private static List filterSameLevel(List presentations) {

        // collectSelectable needs no view, so a throwaway instance serves this static method. Its
        // result may be the input list itself, which is why it is copied before sorting.
        List selectables = new ArrayList(new DiagramMode().collectSelectable(presentations));

        // Zero or one element needs no sorting or level check.
        if (selectables.isEmpty() || selectables.size() == 1) {
            return selectables;
        }

        Collections.sort(selectables, new DiagramElementComparator());

        List target = new ArrayList();

        // The result is the sorted prefix up to and including the first element whose successor
        // differs in depth or layer, so for depths 2, 2, 3 the first two elements are returned and
        // for 2, 2, 2 all three. The last element is compared with itself.
        for (int i = 0; i < selectables.size(); i++) {
            DiagramElement element = (DiagramElement) selectables.get(i);

            DiagramElement other = (DiagramElement) selectables.get(Math.min(i + 1, selectables.size() - 1));

            target.add(element);

            // 深度が同等であるか
            if (computeDepth(element) != computeDepth(other)) {
                break;
            }

            // 階層が同等であるか。
            if (element.getLayer() != other.getLayer()) {
                break;
            }
        }
        return target;
    }

    /**
     * 深度を計算します。 深度 0 の場合は親要素から求めます。
     *
     */
    protected static int computeDepth(DiagramElement element) {

        // The element's own depth is used whenever it is non-zero.
        IJomtPresentation p = getPresentation(element);
        int depth = p.getDepth();

        if (depth != 0) {
            return depth;
        }

        // 親要素を取得
        DiagramElement owner = element.getParentElement();

        // 親要素の順位を取得。
        IJomtPresentation op = getPresentation(owner);
        // The owner is the element's parent figure, and its presentation supplies the depth to
        // compare with.
        int ownerDepth = op.getDepth();

        // Since depth is 0 here, this keeps 0 whenever the owner's depth lies strictly between -5
        // and 5; for example, an owner at depth 3 leaves the element at 0.
        if (Math.abs(depth - ownerDepth) < 5) {
            return depth;
        }

        // With zero own depth and an owner outside that band, the result is the owner's depth
        // moved one step by the sign of the layer difference, none on the same layer. For example,
        // owner depth 10, owner layer 3 and element layer 5 give 10 + signum(3 - 5) = 9.
        depth = ownerDepth + Integer.signum(owner.getLayer() - element.getLayer());
        return depth;
    }

    /**
     * 選択対象となる要素を収集します。
     *
     */

    protected Collection collectSelectable(List presentations) {

        // A HashSet removes duplicates but does not keep hit order.
        Set set = new HashSet();
        for (Iterator iter = presentations.iterator(); iter.hasNext();) {
            DiagramElement visited = (DiagramElement) iter.next();

            // 塊は、１度追加する。
            if (visited.isGroup()) {

                // A group is added together with the hit figures it contains, found through
                // collectContained.
                set.add(visited);

                // 参加者が存在すれば、参加者追加。
                set.addAll(collectContained(presentations, visited));

            } else if (visited instanceof InlineEditor) {
                InlineEditor editor = (InlineEditor) visited;
                if (!editor.getTargets().isEmpty()) {
                    // An inline editor counts only when it has targets.
                    set.add(editor);
                }

            }
        }

        if (set.isEmpty()) {
            // With no group and no targeted editor among the hits, the input list is returned as
            // it is, not as a copy.
            return presentations;
        }

        // The first hit that is an expanded composite state is added too, but only if some
        // collected element shares its parent figure. Other plain hits are left out of the result.
        Optional opt = presentations.stream().filter(e -> isCompositeNode((DiagramElement) e)).findFirst();

        if (opt.isPresent()) {
            DiagramElement container = (DiagramElement) opt.get();

            if (set.stream().anyMatch(e -> ((DiagramElement) e).getParentElement() == container.getParentElement())) {
                set.add(container);
            }
        }

        return set;
    }

    /**
     * 塊とプレゼンテーションの包含関係によって、ヒット検知されたプレゼンテーションを返答する。
     *
     */
    private List collectContained(List presentations, DiagramElement target) {

        List returned = new ArrayList();
        // Containment is gathered only when the group's parent is a ContainerFigure in container
        // mode; otherwise nothing is added.
        if (target.getParentElement() instanceof ContainerFigure) {

            if (((ContainerFigure) target.getParentElement()).isContainerMode()) {

                // The first filter adds hits that have the group's presentation somewhere in their
                // chain of containers.
                IJomtPresentation tp = getPresentation(target);

                // プレゼンテーションの包含
                returned.addAll((Collection) presentations.stream().filter(e -> e != target)
                                .filter(e -> getPresentation((DiagramElement) e) != null)
                                .filter(e -> getContainerChain(getPresentation((DiagramElement) e))
                                        .contains(tp))
                                .collect(Collectors.toList()));

                // This filter also adds hits whose model element is a state vertex nested at any
                // depth inside the group's model element. A hit found both ways appears twice in
                // the returned list; the caller's set removes the duplicate.
                UElement modelElement = getModelElement(target);

                // モデルの包含
                returned.addAll((Collection)

                presentations.stream().filter(e -> e != target).filter(e -> getModelElement((DiagramElement) e) instanceof UStateVertex).filter(e -> getStateContainerChain((UStateVertex) getModelElement((DiagramElement) e))
                        .contains(modelElement)).collect(Collectors.toList()));
            }
        }
        return returned;
    }

    /**
     * 祖先のプレゼンテーションを数珠繋ぎにいたします。
     *
     */
    private List getContainerChain(IJomtPresentation presentation) {

        // Lists the nearest container first, then each outer one; for example, a node in rect A
        // inside rect B gives [A, B]. A null presentation or a presentation with no container
        // gives an empty list.
        ArrayList chain = new ArrayList();

        if (presentation == null) {
            return chain;
        }

        IRectPresentation container = presentation.getContainer();

        if (container == null) {
            return chain;
        }

        chain.add(container);

        chain.addAll(getContainerChain(container));

        return chain;
    }

    /**
     * モデルの祖先コンテナを返します。
     *
     */
    private List getStateContainerChain(UStateVertex model) {

        // Same walk over the model: nearest composite state first, up to the outermost.
        ArrayList chain = new ArrayList();

        if (model == null) {
            return chain;
        }

        UCompositeState container = model.getContainer();

        if (container == null) {
            return chain;
        }

        chain.add(container);
        chain.addAll(getStateContainerChain(container));

        return chain;
    }

    /**
     * 操作対象が複合状態かを判定します。
     *
     */
    protected boolean isCompositeNode(DiagramElement target) {

        // Only a composite state that PresentationLookup reports as expanded counts; collapsed
        // states and other elements give false.
        UElement model = getModelElement(target);

        if (model instanceof UCompositeState) {
            return PresentationLookup.isExpanded((UCompositeState) model);
        }

        return false;
    }

    /**
     * 操作対象からモデルを取得します。
     *
     */
    protected static UElement getModelElement(DiagramElement f) {
        // A null figure is rejected with IllegalArgumentException, while a user object that is not
        // an ElementWrapper gives null.
        if (f == null) {
            throw new IllegalArgumentException("node is null.");
        }

        Object temp = f.getUserObject();
        if(temp instanceof ElementWrapper) {
            return ((ElementWrapper)temp).getElement();
        }
        return null;
    }

    /**
     * 操作対象からプレゼンテーションを取得します。
     *
     */
    protected static IJomtPresentation getPresentation(DiagramElement f) {
        // A null figure or user object gives null; a non-null user object is cast to
        // ElementWrapper.
        if (f == null || f.getUserObject() == null) {
            return null;
        }
        ElementWrapper uo =(ElementWrapper) f.getUserObject();
        IUPresentation presentation = uo.getPresentation();
        // A feature with no presentation of its own borrows its parent figure's presentation,
        // climbing as far as needed.
        if (presentation == null && uo.getElement() instanceof UFeature) {
            return getPresentation(f.getParentElement());
        }
        return (IJomtPresentation) presentation;
    }

    /**
     * 指定された矩形で Figure をヒットさせます。
     *
     */
    protected List hitTestRectangle(Rectangle r, int flags, boolean sort) {

        // The editor is asked without sorting. When sort is true the hits are reduced to the front
        // level by filterSameLevel, so the result may be shorter than the raw hit list.
        List list = hitTester.hitTest(r, flags, false);

        if (!sort) {
            return list;
        }

        return filterSameLevel(list);
    }

    /**
     * 更新抑制フラグを返します。
     *
     */
    protected boolean isUpdateSuppressed() {
        return updateSuppressed;
    }

    /**
     * オーバレイをリセットします。
     *
     */
    protected void resetOverlays() {

        // Only canvas figures that are both ContainerFigure and OverlayFigure have their overlay
        // reset; all others are skipped.
        Iterator iter = diagramView.getWorkspace().getCanvas().getFigures().iterator();
        while(iter.hasNext()){
            Object fig = iter.next();
            if (fig instanceof ContainerFigure && fig instanceof OverlayFigure) {
                ((OverlayFigure)fig).resetOverlay();
            }
        }
    }

    /**
     * オーバレイの表示を切り替えます。
     *
     */
    protected void setOverlayVisible(boolean shown) {
        // Same filter as resetOverlays, but the visibility is set through the ContainerFigure
        // side.
        Iterator iter = diagramView.getWorkspace().getCanvas().getFigures().iterator();

        while(iter.hasNext()){

            Object fig = iter.next();
            if(fig instanceof ContainerFigure
                && fig instanceof OverlayFigure){
                ((ContainerFigure)fig).setOverlayShown(shown);
            }
        }

    }

}
