/*
 * Lets the user pick one template class from a given list of classifiers. It shows the choices
 * with TemplateClassRenderer, selects the first entry when the list has any, and puts OK and
 * Cancel below. The caller reads getResult after the dialog closes: 1 means OK and 2 means cancel.
 * Only when the result is 1 is getSelectedClassifier sure to be non-null, because OK is refused
 * while nothing is selected. Cancel, the Escape key and OK all close the dialog with dispose().
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

/**
 * テンプレートクラス選択ダイアログ。<br>
 */
public class TemplateClassDialog
		extends BaseDialog
		implements ActionListener {

	/**
	 * Starts at 2 (cancel), so any way of closing the dialog other than OK reports a cancel.
	 */
	private int result = 2;

	private DefaultListModel listModel = null;
	private JList classList = null;
	private List classifiers = null;

	/**
	 * コンストラクタ<br>
	 *
	 * @param parent 親フレーム
	 * @param classifiers テンプレートクラスの候補リスト
	 */
	public TemplateClassDialog(Frame parent, List classifiers) {
		super(parent, true);
		// The list is kept so createListPanel can fill the model from it, which means it must be
		// set before that call.
		this.classifiers = classifiers;
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createListPanel(), BorderLayout.CENTER);
    contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
		setTitle(localize("ui.select_template_class_dialog.title.label"));
		pack();
		// Placed after pack() so the window is centred using its final size.
		setLocationRelativeTo(parent);
	}

	/**
	 * クラス選択パネルを作成する。<br>
	 *
	 * @return JPanel クラス選択パネル
	 */
	private JPanel createListPanel() {
		JLabel titleLabel = new JLabel(
				localize("ui.template_class_list.title.label"));
		// This local result shadows the int field of the same name and has no effect on the
		// dialog's return value.
		JPanel result = new JPanel(new BorderLayout());
		listModel = new DefaultListModel();
		classList = new JList(listModel);
		result.add(titleLabel, BorderLayout.PAGE_START);
		result.add(new JScrollPane(classList), BorderLayout.CENTER);
		// Single selection, so getSelectedClassifier can return at most one class.
		classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		classList.setCellRenderer(new TemplateClassRenderer(this));
		fillModel(listModel);
		if (!listModel.isEmpty()) {
			// Preselecting the first entry lets OK work without a click; an empty list leaves
			// nothing selected, and OK then shows an error.
			classList.setSelectedIndex(0);
		}
		return result;
	}

	/**
	 * 引数で指定されたリスト(classifiers)からデフォルトモデルを作成する。<br>
	 *
	 * @param model 選択項目はここに格納する
	 */
	@SuppressWarnings("unchecked")
	private void fillModel(DefaultListModel model) {
		for (Iterator it = classifiers.iterator(); it.hasNext();) {
			// Each element must be a UClassifier, or this throws ClassCastException; a null list
			// throws NullPointerException.
			UClassifier classifier = (UClassifier) it.next();
			model.addElement(classifier);
		}
	}

	/**
	 * ボタンパネルを作成する。<br>
	 *
	 * @return ボタンパネル
	 */
	private JPanel createButtonPanel() {
		JButton okButton = new JButton(
				localize("projectview.button.ok.label")); // NOI18N
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton(
				localize("projectview.button.cancel.label")); // NOI18N
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(this);
    JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    //Mac環境下の場合、他のOS環境と逆の配置とする。
    if(AppContext.isMac()){
      buttonPane.add(cancelButton);
      buttonPane.add(okButton);
    }else{
      buttonPane.add(okButton);
      buttonPane.add(cancelButton);
    }

		JPanel result = new JPanel(new BorderLayout());
		result.add(new JSeparator(), BorderLayout.NORTH);
		result.add(buttonPane, BorderLayout.SOUTH);
		return result;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("CANCEL")) {
			result = 2;
			dispose();
		} else if (e.getActionCommand().equals("OK")) {
			// With nothing selected, the error is shown and the method returns early, so the
			// dialog stays open and result keeps its previous value.
			if (classList.getSelectedIndex() < 0) {
				ErrorReporter.showError("app",
						"ask_select_a_template_class.message");
				return;
			}
			result = 1;
			dispose();
		}
	}

	/**
	 * <code>AppContext.getInstance().getString(key)</code> のショートカット<br>
	 *
	 * @param key メッセージID
	 * @return 国際化文字列
	 */
	private String localize(String key) {
		return AppContext.getInstance().getString(key);
	}

	/**
	 * リターン値を返す。<br>
	 * 値はOK(1)/CANCEL(2)のいずれか。<br>
	 *
	 * @return リターン値
	 */
	public int getResult() {
		return result;
	}

	/**
	 * 選択されたクラスを返す。<br>
	 *
	 * @return 選択されたクラス
	 */
	public UClassifier getSelectedClassifier() {
		// Returns null when nothing is selected, which JList signals this way.
		return (UClassifier) classList.getSelectedValue();
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Escape counts as cancel, the same as the Cancel button.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			result = 2;
			dispose();
		}
	}

}
