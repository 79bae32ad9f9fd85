/*
 * Answers stereotype questions for drawing and validation. It builds "<<name>>" labels from an
 * element's stereotypes and measures them with a font. It decides whether an element or stereotype
 * may be drawn as an icon by looking the stereotype string up in comma-separated lists from the
 * stereotype properties. It supplies fixed icon and label sizes per stereotype name and a set of
 * predicates that test an element's stereotype string for a given name. It also checks whether a
 * stereotype suits an element, consulting flow-chart default templates for flow-chart elements.
 * updateMainStereotype applies the icon rule back onto an element's presentations.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.util.StringSplitter;
import JP.co.obnevio.caddies.jomt.jutil.ProfileUtilities;
import JP.co.obnevio.caddies.jomt.jutil.StereotypeDisplayRule;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import com.fenralia.judebiz.model.ActivityTemplateProperties;
import com.fenralia.judebiz.model.FlowChartChecker;
import com.fenralia.judebiz.model.TemplateDefinition;

import java.awt.Font;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ステレオタイプに関するユーティリティクラスです。
 *
 */
public class StereotypeUtil {

    /**
     * クラスの場合のステレオタイプです。
     */
    public static final List CLASS_STEREOTYPE_NAMES = 
        Collections.unmodifiableList(Arrays.asList(new String[]{
        "Java Class", "C# Class", "C++ Class"}));

    /**
     * 属性の場合のステレオタイプです。
     */
    public static final List ATTRIBUTE_STEREOTYPE_NAMES = 
        Collections.unmodifiableList(Arrays.asList(new String[]{
        "Java Attribute", "C# Attribute", "C++ Attribute"}));

    /**
     * 操作の場合のステレオタイプです。
     */
    public static final List OPERATION_STEREOTYPE_NAMES = 
        Collections.unmodifiableList(Arrays.asList(new String[]{
        "Java Method",    "C# Method",    "C++ Method"    }));

    /**
     * Used only to log the default template paths while searching them.
     */
    private static final Logger LOG = 
        LoggerFactory.getLogger(StereotypeUtil.class);

    /**
     * ステレオタイプを文字列化します。
     *
     * @param modelElement モデルエレメント
     * @return ステレオタイプの一覧
     */
    public static List getStereotypeLabels(UModelElement modelElement) {
        List labels = new ArrayList();
        if (modelElement != null) {
            List stereotypes = modelElement.getStereotypes();
            List stereos = null;
            try{
                // The class and method are both named by application properties. The method is
                // looked up with the signature (UModelElement, List) and invoked on a fresh
                // instance of that class; its result is treated as a list of UStereotype.
                String className = AppContext.getApplicationProperties().getProperty("jude.classifier_presentation_util");
                String methodName = AppContext.getApplicationProperties().getProperty("jude.object_presentation_util_method");
                Class clazz = Class.forName(className);
                Method method = clazz.getMethod(methodName, new Class[]{UModelElement.class, List.class});
                Object[] args = new Object[]{modelElement, stereotypes};
                stereos = (List)method.invoke(clazz.newInstance(), args);
                
            } catch (Exception e) {
            	// Any failure on the reflective path drops to this call, including an unset class
            	// property, since Class.forName on null throws.
            	stereos = ProfileUtilities.getStereotypes(modelElement, modelElement.getStereotypes());
            }
            for (Iterator i = stereos.iterator(); i.hasNext();) {
            	UStereotype stereotype = (UStereotype)i.next();
                String stStr = stereotype.getNameString();
                // A stereotype named entity becomes the label "<<entity>>"; the labels keep the
                // order of the stereotype list.
                stStr = "<<" + stStr + ">>";
                labels.add(stStr);
            }
        }
        return labels;
    }

    /**
     * ステレオタイプの幅の最大値を取得します。
     * @param modelElement モデル要素
     * @param font 表示に使用するフォント
     * @return ステレオタイプの幅の最大値
     */
    public static double getMaxStereotypeWidth(UModelElement modelElement, Font font) {
        // An element with no stereotypes, or a null element, gives 0.0.
        double width = 0.0;
        List stereotypes = StereotypeUtil.getStereotypeLabels(modelElement);
        for (Iterator i = stereotypes.iterator(); i.hasNext();) {
            String stereotype = (String)i.next();
            // The width is measured on the full label, angle brackets included.
            width = Math.max(TextMeasure.getTextWidth(font, stereotype), width);
        }
        return width;
    }

    /**
     * ステレオタイプの幅の合計値を取得します。
     * @param modelElement モデル要素
     * @param font 表示に使用するフォント
     * @return ステレオタイプの幅の合計値
     */
    public static double getTotalStereotypeWidth(UModelElement modelElement, Font font) {
        double totalWidth = 0.0;
        List stereotypes = StereotypeUtil.getStereotypeLabels(modelElement);
        for (Iterator i = stereotypes.iterator(); i.hasNext();) {
            String stereotype = (String)i.next();
            // No spacing is added between labels; two labels 30 and 50 wide give 80.
            totalWidth = totalWidth + TextMeasure.getTextWidth(font, stereotype);
        }
        return totalWidth;
    }

    /**
     * Three configuration flags gate the checks. A use case or subsystem base makes the role an
     * icon when its flag is on. && binds tighter than ||, so each type test pairs with its own
     * flag. Otherwise the base's stereotype string must be one of the fixed names, with domain
     * allowed only when the package-icon flag is set. A null base gives false.
     */
    public static boolean isIconClassifierRole(UClassifierRole classifierRole) {
        boolean allowUseCaseBase = AppConfig.getBoolean("basic.seq_col.allow_usecase_base_class");
        boolean allowUSubsystemBase = AppConfig.getBoolean("basic.seq_col.allow_subsystem_base_class");
        boolean allowIcon = AppConfig.getBoolean("basic.seq_col.use_package_icon_domain_base_class");
        UClassifier baseClass = classifierRole.getBase();
        if (baseClass instanceof UUseCase && allowUseCaseBase || baseClass instanceof USubsystem
                && allowUSubsystemBase) return true;
        if (baseClass != null){
            String stereotype = baseClass.getStereotypeString();
            if ("interface".equals(stereotype)
                    || "actor".equals(stereotype)
                    || "control".equals(stereotype)
                    || "boundary".equals(stereotype)
                    || "entity".equals(stereotype)
                    || "information".equals(stereotype) || ("domain".equals(stereotype) && allowIcon)) return true;
        }
        return false;
    }

    /**
     * モデル要素がアイコンになり得るかを返します。
     * stereotypes.classifier.can_be_icon (オブジェクトの場合は stereotypes.object.can_be_icon)
     * に合致するステレオタイプを持っていれば、アイコンになり得ます。
     *
     * @param modelElement モデル エレメント
     * @return モデル要素がアイコンになり得る場合は true 、そうでない場合は false
     */
    public static boolean canBeIcon(UModelElement modelElement) {
        if (modelElement == null)return false;
        String stereotype = modelElement.getStereotypeString();
        // Classifier roles and instances are checked against the object list; every other element
        // is checked against the classifier list.
        if(modelElement instanceof UClassifierRole || modelElement instanceof UInstance){
            return containsStereotypeName("stereotypes.object.can_be_icon", stereotype);
        }
        return containsStereotypeName("stereotypes.classifier.can_be_icon", stereotype);
    }

    /**
     * ステレオタイプがアイコンになり得るかを返します。
     *
     * @param sterotype ステレオタイプ
     * @return ステレオタイプがアイコンになり得る場合は true 、そうでない場合は false
     */
    public static boolean canClassifierBeIcon(String sterotype) {
        return containsStereotypeName("stereotypes.classifier.can_be_icon", sterotype);
    }

    /**
     * インスタンス図に使用される stereotypes.object.can_be_icon に
     * 合致するステレオタイプかを返します。
     *
     * @param stereotype ステレオタイプ
     * @return ステレオタイプがアイコンになり得る場合は true 、そうでない場合は false
     */
    public static boolean canObjectBeIcon(String stereotype){
        return containsStereotypeName("stereotypes.object.can_be_icon", stereotype);
    }

    public static boolean canActionStateBeIcon(String stereo){
        boolean actionState = containsStereotypeName("stereotypes.action_state.can_be_icon", stereo);
        if(actionState)return true;
        // A stereotype missing from the action-state list still counts when the display rules map
        // it to an icon type.
        String typeStr = StereotypeDisplayRule.findIconType(stereo);
        if(typeStr != null)return true;
        return false;
    }

    public static boolean canFlowChartOutTextBeIcon(String stereo){
        boolean outTextElement = containsStereotypeName("stereotypes.flow_chart.out_text_icon", stereo);
        if(outTextElement)return true;
        return false;
    }

    public static boolean canObjectFlowStateBeIcon(UObjectFlowState flowState){
        UClassifier clazz = flowState.getType();
        // Only a type wrapped in UClassifierInState is considered. An artifact inner type is
        // rejected, and a missing inner type is looked up as an empty stereotype string.
        if(clazz != null && clazz instanceof UClassifierInState){
            UClassifierInState clazzInState = (UClassifierInState)clazz;
            UClassifier innerClazz = clazzInState.getType();
            if(innerClazz instanceof UArtifact){
                return false;
            }
            String stereo = "";
            if(innerClazz != null){
                stereo = innerClazz.getStereotypeString();
            }
            return canObjectFlowStateStereotypeBeIcon(stereo);
        }
        return false;
    }

    public static boolean canObjectFlowStateStereotypeBeIcon(String stereotype){
        return containsStereotypeName("stereotypes.object_flow_state.can_be_icon", stereotype);
    }

    /**
     * Matching is exact and case-sensitive, and a null stereotype never matches. The property is
     * re-read and re-split on every call.
     */
    private static boolean containsStereotypeName(String key,String stereotype) {
        List stereotypeNames = getStereotypeNames(key);
        for (Iterator i = stereotypeNames.iterator(); i.hasNext(); ) {
            String stereotypeName = (String) i.next();
            if (stereotypeName.equals(stereotype)){
            	return true;
        }
        }
        return false;
    }

    private static List getStereotypeNames(String key) {
        List stereotypeNames = new ArrayList();
        String conf = getStereotypeSetting(key);
        // A key absent from the stereotype properties yields an empty list, so every lookup under
        // it answers false.
        String[] names = conf != null ?
                StringSplitter.split(conf,",") : null;
        if (names == null) return stereotypeNames;
        for (int i = 0; i < names.length; i++) {
            stereotypeNames.add(names[i]);
        }
        return stereotypeNames;
    }

    private static String getStereotypeSetting(String key) {
        return AppContext.getStereotypeProperties().getProperty(key);
    }

    private static boolean hasStereotype(UModelElement model, String string) {
        // The whole value of getStereotypeString is compared, so only a single matching string
        // counts.
        if (model == null || string == null) return false;
        return string.equals(model.getStereotypeString());
    }

    public static boolean isInterfaceClassifier(UModelElement model) {
        // The stereotype is tested first, so a non-classifier with the interface stereotype still
        // gives false.
        return StereotypeUtil.hasStereotype(model, "interface") && model instanceof UClassifier;
    }

    public static boolean isUse(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "use");
    }

    public static boolean isRealize(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "realize");
    }

    public static boolean isDeriveReqt(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "deriveReqt");
    }

    public static boolean isCopy(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "copy");
    }

    public static boolean isSatisfy(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "satisfy");
    }

    public static boolean isVerify(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "verify");
    }

    public static boolean isRefine(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "refine");
    }

    public static boolean isTrace(UModelElement model) {
        return StereotypeUtil.hasStereotype(model, "trace");
    }

    public static double getIconWidth(UModelElement model) {
        String stereotype = model.getStereotypeString();
        // The icon sizes are fixed per stereotype; for example, boundary gives a 60 by 40 icon. An
        // unlisted stereotype gives 0 here and in the three size methods that follow.
        if ("interface".equals(stereotype)){//Lollipopインタフェース
            return 20;
        }else if ("actor".equals(stereotype)){//アクター
            return 40;
        }else if ("control".equals(stereotype)){//コントロールクラス
            return 40;
        }else if ("boundary".equals(stereotype)){//バウンダリクラス
            return 60;
        }else if ("entity".equals(stereotype)){//エンティティ
            return 40;
        }else if ("information".equals(stereotype)){//情報
            return 45;
        }
        return 0;
    }

    public static double getIconHeight(UModelElement model) {
           String stereotype = model.getStereotypeString();
           if ("interface".equals(stereotype)){//Lollipopインタフェース
               return 20;
           }else if ("actor".equals(stereotype)){//アクター
               return 20;
           }else if ("control".equals(stereotype)){//コントロールクラス
               return 25;
           }else if ("boundary".equals(stereotype)){//バウンダリクラス
               return 40;
           }else if ("entity".equals(stereotype)){//エンティティ
               return 25;
           }else if ("information".equals(stereotype)){//情報
               return 30;
           }
           return 0;
       }

    /**
     * These label sizes follow the same stereotype table as the icon sizes but use their own
     * values; actor gives 55 by 25.
     */
    public static double getIconLabelWidth(UModelElement model) {
        String stereotype = model.getStereotypeString();
        if ("interface".equals(stereotype)){//Lollipopインタフェース
            return 20;
        }else if ("actor".equals(stereotype)){//アクター
            return 55;
        }else if ("control".equals(stereotype)){//コントロールクラス
            return 40;
        }else if ("boundary".equals(stereotype)){//バウンダリクラス
            return 40;
        }else if ("entity".equals(stereotype)){//エンティティ
            return 40;
        }else if ("information".equals(stereotype)){//情報
            return 35;
        }
        return 0;
    }

    public static double getIconLabelHeight(UModelElement model) {
        String stereotype = model.getStereotypeString();
        if ("interface".equals(stereotype)){//Lollipopインタフェース
            return 20;
        }else if ("actor".equals(stereotype)){//アクター
            return 25;
        }else if ("control".equals(stereotype)){//コントロールクラス
            return 25;
        }else if ("boundary".equals(stereotype)){//バウンダリクラス
            return 25;
        }else if ("entity".equals(stereotype)){//エンティティ
            return 25;
        }else if ("information".equals(stereotype)){//情報
            return 20;
        }
        return 0;
    }

    /**
     * <<internal_connector>>のチェックです。
     *
     * @param model 調査するモデルエレメント
     * @return <<internal_connector>> の場合は true そうでない場合は false
     */
    public static boolean isInternalConnector(UModelElement model) {
        // The stereotype only counts on an action state; other element kinds give false.
        return model instanceof UActionState
        && "internal_connector".equals(model.getStereotypeString());
    }

    /**
     * <<accept_time_event>>のチェックです。
     *
     * @param model 調査するモデルエレメント
     * @return <<accept_time_event>> の場合は true そうでない場合は false
     */
    public static boolean isAcceptTimeEvent(UModelElement model) {
        return model instanceof UActionState
            && "accept_time_event".equals(model.getStereotypeString());
    }

    /**
     * <<flow_final_node>>のチェックです。
     *
     * @param model 調査するモデルエレメント
     * @return <<flow_final_node>> の場合は true そうでない場合は false
     */
    public static boolean isFlowFinalNode(UModelElement model) {
        return model instanceof UActionState
            && "flow_final_node".equals(model.getStereotypeString());
    }

    public static boolean isActor(UModelElement model) {
        return (model instanceof UClassifier && hasStereotype(model, "actor"));
    }

    public static boolean isControl(UModelElement model) {
        return (model instanceof UClassifier && hasStereotype(model, "control"));
    }

    public static boolean isBoundary(UModelElement model) {
        return (model instanceof UClassifier && hasStereotype(model, "boundary"));
    }

    public static boolean isEntity(UModelElement model) {
        return (model instanceof UClassifier && hasStereotype(model, "entity"));
    }

    public static boolean isRequirementDependency(UDependency dependency) {

        // Only the first supplier is examined, so the dependency must have at least one supplier.
        UModelElement su = (UModelElement) dependency.getSupplier().get(0);
        if (su instanceof UClassifier
                && ClassifierKinds.isRequirement((UClassifier) su)) {

            // A dependency toward a requirement qualifies only with one of these six stereotype
            // strings.
            if (StereotypeUtil.isCopy(dependency)
                    || StereotypeUtil.isDeriveReqt(dependency)
                    || StereotypeUtil.isSatisfy(dependency)
                    || StereotypeUtil.isVerify(dependency)
                    || StereotypeUtil.isRefine(dependency)
                    || StereotypeUtil.isTrace(dependency)) {

                return true;
            }
        }
        return false;
    }

    public static boolean isClassStereotype(UStereotype stereotype){
        // The names are matched exactly and are wider than CLASS_STEREOTYPE_NAMES, which lacks
        // enum, delegate, union and struct.
        return stereotype.getNameString().equals("Java Class")
            || stereotype.getNameString().equals("C# Class")
            || stereotype.getNameString().equals("C++ Class")
            || stereotype.getNameString().equals("enum")
            || stereotype.getNameString().equals("delegate")
            || stereotype.getNameString().equals("union")
            || stereotype.getNameString().equals("struct");
    }

    /**
     * 与えられた要素とステレオタイプが適切な組み合わせかどうかを返します。
     *
     * @param element 要素
     * @param stereotype ステレオタイプ
     */
    public static boolean isValidStereotype(UModelElement element, UStereotype stereotype) {
        // For a usage, the branch applies only when the given stereotype is the element's first.
        // Its answer then depends on the element's stereotype string being realize or use, not on
        // the given stereotype. Branch order matters, because an element matching an earlier
        // branch is never tested against a later one.
        if (element instanceof UUsage && isFirstStereotype(element, stereotype)) {
            return isRealize(element) || isUse(element);
        } else if (element instanceof UClassifier) {
            return CLASS_STEREOTYPE_NAMES.contains(stereotype.getNameString());
        } else if (element instanceof UAttribute) {
            return ATTRIBUTE_STEREOTYPE_NAMES.contains(stereotype.getNameString());
        } else if (element instanceof UOperation || element instanceof UParameter) {
            return OPERATION_STEREOTYPE_NAMES.contains(stereotype.getNameString());
        } else if (FlowChartChecker.isFlowChartElement(element)) {
            // For flow-chart elements, a stereotype is valid when any default activity template
            // lists its name.
            return existsInDefaultTemplate(stereotype.getNameString());
        } else {
            return false;
        }
    }

    private static boolean existsInDefaultTemplate(String name) {
        ActivityTemplateProperties atp = ActivityTemplateProperties.getInstance();
        // Template indices are one-based and run up to getDefaultTemplateNumber() inclusive; with
        // three templates, indices 1, 2 and 3 are read.
        for(int index = 1; index < atp.getDefaultTemplateNumber()+1; index++) {
            String path = atp.getDefaultTemplatePath(index);
            LOG.debug(path);
            if (templateContainsStereotype(path, name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean templateContainsStereotype(String path, String name) {
        // A TemplateDefinition is built from the path on every check, and its entries are read
        // with one-based indices as well.
        TemplateDefinition tpd = new TemplateDefinition(path, true);
        int entryCount = tpd.getEntryCount();
        for (int i = 1; i < entryCount + 1; i++) {
            String[] list = tpd.getEntryNames(i);
            if (Arrays.asList(list).contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFirstStereotype(UModelElement element, UStereotype stereotype) {
        List list = element.getStereotypes();
        if (!list.contains(stereotype)) {
            // The stereotype must already be on the element; otherwise this throws rather than
            // answering false.
            throw new IllegalArgumentException();
        }
        return ((UStereotype)list.get(0)).equals(stereotype);
    }

    public static UModelElement getExtendedElement(UStereotype stereotype) {
        List list = stereotype.getExtendedElements();
        // Yields the first extended element, or null when the stereotype is attached to nothing.
        return list.isEmpty() ? null : (UModelElement) list.get(0);
    }

    public static boolean isSpecialStereotype(UStereotype stereotype) {
        UModelElement element = getExtendedElement(stereotype);
        String stereotypeName = stereotype.getNameString();
        // A requirement classifier accepts only requirement; the test-case check is reached only
        // when the classifier is not a requirement.
        if (element instanceof UClassifier) {
            UClassifier classifier = (UClassifier)element;
            if (ClassifierKinds.isRequirement(classifier)) {
                return "requirement".equals(stereotypeName);
            } else if (ClassifierKinds.isTestCase(classifier)) {
                return "testCase".equals(stereotypeName);
            }
        }
        if (element instanceof UInclude) {
            return "include".equals(stereotypeName);
        }
        if (element instanceof UExtend) {
            return "extend".equals(stereotypeName);
        }
        // isFirstStereotype runs before the name checks, so a stereotype missing from an action
        // state's list raises IllegalArgumentException. The three checks that follow test the
        // element's stereotype string, not the given stereotype's name.
        if (element instanceof UActionState
                && isFirstStereotype(element, stereotype)  ) {
            return isInternalConnector(element)
                    || isAcceptTimeEvent(element)
                    || isFlowFinalNode(element);
        }
        if (element instanceof UDependency
                && isFirstStereotype(element, stereotype)) {
            return isRequirementDependency((UDependency)element);
        }
        return false;
    }

    public static boolean isBusinessStereotype(UStereotype stereotype){
        UModelElement element = getExtendedElement(stereotype);
        String stereotypeName = stereotype.getNameString();

        // For a message whose first stereotype is the given one, only create and destroy count;
        // any other name stops the search with false.
        if(element instanceof UMessage && isFirstStereotype(element,stereotype)){
            if("create".equals(stereotypeName) || "destroy".equals(stereotypeName)){
                return true;
            }else{
                return false;
            }
        }

        // Actor, entity and control are judged from the element's stereotype string, and
        // isFirstStereotype runs only for use cases. For these elements, only the name business
        // counts.
        if (isActor(element) || isEntity(element) || isControl(element) || (element instanceof UUseCase && isFirstStereotype(element, stereotype))) {
            return "business".equals(stereotypeName);
        }

        return false;
    }

    /** After the main stereotype changed: a presentation drawn as a stereotype icon that the new one has none for becomes a box. */
    public static void updateMainStereotype(UModelElement element) {
        // If the element's stereotype can still be drawn as an icon, its presentations are left as
        // they are.
        if (StereotypeUtil.canBeIcon(element)) {
            return;
        }
        for (Object p : element.getPresentations()) {
            // Only presentations with notation type 1 are changed; presentations with any other
            // notation type keep theirs.
            if (p instanceof IJomtPresentation && ((IJomtPresentation) p).getNotationType() == 1) {
                ((IJomtPresentation) p).setNotationType(0);
            }
        }
    }
}
