/*
 * Static helpers for diagram presentations, used mainly by copy, cut, paste, selection and layout
 * code. getCopy clones an array of presentations and then rewires containment, mind-map links and
 * cross references so that copies point at copies and not at the originals. A second group widens
 * or narrows a selection: it adds or removes association-class parts, shared groups, mind-map
 * subtrees and relations whose two ends move together. A third group computes bounding rectangles
 * and outline paths, adding room for hyperlink and mini icons when the configuration turns them
 * on, and places frame-bound state vertices after a resize or paste. The static isPasteCommand
 * flag is the only mutable state the methods share.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.ClipboardData;
import JP.co.obnevio.caddies.golf.util.AssertUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jutil.StereotypeDisplayRule;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

/**
 * Every method is static. The only mutable static field is isPasteCommand, which changes how
 * adjustLocation places vertices until it is set again.
 */
@Slf4j
public class PresentationUtil {
		
	/**
	 * Returns an array the same length as orgPs, in which retPs[i] is the clone of orgPs[i].
	 * Containers and sub-elements are then rebuilt among the copies, and every other copy is asked
	 * to swap each reference to an original for the matching copy. A null entry, or an entry whose
	 * clone throws a RuntimeException, stays null in the result. Its position is kept, so the
	 * index pairing still holds for every other entry.
	 */
	public static IUPresentation[] getCopy(IUPresentation[] orgPs,boolean isDeep) {
		// orgPsのコピーを取得
		IUPresentation[] retPs=new UPresentation[orgPs.length];

		// Every later step finds a copy by the index of its original, so a slot is never skipped
		// or compacted, even when it is null.
		for(int i=0;i<orgPs.length;i++) {
			if(orgPs[i]==null) {
				log.debug("orgPs==null  {}" ,i);
			} else {
				try {
					// A RuntimeException from one clone is logged and the loop goes on, so one bad
					// element does not stop the others from being copied.
					retPs[i]=(IUPresentation) orgPs[i].clone();
				} catch(RuntimeException e) {
					log.error("error has occurred.", e);
				}
			}
		}
		// Containment has to be rebuilt before resetPReference runs. resetPReference only swaps
		// references that the copies already hold; it does not rebuild container or sub-element
		// lists.
		setContainerRelation(orgPs, retPs);

		// This visits every pair (copy i, original j), which is n squared calls. Each call asks
		// copy i to replace any reference to orgPs[j] with retPs[j]. A pair is skipped when either
		// copy or the original is null.
		for(int i=0;i<retPs.length;i++) {
			for(int j=0;j<orgPs.length;j++) {
				if(retPs[i]!=null&& retPs[j]!=null&&orgPs[j]!=null) {
					retPs[i].resetPReference(orgPs[j],retPs[j]);
				}
			}
		}
		
		// 帰り値
		return retPs;
	}
	/**
	 * Sends each original to the handler for its kind, passing its index. The first instanceof
	 * test that matches wins and the rest are never tried. A type that implements two of these
	 * interfaces, such as a combined fragment that is also a classifier, is handled only by the
	 * earlier branch. Keep that in mind before reordering. A null entry matches no test and is
	 * skipped.
	 */
	private static void setContainerRelation(IUPresentation[] orgPs, IUPresentation[] retPs) {
		// A list view of orgPs, so indexOf can find the position of an original. That position is
		// also the position of its copy in retPs.
		List<IUPresentation> orgPList = new ArrayList<>(Arrays.asList(orgPs));
		
		for(int i=0;i<orgPList.size();i++){
			IJomtPresentation jomtP = (IJomtPresentation)orgPList.get(i);
			if(jomtP instanceof IPackagePresentation) { //PackagePresentation
				setContainerRelationForPackage(retPs, orgPList, i);
			} else if(jomtP instanceof IComponentPresentation) { //ComponentPresentation
				setContainerRelationForComponent(retPs, orgPList, i);
			} else if(jomtP instanceof INodePresentation) { //NodePresentation
				setContainerRelationForNode(retPs, orgPList, i);
			} else if(jomtP instanceof INodeInstancePresentation) { //NodeInstancePresentation
				setContainerRelationForNodeInstance(retPs, orgPList, i);
			} else if(jomtP instanceof IComponentInstancePresentation) { //ComponentInstancePresentation
				setContainerRelationForComponentInstance(retPs, orgPList, i);
			} else if(jomtP instanceof IMMTopicPresentation) { //TOPIC (MM)
				setRelationForMMTopic(retPs, orgPList, i);
			} else if(jomtP instanceof IMMEdgePresentation) { //EDGE (MM)
				setRelationForMMEdge(retPs, orgPList, i);
			} else if(jomtP instanceof IMMBoundaryPresentation) { //BOUNDARY (MM)
				setRelationForMMBoundary(retPs, orgPList, i);
			} else if(jomtP instanceof ICombinedFragmentPresentation) {
				setRelationForCombinedFragment(retPs, orgPList, i);
			} else if(jomtP instanceof IClassifierPresentation) {
				setContainerRelationForClass(retPs, orgPList, i);
			} else if(jomtP instanceof IHeaderCellPresentation) {
				//table
				setContainerRelationForHeaderCellPs(retPs, orgPList, i);
			}
		}
	}
	/**
	 * Gives the copied combined fragment the copies of those original sub-elements that are in the
	 * copied set. A sub-element outside the set has indexOf == -1 and is dropped. Unlike the
	 * container handlers, this one does not call setContainer on the sub-element, and it skips a
	 * null copy or a null fragment copy.
	 */
	private static void setRelationForCombinedFragment(IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		ICombinedFragmentPresentation orgP = (ICombinedFragmentPresentation)orgPList.get(i);
		ICombinedFragmentPresentation retP = (ICombinedFragmentPresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IJomtPresentation ps=(IJomtPresentation)retPs[index];
				if(ps!=null&&retP!=null){
					retP.addSubElement(ps);
				}
			}
		}
	}
	/**
	 * The boundary copy still refers to the original topic. If that topic was copied, the
	 * reference is moved to its copy at the same index; otherwise it is set to null, so the copy
	 * never keeps a link to a topic outside the copied set.
	 */
	private static void setRelationForMMBoundary(IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IMMBoundaryPresentation retP = (IMMBoundaryPresentation)retPs[i];
		int index = orgPList.indexOf(retP.getTopic());
		if(0<=index&&index<retPs.length){
			retP.setTopic((IMMTopicPresentation)retPs[index]);
		} else {
			retP.setTopic(null);
		}
	}
	/**
	 * Rewires parent, edge, boundary and children of a copied topic with the same rule: look up
	 * the referenced original in orgPList and take the copy at that index.
	 */
	private static void setRelationForMMTopic(IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IMMTopicPresentation retP = (IMMTopicPresentation)retPs[i];
		// parent
		int index = orgPList.indexOf(retP.getParent());
		// A parent that was not copied, for example when only a subtree is copied, gives the copy
		// a null parent, so the copy becomes a root.
		if(0<=index&&index<retPs.length){
			retP.setParent((IMMTopicPresentation)retPs[index]);
		} else {
			retP.setParent(null);
		}
		
		//edge
		index = orgPList.indexOf(retP.getEdge());
		if(0<=index&&index<retPs.length){
			retP.setEdge((IMMEdgePresentation)retPs[index]);
		} else {
			retP.setEdge(null);
		}
		
		//boundary
		if(retP.getBoundary()!=null){
			index = orgPList.indexOf(retP.getBoundary());
			if(0<=index&&index<retPs.length){
				retP.setBoundary((IMMBoundaryPresentation)retPs[index]);
			} else {
				retP.setBoundary(null);
			}
		}
		
		//children
		List<IMMTopicPresentation> children = retP.getChildren();
		// Builds a new child list that holds only copied children, in their original order.
		// Children outside the copied set are left out and not replaced with null. For example,
		// children [A,B,C] with only A and C copied become [A',C'].
		List<IMMTopicPresentation> list = new ArrayList<>();
		for(IMMTopicPresentation child:children){
			index = orgPList.indexOf(child);
			if(0<=index&&index<retPs.length){
				list.add((IMMTopicPresentation)retPs[index]);
			}
		}
		
		retP.setChildren(list);
	}
	/**
	 * Rewires the edge copy to the copy of its parent topic. If the parent topic was not copied,
	 * the parent is set to null.
	 */
	private static void setRelationForMMEdge(IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IMMEdgePresentation retP = (IMMEdgePresentation)retPs[i];
		int index = orgPList.indexOf(retP.getParentTopic());
		if(0<=index&&index<retPs.length){
			if(retP.getStyleMap()!=null){
				// edge情報を保存
				Map<String,String> m = new HashMap<>(retP.getStyleMap());
				retP.setParentTopic((IMMTopicPresentation)retPs[index]);
				// edge情報を復元
				retP.setStyles(m);
			} else {
				retP.setParentTopic((IMMTopicPresentation)retPs[index]);
			}
		} else {
			retP.setParentTopic(null);
		}
	}
	/**
	 * Container handler for component instances. Each original sub-element that was also copied
	 * gets its copy attached to this copy in both directions: setContainer on the child and
	 * addSubElement on the parent. The node, node-instance, component and package handlers below
	 * follow the same pattern.
	 */
	private static void setContainerRelationForComponentInstance(
			IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IComponentInstancePresentation orgP = (IComponentInstancePresentation)orgPList.get(i);
		IComponentInstancePresentation parentPresentation = (IComponentInstancePresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IJomtPresentation ps = (IJomtPresentation)retPs[index];
				// The copy at index is used with no null check, so this relies on the clone of
				// each copied sub-element having succeeded.
				ps.setContainer(parentPresentation); 
				 parentPresentation.addSubElement(ps);
			}
		}
	}
	private static void setContainerRelationForNodeInstance(
			IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		INodeInstancePresentation orgP = (INodeInstancePresentation)orgPList.get(i);
		INodeInstancePresentation parentPresentation = (INodeInstancePresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IJomtPresentation ps = (IJomtPresentation)retPs[index];
				ps.setContainer(parentPresentation); 
				 parentPresentation.addSubElement(ps);
			}
		}
	}
	private static void setContainerRelationForNode(IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		INodePresentation orgP = (INodePresentation)orgPList.get(i);
		INodePresentation retP = (INodePresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IJomtPresentation ps = (IJomtPresentation)retPs[index];
				ps.setContainer(retP); 
				retP.addSubElement(ps);
			}
		}
	}
	private static void setContainerRelationForComponent(
			IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IComponentPresentation orgP = (IComponentPresentation)orgPList.get(i);
		IComponentPresentation retP = (IComponentPresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IJomtPresentation ps = (IJomtPresentation)retPs[index];
				ps.setContainer(retP); 
				retP.addSubElement(ps);
			}
		}
	}
	/**
	 * Same container wiring as the other handlers. For a subsystem, each attached child is also
	 * filed as a specification or a realization element, matching how its original was filed.
	 */
	private static void setContainerRelationForPackage(
			IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IPackagePresentation orgP = (IPackagePresentation)orgPList.get(i);
		IPackagePresentation retP = (IPackagePresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IJomtPresentation ps = (IJomtPresentation)retPs[index];
				ps.setContainer(retP); 
				retP.addSubElement(ps);
				
				// subsystem 
				if(orgP instanceof ISubsystemPresentation){
					ISubsystemPresentation orgSubP = (ISubsystemPresentation)orgP;
					ISubsystemPresentation retSubP = (ISubsystemPresentation)retP;
					// The test is made on the original child, list.get(j), against the original
					// subsystem's specification list, because the copy's lists were not filled
					// yet. Any child that is not a specification, including one in neither list,
					// is added as a realization.
					if(orgSubP.getAllSpecificationElements().contains(list.get(j))){
						retSubP.addSpecificationElement(ps);
					} else {
						retSubP.addRealizationElement(ps);
					}
				}
			}
		}
	}
	
	// Table
	private static void setContainerRelationForHeaderCellPs(IUPresentation[] retPs, List<IUPresentation> orgPList, int i) {
		IHeaderCellPresentation orgP = (IHeaderCellPresentation)orgPList.get(i);
		IHeaderCellPresentation retP = (IHeaderCellPresentation)retPs[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=retPs.length-1){
				IHeaderCellPresentation ps = (IHeaderCellPresentation)retPs[index];
				ps.setParent(retP); 
				retP.addSubElement(ps);
			}
		}
	}
	// IClassifierPresentation
	private static void setContainerRelationForClass(IUPresentation[] ps,List<IUPresentation> orgPList, int i) {
		IClassifierPresentation orgP = (IClassifierPresentation)orgPList.get(i);
		IClassifierPresentation retP = (IClassifierPresentation)ps[i];
		List<IUPresentation> list = orgP.getAllSubElements();
		for(int j=0;j<list.size();j++){
			int index = orgPList.indexOf(list.get(j));
			if(index!=-1&&index<=ps.length-1){
				IJomtPresentation pres = (IJomtPresentation)ps[index];
			
				pres.setContainer(retP); 
				retP.addSubElement(pres);
			}
		}
	}
	
	/**
	 * 設定 Activation 中的關係
	 */
	public static void setActivationRelation(List<IUPresentation> parent, List<IUPresentation> clip) {
		for(int i=0;i<parent.size();i++){
			IUPresentation parentPs = parent.get(i);
			if(parentPs instanceof IActivationPresentation){
				IActivationPresentation ap = (IActivationPresentation)clip.get(i);
				// Activation 的左關係
				IActivationPresentation leftAp = null; 
				boolean isTail = false;
				IActivationPresentation temp = (IActivationPresentation)parentPs;
				// Walks left through the first left activation of each step. It stops at the first
				// one inside the copied set, or when there are no more to the left, in which case
				// leftAp is null. For chain A←B←C, copying A and C: from C the walk passes B,
				// which was not copied, and reaches A, so C' is linked to A'.
				while(!isTail){
					List<IActivationPresentation> ail = temp.getAllLeftActivation();
					if(ail.size()>0){
						leftAp = ail.get(0);
						if(parent.contains(leftAp)){ // 左關係的Left Activation要在複製範圍內
							isTail = true;
						} else {
							temp = leftAp;
						}
					} else {
						leftAp = null;
						isTail = true;
					}
				}
				if(null!=leftAp){
					IActivationPresentation preAp = (IActivationPresentation)clip.get(parent.indexOf(leftAp));
					ap.addLeftActivation(preAp);
					preAp.addRightActivation(ap);
				}
				// Termination 的關係
				ITerminationPresentation terminationPres = temp.getRelatedTp();
				if(null!=terminationPres && parent.contains(terminationPres)){
					// The termination's copy is found by its index in parent, and it is linked
					// both ways to the activation copy.
					ITerminationPresentation tp = (ITerminationPresentation)clip.get(parent.indexOf(terminationPres));
					ap.setRelatedTp(tp);
					tp.setRelatedAp(ap);
				}
			}
		}
		setLocation(clip);
	}
	/**
	 * 依Activation位置調整左Activation座標
	 */
	public static void setLocation(List<IUPresentation> clip) {
		for(int i=0;i<clip.size();i++){
			IUPresentation parentPs = clip.get(i);
			if(parentPs instanceof IActivationPresentation){
				// 目前Activation調整属性中
				IActivationPresentation ap = (IActivationPresentation)parentPs;
				List<IActivationPresentation> ail = ap.getAllLeftActivation();
				if(ail.size()>0){
					// 左Activation属性
					IActivationPresentation cap =ail.get(0);
					double endOfLeftAp = cap.getMaxX();
					double locationOfAp = ap.getLocation().x;
					double distance = locationOfAp - endOfLeftAp;
					cap.move(new Vec2d(distance, 0));
				}
			}
		}
	}
	/**
	 * 取得有關係的微件
	 */
	public static IUPresentation[] getAllRelatedPresenations(IUPresentation[] selected) {
		Set<IUPresentation> allPresentation = new HashSet<>();
		// selected
		allPresentation.addAll(Arrays.asList(selected));
		// topic
		for(int i=0;i<selected.length;i++){
			if(selected[i] instanceof IMMTopicPresentation){
				IMMTopicPresentation topic = (IMMTopicPresentation)selected[i];
				allPresentation.addAll(getAllRelatedPresentationOfTopic(topic, new HashSet<>()));
			}
		}
		
		List<IUPresentation> list = new ArrayList<>();
		for(int i=0;i<selected.length;i++){
			// List.contains keeps only the first occurrence of an element selected twice, so the
			// result has no duplicates.
			if(!list.contains(selected[i])){
				list.add(selected[i]);
			}
		}
		for(IUPresentation pres:allPresentation){
			if(!list.contains(pres)){
				list.add(pres);
			}
		}
		return list.toArray(new IUPresentation[0]);
	}
	
	/**
	 * 取得有關係的微件的TOPIC
	 */
	public static Collection getAllRelatedPresentationOfTopic(IMMTopicPresentation topic,Set<IUPresentation> set) {		
		set.add(topic);
		if(null != topic.getEdge()){
			set.add(topic.getEdge());
		}
		if(null != topic.getBoundary()){
			set.add(topic.getBoundary());
		}
		for(IMMTopicPresentation child:topic.getChildren()){
			getAllRelatedPresentationOfTopic(child,set);
		}		
		return set;
	}
	
	/**
	 * 是否需要獨立作為IUPresentation的一員進行操作 
	 */
	public static boolean needIsolated(IUPresentation pres){
		if(pres instanceof IPortPresentation || pres instanceof BinaryRelationPresentation){
			if(pres instanceof NoteAnchorPresentation){
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 是否被分享AssociationClassAnchor的其中一員
	 */
	public static boolean isIsolated(ListIterator lit){
		while(lit.hasNext()){
			Object referencedPresentation = lit.next();
			if(referencedPresentation instanceof IAssociationClassAnchorPresentation){
				return false;
			}
		}
		return true;
	}
	/**
	 * ClipboardData 中取得IUPresentation
	 */
	public static IUPresentation[] getClipedPresentations(ClipboardData data){
		List<IUPresentation> list = new ArrayList<>();
		if(null != data){
			Iterator it = data.getIterator();
			while(it.hasNext()){
				Object object = it.next();
				if(object instanceof IUPresentation){
					list.add((IUPresentation)object);					
				}
			}
		}
		return list.toArray(new UPresentation[list.size()]);
	}

	/**
	 * 取得圖形最小深度
	 * @param diagram
	 * @return
	 */
	public static int getMinDepth(UDiagram diagram) {
		// Depth is worked out by DepthUtil over all presentations of the diagram; getMaxDepth
		// below does the same for the maximum.
		List<IUPresentation> presentations = diagram.getPresentations();
		return DepthUtil.getMinDepth(presentations);
	}

	/**
	 * 取得圖形最大深度
	 * @param diagram
	 * @return
	 */
	public static int getMaxDepth(UDiagram diagram) {
		List<IUPresentation> presentations = diagram.getPresentations();
		return DepthUtil.getMaxDepth(presentations);
	}

	/**
	 * 該圖形系，客戶和服務器依賴於所有的圖形的圖形系是否已包含在一套吧？
	 */
	public static boolean isCloseSet(List<IUPresentation> presentations){
		for (int i = 0; i < presentations.size(); i++){
			IUPresentation pres = presentations.get(i);
			if(pres.hasClient()){
				ListIterator lit = pres.getClients().listIterator();
				while(lit.hasNext()){
					IUPresentation clientPres = (IUPresentation)lit.next();
					if(clientPres != null ){
						if(!presentations.contains(clientPres)){
							return false;
						}
					}
				}
			}
			if(pres.hasServer()){
				ListIterator lit = pres.getServers().listIterator();
				while(lit.hasNext()){
					IUPresentation serverPres = (IUPresentation)lit.next();
					if(serverPres != null ){
						if(!presentations.contains(serverPres)){
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 只留Association，AssociationClass，若為AssociationClass就必須保留兩邊的IAssociationPathPresentation
	 * @param presentations　要進行判斷的IUPresentation array
	 * @return 經過判斷的IUPresentation array(也就是要過濾掉成員的IUPresentation array)
	 */
	public static IUPresentation[] getValidAssociationClass(IUPresentation[] presentations) {
		IUPresentation[] bestPresentations = null;
		List<IUPresentation> removedAssociationClass = removeAssociationClassParts(presentations);
		if (removedAssociationClass.size() > 0) { // 需要過濾掉的Association class
			List<IUPresentation> selected = new ArrayList<>(Arrays.asList(presentations));
			for (int i = 0; i < removedAssociationClass.size(); i++) {
				// List.remove(Object) removes only the first match, which is enough as long as the
				// flagged list has no duplicates.
				selected.remove(removedAssociationClass.get(i));
			}
			bestPresentations = selected.toArray(new IUPresentation[0]);
		} else {
			bestPresentations = presentations;
		}
		return bestPresentations;
	}
	
	/**
	 * AssociationClass中，若同時選了兩個，兩個都要刪
	 * 若單獨選取一個IUPresentation，就一併把兩個關聯的一起過濾掉
	 * @param presentations　要過濾的IUPresentation array
	 * @return 　列表(會包含的IUPresentation，也就是要去濾掉的物件)
	 */
	private static List<IUPresentation> removeAssociationClassParts(IUPresentation[] presentations) {
		List<IUPresentation> toPresentations = Arrays.asList(presentations);
		List<IUPresentation> removedAssociationClass = new ArrayList<>();
		for (int i = 0; i < toPresentations.size(); i++) {
			if (presentations[i] instanceof IAssociationPathPresentation) {
				IAssociationPathPresentation target = (IAssociationPathPresentation) presentations[i];
				IUPresentation parent = target.getSourcePresentation();
				IUPresentation child = target.getTargetPresentation();
				if (parent == null || child == null || (!toPresentations.contains(parent) || !toPresentations.contains(child))) { // 保證了AC的兩邊都已經選上了
					if (!removedAssociationClass.contains(target)) {
						removedAssociationClass.add(target);
					}
				}
			} else if (presentations[i] instanceof IAssociationClassPresentation) {
				IAssociationClassPresentation associationClass = (IAssociationClassPresentation) presentations[i];
				List<IAssociationClassAnchorPresentation> anchors = associationClass.getAssociationClassAnchorPresentations();
				if (anchors != null && anchors.size() > 0) {
					boolean isSeperated = true;
					for (int j = 0; j < anchors.size(); j++) {
						IAssociationClassAnchorPresentation anchor = anchors
								.get(j);
						// The anchor's path is cast to IAssociationPathPresentation with no null
						// check, so every anchor is expected to have a path.
						IAssociationPathPresentation target = (IAssociationPathPresentation) anchor
								.getAssociationPathPresentation();
						IUPresentation parent = target.getSourcePresentation();
						IUPresentation child = target.getTargetPresentation();
						if (parent != null && child != null && toPresentations.contains(parent) && toPresentations.contains(child)) {
							isSeperated = false;
							break;
						}
					}
					if (isSeperated && !removedAssociationClass.contains(associationClass)) {
						removedAssociationClass.add(associationClass);
					}
				} else {
					if (!removedAssociationClass.contains(associationClass)) {
						removedAssociationClass.add(associationClass);
					}
					// An association class with no anchors is marked for removal and the scan
					// goes on with the later entries.
					continue;
				}

			}
		}
		return removedAssociationClass;
	}
	
	/**
	 * Presentation複製前，判斷IUPresentation array中有沒有AssociationClass
	 * 若有，把其相應部分加入到IUPresentation array中做複製。
	 * @param presentations　要複製的IUPresentation array
	 * @return	複製的IUPresentation array(也就是最終要做複製的IUPresentation array)
	 */
	public static IUPresentation[] addAssociationClassParts(IUPresentation[] presentations){
		IUPresentation pres[] = null;
		List<IUPresentation> associationClassParts = getAssociationClassParts(presentations);
		if(associationClassParts.size()>0){ // 需要過濾掉的Association class
			// The new array is a UPresentation[], so each appended part must be a UPresentation.
			pres= new UPresentation[presentations.length+associationClassParts.size()];
			System.arraycopy(presentations,0,pres,0,presentations.length);

			for(int i=0;i<associationClassParts.size();i++){
				pres[i+presentations.length] = associationClassParts.get(i);
			}

		}else{
			pres = presentations;
		}
		return pres ;
	}
	
	/**
	 * AssociationClass中，若其中一個部分被選中，增加其他部分，一起做複製。
	 * @param presentations　要處理的IUPresentation array
	 * @return　列表(包含附屬部分)
	 */
	private static List<IUPresentation> getAssociationClassParts(IUPresentation[] presentations) {
		List<IUPresentation> toPresentations = Arrays.asList(presentations);
		List<IUPresentation> addPresentations = new ArrayList<>();
		for(int i=0 ;i<toPresentations.size();i++){	
			if(presentations[i] instanceof IAssociationPathPresentation){
				IAssociationPathPresentation target =(IAssociationPathPresentation) presentations[i];
				List<IAssociationClassAnchorPresentation> anchors = target.getAssociationClassAnchorPresentations();
				if(anchors != null && anchors.size() > 0){
					for(int j = 0; j < anchors.size(); j++){
						IAssociationClassAnchorPresentation anchor = anchors.get(j);
						IUPresentation associationClassPresentation = anchor.getAssociationClassPresentation();
						if(!toPresentations.contains(anchor)){
							if(!addPresentations.contains(anchor)){
								addPresentations.add(anchor);
							}
						}
						if(!toPresentations.contains(associationClassPresentation)){
							if(!addPresentations.contains(associationClassPresentation)){
								addPresentations.add(associationClassPresentation);
							}
						}
					}
				}else{
					// A path with no anchors is skipped, and so is an anchorless association
					// class below.
					continue;
				}
			}else if(presentations[i] instanceof IAssociationClassPresentation){
				IAssociationClassPresentation presentation =(IAssociationClassPresentation) presentations[i];
				List<IAssociationClassAnchorPresentation> anchors = presentation.getAssociationClassAnchorPresentations();
				if(anchors != null && anchors.size() > 0){
					for(int j = 0; j < anchors.size(); j++){
						IAssociationClassAnchorPresentation anchor = anchors.get(j);
						IUPresentation associationPathPresentation = anchor.getAssociationPathPresentation();
						if(!toPresentations.contains(anchor)){
							if(!addPresentations.contains(anchor)){
								addPresentations.add(anchor);
							}
						}
						if(!toPresentations.contains(associationPathPresentation)){
							if(!addPresentations.contains(associationPathPresentation)){
								addPresentations.add(associationPathPresentation);
							}
						}
					}
				}else{
					continue;
				}
			}
		}
		return addPresentations;
	}
	/**
	 * 若generalization屬於group，增加該group，一起做複製。
	 * @param presentations　要處理的IUPresentation array
	 * @return　列表(包含附屬部分)
	 */
	public static IUPresentation[] addGroup(IUPresentation[] presentations){
		IUPresentation pres[] = null;
		List<IUPresentation> groupPresentations = getGroup(presentations);
		if(groupPresentations.size()>0){
			pres= new UPresentation[presentations.length+groupPresentations.size()];
			System.arraycopy(presentations,0,pres,0,presentations.length);

			for(int i=0;i<groupPresentations.size();i++){
				pres[i+presentations.length] = groupPresentations.get(i);
			}

		}else{
			pres = presentations;
		}
		return pres ;

	}
	
	/**
	 * Duplicates are removed only among the groups collected here; the input array is not checked
	 * for a group that is already selected.
	 */
	private static List<IUPresentation> getGroup(IUPresentation[] presentations){
		List<IUPresentation> addPresentations = new ArrayList<>();

		for(int i=0;i<presentations.length;i++){
			if(presentations[i] instanceof IGeneralizationPresentation){
				IGeneralizationPresentation generalizationPresentation = (IGeneralizationPresentation)presentations[i];
				if(generalizationPresentation.isShared()){
					IGeneralizationGroupPresentation generalizationGroupPresentation = generalizationPresentation.getSharedGroup();
					if(!addPresentations.contains(generalizationGroupPresentation)){
						addPresentations.add(generalizationGroupPresentation);
					}
				}
			} else if(presentations[i] instanceof IContainmentPresentation){
				IContainmentPresentation containmentPresentation = (IContainmentPresentation)presentations[i];
				if(containmentPresentation.isShared()){
					IContainmentGroupPresentation containmentgroupPresentation = containmentPresentation.getSharedGroup();
					if(!addPresentations.contains(containmentgroupPresentation)){
						addPresentations.add(containmentgroupPresentation);
					}
				}
			}
		}
		return addPresentations;
	}

	/**
	 * 计算IDrawable的包围矩形【拉框选择范围】
	 * @param presentations　
	 * @param isIncludeRangeHidden
	 * @return 包围矩形
	 */
	public static Rectangle2D getBoundsRect(
			IUPresentation[] presentations, boolean isIncludeRangeHidden) {
		return getBoundsRect(Arrays.asList(presentations), isIncludeRangeHidden);
	}

	/**
	 * 计算IDrawable的包围矩形【需要包括超链接图标】 
	 * @param presentations　
	 * @return 包围矩形
	 */
	public static Rectangle2D getBoundsRectWithHyperIcon(
			IUPresentation[] presentations) {
		return getBoundsRectWithHyperIcon(Arrays.asList(presentations));
	}
	
	/**
	 * 计算IDrawable的包围矩形【需要包括附属图标】
	 * @param presentations　
	 * @return 包围矩形
	 */
	public static Rectangle2D getBoundsRectWithMiniIcon(
			IUPresentation[] presentations) {
		return getBoundsRectWithMiniIcon(Arrays.asList(presentations));
	}
	
	/**
	 * 计算IDrawable的包围矩形【需要同时包括超链接图标和附属图标】
	 * @param presentations　
	 * @return 包围矩形
	 */
	public static Rectangle2D getBoundsRectWithHyperIconAndMiniIcon(
			IUPresentation[] presentations) {
		return getBoundsRectWithHyperIconAndMiniIcon(Arrays.asList(presentations));
	}

	/**
	 * 重新封装Presentation中点,生成Path
	 * @param presentation
	 * @return
	 */
	@SuppressWarnings("unused")
	public static Path2D getPath2d(IUPresentation presentation) {
		if (isIgnoredMMElements((IJomtPresentation)presentation)) {
			return null;
		}
		// The type tests are in order, so a presentation that is both a time constraint and a
		// polyline takes the first branch.
		if (presentation instanceof ITimeConstraintPresentation) {
			ITimeConstraintPresentation ps = (ITimeConstraintPresentation) presentation;
			Pnt2d[] pnts = ps.getPoints();
			// A path needs at least two points, so fewer points, or none, give null rather than a
			// single moveTo.
			if (pnts == null || pnts.length < 2) {
				return null;
			}
			Path2D path2d = new Path2D.Double();
			path2d.moveTo(pnts[0].x, pnts[0].y);
			for (int i = 1; i < pnts.length; i++) {
				path2d.lineTo(pnts[i].x, pnts[i].y);
			}
			return path2d;
		} else if (presentation instanceof PolyLinePresentation) {
			IPolyLinePresentation ps = (IPolyLinePresentation) presentation;
			Pnt2d[] pnts = ps.getPoints();
			if (pnts == null || pnts.length < 2) {
				return null;
			}
			Path2D path2d = new Path2D.Double();
			path2d.moveTo(pnts[0].x, pnts[0].y);
			for (int i = 1; i < pnts.length; i++) {
				path2d.lineTo(pnts[i].x, pnts[i].y);
			}
			return path2d;
		} else if (presentation instanceof BinaryRelationPresentation) {
			IBinaryRelationPresentation ps = (IBinaryRelationPresentation) presentation;
			// Points are tried in order: outer points, then all points, then plain points. The
			// first non-null array is used.
			Pnt2d[] pnts = ps.getOuterPoints();
			if (pnts == null) {
				pnts = ps.getAllPoints();
			}
			if (pnts == null) {
				pnts = ps.getPoints();
			}
			if (pnts == null || pnts.length < 2) {
				return null;
			}
			// Straight segments are used when the relation is not curved, unless it is a mind-map
			// link, or when it has exactly two points. Otherwise one cubic Bézier runs from the
			// first to the last point, with the second and second-to-last points as control
			// points, and the middle points are ignored. For [p0,p1,p2,p3] this gives moveTo p0,
			// curveTo p1,p2,p3. With three points both control points are p1.
			if ((!ps.isCurve() && !(presentation instanceof MMLinkPresentation))
					|| pnts.length == 2) {
				Path2D path2d = new Path2D.Double();
				path2d.moveTo(pnts[0].x, pnts[0].y);
				for (int i = 1; i < pnts.length; i++) {
					path2d.lineTo(pnts[i].x, pnts[i].y);
				}
				return path2d;
			} else {
				Pnt2d start = pnts[0];
				Pnt2d c1 = pnts[1];
				Pnt2d c2 = pnts[pnts.length - 2];
				Pnt2d end = pnts[pnts.length - 1];
				Path2D path2d = new Path2D.Double();
				path2d.moveTo(start.x, start.y);
				path2d.curveTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y);
				return path2d;
			}

		} else if (presentation instanceof PathPresentation) {
			IPathPresentation ps = (IPathPresentation) presentation;
			Pnt2d[] pnts = ps.getOuterPoints();
			if (pnts == null) {
				pnts = ps.getAllPoints();
			}
			if (pnts == null || pnts.length < 2) {
				return null;
			}
			Path2D path2d = new Path2D.Double();
			path2d.moveTo(pnts[0].x, pnts[0].y);
			for (int i = 1; i < pnts.length; i++) {
				path2d.lineTo(pnts[i].x, pnts[i].y);
			}
			return path2d;
		} else if (presentation instanceof LinePresentation) {
			Path2D path2d = new Path2D.Double();
			path2d.moveTo(
					((LinePresentation) presentation).getStartLocation().x,
					((LinePresentation) presentation).getStartLocation().y);
			path2d.lineTo(((LinePresentation) presentation).getEndLocation().x,
					((LinePresentation) presentation).getEndLocation().y);

			return path2d;
		}

		return null;
	}

	/**
	 * 计算图形集合的包围矩形
	 * @param collection 
	 * @param isIncludeRangeHidden 是否包含范围隐藏
	 * @return Rectangle2d 包围矩形
	 */
	public static Rectangle2d getBoundsRect(
			Collection<?> collection, boolean isIncludeRangeHidden) {
		Rectangle2d bounds = new Rectangle2d();
		// 是否第一个元素标记
		boolean firstElementFlag = true;
		for (Object object : collection) {
			if (!(object instanceof IJomtPresentation)) {
				continue;
			}
			Rectangle2d boundsRect;
			IJomtPresentation presentation = (IJomtPresentation) object;
			
			// 不可视的Frame除外
			if ((presentation instanceof IFramePresentation)
					&& !((IFramePresentation)presentation).getVisibility()) {
				continue;
			}

			// 非维度的顶层Swimlane除外
			if (presentation instanceof SwimlanePresentation
					&& ((SwimlanePresentation)presentation).isTop()
					&& !((UPartition)presentation.getModel()).isDimension()) {
				continue;
			}
			
			if(isIgnoredMMElements(presentation) && isIncludeRangeHidden){
				continue;
			}
			// Classifiers use their bounds including parameters, so a template parameter box stays
			// inside the union.
			if (presentation instanceof IClassifierPresentation) {
				boundsRect = ((IClassifierPresentation) presentation)
						.getBoundsRectWithParameter();
			} else {
				boundsRect = presentation.getBoundsRect();
			}
			
			if (boundsRect.isEmpty()) {
				continue;
			}
			// Outside name labels and floating labels of flow elements are added to boundsRect
			// before the union, so they also count.
			resizeOutsideNameForFlowElement(presentation, boundsRect);
			// The first element sets the union and later ones are added to it. This keeps the
			// rectangle from the no-argument constructor out of the union.
			if (firstElementFlag) {
				bounds.setRect(boundsRect);
				firstElementFlag = false;
			} else {
				bounds.add(boundsRect);
			}
		}
		return bounds;
	}
	
	/**
	 * 计算IUPresentation集合的包围矩形【超链接图标弹出用矩形】 
	 * @param presentations
	 * @return
	 */
	public static Rectangle2d getBoundsRectForHyperlinkIconPopUp(
			IUPresentation[] presentations) {
		// 获得矩形框包含的所有元素的包围矩形的集合
		Rectangle2d bounds = new Rectangle2d();
		// 是否第一个元素标记
		boolean firstElementFlag = true;
		List<?> collection = Arrays.asList(presentations);
		for (int i = 0; i < collection.size(); i++) {
			if (!(collection.get(i) instanceof IJomtPresentation)) {
				AssertUtil.fail();
			}
			Rectangle2d boundsRect;
			IJomtPresentation presentation = (IJomtPresentation) collection
					.get(i);
			
			// 不可视的Frame除外
			if ((presentation instanceof IFramePresentation)
					&& !((IFramePresentation)presentation).getVisibility()) {
				continue;
			}

			// 非维度的顶层Swimlane除外
			if (presentation instanceof SwimlanePresentation
					&& ((SwimlanePresentation)presentation).isTop()
					&& !((UPartition)presentation.getModel()).isDimension()) {
				continue;
			}

			if (presentation instanceof IClassifierPresentation) {
				boundsRect = ((IClassifierPresentation) presentation)
						.getBoundsRectWithParameter();
			} else {
				boundsRect = presentation.getBoundsRect();
			}
			
			if (boundsRect.isEmpty()) {
				continue;
			}
			resizeOutsideNameForFlowElement(presentation, boundsRect);
			if (firstElementFlag) {
				bounds.setRect(boundsRect);
				firstElementFlag = false;
			} else {
				bounds.add(boundsRect);
			}
		}

		return bounds;

	}

	/**
	 * 废弃的 MMElements 是否需要无视，对拉框选择范围判断用
	 * 
	 * @param presentation
	 * @return
	 */
	private static boolean isIgnoredMMElements(IJomtPresentation presentation) {
		if(presentation instanceof IMMTopicPresentation){
			if(!((IMMTopicPresentation)presentation).isShowWithFolded()){
				return true;
			}
		}else if(presentation instanceof IMMEdgePresentation){
			IMMEdgePresentation edge = (IMMEdgePresentation)presentation;
			if(edge.getParentTopic()!=null){
				if(!edge.getParentTopic().isShowWithFolded() || edge.getParentTopic().isFolded() ){
					return true;
				}
			}
		}else if(presentation instanceof IMMBoundaryPresentation){
			IMMBoundaryPresentation boundary = (IMMBoundaryPresentation)presentation;
			if(boundary.getTopic()!=null){
				if(!boundary.getTopic().isShowWithFolded()){
					return true;
				}
			}
		} else if (presentation instanceof IMMLinkPresentation) {
			IMMLinkPresentation linkPresentation = (IMMLinkPresentation) presentation;
			IMMTopicPresentation targetTopic = linkPresentation.getTargetTopic();
			IMMTopicPresentation sourceTopic = linkPresentation.getSourceTopic();
			if ((null != targetTopic && !targetTopic.isShowWithFolded())
					|| (null != sourceTopic && !sourceTopic.isShowWithFolded())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 计算IDrawable的包围矩形【需要包括超链接图标】
	 * 
	 * @param list
	 * @return Rectangle2d 包围矩形
	 */
	public static Rectangle2d getBoundsRectWithHyperIcon(List<?> list) {
		// 获得矩形框包含的所有元素的包围矩形的集合
		Rectangle2d bounds = new Rectangle2d();
		// 是否第一个元素标记
		boolean firstElementFlag = true;
		for (int i = 0; i < list.size(); i++) {
			if (!(list.get(i) instanceof IJomtPresentation)) {
				AssertUtil.fail();
			}
			IJomtPresentation presentation = (IJomtPresentation) list.get(i);
			
			// 不可视的Frame除外
			if ((presentation instanceof IFramePresentation)
					&& !((IFramePresentation)presentation).getVisibility()) {
				continue;
			}
			Rectangle2d boundsRect = presentation.getBoundsRect();
			if (boundsRect.isEmpty()) {
				continue;
			}
			resizeOutsideNameForFlowElement(presentation, boundsRect);
			if (hasHyperlinkIcon(presentation)) {
				boundsRect.setRect(boundsRect.x,
						boundsRect.y - HYPERLINK_OFFSET, boundsRect.width
								+ HYPERLINK_OFFSET, boundsRect.height
								+ HYPERLINK_OFFSET);
			}
			if (firstElementFlag) {
				bounds.setRect(boundsRect);
				firstElementFlag = false;
			} else {
				bounds.add(boundsRect);
			}
		}

		return bounds;
	}

	/**
	 * 计算IDrawable的包围矩形【需要包括附属图标】
	 * 
	 * @param list
	 * @return Rectangle2d 包围矩形【附属图标个数 * 20】像素
	 */
	public static Rectangle2d getBoundsRectWithMiniIcon(List<?> list) {
		// 获得矩形框包含的所有元素的包围矩形的集合
		Rectangle2d bounds = new Rectangle2d();
		// 是否第一个元素标记
		boolean firstElementFlag = true;
		for (int i = 0; i < list.size(); i++) {
			if (!(list.get(i) instanceof IJomtPresentation)) {
				AssertUtil.fail();
			}
			IJomtPresentation presentation = (IJomtPresentation) list.get(i);
			
			// 不可视的Frame除外
			if ((presentation instanceof IFramePresentation)
					&& !((IFramePresentation)presentation).getVisibility()) {
				continue;
			}
			
			Rectangle2d boundsRect = presentation.getBoundsRect();
			if (boundsRect.isEmpty()) {
				continue;
			}
			resizeOutsideNameForFlowElement(presentation, boundsRect);
			if (hasMiniIcon(presentation)) {
				// num starts at the number of mini icons. It is reduced by one when hyperlink
				// icons are configured visible and the element has no hyperlink. For example, 3
				// mini icons and no hyperlink give num 2 and width +15+40. With a hyperlink, or
				// with hyperlink icons turned off, num stays 3 and the width grows by 75.
				double num = presentation.getMiniIcons().size();
				// 超链接图标也存在附加图标中
				if (!hasInvisibleHyperlinkIcon(presentation)) {
					num = num - 1;
				}
				boundsRect.setRect(boundsRect.x,
						boundsRect.y - HYPERLINK_OFFSET, boundsRect.width
								+ HYPERLINK_OFFSET + num * MINI_ICON_OFFSET,
						boundsRect.height + HYPERLINK_OFFSET);
			}

			if (firstElementFlag) {
				bounds.setRect(boundsRect);
				firstElementFlag = false;
			} else {
				bounds.add(boundsRect);
			}
		}

		return bounds;
	}
	
	/**
	 * 计算IDrawable的包围矩形【需要同时包括超链接图标和附属图标】
	 * 
	 * @param list
	 * @return Rectangle2d 包围矩形
	 */
	public static Rectangle2d getBoundsRectWithHyperIconAndMiniIcon(List<?> list) {
		// 获得矩形框包含的所有元素的包围矩形的集合
		Rectangle2d bounds = new Rectangle2d();
		// 是否第一个元素标记
		boolean firstElementFlag = true;
		for (int i = 0; i < list.size(); i++) {
			if (!(list.get(i) instanceof IJomtPresentation)) {
				AssertUtil.fail();
			}
			IJomtPresentation presentation = (IJomtPresentation) list.get(i);
			
			// 不可视的Frame除外
			if ((presentation instanceof IFramePresentation)
					&& !((IFramePresentation)presentation).getVisibility()) {
				continue;
			}
			Rectangle2d boundsRect = presentation.getBoundsRect();
			if (boundsRect.isEmpty()) {
				continue;
			}
			resizeOutsideNameForFlowElement(presentation, boundsRect);
			if (hasHyperlinkIcon(presentation)) {
				// 有超链接图标
				if (hasMiniIcon(presentation)) {
					// 超链接图标 附属图标
					double num = presentation.getMiniIcons().size();
					boundsRect.setRect(boundsRect.x, boundsRect.y
							- HYPERLINK_OFFSET, boundsRect.width
							+ HYPERLINK_OFFSET + num * MINI_ICON_OFFSET,
							boundsRect.height + HYPERLINK_OFFSET);
				} else {
					// 超链接图标
					boundsRect.setRect(boundsRect.x, boundsRect.y
							- HYPERLINK_OFFSET, boundsRect.width
							+ HYPERLINK_OFFSET, boundsRect.height
							+ HYPERLINK_OFFSET);
				}
			} else if (hasMiniIcon(presentation)) {
				// 没有超链接图标 有附属图标
				double num = presentation.getMiniIcons().size() - 1;
				boundsRect.setRect(boundsRect.x,
						boundsRect.y - HYPERLINK_OFFSET, boundsRect.width
								+ HYPERLINK_OFFSET + num * MINI_ICON_OFFSET,
						boundsRect.height + HYPERLINK_OFFSET);
			}

			if (firstElementFlag) {
				bounds.setRect(boundsRect);
				firstElementFlag = false;
			} else {
				bounds.add(boundsRect);
			}
		}

		return bounds;
	}
	
	/**
	 * IUPresentation 中是否有超链接图标
	 * 
	 * @param presentation
	 * @return
	 */
	private static boolean hasHyperlinkIcon(IJomtPresentation presentation) {
		if (!AppConfig.getBoolean("hyperlink.diagram_icon_visibility")) {
			return false;
		}
		if (HyperlinkIconUtil.getHyperlinks(presentation).size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 超链接是否为不可视
	 * @param presentation
	 * @return 为不可视true
	 */
	private static boolean hasInvisibleHyperlinkIcon(IJomtPresentation presentation) {
		if (!AppConfig.getBoolean("hyperlink.diagram_icon_visibility")) {
			return true;
		}
		if (!HyperlinkIconUtil.getHyperlinks(presentation).isEmpty()) {
			return true;
		}
		return false;
	}

	
	/**
	 * IUPresentation 中是否有附属图标
	 * 
	 * @param presentation
	 * @return
	 */
	private static boolean hasMiniIcon(IJomtPresentation presentation) {
		if (!AppConfig.getBoolean("mini_icon.diagram_icon_visibility")) {
			return false;
		}
		List<?> list = presentation.getMiniIcons();
		if (list != null && list.size() > 0) {
			return true;
		}

		return false;
	}


	/**
	 * 取得左上座標（拉框選擇的左上座標）
	 * @param list IUPresentation集（List）
	 * @return 左上座標
	 */
	public static Pnt2d getLeftTopPoint(List<?> list) {
		Pnt2d leftTopPoint = new Pnt2d(0.0, 0.0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof IJomtPresentation) {
				IJomtPresentation presentation = (IJomtPresentation) list.get(i);
				Pnt2d point = presentation.getLocation();

				if (point.getX() < leftTopPoint.getX()) {
					leftTopPoint.x = point.getX();
				}
				if (point.getY() < leftTopPoint.getY()) {
					leftTopPoint.y = point.getY();
				}
			}
		}
		return leftTopPoint;
	}


	/**
	 * 把联动的 TimeConstriant/DurationConstraint/Sequence/Collaboration/Interaction 加到选择 List
	 * @param presentations 选择的图形集合
	 * @return List 联动的集合
	 */
	public static List<IUPresentation> addRelationsMoveTogether(IUPresentation[] presentations) {
		List<IUPresentation> presentationList = new ArrayList<>();
		presentationList.addAll(Arrays.asList(presentations));
		for (int i = 0; i < presentations.length; i++) {
			IUPresentation presentation = presentations[i];
			if (!(presentation instanceof IRectPresentation)) {
				continue;
			}
			List<IUPresentation> clients = presentation.getClients();
			for (IUPresentation client : clients) {
				List<IUPresentation> relatedClients;
				if (client instanceof IPinPresentation) {
					relatedClients = client.getClients();
					for (IUPresentation relatedClient : relatedClients) {
						if (isRelationMoveTogether(relatedClient, presentationList)) {
							presentationList.add(relatedClient);
						}
					}
				} else {
					if (isRelationMoveTogether(client, presentationList)) {
						presentationList.add(client);
					}
				}
			}
			
		}
		return presentationList;
	}

	/**
	 * 连接二元关系是否需要把操作与源/目标部分都在选择范围内
	 * @param presentation 连接二元关系
	 * @param presentationList 选择的图形集合
	 * @return boolean true:需要联动 false:不需要联动
	 */
	private static boolean isRelationMoveTogether(IUPresentation presentation, List<IUPresentation> presentationList) {
		if (!(presentation instanceof IBinaryRelationPresentation)) {
			return false;
		}
		IBinaryRelationPresentation binaryRelationPresentation = (IBinaryRelationPresentation) presentation;

		// 封装好的二元关系已经在集合中
		if (presentationList.contains(binaryRelationPresentation)) {
			return false;
		}
		// 是否源部分在复制范围内
		if (!isEndMove(binaryRelationPresentation.getSourcePresentation(), presentationList)) {
			return false;
		}
		// 是否目标部分在复制范围内
		if (!isEndMove(binaryRelationPresentation.getTargetPresentation(), presentationList)) {
			return false;
		}
		return true;
	}

	/**
	 * 二元关系的端点联动情况
	 * @param presentation 端点
	 * @param presentationList 选择的图形集合
	 * @return boolean true:需要联动,false:不需要联动
	 */
	private static boolean isEndMove(IUPresentation presentation, List<IUPresentation> presentationList) {
		boolean isMove = false;
		// 端点在选择范围内
		if (presentationList.contains(presentation)) {
			isMove = true;
		} else if (presentation instanceof IPinPresentation) {
			// 端点是引脚联动情况
			IPinPresentation pinPresentation = (IPinPresentation) presentation;
			IRectPresentation parentRectPresentation = pinPresentation.getParentPresentation();
			if (presentationList.contains(parentRectPresentation)) {
				isMove = true;
			}
		} else if (presentation instanceof IMessagePresentation) {
			// 端点是连接握手情况
			IMessagePresentation messagePresentation = (IMessagePresentation) presentation;
			List<IActivationPresentation> list = messagePresentation.getServers();
			isMove = true;
			for(IActivationPresentation activationPresentation:list){
				isMove = isActivationMove(activationPresentation,presentationList);
				if(!isMove){
					break;
				}
			}
		}
		return isMove;
	}

	/**
	 * An activation inside an interaction use moves only if every presentation of every covered
	 * classifier role is selected. An activation inside a frame always moves. Any other activation
	 * moves only when it is selected itself.
	 */
	private static boolean isActivationMove(IActivationPresentation activationPresentation,
			List<IUPresentation> presentationList) {
		boolean isMove;
		ILabelPresentation containerPresentation = activationPresentation.getFather();
		if(containerPresentation instanceof IInteractionUsePresentation){
			IInteractionUsePresentation iup = (IInteractionUsePresentation)containerPresentation;
			List<UClassifierRole> covereds = iup.getInteractionUse().getCovereds();
			isMove = true;
			for (int i = 0; i < covereds.size(); i++) {
				if (!presentationList.containsAll(covereds.get(i)
						.getPresentations())) {
					isMove = false;
					break;
				}
			}
		}else if(containerPresentation instanceof IFramePresentation){
			isMove = true;
		}else{
			// 端点在选择范围内
			if (presentationList.contains(activationPresentation)) {
				isMove = true;
			} else {
				isMove = false;
			}
		}
		return isMove;
	}


	/**
	 * 把联动的 TimeConstriant/DurationConstraint/Sequence/Collaboration/Interaction 加到选择 List
	 * @param presentationList 选择的图形集合
	 * @return List 联动的集合
	 */
	public static List<IUPresentation> addRelationsMoveTogether(List<?> presentationList) {
		return addRelationsMoveTogether(toPresentationArray(presentationList));
	}
	
	/**
	 * 确定删除元素的 TimeConstriant/DurationConstraint/Sequence/Collaboration/Interaction
	 * @param presentationList 选择的图形集合
	 * @return
	 */
	public static List<IUPresentation> removeRelationsNotMoveTogether(List<?> presentationList) {
		return removeRelationsNotMoveTogether(toPresentationArray(presentationList));
	}
	/**
	 * 确定删除元素的 TimeConstriant/DurationConstraint/Sequence/Collaboration/Interaction
	 * @param presentations 选择的图形集合
	 * @return
	 */
	public static List<IUPresentation> removeRelationsNotMoveTogether(IUPresentation[] presentations) {
		List<IUPresentation> presentationList = new ArrayList<>();
		presentationList.addAll(Arrays.asList(presentations));
		
		for (int i = 0; i < presentations.length; i++) {
			IUPresentation presentation = presentations[i];
			
			if (!(presentation instanceof IBinaryRelationPresentation)) {
				continue;
			}
			IBinaryRelationPresentation binaryRelationPresentation = (IBinaryRelationPresentation) presentation;
			if ((binaryRelationPresentation instanceof IDurationConstraintPresentation)) {
				continue;
			}
			
			IUPresentation sourcePresentation = binaryRelationPresentation.getSourcePresentation();
			IUPresentation targetPresentation = binaryRelationPresentation.getTargetPresentation();
			if (!isEndMove(sourcePresentation, presentationList) || !isEndMove(targetPresentation, presentationList)) {
				presentationList.remove(presentation);
			}
		}
				
		return presentationList;
	}
	
	/**
	 * 把可视性转化成字符串信息
	 * @param visibilityKind
	 * @return
	 */
	protected static String getVisibilityKindString(UVisibilityKind visibilityKind) {
		String visibilityString = "";
		if (visibilityKind != null) {
			if (visibilityKind.equals(UVisibilityKind.PACKAGE)) {
				visibilityString = "~";
			} else if (visibilityKind.equals(UVisibilityKind.PRIVATE)) {
				visibilityString = "-";
			} else if (visibilityKind.equals(UVisibilityKind.PROTECTED)) {
				visibilityString = "#";
			} else if (visibilityKind.equals(UVisibilityKind.PUBLIC)) {
				visibilityString = "+";
			}
		}
		return visibilityString;
	}

	/**
	 * 把构造类型转化成字符串信息  <<stereotype>>
	 * @param stereotypes
	 * @return
	 */
	protected static String getStereotypesString(List<?> stereotypes) {
		String stereotypeString = "";
		UStereotype stereotype = null;
		for (int i = 0; i < stereotypes.size(); i++) {
			stereotype = (UStereotype) stereotypes.get(i);
			stereotypeString += "<<" + stereotype.getName().getName() + ">>";
		}
		return stereotypeString;
	}

	/**
	 * 把限制条件转化成字符串信息 {constraint}
	 * @param constraints
	 * @return
	 */
	protected static String getConstraintsString(List<?> constraints) {
		String constraintsString = "";
		UConstraint constraint = null;
		for (int i = 0; i < constraints.size(); i++) {
			constraint = (UConstraint) constraints.get(i);
			String name = constraint.getName().getName();
			if (name.startsWith("PRECONDITION:")
					|| name.startsWith("POSTCONDITION:")
					|| name.startsWith("BODYCONDITION:")) {
				continue;
			}
			constraintsString += "{" + dealConstraintString(constraint.getName().getName()) + "}";
		}
		return constraintsString;
	}
	
	
	/**
	 * Joins the lines of str with a literal backslash followed by n, so the result is one line.
	 * "a\nb" becomes a, backslash, n, b. String.split drops trailing empty parts, so "a\n" becomes
	 * "a", and "" stays "".
	 */
	public static String dealConstraintString(String str) {
        StringBuilder constraint = new StringBuilder();
        String[] temps = str.split("\n");
        int i;
        for (i = 0; i < temps.length - 1; i++) {
            constraint.append(temps[i] + "\\n");
        }
        constraint.append(temps[i]);
        return constraint.toString();
    }

	/**
	 * List 转化成 IUPresentation[]  复制/剪切使用
	 * @param list
	 * @return
	 */
	public static IUPresentation[] toPresentationArray(List<?> list){
		return list.toArray(new UPresentation[list.size()]);
	}

	/**
	 * Select IUPresentation[] data, no contains ParentPresentation
	 * 选择的图形元素集合中去除子元素（只剩下顶层元素）
	 * @param presentations
	 * @return
	 */
	public static IUPresentation[] removeChildPresentations(IUPresentation[] presentations) {
		List<IUPresentation> presentationList = new ArrayList<>(Arrays.asList(presentations));
		List<IJomtPresentation> childPresentationList = new ArrayList<>();
		for (IUPresentation p : presentationList) {
			if (!(p instanceof IJomtPresentation)) {
				continue;
			}
			IJomtPresentation childPresentation = (IJomtPresentation) p;
			
			if (childPresentation.getCompositeParent() != null) {
				childPresentationList.add(childPresentation);
			}
		}
		presentationList.removeAll(childPresentationList);
		return toPresentationArray(presentationList);
	}


	/**
	 * 选择的图形元素集合中去除Frame图形元素（全选、剪切使用）
	 * @param presentations IUPresentation[]
	 * @return List
	 */
	public static IUPresentation[] removeFramePresentations(
			IUPresentation[] presentations) {
		List<IUPresentation> presentationList = new ArrayList<>(Arrays.asList(presentations));
		for (int i = 0; i < presentations.length; i++) {
			if (presentations[i] instanceof IFramePresentation) {
				// remove takes out the first match on each call; duplicates are handled because
				// the loop meets each copy in the array.
				presentationList.remove(presentations[i]);
			}
		}
		return toPresentationArray(presentationList);
	}

	/**
	 * Removes the presentations whose model is the top partition that ActivityDiagramRules returns
	 * for either boolean argument. Presentations without a model are kept. The two partitions are
	 * looked up again for every entry.
	 */
	public static IUPresentation[] removeTopSwimlanes(
			 IUPresentation[] presentations,UActivityDiagram diagram){
		List<IUPresentation> presentationList = new ArrayList<>(Arrays.asList(presentations));
		for (int i = 0; i < presentations.length; i++) {
			if (presentations[i].getModel() != null) {
				if (ActivityDiagramRules.getTopPartition(diagram, true) == presentations[i]
						.getModel()
						|| ActivityDiagramRules.getTopPartition(diagram, false) == presentations[i]
						.getModel()) {
					presentationList.remove(presentations[i]);
				}
			}
		}
		return toPresentationArray(presentationList);
	}
	
	/**
	 * 最上位の消す対象のRole（コピーせず消すモデルの要素）Presentation取得
	 * 対象：クリックされたClassifierRolePresentation
	 * @param list
	 * @param pnt 為左上座標
	 * @return　IClassifierRolePresentation 最上位のIClassifierRolePresentation
	 */
	public static IClassifierRolePresentation getFronterEnteredClassifierRole(
			List<?> list, Pnt2d pnt) {
		List<IJomtPresentation> presentationList = new ArrayList<>();
		for (Object object : list) {
			IJomtPresentation presentation = (IJomtPresentation) object;
			if (!(presentation instanceof IClassifierRolePresentation)) {
				continue;
			}
			if (presentation.getBoundsRect().contains(pnt)) {
				presentationList.add(presentation);
			}
		}
		if (getFrontestPresentation(presentationList) != null) {
			return (IClassifierRolePresentation) getFrontestPresentation(presentationList);
		} else {
			return null;
		}
	}

	/**
	 * 最上位の図形取得
	 * @param presentationCollection IUPresentationのリスト
	 * @return IUPresentation 最上位のIUPresentation
	 */
	public static IJomtPresentation getFrontestPresentation(Collection<?> presentationCollection) {
		IJomtPresentation frontestPresentation = null;
		for (Object object : presentationCollection) {
			if (!(object instanceof IJomtPresentation)) {
				continue;
			}
			IJomtPresentation presentation = (IJomtPresentation) object;

			if (frontestPresentation == null) {
				frontestPresentation = presentation;
			} else if (presentation.getDepth() < frontestPresentation.getDepth()) {
				frontestPresentation = presentation;
			}
		}
		return frontestPresentation;
	}
	
	/**
	 * Reads a numeric offset from AppConfig. A missing key gives 10. A value is clamped to the
	 * range 0 to MINI_ICON_OFFSET: "35" gives 20, "-4" gives 0 and "7.5" gives 7.5. A value that
	 * does not parse is logged and rethrown as IllegalStateException.
	 */
	public static double getOffset(String userKey) {
		final double defaultValue = 10;
		double returnValue = defaultValue;
		String value = AppConfig.getString(userKey);
		try {
			if (value == null) {
				return returnValue;
			}
			returnValue = Double.parseDouble(value);
			if (returnValue < 0) {
				returnValue = 0;
			} else if (returnValue > MINI_ICON_OFFSET){
				returnValue = MINI_ICON_OFFSET;
			}
		} catch (NumberFormatException e) {
			log.error("The key '{}' isn't number. Please set number format", userKey);
			throw new IllegalStateException(
					"The key '" + userKey + "' isn't number. Please set number format.");
		}
		return returnValue;
	}

	/**
	 * 判断设定中是否设定了Tagged Value的显示。
	 * @return 显示或隐藏
	 */
	public static boolean isShowTaggedValueOnDiagram() {
		// Reads the AppConfig switch for showing tagged values on diagrams.
		return AppConfig.getBoolean("ui.editor.show_tagged_value_function");
	}
	/**
	 * 产品内部定义的Tagged Value名称（图上不显示）
	 */
	private static final String[] JUDE_TEAM_DEFINED_TAGGED_VALUE = {
			"create_description", "load-policy", "alias", "derive",
			"biz_flow_chart", "uuid", "jude.hyperlink"
		};
	/**
	 * 是否为产品内部定义的Tagged Value
	 * @see PresentationUtil#isShowTaggedValueOnDiagram
	 * @param taggedValueTypeName
	 * @return
	 */
	public static boolean isInvalidateTaggedValue(String taggedValueTypeName) {
		final String lowerCaseName = taggedValueTypeName.toLowerCase();
		if (Arrays.asList(JUDE_TEAM_DEFINED_TAGGED_VALUE).contains(taggedValueTypeName)) {
			return true;
		} else if (lowerCaseName.startsWith("jude.")) {
			return true;
		} else if (lowerCaseName.startsWith("create_description")) {
			return true;
		} else if (taggedValueTypeName.equals("_jude.profiles_obfuscated")) {
			 return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param presentation IJomtPresentation
	 * @return 正規表記の場合true
	 */
	public static boolean isNormalNotation(IJomtPresentation presentation) {
		// 非正規表記
		if ((presentation.getNotationType() == 1
				&& StereotypeUtil.isIconClassifierRole((UClassifierRole) presentation.getModel()))
			|| (presentation.getNotationType() == 2
				&& isValidCustomIcon(presentation))) {
			return false;
		}
		return true;
	}
	
	/**
	 * 返値は trueだったら カスタムアイコンとして表示する
	 */
	public static boolean isValidCustomIcon(IJomtPresentation pre) {
		if (pre != null) {
			StereotypeDefinition sd = UMLProfileManager.instance().getStereotypeDefinition(pre.getIconID());
			return sd != null && sd.isValidIcon(pre.getModel(), pre.getDiagram(), pre.getStereotype());
		}
		return false;
	}
	
	/**
	 * A label counts as shown when it is not null and its text is not the empty string. A null
	 * text also counts, because "".equals(null) is false.
	 */
	private static boolean isShownFloatingLabel(ILabelPresentation labelPresentation) {
		if (labelPresentation != null && !"".equals(labelPresentation.getLabel())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Grows rect in place. For an action state whose stereotype rule puts the name outside, the
	 * name height is added below. When the name is wider than the shape, the rect is recentred on
	 * the shape with the name's width: center 100, width 60 and name width 80 give x 60 and width
	 * 80. For an object flow state or pin, the rect of every shown floating label is added.
	 */
	private static void resizeOutsideNameForFlowElement(IJomtPresentation presentation, Rectangle2d rect) {
		if (presentation instanceof IActionStatePresentation) {			
			IActionStatePresentation action = (IActionStatePresentation) presentation;
			// 名称显示在外侧时扩展矩形
			StereotypeDisplayRule rule = StereotypeDisplayRule.forStereotype(action.getStereotype());
			if (rule != null && !rule.isNameInside()) {
				double nameWidth = action.getNameWidth();
				if (nameWidth > action.getWidth()) {
					rect.setRect(action.getCenterX() - nameWidth / 2.0, rect.y, nameWidth, rect.height + action.getNameHeight());
				} else {
					rect.setRect(rect.x, rect.y, rect.width, rect.height + action.getNameHeight());
				}
			}
		} else if (presentation instanceof IObjectFlowStatePresentation) {
			IObjectFlowStatePresentation oFlowPresentation = (IObjectFlowStatePresentation) presentation;
			if (isShownFloatingLabel(oFlowPresentation.getEffectPresentation())) {
				rect.add(oFlowPresentation.getEffectPresentation().getRect());
			}
			if (isShownFloatingLabel(oFlowPresentation.getOrderingPresentation())) {
				rect.add(oFlowPresentation.getOrderingPresentation().getRect());
			}
			if (isShownFloatingLabel(oFlowPresentation.getUpperBoundPresentation())) {
				rect.add(oFlowPresentation.getUpperBoundPresentation().getRect());
			}
			if (isShownFloatingLabel(oFlowPresentation.getControlPresentation())) {
				rect.add(oFlowPresentation.getControlPresentation().getRect());
			}
			// The exception label is not tested for label text; it is included only when its
			// height is greater than 1.
			if (oFlowPresentation.getExceptionPresentation() != null
					&& oFlowPresentation.getExceptionPresentation().getHeight() > 1) {
				rect.add(oFlowPresentation.getExceptionPresentation().getRect());
			}
			if (isShownFloatingLabel(oFlowPresentation.getStreamPresentation())) {
				rect.add(oFlowPresentation.getStreamPresentation().getRect());
			}
			if (oFlowPresentation instanceof IPinPresentation) {
				IPinPresentation pinPresentation = (IPinPresentation) oFlowPresentation;
				if (isShownFloatingLabel(pinPresentation.getStatePresentation())) {
					rect.add(pinPresentation.getStatePresentation().getRect());
				}
				if (isShownFloatingLabel(pinPresentation.getNamePresentation())) {
					rect.add(pinPresentation.getNamePresentation().getRect());
				}
			}
		}
	}

	/**
	 * 获取关联路径删除时一并删除的图形
	 * @param pathPresentation
	 * @return
	 */
	 public static List<IUPresentation> getDeletedAssociationPathPresentations(IAssociationPathPresentation pathPresentation){
		 List<IUPresentation> pathPresentations = new ArrayList<>();
		 pathPresentations.add(pathPresentation);
		 
		 List<IAssociationClassAnchorPresentation> anchorPresentations = pathPresentation.getAssociationClassAnchorPresentations();
		 pathPresentations.addAll(anchorPresentations);
		 
		 for(int j = 0; j < anchorPresentations.size(); j++){
			 AssociationClassAnchorPresentation anchorPresentation = (AssociationClassAnchorPresentation)anchorPresentations.get(j);
			 AssociationClassPresentation associationClassPresentation = (AssociationClassPresentation)anchorPresentation.getAssociationClassPresentation();

			 int num = associationClassPresentation.getAssociationClassAnchorPresentations().size();
			 if(num == 1){
				 pathPresentations.add(associationClassPresentation);
				 List<IUPresentation> clients = associationClassPresentation.getClients();
				 for(int p = 0; p < clients.size(); p++){//递归调用
					 Object obj = clients.get(p);
					 if(obj instanceof IAssociationPathPresentation){
						 IAssociationPathPresentation associationPathPresentation = (IAssociationPathPresentation)obj;
						 pathPresentations.addAll(getDeletedAssociationPathPresentations(associationPathPresentation));
					 }
					 else{
						 pathPresentations.add(associationClassPresentation.getClients().get(p));
					 }							 
				 }				 
			 }	
		 }
		 return pathPresentations;
	}
	
	/**
	 * 判断presentation是否为属性和操作的容器 
	 * @param presentation
	 * @return
	 */
	public static boolean isFeatureValidContainer(IRectPresentation presentation) {
		if (presentation instanceof IClassifierPresentation) {
			if (presentation instanceof IUseCasePresentation) {
				return false;
			}

			if (presentation instanceof IRequirementPresentation) {
				return false;
			}
			if (presentation instanceof ITestCasePresentation) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 在添加、移动、删除元素时，更新Frame的大小（必须保证Frame是覆盖全图的）
	 * @param diagram
	 */
	public static void updateFrame(UDiagram diagram) {
		IFramePresentation frame = getFramePresentation(diagram);
		if (frame != null) {
			frame.resize();
		}
	}
	
	private static IFramePresentation getFramePresentation(UDiagram diagram) {
		for (Object object : diagram.getPresentations()) {
			if (object instanceof IFramePresentation) {
				return (IFramePresentation) object;
			}
		}
		return null;
	}
	
	/**
	 * Presentationがフレームのクライアントかどうか
	 */
	public static boolean isFramePresentationClient(IUPresentation presentation) {
		// Checks only the first server, so a presentation whose frame is a later server does not
		// count.
		return presentation.getServerNum() > 0
				&& (presentation.getServer(0) instanceof IFramePresentation);
	}
	
	/**
	 * Moves the centre of a vertex proportionally from originalBounds to currentBounds. Original
	 * (0,0,100,100), current (0,0,200,50) and centre (40,60) give scale 2 and 0.5 and a new centre
	 * of (80,30). The centre is then adjusted by adjustCenterPoint and stored as a top-left
	 * location. A zero original width or height gives an infinite or NaN scale.
	 */
	public static void adjustLocation(IStateVertexPresentation presentation,
			Rectangle2d originalBounds, Rectangle2d currentBounds) {
        double scale_width = currentBounds.getWidth() / originalBounds.getWidth();
        double scale_height = currentBounds.getHeight() / originalBounds.getHeight();

        double limitOr_x = presentation.getCenterX() - originalBounds.x;
        double limitOr_y = presentation.getCenterY() - originalBounds.y;

        double limitNew_x = limitOr_x * scale_width;
        double limitNew_y = limitOr_y * scale_height;

        double locX = currentBounds.x + limitNew_x;
        double locY = currentBounds.y + limitNew_y;
        /* スケーリングの時にPresentationはフレーム範囲を超える場合、Locationが元のを使う */
        if (isFramePresentationClient(presentation)){
            if (presentation.getMinY() < originalBounds.getMinY() || presentation.getMaxY() > originalBounds.getMaxY())
                locX = presentation.getCenterX();            
            if (presentation.getMinX() < originalBounds.getMinX() || presentation.getMaxX() > originalBounds.getMaxX())
                locY = presentation.getCenterY();            
        }
        presentation.setLocation(adjustLocation(presentation , currentBounds, new Pnt2d(locX, locY)));
	}

	/**
	 * Turns the adjusted centre into a top-left corner by subtracting half the width and half the
	 * height.
	 */
	private static Pnt2d adjustLocation(IStateVertexPresentation presentation,
			Rectangle2d frameRect2d, Pnt2d location) {
		location = adjustCenterPoint(presentation, frameRect2d, location);
		return new Pnt2d(location.getX() - presentation.getWidth() / 2,
				location.getY() - presentation.getHeight() / 2);
	}

	/**
	 * Acts only while isPasteCommand is set. It reads the stored frame side, removes both
	 * frame-position style entries in every case, and puts the centre on that side of frameRect2d:
	 * west and east fix x to the left or right edge, north and south fix y to the top or bottom
	 * edge. The other coordinate is clamped into the frame. An empty or unknown side changes
	 * nothing. location itself is changed and returned.
	 */
	private static Pnt2d adjustCenterPoint(IStateVertexPresentation presentation, Rectangle2d frameRect2d, Pnt2d location) {
		double x = location.getX();
		double y = location.getY();
		if (isPasteCommand) {
			String position = presentation.getStyleMapFromKey("frame_element.position");
			presentation.removeStyleMap("frame_element.position");
			presentation.removeStyleMap("frame_element.source_frame.location");
			if (position == null || "".equals(position)) {
				// 位置情報なし
			} else if ("west".equals(position)) {
				if(x != frameRect2d.getMinX()) {
					x = frameRect2d.getMinX();
				}
				if(y < frameRect2d.getMinY()){
					y = frameRect2d.getMinY(); 
				}else if(y > frameRect2d.getMaxY()){
					y = frameRect2d.getMaxY();
				}
			} else if ("east".equals(position)) {
				if(x != frameRect2d.getMaxX()) {
					x = frameRect2d.getMaxX();
				}
				if(y < frameRect2d.getMinY()){
					y = frameRect2d.getMinY(); 
				}else if(y > frameRect2d.getMaxY()){
					y = frameRect2d.getMaxY();
				}
			} else if ("north".equals(position)) {
				if(x < frameRect2d.getMinX()){
					x = frameRect2d.getMinX();
				}else if(x > frameRect2d.getMaxX()){
					x = frameRect2d.getMaxX();
				}
				if(y != frameRect2d.getMinY()) {
					y = frameRect2d.getMinY();
				}
			} else if ("south".equals(position)) {
				if(x < frameRect2d.getMinX()){
					x = frameRect2d.getMinX();
				}else if(x > frameRect2d.getMaxX()){
					x = frameRect2d.getMaxX();
				}
				if(y != frameRect2d.getMaxY()) {
					y = frameRect2d.getMaxY();
				}
			}
		}
		location.set(x, y);
		return location;
	}

	/**
	 * Sets the shared flag read by adjustCenterPoint. It stays set for every later adjustLocation
	 * call until it is set again, so a paste should reset it when it is done.
	 */
	public static void setPasteCommand(boolean b) {
		isPasteCommand = b;
	}
	private static boolean isPasteCommand;
	/**
	 * HYPERLINK_OFFSET is the space the bounds methods add for a hyperlink icon. MINI_ICON_OFFSET
	 * is the space for each mini icon and also the upper limit in getOffset.
	 */
	private static final double HYPERLINK_OFFSET = 15.0;
	private static final double MINI_ICON_OFFSET = 20.0;

	/**
	 * Searches all presentations of the target's own diagram; a null target throws
	 * IllegalArgumentException.
	 */
	public static ILabelPresentation getContainerPresentation(IStateVertexPresentation targetPresentation) {
		if (targetPresentation == null) {
			throw new IllegalArgumentException("presentation is null.");
		}
		List<IUPresentation> presentations = targetPresentation.getDiagram().getPresentations();
		return findContainerPresentation(presentations, targetPresentation);
	}

	/**
	 * Returns the first composite state, in collection order, whose getClients holds the target.
	 * If there is none, an entry or exit point falls back to the diagram's frame, and anything
	 * else gives null. A null argument throws IllegalArgumentException.
	 */
	public static ILabelPresentation findContainerPresentation(Collection<IUPresentation> allPresentations, IStateVertexPresentation targetPresentation) {
		if (allPresentations == null) {
			throw new IllegalArgumentException("presentations is null.");
		}
		if (targetPresentation == null) {
			throw new IllegalArgumentException("targetPresentation is null.");
		}
		Optional<IUPresentation> findFirst = allPresentations.stream()
				.filter(p -> p instanceof ICompositeStatePresentation)
				.filter(p -> getClients((ICompositeStatePresentation)p).contains(targetPresentation))
				.findFirst();
		if (findFirst.isPresent()) {
			return (ILabelPresentation)(findFirst.get());
		}
		if (targetPresentation instanceof IEntryPointPresentation || targetPresentation instanceof IExitPointPresentation) {
			return SimpleDiagram.getFramePresentation(targetPresentation.getDiagram());
		}
		return null;
	}

	/**
	 * Collects the model subvertices of the composite state. For an orthogonal state, the
	 * subvertices of each composite subvertex are taken, and the subvertex itself is added when it
	 * is a UStateVertex. Otherwise the direct subvertices are taken. The result starts with the
	 * presentation's own clients and adds each diagram presentation whose model is in that set,
	 * without repeats.
	 */
	public static List getClients(ICompositeStatePresentation presentation){
	        List<UStateVertex> set=new ArrayList<>();
	        UCompositeState compositeState=(UCompositeState) presentation.getModel();
	        if(compositeState.isOrthogonal()){
	            Iterator<?> it=compositeState.getSubvertexes().iterator();
	            while(it.hasNext()){
	                Object ps=it.next();
	                if(ps instanceof UCompositeState){
	                	UCompositeState cs=(UCompositeState)ps;
	                    set.addAll(cs.getSubvertexes());
	                }
	                if(ps instanceof UStateVertex){
	                    set.add((UStateVertex)ps);
	                }
	            }
	        }else{
	            set.addAll(compositeState.getSubvertexes());
	        }
	        List<IUPresentation> resultList = new ArrayList<>(presentation.getClients());
	        for(IUPresentation ps:presentation.getDiagram().getPresentations()){
	        	if(!resultList.contains(ps) && set.contains(ps.getModel())){
	        		resultList.add(ps);
	        	}
	        }
	        return resultList;
		}

	/**
	 * Returns one rectangle per vertical region line, at left edge plus offset, full height, with
	 * width Double.MIN_VALUE, the smallest positive double. Left edge 50 and offsets [100,220]
	 * give lines at x 150 and 270. getHorizontalRegionLineBoundsRects does the same with y and
	 * height.
	 */
	public static List<Rectangle2d> getVerticalRegionLineBoundsRects(ICompositeStatePresentation presentation) {
		double x = presentation.getMinX();
		double y = presentation.getMinY();
		double width = Double.MIN_VALUE;
		List<Rectangle2d> regionLineBoundsRects = new ArrayList<>();
		double height = presentation.getHeight();
		double[] regionWidths = presentation.getVerticalRegionOffsets();
		for (double regionSubWidth : regionWidths) {
			regionLineBoundsRects.add(new Rectangle2d(
					x + regionSubWidth, y, width, height));
		}
		return regionLineBoundsRects;
	}

	public static List<Rectangle2d> getHorizontalRegionLineBoundsRects(ICompositeStatePresentation presentation) {
		double x = presentation.getMinX();
		double y = presentation.getMinY();
		double height = Double.MIN_VALUE;
		List<Rectangle2d> regionLineBoundsRects = new ArrayList<>();
		double width = presentation.getWidth();
		double[] regionHeights = presentation.getHorizontalRegionOffsets();
		for (double regionSubHeight : regionHeights) {
			regionLineBoundsRects.add(new Rectangle2d(
					x, y + regionSubHeight, width, height));
		}
		return regionLineBoundsRects;
	}

	/**
	 * Offsets are positions measured from the left edge, not widths. Left edge 50, width 300 and
	 * offsets [100,220] give regions at x 50 (w 100), x 150 (w 120) and x 270 (w 80), where the
	 * last width is 300 minus 220. No offsets give an empty list. With a single offset, only the
	 * region left of it is returned.
	 */
	public static List<Rectangle2d> getVerticalRegionBoundsRects(ICompositeStatePresentation presentation) {
		List<Rectangle2d> regionBoundsRects = new ArrayList<>();
		// The vertical line offsets
		double[] verticalLineOffsets = presentation.getVerticalRegionOffsets();
		if(verticalLineOffsets == null || verticalLineOffsets.length == 0) {
			return regionBoundsRects;
		}
		double mainX = presentation.getMinX();
		double y = presentation.getMinY();
		double height = presentation.getHeight();
		regionBoundsRects.add(new Rectangle2d(mainX, y,
					verticalLineOffsets[0], height));
		double x = verticalLineOffsets[0];
		if (verticalLineOffsets.length == 1) {
			return regionBoundsRects;
		}
	
		for (int i = 1; i < verticalLineOffsets.length; i++) {
			double subWidth = verticalLineOffsets[i] - x;
			regionBoundsRects.add(new Rectangle2d(mainX + x, y,
					subWidth, height));
			x += subWidth;
		}
		double lastWidth = presentation.getWidth() - x;
		regionBoundsRects.add(new Rectangle2d(mainX + x, y,
				lastWidth, height));
		return regionBoundsRects;
	}

	/**
	 * Horizontal counterpart of getVerticalRegionBoundsRects: offsets are y positions from the top
	 * edge and every region has the full width. Top 0, height 200 and offsets [60,150] give
	 * heights 60, 90 and 50. With a single offset, only the region above it is returned.
	 */
	public static List<Rectangle2d> getHorizontalRegionBoundsRects(ICompositeStatePresentation presentation) {
		List<Rectangle2d> regionBoundsRects = new ArrayList<>();
		// The horizontal line offsets
		double[] horizontalLineOffsets = presentation.getHorizontalRegionOffsets();
		if(horizontalLineOffsets == null || horizontalLineOffsets.length == 0) {
			return regionBoundsRects;
		}
		double x = presentation.getMinX();
		double mainY = presentation.getMinY();
		double width = presentation.getWidth();
		regionBoundsRects.add(new Rectangle2d(x, mainY,
				width, horizontalLineOffsets[0]));
		double y = horizontalLineOffsets[0];
		if (horizontalLineOffsets.length == 1) {
			return regionBoundsRects;
		}
	
		for (int i = 1; i < horizontalLineOffsets.length; i++) {
			double subHeight = horizontalLineOffsets[i] - y;
			regionBoundsRects.add(new Rectangle2d(x, mainY + y,
					width, subHeight));
			y += subHeight;
		}
		double lastHeight = presentation.getHeight() - y;
		regionBoundsRects.add(new Rectangle2d(x, mainY + y,
				width, lastHeight));
		return regionBoundsRects;
	}
}
