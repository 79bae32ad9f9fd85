/*
 * Wraps a UML state-machine transition so that editors can change it while both sides of each link
 * stay consistent. Setting a source, target, owning state machine or owning state first detaches
 * the transition from the old partner, then registers it with the new one, and calls
 * EntityStore.prepareChange on each element it touches. The displayed name is text of the form
 * "event [guard] / action": setName splits such text into trigger, guard and effect with getEvent,
 * getGuard and getAction, each setter replaces and removes the old part, and refreshName rebuilds
 * the name from the parts that are set. The shared refreshFlag holds back that rebuild while
 * setName applies all three parts, so the name is written once at the end. The other methods
 * create transitions, tear them down, copy them to and from parameter maps, and report broken
 * links or missing store entries.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.List;
import java.util.Map;

import unnamed.DiagramTypeChecker;
import unnamed.ActionStateUtil;

public class SimpleTransition extends SimpleModelElement {

    /**
     * '[', ']' and '/' mark the guard and start the action, both in the text parsed by getEvent,
     * getGuard and getAction and in the name refreshName writes.
     */
    private static final char CHAR_OF_END_GUARD = ']';

    private static final char CHAR_OF_START_GUARD = '[';

    private static final char CHAR_OF_ACTION = '/';

    /**
     * Format that wraps the guard's name in brackets when refreshName rebuilds the name.
     */
    private static final String SEPARATORS_OF_GUARD = "[%s]";

    /**
     * Matches text that ends in whitespace, so refreshName adds no second space after an event
     * name that already ends in one.
     */
    private static final String REGEX_OF_END_WITH_SPACE = ".*\\s+$";

    /**
     * Single space placed between parts; an event whose name is exactly this space is shown as no
     * event.
     */
    private static final String SEPARATOR_OF_MODEL = " ";

    /**
     * Set only through setElement. Most methods use it without a null check, so an instance built
     * from a store alone must be bound by setElement or a createTransition method before use.
     */
    private UTransition uTransition;

    /**
     * While false, refreshName does nothing; the setName variants clear it around their three
     * setter calls and set it again before the final refresh.
     */
    private boolean refreshFlag = true;

    /**
     * Raw text last passed to setName(String), kept as given before it is split into parts.
     */
    private String originInput = null;

    public SimpleTransition() {
        super();
    }

    public SimpleTransition(final EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleTransition(final EntityStore entityStore,
            final UTransition uTransition) {
        super(entityStore);
        this.setElement(uTransition);
    }

    @Override
    void setElement(final UElement uElement) {
        // Only a UTransition rebinds uTransition; any element still goes to the superclass, so
        // another element type leaves the old transition bound here.
        if (uElement instanceof UTransition) {
            this.uTransition = (UTransition) uElement;
        }
        super.setElement(uElement);
    }

    /**
     * Null detaches the transition from its current source and leaves it without one.
     */
    public void setSource(final UStateVertex source) {
        EntityStore.prepareChange(this.uTransition);
        UStateVertex oldSource = this.uTransition.getSource();
        if (oldSource != null) {
            EntityStore.prepareChange(oldSource);
            oldSource.removeOutgoing(this.uTransition);
        }
        if (source != null) {
            EntityStore.prepareChange(source);
            // The contains check keeps the transition from being listed twice when the new source
            // already holds it, for example when the same source is set again.
            if (!source.getOutgoings().contains(this.uTransition)) {
                source.addOutgoing(this.uTransition);
            }
        }
        this.uTransition.setSource(source);
    }

    public UStateVertex getSource() {
        return this.uTransition.getSource();
    }

    /**
     * Same steps as setSource, applied to the target's incoming list.
     */
    public void setTarget(final UStateVertex target) {
        EntityStore.prepareChange(this.uTransition);
        UStateVertex oldTarget = this.uTransition.getTarget();
        if (oldTarget != null) {
            EntityStore.prepareChange(oldTarget);
            oldTarget.removeIncoming(this.uTransition);
        }
        if (target != null) {
            EntityStore.prepareChange(target);
            if (!target.getIncomings().contains(this.uTransition)) {
                target.addIncoming(this.uTransition);
            }
        }
        this.uTransition.setTarget(target);
    }

    public UStateVertex getTarget() {
        return this.uTransition.getTarget();
    }

    /**
     * Replaces the trigger: the old event's wrapper is removed, the new event is put into the
     * store, observers are told before the change, and the name is rebuilt.
     */
    public void setTrigger(final UEvent trigger) {
        EntityStore.prepareChange(this.uTransition);
        UEvent oldTrigger = this.uTransition.getTrigger();
        if (oldTrigger != null) {
            // The lookup helper works on a store set through a static call, so it is pointed at
            // this wrapper's store before the old trigger's wrapper is looked up.
            SimpleUmlUtil.setEntityStore(this.entityStore);
            SimpleUml simpleModelElement = SimpleUmlUtil
                    .getSimpleUml(oldTrigger);
            if (simpleModelElement != null) {
                simpleModelElement.remove();
            }
        }
        // An event that is already in the store is not added again.
        if (trigger != null && !this.entityStore.contains(trigger)) {
            this.entityStore.add(trigger);
        }
        this.notifyObserverModels();
        this.uTransition.setTrigger(trigger);
        this.refreshName();
    }

    /**
     * Creates a fresh event in space and names it; a null name clears the trigger instead. A new
     * event is made even when another event already has that name.
     */
    public void setTrigger(final String name, final UNamespace space) {
        if (name != null) {
            SimpleEvent eventSimpleModel = new SimpleEvent(this.entityStore);
            UEvent event = eventSimpleModel.createEvent(space);
            eventSimpleModel.setName(name);
            this.setTrigger(event);
        } else {
            this.setTrigger(null);
        }
    }

    public UEvent getTrigger() {
        return this.uTransition.getTrigger();
    }

    /**
     * Same replacement steps as setTrigger, plus the back link from the action to this transition,
     * set only after the transition points at the action.
     */
    public void setEffect(final UAction effect) {
        EntityStore.prepareChange(this.uTransition);
        UAction oldEffect = this.uTransition.getEffect();
        if (oldEffect != null) {
            SimpleUmlUtil.setEntityStore(this.entityStore);
            SimpleUml simpleModelElement = SimpleUmlUtil
                    .getSimpleUml(oldEffect);
            if (simpleModelElement != null) {
                simpleModelElement.remove();
            }
        }

        if (effect != null && !this.entityStore.contains(effect)) {
            this.entityStore.add(effect);
        }
        this.notifyObserverModels();
        this.uTransition.setEffect(effect);
        if (effect != null) {
            EntityStore.prepareChange(effect);
            effect.setEffectInv(this.uTransition);
        }
        this.refreshName();
    }

    /**
     * Creates and names a fresh action in space, or clears the effect when name is null.
     */
    public void setEffect(final String name, final UNamespace space) {
        if (name != null) {
            SimpleAction actionSimpleModel = new SimpleAction(this.entityStore);
            UAction action = actionSimpleModel.createAction(space);
            actionSimpleModel.setName(name);
            this.setEffect(action);
        } else {
            this.setEffect(null);
        }
    }

    public UAction getEffect() {
        return this.uTransition.getEffect();
    }

    /**
     * Same replacement steps as setTrigger; a guard is created without a namespace.
     */
    public void setGuard(final UGuard guard) {
        EntityStore.prepareChange(this.uTransition);
        UGuard oldGuard = this.uTransition.getGuard();
        if (oldGuard != null) {
            SimpleUmlUtil.setEntityStore(this.entityStore);
            SimpleUml simpleModelElement = SimpleUmlUtil
                    .getSimpleUml(oldGuard);
            if (simpleModelElement != null) {
                simpleModelElement.remove();
            }
        }

        if (guard != null && !this.entityStore.contains(guard)) {
            this.entityStore.add(guard);
        }
        this.notifyObserverModels();
        this.uTransition.setGuard(guard);
        this.refreshName();
    }

    public void setGuard(final String name) {
        if (name != null) {
            SimpleGuard guardSimpleModel = new SimpleGuard(this.entityStore);
            UGuard guard = guardSimpleModel.createGuard();
            guardSimpleModel.setName(name);
            this.setGuard(guard);
        } else {
            // The cast selects the UGuard overload, because setGuard(null) alone would be
            // ambiguous between the String and UGuard versions.
            this.setGuard((UGuard) null);
        }
    }

    public UGuard getGuard() {
        return this.uTransition.getGuard();
    }

    /**
     * Observers are told first; a null or empty weight removes the weight tagged value, and any
     * other text sets it.
     */
    public void setWeight(final String weight) {

        this.notifyObserverModels();

        if (weight == null || weight.length() == 0) {
            this.removeTaggedValue("jude.uml.activityedge.weight");
        } else {
            this.setTaggedValue("jude.uml.activityedge.weight", weight);
        }

    }

    public UTaggedValue getWeight() {
        return ClassifierKinds.getWeightTaggedValue(this.uTransition);
    }

    /**
     * Parses the text within the transition's own namespace.
     */
    @Override
    public void setName(final String name) {
        originInput = name;
        this.setName(name, this.uTransition.getNamespace());
    }

    /**
     * Example: "ev [g] / act" gives trigger "ev", guard "g" and effect "act". A part the text
     * lacks comes back as null, and the setter given null clears that part. Refresh is held back
     * so that the partly updated parts never write an intermediate name.
     */
    public void setName(final String name, final UNamespace namespace) {
        this.setRefreshFlag(false);
        this.setTrigger(this.getEvent(name), namespace);
        this.setGuard(this.getGuard(name));
        this.setEffect(this.getAction(name), namespace);
        this.setRefreshFlag(true);
        this.refreshName();
    }

    /**
     * Fed from a parameter map, where an empty string means the part is absent, so each empty
     * string becomes null and the setters clear that part.
     */
    private void setName(final String trigger, final String guard,
            final String effect) {
        this.setRefreshFlag(false);
        String triggerStr = null;
        if(trigger.length()==0){
            triggerStr = null;
        }else{
            triggerStr = trigger;
        }

        String guardStr = null;
        if (guard.length() == 0){
            guardStr = null;
        }else{
            guardStr = guard;
        }

        String effectStr = null;
        if (effect.length() == 0){
            effectStr = null;
        }else{
            effectStr = effect;
        }

        this.setTrigger(triggerStr, this.uTransition.getNamespace());
        this.setGuard(guardStr);
        this.setEffect(effectStr, this.uTransition.getNamespace());

        this.setRefreshFlag(true);
        this.refreshName();
    }

    /**
     * Returns the text before the guard or action, or null when that text is empty. Example: "ev
     * [g] / act" cuts at '[' to "ev ", then drops the trailing space to give "ev".
     */
    String getEvent(final String name) {

        int start = name.indexOf(CHAR_OF_START_GUARD);
        int stop = name.lastIndexOf(CHAR_OF_ACTION);
        // With no '[' and no '/', the whole text is the event. With a '[' the event ends before
        // it; otherwise it ends at the last '/'.
        if (start == -1 && stop == -1) {
            stop = name.length();
        } else if (start != -1) {
            // the event ends where the guard starts
            stop = start;
        }

        if (stop == -1) {
            return null;
        }
        String substring = name.substring(0, stop);
        if (substring.isEmpty()) {
            return null;
        }

        // A lone space, as in " [g]", is returned unchanged and becomes an event named by a space,
        // which getEventNameString shows as empty.
        if (substring.equals(SEPARATOR_OF_MODEL)){
            return substring;
        }

        // Only one trailing character is cut: "ev  [g]" yields "ev ", and refreshName then adds no
        // extra separator because the name already ends in whitespace.
        if (substring.endsWith(SEPARATOR_OF_MODEL)){
            return name.substring(0,stop-1);
        }
        return substring;

    }

    /**
     * Returns the text between the first '[' and the last ']', or null when neither bracket occurs
     * or the result is empty. Example: "ev [g] / act" gives "g", and "[]" gives null.
     */
    String getGuard(final String name) {
        int start = name.indexOf(CHAR_OF_START_GUARD);
        int stop = name.lastIndexOf(CHAR_OF_END_GUARD);
        if (start == -1 && stop == -1) {
            return null;
        } else {
            String substring;
            if (start != -1 && start < stop) {
                substring = name.substring(start + 1, stop);
                if (substring.length() == 0) {
                    substring = null;
                }
            } else {
                // Reached when '[' is missing or does not come before the last ']'. The text from
                // the start up to the first '/' is then taken, so "a]/b" gives "a]" and "x[a"
                // gives "x[a".
                int actionIndex = name.indexOf(CHAR_OF_ACTION);
                if (actionIndex == -1) {
                    actionIndex = name.length();
                }
                substring = name.substring(0, actionIndex);
            }
            if ((substring != null) && (substring.length() == 0)) {

                substring = null;
            }
            return substring;
        }
    }

    /**
     * Returns the text after the action's '/', minus one leading space, or null if there is none.
     * Example: "ev [g] / act" finds '/' at 7 and gives " act", then "act".
     */
    String getAction(final String name) {
        String substring = null;

        int stop = name.lastIndexOf(CHAR_OF_END_GUARD);
        int last = name.lastIndexOf(CHAR_OF_ACTION);
        // A last '/' before the last ']' lies inside the guard, so only the text from ']' onward
        // is searched; "[a/b]" thus yields no action.
        if (last < stop) {
            int actionOffset = name.substring(stop).indexOf(CHAR_OF_ACTION);
            if(actionOffset==-1){
                return null;
            }else{
                last = stop + actionOffset;
            }
        }
        if (last != -1) {
            substring = name.substring(last + 1);
            if (substring.length() == 0) {
                return null;
            }
            if (substring.startsWith(SEPARATOR_OF_MODEL)) {
                substring = substring.substring(1);
            }
        }

        return substring;
    }

    private void setRefreshFlag(final boolean flag) {
        this.refreshFlag = flag;
    }

    @Override
    public String getName() {
        return this.uTransition.getNameString();
    }

    /**
     * Example: event "ev", guard "g" and effect "act" give "ev [g] / act"; a guard alone gives
     * "[g]", and an effect alone gives "/ act".
     */
    private void refreshName() {
        if (this.refreshFlag) {
            String eventString = getEventNameString();
            String guardString = getGuardNameString();
            String actionString = getActionNameString();
            StringBuilder nameStrBuf = new StringBuilder();
            // An event counts only when its shown text is non-empty, while a guard or effect
            // counts whenever it is set, so a guard with an empty name still shows as "[]".
            boolean hasEvent = !eventString.isEmpty();
            boolean hasGuard = getGuard() != null;
            boolean hasAction = getEffect() != null;
            if (hasEvent) {
                nameStrBuf.append(eventString);
                if(!eventString.matches(REGEX_OF_END_WITH_SPACE)){
                    if(hasGuard || hasAction){
                        nameStrBuf.append(SEPARATOR_OF_MODEL);
                    }
                }
            }
            if (hasGuard) {
                nameStrBuf.append(guardString);
                if(hasAction){
                    nameStrBuf.append(SEPARATOR_OF_MODEL);
                }
            }
            if (hasAction) {
                nameStrBuf.append(CHAR_OF_ACTION);
                nameStrBuf.append(SEPARATOR_OF_MODEL);
                nameStrBuf.append(actionString);
            }
            super.setName(nameStrBuf.toString());
        }
    }

    /**
     * Returns the trigger's name, or "" when there is no trigger or its name is the single-space
     * placeholder.
     */
    private String getEventNameString() {
        UEvent event = this.getTrigger();
        String eventString = "";
        if (event != null) {
            eventString = event.getNameString();
            if (eventString.equals(SEPARATOR_OF_MODEL)) {
                eventString = "";
            }
        }
        return eventString;
    }

    private String getGuardNameString() {
        UGuard guard = this.getGuard();
        String guardStr = "";
        if (guard != null) {
            guardStr = guard.getNameString();
            guardStr = String.format(SEPARATORS_OF_GUARD,guardStr);
        }
        return guardStr;
    }

    private String getActionNameString() {
        UAction action = this.getEffect();
        String actionStr = "";
        if (action != null) {
            actionStr = action.getNameString();
        }
        return actionStr;
    }

    /**
     * Moves the transition into stateMachine's transition list, first taking it out of the old
     * owner's list; null only detaches it.
     */
    public void setTransitionsInv(final UStateMachine stateMachine) {
        EntityStore.prepareChange(this.uTransition);
        UStateMachine old = this.uTransition.getTransitionsInv();
        if (old != null) {
            EntityStore.prepareChange(old);
            old.removeTransition(this.uTransition);
        }
        if (stateMachine != null) {
            EntityStore.prepareChange(stateMachine);
            stateMachine.addTransition(this.uTransition);
        }
        this.uTransition.setTransitionsInv(stateMachine);
    }

    /**
     * Same move as setTransitionsInv, applied to the internal-transition list of a state.
     */
    public void setInternalTransitionInv(final UState state) {

        EntityStore.prepareChange(this.uTransition);
        UState old = this.uTransition.getInternalTransitionInv();
        if (old != null) {
            EntityStore.prepareChange(old);
            old.removeInternalTransition(this.uTransition);
        }
        if (state != null) {
            EntityStore.prepareChange(state);
            state.addInternalTransition(this.uTransition);
        }
        this.uTransition.setInternalTransitionInv(state);

    }

    public UStateMachine getTransitionsInv() {
        return this.uTransition.getTransitionsInv();
    }

    public UState getInternalTransitionInv() {
        return this.uTransition.getInternalTransitionInv();
    }


    /**
     * stateVertices[0] becomes the source and stateVertices[1] the target, so the array needs at
     * least two entries, and stateMachine must be non-null. The links are set directly because a
     * new transition has no old ends to detach.
     */
    public UTransition createTransition(final UStateMachine stateMachine, final UStateVertex[] stateVertices) {
        UTransitionImp elem = new UTransitionImp();
        this.entityStore.add(elem);
        // setElement must run before the lines below, which all go through uTransition.
        this.setElement(elem);

        this.uTransition.setTransitionsInv(stateMachine);
        EntityStore.prepareChange(stateMachine);
        stateMachine.addTransition(this.uTransition);

        this.uTransition.setSource(stateVertices[0]);
        EntityStore.prepareChange(stateVertices[0]);
        stateVertices[0].addOutgoing(this.uTransition);

        this.uTransition.setTarget(stateVertices[1]);
        EntityStore.prepareChange(stateVertices[1]);
        stateVertices[1].addIncoming(this.uTransition);

        return elem;
    }

    /**
     * Makes an internal transition: state is its owner, source and target at once, and the
     * transition is added to all three of the state's lists.
     */
    public UTransition createTransition(final UState state) {
        UTransitionImp elem = new UTransitionImp();
        this.entityStore.add(elem);
        this.setElement(elem);
        this.uTransition.setInternalTransitionInv(state);
        this.uTransition.setSource(state);
        this.uTransition.setTarget(state);
        EntityStore.prepareChange(state);
        state.addOutgoing(this.uTransition);
        state.addIncoming(this.uTransition);
        state.addInternalTransition(this.uTransition);
        return elem;
    }

    /**
     * Creates an internal transition on parentState, then moves it into the slot right after
     * currentTransition in the state's internal list.
     */
    public UTransition createBrotherTransition(final UState parentState, final UTransition currentTransition) {
        UTransition createdTransition = this.createTransition(parentState);
        swapIndex(currentTransition, createdTransition, parentState);
        return createdTransition;
    }

    /**
     * insertIndex is the slot after currentTransition, and createdIndex is createdTransition's
     * position. Both are read before the removal, so the result is the right slot only when
     * createdTransition lies after currentTransition. Example: [a, cur, b, new] gives slot 2,
     * removes index 3 and yields [a, cur, new, b].
     */
    protected void swapIndex(final UTransition currentTransition, final UTransition createdTransition, final UState parentState) {
        List internalTransitionList = parentState.getInternalTransition();
        int insertIndex = internalTransitionList.indexOf(currentTransition)+1;
        int createdIndex = internalTransitionList.indexOf(createdTransition);
        Object move = internalTransitionList.remove(createdIndex);
        internalTransitionList.add(insertIndex,move);
    }

    /**
     * Creates and stores an unlinked transition with no trigger, guard or effect.
     */
    public UTransition createTransition() {
        UTransitionImp elem = new UTransitionImp();
        this.entityStore.add(elem);
        this.setElement(elem);
        return elem;
    }

    /**
     * Creates a bare transition, then splits name into its trigger, guard and effect within the
     * new transition's namespace.
     */
    public UTransition createTransition(final String name){
        UTransition createdTransition = createTransition();
        setName(name);
        return createdTransition;
    }


    /**
     * Detaches the transition from its owners and both ends, then removes its guard, effect and
     * trigger through the setters before the superclass removal.
     */
    @Override
    public void remove() {
        this.setTransitionsInv(null);
        this.setInternalTransitionInv(null);
        this.removeTarget();
        this.removeSource();
        this.setGuard((UGuard) null);
        this.setEffect(null);
        this.setTrigger(null);
        super.remove();
    }

    /**
     * The source is read before it is detached. A source that DiagramTypeChecker reports as
     * dependent is cast to UActionState, its associated element is disposed, and the source's own
     * wrapper is removed too.
     */
    private void removeSource() {
        UStateVertex source = this.getSource();
        this.setSource(null);
        if (DiagramTypeChecker.isDependentSource(source)) {
            ActionStateUtil
                    .dispose(ActionStateUtil.getAssociated((UActionState) source));
            SimpleUmlUtil.getSimpleUml(source).remove();
        }
    }

    /**
     * Same handling as removeSource, except that the dependency check and disposal run before the
     * target is detached.
     */
    private void removeTarget() {
        UStateVertex target = this.getTarget();
        if (DiagramTypeChecker.isDependentTarget(target)) {
            ActionStateUtil
                    .dispose(ActionStateUtil.getAssociated((UActionState) target));
            this.setTarget(null);
            SimpleUmlUtil.getSimpleUml(target).remove();
        } else {
            this.setTarget(null);
        }
    }

    /**
     * Notifies the state that owns this transition as an internal transition; that owner is null
     * for a transition held by a state machine.
     */
    @Override
    protected void notifyObserverModels() {
        notify(uTransition.getInternalTransitionInv());
    }

    /**
     * Reads the trigger, guard and effect texts under keys "t7", "g1" and "e11" and applies them
     * through the private setName, then sets the weight from "w2".
     */
    @Override
    public void setParameters(final Map param) {
        String guard = (String) param.get("g1");
        String effect = (String) param.get("e11");
        String trigger = (String) param.get("t7");
        String weight = (String) param.get("w2");
        setName(trigger, guard, effect);
        setWeight(weight);
        super.setParameters(param);
    }

    /**
     * Writes "" for each absent part, which setParameters reads back as "no part", so the map
     * round-trips. With no bound transition only the superclass entries are returned.
     */
    @Override
    public Map getParameters() {
        Map map = super.getParameters();
        if (this.uTransition != null) {
            UEvent event = this.uTransition.getTrigger();
            if (event == null) {
                map.put("t7", "");
            } else {
                map.put("t7", event.getNameString());
            }
            UGuard guard = this.uTransition.getGuard();
            if (guard == null) {
                map.put("g1", "");
            } else {
                map.put("g1", guard.getNameString());
            }
            UAction action = this.uTransition.getEffect();
            if (action == null) {
                map.put("e11", "");
            } else {
                map.put("e11", action.getNameString());
            }
            UTaggedValue weightTaggedValue = this.getWeight();
            String weight = "";
            if (weightTaggedValue != null) {
                weight = weightTaggedValue.getValue().getBody();
            }
            map.put("w2", weight);

        }
        return map;
    }


    /**
     * Adds the trigger, guard and effect back to the entity store and restores the back links of
     * the effect and of both ends.
     */
    @Override
    public void validReferenceModel() {
        super.validReferenceModel();
        UAction action = this.uTransition.getEffect();
        if (action != null) {
            action.setEffectInv(this.uTransition);
        }
        // The store entries are added back before the ends are set again, so the setters below
        // work on elements that are in the store.
        validTrigger();
        validGuard();
        validEffect();
        // The ends are set again, so that each vertex lists the transition once.
        setSource(uTransition.getSource());
        setTarget(uTransition.getTarget());
    }

    private void validTrigger() {
        UEvent event = this.uTransition.getTrigger();
        if(event!=null){
            this.entityStore.add(event);
        }
    }

    private void validGuard() {
        UGuard guard = this.uTransition.getGuard();
        if(guard!=null){
            this.entityStore.add(guard);
        }
    }

    private void validEffect() {
        UAction action = this.uTransition.getEffect();
        if(action!=null){
            this.entityStore.add(action);
            action.setEffectInv(this.uTransition);
        }
    }

    /**
     * Re-parents the transition to a state machine or to a state; other element types are ignored.
     */
    @Override
    public void changeMergeParent(final UElement element) {
        if (element instanceof UStateMachine) {
            this.setTransitionsInv((UStateMachine) element);
        } else if (element instanceof UState) {
            this.setInternalTransitionInv((UState) element);
        }
    }


    /**
     * Each attached guard, effect and trigger is wrapped and taken out of the store before the
     * transition itself.
     */
    @Override
    public void removeElementFromEntityStore() {
        UGuard guard = this.uTransition.getGuard();
        if (guard != null) {
            SimpleGuard simpleModel = new SimpleGuard(
                    this.entityStore, guard);
            simpleModel.removeElementFromEntityStore();
        }
        UAction action = this.uTransition.getEffect();
        if (action != null) {
            SimpleAction simpleModel = new SimpleAction(
                    this.entityStore, action);
            simpleModel.removeElementFromEntityStore();
        }
        UEvent event = this.uTransition.getTrigger();
        if (event != null) {
            SimpleEvent simpleModel = new SimpleEvent(
                    this.entityStore, event);
            simpleModel.removeElementFromEntityStore();
        }
        super.removeElementFromEntityStore();
    }

    /**
     * When references are not being reset, the effect, guard and trigger of mm are applied here
     * through the setters, which first remove the current parts and then rebuild the name.
     */
    @Override
    public void resetMergeRelation(final UElement mm, final boolean merge,
            final boolean resetReference) {
        super.resetMergeRelation(mm, merge, resetReference);
        if (mm instanceof UTransition) {
            UTransition transition = (UTransition) mm;
            if (!resetReference) {
                this.setEffect(transition.getEffect());
                this.setGuard(transition.getGuard());
                this.setTrigger(transition.getTrigger());
            }
        }
    }



    /**
     * Each check reports problems through the error-message helpers instead of changing the model.
     */
    @Override
    public void validate() {
        validateSource();
        validateTarget();
        validateGuard();
        validateEffect();
        validateTrigger();
        validateTransitionsInv();
        validateInternalTransitionInv();
        validatePresentation();
        super.validate();
    }

    /**
     * Reports a source missing from the store, and a source whose outgoing list lacks this
     * transition.
     */
    private void validateSource() {
        UStateVertex source = this.uTransition.getSource();
        if (!this.entityStore.contains(source)) {
            entityStoreErrorMsg(source, "source");
        }

        if (source != null) {
            List outgoings = source.getOutgoings();
            if (!outgoings.contains(this.uTransition)) {
                inverseErrorMsg(source, "source");
            }
        }
    }

    private void validateTarget() {

        UStateVertex target = this.uTransition.getTarget();
        if (!this.entityStore.contains(target)) {
            entityStoreErrorMsg(target, "target");
        }

        if (target != null) {
            List incomings = target.getIncomings();
            if (!incomings.contains(this.uTransition)) {
                inverseErrorMsg(target, "target");
            }
        }
    }

    private void validateGuard() {
        UGuard guard = this.uTransition.getGuard();
        if (guard != null && !this.entityStore.contains(guard)) {
            entityStoreErrorMsg(guard, "guard");
        }
    }

    /**
     * Besides store membership, the action's back link must be exactly this transition.
     */
    private void validateEffect() {
        UAction action = this.uTransition.getEffect();
        if (action != null) {
            if (!this.entityStore.contains(action)) {
                entityStoreErrorMsg(action, "effect");
            }

            UTransition effectInv = action.getEffectInv();
            if (this.uTransition != effectInv) {
                inverseErrorMsg(action, "effect");
            }
        }
    }

    private void validateTrigger() {
        UEvent event = this.uTransition.getTrigger();
        if (event != null && !this.entityStore.contains(event)) {
            entityStoreErrorMsg(event, "trigger");
        }
    }

    private void validateTransitionsInv() {
        UStateMachine transitionsInv = this.uTransition.getTransitionsInv();
        if (transitionsInv != null) {
            if (!this.entityStore.contains(transitionsInv)) {
                entityStoreErrorMsg(transitionsInv, "transitionsInv");
            }
            if (!transitionsInv.getTransitions().contains(
                    this.uTransition)) {
                inverseErrorMsg(transitionsInv, "transitionsInv");
            }
        }
    }

    private void validateInternalTransitionInv() {
        UState internalInv = this.uTransition.getInternalTransitionInv();

        if (internalInv != null) {
            if (!this.entityStore.contains(internalInv)) {
                entityStoreErrorMsg(internalInv, "internalTransitionInv");
            }
            if (!internalInv.getInternalTransition().contains(
                    this.uTransition)) {
                inverseErrorMsg(internalInv, "internalTransitionInv");
            }
        }
    }

    /**
     * Only transitions that are not internal must have at least one presentation; internal
     * transitions are exempt from this check.
     */
    private void validatePresentation() {
        UState internalInv = this.uTransition.getInternalTransitionInv();
        if (internalInv == null) {
            List presentationList = this.uTransition.getPresentations();
            if (presentationList == null || presentationList.isEmpty()) {
                nullErrorMsg(this.uTransition,
                        "presentation");
            }
        }
    }
}
