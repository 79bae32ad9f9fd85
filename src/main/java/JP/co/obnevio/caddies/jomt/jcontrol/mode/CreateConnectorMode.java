/*
 * Draws connectors between elements whose models are UConnectableElement. CreateRelationMode
 * collects two endpoints, with isValidSource and isEndpointAllowed gating them during the drag.
 * createRelation re-checks the pair with isValidConnection, builds a ConnectorPresentation with
 * visibility settings from AppConfig and connects its ends. It then runs a CreateConnectorCommand
 * carrying both ends and, for each port on a part, that part's property. The protected hooks
 * applyNameDirection, applyDefaults, applyNameVisibility and createCommand let subclasses change
 * the presentation and the command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.util.AssertUtil;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateConnectorCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ConnectorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import unnamed.DndCommandAction;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コネクタを作成するためのモードです。
 */
public class CreateConnectorMode extends CreateRelationMode {

	/** Logger */
	private static final Logger logger = LoggerFactory
			.getLogger(CreateConnectorMode.class);

	/**
	 * createRelation(MouseEvent)ユーザの操作によるコネクターの作成を行う。
	 */
	@Override
	public void createRelation(MouseEvent e) {

		// プレゼンテーションの作成
		ConnectorPresentation lr = new ConnectorPresentation();

		// ステレオタイプの表示設定
		lr.setStereotypeVisibility(AppConfig.getBoolean("uml.connector.stereotype_visibility"));
		// 制約の表示設定
		lr.setConstraintVisibility(AppConfig.getBoolean("uml.connector.constraint_visibility"));
		// 多重度の表示設定
		lr.setMultiplicityVisibility(AppConfig.getBoolean("uml.connector.multiplicity_visibility"));
		// ロール名の表示設定
		lr.setRoleNameVisibility(AppConfig.getBoolean("uml.connector.role_name_visibility"));

		// An invalid pair shows the invalid_connector message, and reset cancels the gesture
		// before any command exists.
		if (!isValidConnection()) {
			//エラーを表示する
			ErrorReporter.showError("uml",
					"invalid_connector.message");
			reset(); //現在の操作をキャンセルする
			return;
		}

		LabelPresentation srcEnd = null;
		LabelPresentation dstEnd = null;

		// These checks repeat part of isValidConnection; when a model is not connectable, that end
		// stays null and only a warning is issued.
		if (endpoints[0].getModel() instanceof UConnectableElement) {
			srcEnd = (LabelPresentation) endpoints[0];
		} else {
			AssertUtil.warn("Invalid connector");
		}

		if (endpoints[1].getModel() instanceof UConnectableElement) {
			dstEnd = (LabelPresentation) endpoints[1];
		} else {
			AssertUtil.warn("Invalid connector");
		}
		// サブクラスに対してプレゼンテーションの各属性の表示設定を行う。
		applyNameDirection(lr); // 名前の方向の表示設定
		applyDefaults(lr); // その他各属性の表示設定

		// 関連端の可視属性の表示設定を行う。
		lr.setAssociationEndVisibilitykindVisibility(AppConfig.getBoolean("uml.association_end.visibility_kind.visibility"));

		// サブクラスに対して関連線に折れ点を設定する
		setBendPoints(lr);
		// 関連端集中時など、始点のバラけさせ方を変える
		setSourceEndSpread(lr, srcEnd, dstEnd);
		// 両端のプレゼンテーションを設定する
		connectEnds(lr, dstEnd, srcEnd);

		//図の中で一番小さいデプス-1をコネクタのデプスとする。
		int depth = PresentationUtil.getMinDepth(diagramView.getDiagram());
		// One below the diagram's smallest depth places the connector in front; for example, a
		// minimum of 3 gives 2.
		lr.setDepth(depth - 1);

		// 名前の表示をセットする
		applyNameVisibility(lr.getNamePresentation());

		// カーソルを通常に戻します
		hitTester.resetCursor();

		//コネクターを作成するためにコマンドオブジェクトを作成する
		CreateConnectorCommand newCommand = createCommand();
		newCommand.setSource(srcEnd); // 出力側
		newCommand.setTarget(dstEnd); // 入力側
		newCommand.setEndProperties(getEndProperties()); // 各端点のパートのプロパティ
		newCommand.setPresentation(lr);
		newCommand.setDiagram(diagramView.getDiagram());
		String res = "jude.create_connector_command";
		// The displayed command name is looked up from the resource key through AppContext rather
		// than being a fixed string.
		String commandName = AppContext.getInstance().getString(res);
		newCommand.setShiftDown(e.isShiftDown());

		performAction(new DndCommandAction(e.getSource(), e.getID(),
				commandName, newCommand, e.getModifiers()));
		e.consume();

	}

	/**
	 * サブクラスに対して、コネクターの表示設定を行う。
	 * 
	 * @param lr
	 *            作成されたプレゼンテーション
	 */
	protected void applyNameDirection(ConnectorPresentation lr) {
		lr.setNameDirectionVisible(AppConfig.getBoolean("uml.connector.name_direction_visibility"));
	}

	/**
	 * サブクラスで、オブジェクトの表示設定を行うためのメソッドです。
	 * 
	 * @param lr
	 *            作成されたプレゼンテーション
	 */
	protected void applyDefaults(ConnectorPresentation lr) {
	}

	/**
	 * サブクラスに対して名前の表示設定を行う。
	 * 
	 * @param name
	 *            名前のプレゼンテーション
	 */
	protected void applyNameVisibility(ILabelPresentation name) {
		// A connector without a name presentation is left untouched.
		if (name != null) {
			name.setVisibility(AppConfig.getBoolean("uml.connector.name_visibility"));
		}
	}

	/**
	 * コマンドオブジェクトを返すように指定してください。
	 * 
	 * @return コマンドオブジェクト
	 */
	protected CreateConnectorCommand createCommand() {
		return new CreateConnectorCommand();
	}

	/**
	 * 各エンドポイントについて、パートのポートであればそのパートのプロパティを、
	 * そうでなければ null を並べたリストを返します。
	 * 
	 * @return プロパティのリスト
	 */
	private List getEndProperties() {
		// The list holds one entry per endpoint in the same order, so index 0 belongs to the
		// source and index 1 to the target. For example, a port on a part connected to a plain
		// port gives [that part's UProperty, null]. Each endpoint is cast to IRectPresentation.
		List values = new ArrayList(2);
		for (int i = 0; i < endpoints.length; i++) {
			values.add(i, getPartProperty((IRectPresentation) endpoints[i]));
		}
		return values;
	}

	/**
	 * パートのポートであれば、そのパートのプロパティを返します。
	 * 
	 * @param rect
	 * @return パートのプロパティ、それ以外は null
	 */
	private UProperty getPartProperty(final IRectPresentation rect) {
		UProperty partProperty = null;
		if (isPortOfPart(rect)) {
			// For a port on a part, server 0 is the part presentation, and its model is taken as
			// the part's UProperty.
			partProperty = (UProperty) rect.getServer(0).getModel();
		}
		return partProperty;
	}

	/**
	 * コネクターを引くことができるかどうか判定する
	 */
	protected boolean isValidConnection() {
		// The pair is rejected in any of these cases: either model is not connectable, both ends
		// are the same element, the ends resolve to different containers, one end is a port of the
		// part at the other end, both are ports of the same part, or both are ports of one owner
		// that is not a part.
		if (!(endpoints[0].getModel() instanceof UConnectableElement)
				|| !(endpoints[1].getModel() instanceof UConnectableElement)) {
			return false;
		}
		if (isSameModel() || !isSameContainer() || isServerOf()
				|| isSameServerPart() || isSamePortOwner()) {
			return false;
		}
		return true;
	}

	/**
	 * 2つのポートが同じものに所属しているかどうかチェックします。
	 * 
	 * @return 同じポートのオーナーの場合、true を返します。
	 */
	protected boolean isSamePortOwner() {
		// Ports on parts are excluded here because isSameServerPart covers them; only the owner at
		// server index 0 is compared.
		if ((endpoints[0] instanceof IPortPresentation)
				&& (endpoints[1] instanceof IPortPresentation)
				&& (!isPortOfPart((IRectPresentation) endpoints[0]))
				&& (!isPortOfPart((IRectPresentation) endpoints[1]))) {
			if (endpoints[0].getServer(0) == endpoints[1].getServer(0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 線を引く2つのポートが同じパートに所属しているかを確認する。
	 * 
	 * @return true 同じパートに所属する場合
	 */
	protected boolean isSameServerPart() {
		if (isPortOfPart((IRectPresentation) endpoints[0])
				&& isPortOfPart((IRectPresentation) endpoints[1])) {
			// Two ports count as being on the same part when their parts are the same presentation
			// or show the same model element, so two views of one part are also caught.
			if ((endpoints[0].getServer(0) == endpoints[1].getServer(0))
					|| (endpoints[0].getServer(0).getModel() == endpoints[1]
							.getServer(0).getModel())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 一方のポートが所属するパートが、もう一方のエンドポイントであるかを確認する。
	 * 
	 * @return true もう一方のエンドポイントがポートの所属するパートである場合
	 */
	protected boolean isServerOf() {
		// ポートがパートに所属する場合
		if (isPortOfPart((IRectPresentation) endpoints[0])) {
			// When the first endpoint is a port of a part, only it is checked; the second endpoint
			// is examined only when the first is not such a port.
			if ((endpoints[1] == endpoints[0].getServer(0))
					|| (endpoints[1].getModel() == endpoints[0].getServer(0)
							.getModel())) {
				return true;
			}
		}
		// ポートがパートに所属する場合
		else if (isPortOfPart((IRectPresentation) endpoints[1])) {
			if ((endpoints[0] == endpoints[1].getServer(0))
					|| (endpoints[0].getModel() == endpoints[1].getServer(0)
							.getModel())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 同じモデルかを判断します
	 * 
	 * @return 同じプレゼンテーションまたは同じモデルの場合 true
	 */
	protected boolean isSameModel() {
		// Comparing models catches two presentations of the same element, not only a presentation
		// connected to itself.
		return (endpoints[0] == endpoints[1])
				|| (endpoints[0].getModel() == endpoints[1].getModel()
						? true
						: false);
	}

	/**
	 * 2つのエンドポイントが同じコンテナに属しているかを返します。
	 */
	private boolean isSameContainer() {
		// Both ends must resolve to the same container presentation through getEndContainer.
		return (getEndContainer(endpoints[0]) == getEndContainer(endpoints[1]))
				? true
				: false;
	}

	/**
	 * ピックの深さを返します。
	 */
	@Override
	protected int getPickDepth() {
		return 4;
	}

	@Override
	public boolean isValidSource(IJomtPresentation p) {

		if (p != null) {
			// Any presentation whose model is a UConnectableElement can start a connector; null
			// cannot.
			return p.getModel() instanceof UConnectableElement;
		}
		return false;

	}

	/**
	 * コネクターを引くことができるかどうかを返します。
	 */
	@Override
	protected boolean isEndpointAllowed() {
		// The drag-time check and the final check in createRelation apply the same rules.
		return isValidConnection();
	}

	private boolean isPortOfPart(final IRectPresentation server) {
		// A port counts as being on a part only when its server at index 0 is an
		// IPartPresentation; ports on any other owner return false.
		if (server instanceof IPortPresentation) {
			if (server.getServer(0) instanceof IPartPresentation) {
				return true;
			}
		}
		return false;
	}

	/**
	 * エンドポイントのコンテナを返します。コンテナがない場合はサーバを、
	 * サーバがパートの場合はそのパートのコンテナを返します。
	 */
	private IRectPresentation getEndContainer(final IJomtPresentation endpoint) {
		// Without a container, the end falls back to its server at index 0, and a part server is
		// replaced by the part's own container. For example, a port on a part inside S resolves to
		// S, the same as a part placed directly in S.
		IRectPresentation parent = endpoint.getContainer();
		if (parent == null) {
			parent = (IRectPresentation) endpoint.getServer(0);
			if (parent instanceof IPartPresentation) {
				parent = ((IPartPresentation) parent).getContainer();
			}
		}
		return parent;
	}
}
