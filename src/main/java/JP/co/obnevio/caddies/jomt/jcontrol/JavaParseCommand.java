/*
 * Imports Java source files into the UML model held by a JomtEntityStore as one transaction, which
 * is committed only when every step succeeds and aborted on cancel or failure. execute parses each
 * file in targets, resolves references, fixes interface return visibility and reconciles existing
 * association ends before letting the user pick attributes in a chooser. Chosen attributes become
 * associations, reusing a matching end when one exists; attributes only marked for adjustment get
 * their matched end cleared or their association removed. Progress runs 0–70 for parsing, 70–85
 * for resolving, then 90, 92 and 100, and postOperation may auto-save only when the end state is 0
 * and progress is 100.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRules;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ImportGuard;
import JP.co.obnevio.caddies.jomt.jutil.SwingTaskRunner;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.ImportChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.JavaImportChooser;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AbstractCommand;
import unnamed.ImportParseException;
import unnamed.JavaImportException;
import unnamed.JavaModelParser;
import unnamed.PerformanceTimer;
import unnamed.ReferenceResolver;
import unnamed.ComponentWrapper;

/**
 * Runs modal, owned by the main window's frame; subclasses can override createChooser,
 * isInteractive and shouldAddToTargets to change how attributes are chosen.
 */
public class JavaParseCommand extends AbstractCommand {

    /**
     * Files to import; each entry's toString() is passed to the parser as a file name. Must be set
     * through setTargets before execute, which reads its size without a null check.
     */
    private List targets;

    /**
     * The store the import writes to; execute hands the same store to SimpleUmlUtil and the
     * parser, and its transaction brackets the whole run.
     */
    private JomtEntityStore entityStore;

    private static final Logger LOGGER =
        LoggerFactory.getLogger(JavaParseCommand.class);

    /**
     * Static, so all instances share one timer; execute starts and stops the named
     * "JavaParseCommand" section and records a split per phase in between.
     */
    private static final PerformanceTimer timer =
        new PerformanceTimer(LOGGER);

    public JavaParseCommand(JomtEntityStore entityStore) {
        this.entityStore = entityStore;
        modal = true;

        // Assumes the main window's component is a ComponentWrapper; its frame becomes the owner
        // frame of this modal command.
        ComponentWrapper win = (ComponentWrapper) AppContext.WindowContext.getMainWindow().getComponent();
        ownerFrame = win.getFrame();

        setTitle(translate("ui.dialog.java_parse.title"));
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    public void setTargets(List list) {
        targets = list;
    }

    protected ImportChooserDialog createChooser(JFrame owner) {
        ImportChooserDialog chooser = new JavaImportChooser(owner);
        chooser.setTitle(translate("ui.dialog.java_parse_chooser.title"));
        return chooser;
    }

    /**
     * Falls back to the key itself when the view resources have no entry, so a missing translation
     * shows the key rather than null.
     */
    protected String translate(String key) {
        String value = AppContext.getViewResources().getString(key);
        return (value == null) ? key : value;
    }

    @Override
    public void execute() {
        // Remembered so the finally block can restore the auto-save flag however the run ends; the
        // success path turns it on just before commit.
        boolean autoSaveEnabled = AutoSavePrjSeqCommand.isEnabled();
        try {
            timer.start("JavaParseCommand");

            // Set before any model change and cleared only in finally, so the guard stays locked
            // for the whole import, including failed and canceled runs.
            ImportGuard.getInstance().setLocked(true);
            SimpleUmlUtil.setEntityStore(entityStore);
            // Opens the single transaction that every branch below either commits or aborts.
            entityStore.beginTransaction();
            JavaModelParser.init(entityStore);
            progress.setProgress(0);
            int fileNum = targets.size();
            LOGGER.debug("import fileNum = {}", fileNum);

            timer.mark();

            for (int i = 0; i < fileNum; i++) {
                String filename = targets.get(i).toString();
                LOGGER.info("parsing {}", filename);

                String msg = "Parsing: " + filename + "\n";
                progress.appendMessage(msg);

                JavaModelParser.parseFile(filename);
                // Integer division maps file i of n onto 0–70: with 3 files the bar shows 0, 23
                // and 46, then jumps to 70 below. With no files the loop body, and its division,
                // never runs.
                progress.setProgress(i * 70 / fileNum);
            }
            progress.setProgress(70);
            timer.split("parse");

            /*  resolve  */
            progress.appendMessage("Resolving reference...\n");
            int modelSize = JavaModelParser.getModelSize();
            LOGGER.debug("resolve reference model size = {}", modelSize);

            for (int i = 0; i < modelSize; i++) {
                JavaModelParser.resolveAt(i);
                // Resolving fills 70–85: with 4 elements the steps are 70, 73, 77 and 81 before
                // the bar is set to 85.
                progress.setProgress(70 + i * 15 / modelSize);
            }
            progress.setProgress(85);
            timer.split("resolve reference");

            ReferenceResolver.resolve();

            List modelList = new ArrayList();
            for (int i = 0; i < modelSize; i++) {
                UModelElement element = JavaModelParser.getElement(i);
                modelList.add(element);
            }

            adjustReturnVisibility();
            timer.split("adjust visibility");

            // Ends are reconciled against each classifier's attributes before the chooser runs, so
            // an end that no attribute matches is already cleared, or its association removed, by
            // then.
            for (int i = 0; i < JavaModelParser.getModelSize(); i++) {
                UModelElement element = JavaModelParser.getElement(i);
                if (element instanceof UClassifier) {
                    adjustAssociationEnds((UClassifier) element);
                }
            }

            List toAssociations = new ArrayList();
            List toAdjusts = new ArrayList();

            // Waits for ChooseImportsTask to finish before going on; the two empty lists are
            // handed to it to be filled, and canceled is checked right after it returns.
            SwingTaskRunner.invokeAndWait(
                new ChooseImportsTask(
                    this,
                    modelSize,
                    toAssociations,
                    toAdjusts));
            timer.split("ui choose");

            // Returning here still runs the finally block, which unlocks the guard and restores
            // auto-save; nothing parsed so far is kept.
            if (canceled) {
                entityStore.abortTransaction();
                return;
            }

            // Every attribute from both lists is a key; the value is its matched association end
            // or null, and null decides between building a new association and leaving an adjusted
            // attribute alone.
            Map attributeEnds = buildAttributeEndMap(toAssociations, toAdjusts);

            Set keys = attributeEnds.keySet();
            for (Iterator iter = keys.iterator(); iter.hasNext(); )  {
                UAttribute attr = (UAttribute) iter.next();
                UAssociationEnd end = (UAssociationEnd) attributeEnds.get(attr);

                // For a chosen attribute an existing end is reused, made navigable and given the
                // attribute's name, multiplicity and visibility; only without one is a new
                // association built. The attribute itself is removed either way.
                if (toAssociations.contains(attr)) {
                    if (end == null) {
                        convertToAssociation(attr);
                    } else {
                        SimpleAssociationEnd sEnd =
                            (SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(end);
                        sEnd.setName(attr.getNameString());
                        sEnd.setNavigableType("navigable");
                        sEnd.setMultiplicity(attr.getMultiplicity());
                        sEnd.setVisibility(attr.getVisibility());
                    }

                    // The type is read before the attribute is removed; a classifier loaded by the
                    // parser is then dropped too if nothing else refers to it through association
                    // ends, typeInv, specializations or supplier dependencies.
                    UClassifier type = attr.getType();
                    SimpleUmlUtil.getSimpleUml(attr).remove();

                    if (JavaModelParser.getLoadedClassifiers().contains(type)
                            && type.getAssociationEnds().isEmpty()
                            && type.getTypeInv().isEmpty()
                            && type.getSpecializations().isEmpty()
                            && type.getSupplierDependencys().isEmpty()) {
                        SimpleUmlUtil.getSimpleUml(type).remove();
                    }

                } else if (toAdjusts.contains(attr) && end != null) {
                    // An attribute only marked for adjustment keeps its attribute, and its matched
                    // end is cleared or its association removed by resetAssociationEnd.
                    resetAssociationEnd(end, SimpleAssociationEnd.getOppositeAssociationEnd(end));
                }
            }
            timer.split("attributeToAssociation");

            progress.setProgress(90);
            /*  add Java Profile   */
            if (!AppContext.getLanguage().equals("J")) {
                progress.appendMessage("Update Java Profile...\n");
                AddLanguageProfileCommand c = new AddLanguageProfileCommand();
                c.setArgumentString("java");
                c.setUseTransaction(false);
                c.execute();
                progress.setProgress(92);
            }

            progress.appendMessage("Updating View...\n");

            // Auto-save is switched on before the commit; finally later puts back the value saved
            // at the start.
            AutoSavePrjSeqCommand.setEnabled(true);
            entityStore.commitTransaction();
            timer.stopAll();
            progress.setProgress(100);
            progress.appendMessage("Done.\n");
        } catch (OutOfMemoryError e) {
            // The parser's state is reset before aborting; in command-line mode the dialog is
            // skipped and only the progress message reports the failure.
            JavaModelParser.reset();
            entityStore.abortTransaction();
            progress.appendMessage("OutOfMemoryError occurs.\nFailed to parse.\n");
            if (!AppContext.isCommandLineMode()) {
                ErrorReporter.showError("app", "out_of_memory.message");
            }
        } catch (JavaImportException e) {
            entityStore.abortTransaction();
            progress.appendMessage("Failed to parse." + e + "\n");
            ErrorReporter.showError("app", "tell_not_imported.message");
            ErrorReporter.reportError(e);
            progress.appendMessage("Failed.\n");
        } catch (ImportParseException e) {
            entityStore.abortTransaction();
            progress.appendMessage("Failed to parse." + e + "\n");
            String message = e.getMessage();
            // Only the JDK 5 unsupported-import key is shown as is; any other message, including
            // null, is replaced by the generic not-imported key.
            if (message == null || !message.equals("unsupported_import_jdk5.message")) {
                message = "tell_not_imported.message";
            }
            ErrorReporter.showError("app", message);
            ErrorReporter.reportError(e);
            progress.appendMessage("Failed.\n");
        } catch (BadTransactionException e) {
            entityStore.abortTransaction();
            progress.appendMessage("Failed.\n");
        } catch (CancelException e) {
            entityStore.abortTransaction();
            progress.appendMessage("Canceled.\n");
            canceled = true;
        } catch (Exception e) {
            entityStore.abortTransaction();
            ErrorReporter.reportError(e);
            progress.appendMessage("Failed.\n");
        } catch (Error e) {
            entityStore.abortTransaction();
            progress.appendMessage("Failed to parse." + e + "\n");
            ErrorReporter.showError("app", "tell_not_imported.message");
            ErrorReporter.reportError(e);
            progress.appendMessage("Failed.\n");
        } finally {
            try {
                // setProgress can itself throw CancelException, so it is caught here to keep the
                // unlock and auto-save restore below from being skipped.
                progress.setProgress(100);
            } catch (CancelException e) {
                progress.appendMessage("Canceled.\n");
                canceled = true;
            }
            ImportGuard ig = ImportGuard.getInstance();
            ig.setLocked(false);
            timer.stop("JavaParseCommand");
            AutoSavePrjSeqCommand.setEnabled(autoSaveEnabled);
        }
    }

    /**
     * Called with an attribute's matched end and its opposite, and with the far end of an
     * unmatched association and the classifier's own end. When oppositeEnd is already
     * non-navigable the whole association is removed; otherwise currentEnd becomes unnamed and
     * non-navigable with empty multiplicity. A null oppositeEnd always takes the clearing branch.
     */
    private void resetAssociationEnd(UAssociationEnd currentEnd, UAssociationEnd oppositeEnd) {
        if (oppositeEnd != null
            && "non navigable".equals(oppositeEnd.getNavigableType())) {
            SimpleUmlUtil.getSimpleUml(
                oppositeEnd.getAssociation()).remove();
        } else {
            SimpleAssociationEnd sEnd =
                (SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(currentEnd);
            // With no simple wrapper for the end, nothing is changed.
            if (sEnd != null) {
                sEnd.setName("");
                sEnd.setNavigableType("non navigable");
                sEnd.setMultiplicity("");
            }
        }
    }

    /**
     * Name matches are taken in a first pass over all attributes so that a later attribute's own
     * named end cannot go to an earlier one as a fallback. If A has attributes b1 and b2 of type B
     * and the ends toward B are named b2 and x, pass one maps b2 to end b2 and pass two gives b1
     * end x. Unmatched attributes are still put with null, so the caller sees every attribute.
     */
    private Map buildAttributeEndMap(List associations, List adjustments) {
        Map map = new HashMap();

        List attributes = new ArrayList();
        // An attribute in both lists is visited twice, but the map keeps one entry for it.
        attributes.addAll(associations);
        attributes.addAll(adjustments);

        Set usedAssociationEnds = new HashSet();

        /* first, map name-matched associations */
        for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
            UAttribute attribute = (UAttribute) iterator.next();
            UAssociationEnd end = findNamedEnd(
                attribute.getType(),
                attribute.getOwner(),
                attribute.getNameString());

            if (end != null) {
                map.put(attribute, end);
                usedAssociationEnds.add(end);
            }
        }

        /* assign unused ends to remaining attributes */
        for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
            UAttribute attribute = (UAttribute) iterator.next();
            if (map.containsKey(attribute)) {
                continue;
            }
            UAssociationEnd end = findUnusedEnd(
                attribute.getType(),
                attribute.getOwner(),
                attribute.getNameString(),
                usedAssociationEnds);

            map.put(attribute, end);
            if (end != null) {
                usedAssociationEnds.add(end);
            }
        }

        return map;
    }

    /**
     * Shows the chooser and adds the chosen attributes to the lists.
     * @throws CancelException Canceled by user.
     */
    void chooseImportFiles(int size, List selectedFiles, List forMapping)
        throws CancelException {
        // Like the constructor, assumes the main window's component is a ComponentWrapper whose
        // frame is a JFrame.
        ComponentWrapper win = (ComponentWrapper) AppContext.WindowContext.getMainWindow().getComponent();
        JFrame owner = (JFrame) win.getFrame();
        ImportChooserDialog chooser = createChooser(owner);

        chooser.pack();
        chooser.setLocationRelativeTo(owner);

        // When canShow is false nothing is added and no cancel is raised. In interactive mode the
        // dialog is shown and closing it without confirming throws CancelException; otherwise the
        // chooser's current selection is used without showing it.
        if (((JavaImportChooser)chooser).canShow()) {
            if (isInteractive()) {
                chooser.setVisible(true);
                if (!chooser.isConfirmed()) {
                    throw new CancelException();
                }
            }

            List files = chooser.getSelectedFiles();
            if (files != null) {
                // Selected attributes go to the conversion list only when shouldAddToTargets is
                // true; extra files always go to forMapping.
                if (shouldAddToTargets()) {
                    selectedFiles.addAll(files);
                } else {
                    forMapping.addAll(files);
                }
            }
            files = chooser.getExtraFiles();
            if (files != null) {
                forMapping.addAll(files);
            }
        }
    }

    /**
     * Whether the chooser dialog is shown to the user.
     *
     * @return {@code true} if the UI should be shown
     */
    protected boolean isInteractive() {
        // Overridable hook; returning false makes chooseImportFiles take the chooser's selection
        // without showing the dialog.
        return true;
    }

    /**
     * Whether the chosen attributes are converted to associations.
     *
     * @return {@code true} if the chosen attributes should be converted
     */
    protected boolean shouldAddToTargets() {
        // Overridable hook; returning false sends the chooser's selection to forMapping instead of
        // selectedFiles.
        return true;
    }

    /**
     * Walks the RETURN parameters rather than the operations; an operation owned by an annotation
     * interface or an interface classifier is marked public and abstract. Parameters with no
     * behavioral feature are skipped.
     */
    private void adjustReturnVisibility() {
        for (int i = 0; i < JavaModelParser.getModelSize(); i++) {
            UModelElement element = JavaModelParser.getElement(i);
            if (!(element instanceof UParameter)) {
                continue;
            }
            if (!((UParameter) element).getKind().equals(UParameterDirectionKind.RETURN)) {
                continue;
            }
            UBehavioralFeature opr = ((UParameter) element).getBehavioralFeature();
            if (opr == null) {
                continue;
            }
            Object sOwner = SimpleUmlUtil.getSimpleUml(opr.getOwner());
            boolean isAnnotation = ((SimpleClassifier) sOwner).isAnnotationInterface();

            if (isAnnotation
                || StereotypeUtil.isInterfaceClassifier(opr.getOwner())) {

                SimpleOperation sOpr = (SimpleOperation) SimpleUmlUtil.getSimpleUml(opr);

                sOpr.setVisibility(UVisibilityKind.PUBLIC);
                sOpr.setAbstract(true);
            }
        }
    }

    /**
     * Builds a new association from the attribute's owner (end 0, non-navigable) to its type (end
     * 1, navigable), copying name, multiplicity, changeability, scope, initial value and
     * visibility onto end 1. For a bound type with one argument Order whose template is
     * collection-like and list-like, end 1 moves to Order with multiplicity "*" and {ordered}. A
     * map-like binding with two arguments points end 1 at the value type and adds the key type as
     * a qualifier named "key" on end 0.
     */
    private void convertToAssociation(UAttribute attr) {
        UClassifier target = attr.getType();

        UClassifier[] aEnds = new UClassifier[2];
        aEnds[0] = attr.getOwner();
        aEnds[1] = target;
        String multiplicity = "";
        UClassifier qualifierType = null;
        List constraints = new ArrayList();

        if (!target.getTemplateBinding().isEmpty()) {
            // template が該当する場合のみtargetを差し替え
            UTemplateBinding tb
                = (UTemplateBinding) target.getTemplateBinding().get(0);
            UTemplateableElement template = tb.getSignature().getTemplate();

            if (template instanceof UClassifier) {
                UClassifier templateClassifier = (UClassifier) template;
                if (isCollectionLike(templateClassifier)) {
                    List subs = tb.getParameterSubstition();
                    // Exactly one substitution takes the element path, and two take the map path
                    // only when the template is map-like; any other count, or a primitive or
                    // missing argument, keeps the bound type as end 1.
                    if (subs.size() == 1) {
                        UClassifier cls = getActualClassifier((UTemplateParameterSubstition) subs.get(0));
                        if (cls != null && !(cls instanceof UPrimitive)) {
                            aEnds[1] = cls;
                            multiplicity = "*";
                            if (isListLike(templateClassifier)) {
                                constraints.add("ordered");
                            }
                            if (isSetLike(templateClassifier)) {
                                constraints.add("unique");
                            }
                        }
                    } else if (subs.size() == 2 && isMapLike(templateClassifier)) {
                        UClassifier keyCls = getActualClassifier((UTemplateParameterSubstition) subs.get(0));
                        UClassifier valueCls = getActualClassifier((UTemplateParameterSubstition) subs.get(1));

                        if (valueCls != null && !(valueCls instanceof UPrimitive)) {
                            aEnds[1] = valueCls;
                            qualifierType = keyCls;
                        }
                    }
                }
            }
        }

        SimpleAssociation associationManager =
            new SimpleAssociation(entityStore);
        UAssociation assoc = associationManager.createAssociation(aEnds);
        assoc.getConnection(1).setNameString(attr.getNameString());
        assoc.getConnection(1).setMultiplicity(attr.getMultiplicity());
        // Ranges the attribute left unknown are stored as -1..-1.
        for (int i = 0; i < assoc.getConnection(1).getMultiplicity().getMultiplicityRanges().size(); i++) {
            UMultiplicityRange range = assoc.getConnection(1).getMultiplicity().getMultiplicityRange(i);
            if (range != null && range.isUnknown()) {
                range.setUpAndLow(-1, -1);
            }
        }
        assoc.getConnection(1).setChangeable(attr.getChangeable());
        assoc.getConnection(1).setNavigableType("navigable");
        assoc.getConnection(0).setNavigableType("non navigable");
        assoc.getConnection(1).setTargetScope(attr.getOwnerScope());
        assoc.getConnection(1).setInitialValue(attr.getInitialValue());
        assoc.getConnection(1).setVisibility(attr.getVisibility());

        SimpleAssociationEnd seAssocEnd = (SimpleAssociationEnd) SimpleUmlUtil
                .getSimpleUml(assoc.getConnection(1));
        // A derived "*" overrides the multiplicity copied from the attribute above.
        if (!multiplicity.equals("")) {
            seAssocEnd.setMultiplicity(multiplicity);
        }
        for (Iterator iterator = constraints.iterator(); iterator.hasNext();) {
            seAssocEnd.addConstraint((String) iterator.next());
        }
        // The key classifier may be null, in which case no qualifier is added.
        if (qualifierType != null) {
            SimpleAssociationEnd qualifiedEnd = (SimpleAssociationEnd) SimpleUmlUtil
                    .getSimpleUml(assoc.getConnection(0));
            SimpleAttribute qualifier = new SimpleAttribute(entityStore);
            qualifiedEnd.addQualifier(qualifier.createAttribute(qualifierType, "key"));
        }
    }

    /**
     * Returns the first actual argument when it is a classifier, and null for an empty list or a
     * non-classifier, which callers treat as no usable element type.
     */
    private UClassifier getActualClassifier(UTemplateParameterSubstition substition) {
        if (!substition.getActual().isEmpty()) {
            Object actual = substition.getActual().get(0);
            if (actual instanceof UClassifier) {
                return (UClassifier) actual;
            }
        }
        return null;
    }

    private boolean isMapLike(UClassifier classifier) {
        return ClassifierRules.matchesNames(classifier, new String[]{"Map", "Dictionary"});
    }

    private boolean isListLike(UClassifier classifier) {
        return ClassifierRules.matchesNames(classifier, new String[]{"List", "SortedSet"});
    }

    private boolean isSetLike(UClassifier classifier) {
        return ClassifierRules.matchesNames(classifier, new String[]{"Set"});
    }

    /**
     * Map and Dictionary count here as well, so a two-argument map binding can reach the map
     * branch in convertToAssociation.
     */
    private boolean isCollectionLike(UClassifier classifier) {
        return ClassifierRules.matchesNames(classifier, new String[]{"Collection", "Map", "Dictionary"});
    }

    @Override
    public void start() {
        super.start();
        // After the base start, the import work is handed to a ParseTask through runTask.
        runTask(new ParseTask(this));
    }

    /**
     * First marks the ends that this classifier's attributes match, by name or else the first free
     * end toward the attribute's type. Then every association end of the classifier whose far end
     * was not marked goes to resetAssociationEnd, which clears that far end or removes the
     * association.
     */
    private void adjustAssociationEnds(UClassifier cls) {
        Set usedAssociationEnds = new HashSet();

        // collect ends matched to attributes
        List attributes = cls.getStructuralFeatures();
        for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
            UAttribute attribute = (UAttribute) iterator.next();
            UAssociationEnd end = findUnusedEnd(
                attribute.getType(),
                cls,
                attribute.getNameString(),
                usedAssociationEnds);
            if (end != null) {
                usedAssociationEnds.add(end);
            }
        }

        // adjust unused ends
        Object[] oldEnds = cls.getAssociationEnds().toArray();
        for (int i = 0; i < oldEnds.length; i++) {
            UAssociationEnd thisEnd = (UAssociationEnd) oldEnds[i];
            UAssociationEnd oppositeEnd =
                SimpleAssociationEnd.getOppositeAssociationEnd(thisEnd);
            if (usedAssociationEnds.contains(oppositeEnd)) {
                continue;
            }
            resetAssociationEnd(oppositeEnd, thisEnd);
        }
    }

    /**
     * A name match is returned even if another attribute already used it; only the fallback, the
     * first end not yet used, respects usedAssociationEnds. Returns null when no end joins the two
     * classifiers or all of them are used.
     */
    private UAssociationEnd findUnusedEnd(
            UClassifier target,
            UClassifier source,
            String name,
            Set usedAssociationEnds) {
        List endsToTarget = findEndsTo(target, source);

        for (Iterator iterator = endsToTarget.iterator(); iterator.hasNext(); ) {
            UAssociationEnd end = (UAssociationEnd) iterator.next();
            if (end.getNameString().equals(name)) {
                return end;
            }
        }

        for (Iterator iterator = endsToTarget.iterator(); iterator.hasNext(); ) {
            UAssociationEnd end = (UAssociationEnd) iterator.next();
            if (!usedAssociationEnds.contains(end)) {
                return end;
            }
        }

        return null;
    }

    private UAssociationEnd findNamedEnd(
            UClassifier target,
            UClassifier source,
            String name) {

        List endsToTarget = findEndsTo(target, source);

        for (Iterator iterator = endsToTarget.iterator(); iterator.hasNext(); ) {
            UAssociationEnd end = (UAssociationEnd) iterator.next();
            if (end.getNameString().equals(name)) {
                return end;
            }
        }

        return null;
    }

    /**
     * Collects target's ends whose opposite end is typed by exactly source, compared by identity.
     */
    private List findEndsTo(UClassifier target, UClassifier source) {
        List endsToTarget = new ArrayList();
        Collection ends = target.getAssociationEnds();
        for (Iterator iterator = ends.iterator(); iterator.hasNext(); ) {
            UAssociationEnd end = (UAssociationEnd) iterator.next();
            UAssociationEnd otherEnd =
                SimpleAssociationEnd.getOppositeAssociationEnd(end);
            if (otherEnd.getType() == source) {
                endsToTarget.add(end);
            }
        }
        return endsToTarget;
    }

    @Override
    public void postOperation() {
        autoSaveIfDone();
    }

    private void autoSaveIfDone() {
        // Auto-saves only after a run whose end state is 0 and whose progress is 100; the command
        // is invoked only if it reports itself available.
        if (getEndState() != 0 || progress.getProgress() != 100) {
            return;
        }

        AutoSavePrjSeqCommand.setEnabled(false);
        AutoSavePrjSeqCommand cmd = new AutoSavePrjSeqCommand();
        if (cmd.isAvailable()) {
            invokeCommand(cmd);
        }
    }

}
