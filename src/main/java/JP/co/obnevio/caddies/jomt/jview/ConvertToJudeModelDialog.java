/*
 * Shows the conversion table together with OK and Cancel buttons. createModel picks the
 * ER-specific table when the diagram type is exactly "ER Diagram" and the plain conversion table
 * otherwise. It stores the result in the inherited tablePanel, which layoutContent then sizes and
 * places above the button row. Both buttons send their action commands ("OK" and "CANCEL") to this
 * dialog, and the inherited handler acts on them. configureView adds nothing.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ConvertToJudeModelDialog extends TableDialogBase{

	@SuppressWarnings("unchecked")
	public ConvertToJudeModelDialog(JFrame owner,List selectedList,String diagramType) {
		super(owner,selectedList,diagramType);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void layoutContent(List targetList) {
		// Reads tablePanel, so createModel must already have run; otherwise this throws
		// NullPointerException.
		tablePanel.setPreferredSize(new Dimension(500, 150));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(tablePanel,BorderLayout.CENTER);

        JPanel buttonPanel = createButtonPanel();
        JPanel content = new JPanel(new BorderLayout());
        content.add(BorderLayout.CENTER, panel);
        content.add(BorderLayout.SOUTH, buttonPanel);
        getContentPane().add(content);
        setTitle(getDialogTitle());
        // pack() comes last so the size takes in the preferred size set above and the buttons
        // added just before.
        pack();
	}

	@Override
	protected String getDialogTitle() {
		/* ダイアログのタイトル設定*/
        return getResourceString("ui.convert_to_jude_model_dialog.title");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createModel(List targetList) {
		/*テーブルモデルの生成*/
        if("ER Diagram".equals(diagramType)){
        	tablePanel = new ErDiagramConvertModel(targetList);
        }else{
        	tablePanel = new ConvertTableModel(targetList);
        }
	}

	@Override
	protected JPanel createButtonPanel(){
        JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		/* OKボタンの作成 */
        JButton okButton = new JButton(getResourceString("projectview.button.ok.label"));
        // The command strings are what the inherited action handler sees, so they must stay "OK"
        // and "CANCEL".
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        /* キャンセルボタンの作成 */
        JButton cancelButton = new JButton(getResourceString("projectview.button.cancel.label"));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);
        // パネルに貼り付け
        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);

        JPanel panel = new JPanel(new BorderLayout());
        // OK and Cancel keep this order on every platform, and the pair sits at the right edge.
        panel.add(BorderLayout.EAST,okCancelPanel);
        return panel;
	}

	@Override
	protected void configureView() {
	}
}
