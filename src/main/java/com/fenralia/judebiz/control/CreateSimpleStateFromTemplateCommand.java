/*
 * Abstract base for commands that place a simple state on a state chart diagram from a chosen
 * activity template entry. execute gets the store and view and asks the subclass for a
 * presentation. It then finds the composite state at that presentation's location. Inside a
 * transaction when useTransaction is set, it registers any profile stereotype, lets the subclass
 * create the state, adds the template's stereotypes and styles the state's first presentation.
 * setTemplate and setTemplateIndex must be called before execute.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.view.swing.DiagramScrollPane;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.StereotypeDisplayRule;
import JP.co.obnevio.caddies.jomt.jview.DiagramEditorPeer;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import com.fenralia.judebiz.model.ActivityTemplateProperties;
import com.fenralia.judebiz.model.ActivityTemplate;

import unnamed.BaseCommand;

public abstract class CreateSimpleStateFromTemplateCommand extends BaseCommand {

	protected UDiagram diagram;
	/**
	 * When false, a successful run switches the diagram back to the default selection tool, unless
	 * the mode toolbar's lock toggle is on.
	 */
	private boolean restoreSelection = false;
	private ActivityTemplateProperties templateProperties = ActivityTemplateProperties.getInstance();
	/** デフォルトの幅。 */
	protected final double defaultWidth = 50.0d;
	/** デフォルトの高さ。 */
	protected final double defaultHeight = 50.0d;

	/**
	 * Picks the template entry used by every stereotype and name lookup; execute ignores index 0.
	 */
	private int templateIndex;
	private ActivityTemplate template;

	protected EntityStore store;
	protected Pnt2d location;

	protected DiagramView diagramView;

	protected ISimpleStatePresentation presentation = null;

	public ISimpleStatePresentation getPresentation() {
		return presentation;
	}

	public void setTemplate(ActivityTemplate template) {
		this.template = template;
	}

	@Override
	public void execute() {
		if (templateIndex == 0) {
			//"not select" 番目が選択されているので何もしない
			return;
		}
		this.store = AppContext.ProjectContext.getCurrentProject().doc;
		this.diagramView = AppContext.WindowContext.getCurrentDiagramView();
		diagram = diagramView.getDiagram();
		presentation = null;

		// The subclass receives null for both the initial presentation and the parent state. A
		// null result ends execute without touching the store.
		presentation = prepareStatePresentation(presentation, null);
		try {
			if (presentation == null || store == null || diagram == null) {
				return;
			}
			if (!(diagram instanceof UStateChartDiagram)) {
				return;
			}
			UStateChartDiagram stateChartDiagram = (UStateChartDiagram) diagram;
			UCompositeState parentCompositeState = StateChartRegionUtil
					.findCompositeStateAt(stateChartDiagram,
							presentation.getLocation());
			// A missing template file is removed from the template list, the list is saved, and
			// the customize toolbar is rebuilt. No state is created.
			if (!template.exists()) {
				ErrorReporter.showWarning("app", "remove_missing_template_file.message");
				templateProperties.removeElement(template);
				templateProperties.store();
				JomtUtilities.updateCustomizeToolBar();
				return;
			}

			try {
				if (useTransaction) {
					store.beginTransaction();
				}
				String profileStereotypeId = this
						.registerProfileStereotype();
				USimpleState state = createSimpleState(presentation,
						parentCompositeState);
				ISimpleStatePresentation newPresentation = (ISimpleStatePresentation) state
						.getPresentations().get(0);
				applyTemplateStereotypes(state, newPresentation);
				// A non-empty profile stereotype id wins, and the presentation uses notation type
				// 2 with that id as its icon. Otherwise, if the state has a stereotype with a
				// display rule, the rule's size, auto-resize and body color are applied with
				// notation type 1.
				if (profileStereotypeId.length() > 0) {
					newPresentation
							.setNotationType(2);
					newPresentation.setIconID(profileStereotypeId);
				} else {
					if (state.getStereotype() != null) {
						StereotypeDisplayRule rule = StereotypeDisplayRule
								.forStereotype(newPresentation.getStereotype());
						if (rule != null) {
							newPresentation.setWidth(rule.getSize().x);
							newPresentation.setHeight(rule.getSize().y);
							newPresentation
									.setNotationType(1);
							newPresentation.setAutoResize(rule.isAutoResize());
							if (rule.getBodyColor() != null) {
								newPresentation.setBodyColor(rule
										.getBodyColor());
							}
						}
					}
				}
				// Resizing and the label hook run after the notation is chosen and before the
				// commit, so both belong to the same transaction.
				newPresentation.resize();
				applyLabel(newPresentation);
				if (useTransaction) {
					store.commitTransaction();
				}
				restoreSelectionTool(restoreSelection);
				// The end state is 0 only on this success path and 1 on every failure path.
				setResult(0);
			}
			catch (UMLSemanticsException exception) {
				ErrorReporter.showError("uml", exception.getMessage());
				store.abortTransaction();
				setResult(1);
			}
			catch (BadTransactionException exception) {
				ErrorReporter.showException(exception);
				store.abortTransaction();
				setResult(1);
			}
			catch (IllegalModelTypeException exception) {
				ErrorReporter.showException(exception);
				store.abortTransaction();
				setResult(1);
			}
		}
		catch (Exception exception) {
			ErrorReporter.showException(exception);
			setResult(1);
		}
	}

	/**
	 * Builds the model state for the prepared presentation under the given parent. The state must
	 * have at least one presentation, because execute reads the first.
	 */
	protected abstract USimpleState createSimpleState(
			ISimpleStatePresentation newPresentation,
			UCompositeState parentState) throws IllegalModelTypeException;

	/**
	 * Returns the presentation to place, or null to cancel the command.
	 */
	protected abstract ISimpleStatePresentation prepareStatePresentation(
			ISimpleStatePresentation initialPresentation,
			UCompositeState parentState);

	protected void applyLabel(ILabelPresentation labelPresentation) {
		// Sub class should implement me if need to do something.
	}

	private void applyTemplateStereotypes(USimpleState state,
			ISimpleStatePresentation newPresentation) {
		applyStereotypes(state);
	}

	private void applyStereotypes(USimpleState state) {
		this.createStereotypes(state);
	}

	/**
	 * Returns the profile stereotype id for the selected entry, or an empty string when the entry
	 * has none. The id is the entry's id name with its "stereotype." prefix cut off. If the
	 * profile lacks a definition for that id, a new one is built from the template's name, icon
	 * content and definition. It gets the action state or class metamodel, is added to the
	 * profile, and the profile manager is stored with the current store.
	 */
	private String registerProfileStereotype() {
		String stereotypeIdName = template.getStereotypeIdName(templateIndex);
		if ("".equals(stereotypeIdName)) {
			return "";
		}
		String stereotypeName = template.getStereotypeName(stereotypeIdName);
		String iconContent = template.getIconContent(stereotypeIdName);
		String definition = template.getDefinition(stereotypeIdName);
		String stereotypeId = stereotypeIdName.substring("stereotype."
				.length());
		UMLProfile fileProfile = UMLProfileManager.instance().getProfile(
				"jude.profiles");
		StereotypeDefinition sdf = fileProfile
				.getStereotypeDefinition(stereotypeId);
		if ((sdf == null)) {

			sdf = new StereotypeDefinition(stereotypeId);

			sdf.setStereotype(stereotypeName);
			if (template.isActionState(stereotypeIdName)) {
				sdf.setMetaModel(StereotypeDefinition.ACTION_STATE_INT);
			}
			else {
				sdf.setMetaModel(StereotypeDefinition.CLASS_INT);
			}
			sdf.setIconContent(iconContent);
			sdf.setDefinition(definition);
			fileProfile.addStereotypeDefinition(sdf);
			UMLProfileManager.instance().store(store);
		}
		return stereotypeId;
	}

	private void createStereotypes(USimpleState state) {
		// Each non-empty entry name becomes a new stereotype on the state, and empty names are
		// skipped. The state and the new stereotype are made well formed after each one.
		String[] stereotypes = template.getEntryNames(templateIndex);
		for (int i = 0; i < stereotypes.length; i++) {
			String name = stereotypes[i];
			if (!"".equals(name)) {
				JSimpleStereotype stereotype = new JSimpleStereotype(store);
				UStereotype newStereotype = stereotype
						.createStereotype(state);
				stereotype.setName(name);
				state.ensureWellFormed();
				newStereotype.ensureWellFormed();
			}
		}
	}

	private void restoreSelectionTool(boolean restoreSelection) {
		DiagramEditorPeer peer = diagramView
				.getUiViewPeer();
		boolean fixedMode = peer
				.isToggleSelected("diagramview.modetoolbar.lock");
		// The scroll pane's tool is reset, and the mode is changed to the command named by the
		// default selection property.
		if (!restoreSelection && !fixedMode) {
			DiagramScrollPane scrollPane = peer.getScrollPane();
			scrollPane.resetTool();
			AppContext.ShapePropertyWriter.changeMode(
					diagramView, getDefaultSelectionCommand(),
					false);
		}
	}

	private String getDefaultSelectionCommand() {
		return AppContext.getInstance().getProperty("jude.default_selection_command_manager");
	}

	protected String getTemplateName() {
		return template.getTemplateName(templateIndex);
	}

	public void setTemplateIndex(int templateIndex) {
		this.templateIndex = templateIndex;
	}

	public void setLocation(Pnt2d location) {
		this.location = location;
	}

	public void setRestoreSelection(boolean restoreSelection) {
		this.restoreSelection = restoreSelection;
	}

}
