/*
 * Modal picker that walks a TreeNodeSource tree and moves items between a candidate list and a
 * selected list. Selecting a tree node calls valueChanged, which calls populateCandidates;
 * collectItems then walks that node's children, and sublayers too when the box is checked. It
 * keeps the children that pass the matcher and the chosen FileType and are not already selected.
 * The arrow buttons move items between the two SortedListModels. OK checks the count against
 * minCount and maxCount, saves the option settings and the tree path, and hides the dialog.
 * Subclasses supply the option content, the error key and the configuration key prefix.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 多重選択を行うダイアログです。
 */
public abstract class MultiSelectionDialog extends JP.co.obnevio.caddies.jomt.jview.BaseDialog
        implements ActionListener, FocusListener, TreeSelectionListener {

    /**
     * Set by collectItems when heap use crosses 90% of the maximum; populateCandidates resets it
     * before each walk and reads it afterwards to show an error instead of a partial list.
     */
    private boolean aborted = false;

    /**
     * Grows the frame's own insets by gap on every side, writing into the single shared
     * extraInsets object on each call; with gap 2 and a super top of 30, top becomes 32.
     */
    @Override
    public Insets getInsets() {
        Insets insets = super.getInsets();
        extraInsets.top = insets.top + gap;
        extraInsets.bottom = insets.bottom + gap;
        extraInsets.right = insets.right + gap;
        extraInsets.left = insets.left + gap;
        return extraInsets;
    }

    /**
     * ツリーソース
     */
    TreeNodeSource source;

    /**
     * スペース
     */
    protected static final int gap = (int) Math.ceil(1.0 * JomtUtilities2.getIconDefaultScale());

    /**
     * Scaled border padding: with a scale of 1.25, ceil(4 * 1.25) gives 5 pixels.
     */
    private static final int padding = (int) Math.ceil(4 * JomtUtilities2.getIconDefaultScale());

    /**
     * Reused by every getInsets call, so callers get the same instance back each time.
     */
    Insets extraInsets = new Insets(0, 0, 0, 0);

    /**
     * Row where findRowByName starts scanning; each match moves it past the matched row, so each
     * path segment is searched only below the previous one.
     */
    private int searchRow = 0;

    /**
     * 要素のフィルタ・アルゴリズム
     */
    ItemMatcher matcher = new ContainsFilter();

    /**
     * フィルタ用のテキストフィールド
     */
    JTextField filterField;

    /**
     * Filter text used by the last completed population; the Enter handler and focusLost compare
     * against it so unchanged text does not trigger a rescan.
     */
    private String lastFilter = "";

    /**
     * Gets the source in the constructor before being installed in the tree; selectPath calls its
     * loadNode on each node it finds.
     */
    SourceTreeModel treeModel = new SourceTreeModel();

    /**
     * 最小選択件数
     */
    int minCount = 1;

    /**
     * 最大選択件数
     */
    int maxCount = Integer.MAX_VALUE;

    JTree tree;

    JList candidateList;

    /**
     * Holds the matching children of currentNode, leaving out anything already in selectedModel.
     */
    SortedListModel candidateModel;

    JList selectedList;

    /**
     * The chosen items; getSelectedItems returns them and the OK count check reads its size.
     */
    SortedListModel selectedModel;

    /**
     * Entries are FilterItem wrappers, so the combo shows each type's description and getFileType
     * casts back to FilterItem.
     */
    JComboBox fileTypeCombo;

    OptionCheckBox includeSublayersBox;

    /**
     * The protected option boxes stay null unless a subclass creates them; confirmSelection saves
     * only the ones that are non-null.
     */
    protected OptionCheckBox commentDefinitionBox;

    protected OptionCheckBox commentTagBox;

    protected OptionCheckBox collectionBox;

    protected OptionCheckBox unspecifiedAssocBox;

    protected JP.co.obnevio.caddies.jomt.jview.ItemComboBox encodingCombo;

    JButton okButton;

    JButton cancelButton;

    /**
     * Built by createCandidatePanel; createSelectedPanel copies its preferred size into a
     * placeholder, which works only because the candidate panel is built first.
     */
    JPanel filterPanel;
    JLabel filterLabel;

    JLabel fileTypeLabel;

    /**
     * Reset to false whenever the dialog is shown and set to true only by confirmSelection.
     */
    boolean confirmed = false;

    /**
     * Node whose children last filled the candidate list; addSelected walks it again to put
     * removed items back.
     */
    Object currentNode;

    /**
     * コンストラクタ
     * @param frame 親のフレーム
     * @param source ツリーノードソース
     */
    public MultiSelectionDialog(JFrame frame, TreeNodeSource source) {
        // Starts with the source's root as the node to select; source must be non-null here
        // because getRoot is called on it.
        this(frame, source, source.getRoot());
    }

    /**
     * コンストラクタ
     * @param frame 親のフレーム
     * @param source ツリーノードソース
     * @param currentLayer 初期状態で選択するノード
     */
    public MultiSelectionDialog(JFrame frame, TreeNodeSource source, Object currentLayer) {
        super(frame, true);

        getContentPane().setLayout(new BorderLayout(gap, gap));

        // 1. Source Tree
        JPanel sourcePanel = new JPanel(new BorderLayout());
        JScrollPane treeScrollPane = new JScrollPane(tree = new JTree());
        // The root is hidden, so the first visible rows are its children; selectPath skips path
        // element 0 for the same reason.
        tree.setRootVisible(false);
        sourcePanel.add("Center", treeScrollPane);

        // 2. 候補と選択のリスト
        JPanel transferPanel = createTransferPanel();

        // 3. 選択要素の選択
        JPanel mainPanel = new JPanel(new BorderLayout(gap, gap));
        mainPanel.setBorder(new EmptyBorder(padding, padding, padding, padding));

        JPanel comboPanel = new JPanel(new BorderLayout(gap, gap));
        setTitledBorder(comboPanel, getPanelTitle());

        // Initial state comes from the saved configuration key, and confirmSelection writes the
        // box's state back under the same key.
        includeSublayersBox = new OptionCheckBox(
                JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources().getString("ui.dialog.jude_to_java_select_subdirectory_checkbox.label"));
        includeSublayersBox.setSelected(JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.getBoolean(getSublayersKey()));
        includeSublayersBox.addMouseListener(new CheckBoxMouseHandler(this));
        comboPanel.add(includeSublayersBox, BorderLayout.NORTH);

        JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        sp.setBorder(new EmptyBorder(padding, padding, padding, padding));
        comboPanel.add(sp, BorderLayout.CENTER);
        sp.setLeftComponent(sourcePanel);
        sp.setRightComponent(transferPanel);
        double iconDefaultScale = JomtUtilities2.getIconDefaultScale();
        // Width and divider scale together: with a scale of 2 the split pane asks for 1800 pixels
        // wide, keeps its height, and puts the divider at 600.
        sp.setPreferredSize(new Dimension((int) (900 * iconDefaultScale), sp.getPreferredSize().height));
        sp.setDividerLocation((int) (300 * iconDefaultScale));

        mainPanel.add(comboPanel, BorderLayout.CENTER);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // 4. Ok/Cancel ボタン
        JPanel buttonPanel = new JPanel(new BorderLayout(gap, gap));
        buttonPanel.setBorder(new EmptyBorder(padding, padding, padding, padding));
        JPanel buttons = new JPanel(new GridLayout(1, 2, gap, gap));
        buttons.setBorder(new EmptyBorder(padding, 0, 0, 0));
        okButton = new JButton(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources().getString("projectview.button.ok.label"));
        cancelButton = new JButton(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources()
                .getString("projectview.button.cancel.label"));
        // GridLayout with a fixed single row ignores the column count and makes one column per
        // component, so three empty cells push OK and Cancel to the two rightmost slots.
        buttons.add(createPlaceholder(null));
        buttons.add(createPlaceholder(null));
        buttons.add(createPlaceholder(null));
        // The configured platform convention decides whether Cancel or OK comes first.
        if (JP.co.obnevio.caddies.jomt.jsystem.AppContext.isReversedButtonOrder()) {
            buttons.add(cancelButton);
            buttons.add(okButton);
        } else {
            buttons.add(okButton);
            buttons.add(cancelButton);
        }
        buttonPanel.add(buttons, BorderLayout.SOUTH);
        buttonPanel.add(createOptionPanel(), BorderLayout.CENTER);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Listeners are added only after createTransferPanel has built filterField and
        // fileTypeCombo; registering them earlier would dereference null fields.
        tree.addTreeSelectionListener(this);
        filterField.addActionListener(this);
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);
        fileTypeCombo.addActionListener(this);
        this.source = source;
        // The model must receive its source before it is installed, because the tree queries the
        // model as soon as setModel is called.
        treeModel.setSource(source);
        tree.setShowsRootHandles(true);
        tree.setModel(treeModel);

        // Restoring the saved path runs first, so an explicit currentLayer replaces that
        // selection; selectNode clears the selection before selecting the node it finds.
        restoreLastPath();

        if (currentLayer != null) {
            selectNode(currentLayer);
        }
        pack();

    }

    /**
     * Lays out three columns: candidates, arrow buttons and selected items. Weights of 0.495, 0.01
     * and 0.495 split extra width almost evenly between the two lists, and ipadx 100 widens each
     * list's minimum size. The arrow column uses fill NONE so its buttons keep their natural size.
     * The candidate panel must be created first because it sets filterPanel.
     */
    private JPanel createTransferPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        JPanel transferPanel = new JPanel(layout);
        transferPanel.setBorder(new EmptyBorder(0, padding, 0, 0));

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.495;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.ipadx = 100;
        gbc.ipady = 0;
        JPanel p = createCandidatePanel();
        layout.setConstraints(p, gbc);
        transferPanel.add(p);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.01;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.ipadx = 5;
        gbc.ipady = 0;
        p = createArrowPanel();
        layout.setConstraints(p, gbc);
        transferPanel.add(p);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.495;
        gbc.weighty = 1;
        gbc.ipadx = 100;
        gbc.ipady = 0;
        gbc.fill = GridBagConstraints.BOTH;
        p = createSelectedPanel();
        layout.setConstraints(p, gbc);
        transferPanel.add(p);
        return transferPanel;
    }

    private JPanel createSelectedPanel() {
        JPanel selectedPanel = new JPanel(new BorderLayout());
        JLabel selectedLabel = new JLabel(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources()
                .getString("ui.dialog.jude_to_java_select_selected_list.label"));
        selectedModel = createListModel();
        JScrollPane selectedScrollPane = new JScrollPane(selectedList = new JList(selectedModel));
        // Pinning the preferred size to its current value keeps the scroll pane from resizing as
        // items are added or removed.
        selectedScrollPane.setPreferredSize(selectedScrollPane.getPreferredSize());
        selectedList.addMouseListener(new SelectedListMouseHandler(this));
        selectedPanel.add("North", selectedLabel);
        selectedPanel.add("Center", selectedScrollPane);
        // An empty panel the size of the filter row keeps the selected list's bottom edge level
        // with the candidate list.
        selectedPanel.add("South", createPlaceholder(filterPanel));
        return selectedPanel;
    }

    /**
     * Adds four IndexedButtons in one column, top to bottom with indices 3, 2, 0 and 1.
     * actionPerformed maps 3 to add all, 2 to add the selected candidates, 0 to remove the
     * selected items, and 1 to remove all. Each button's name is its index as text.
     */
    private JPanel createArrowPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1, 1, 2));
        int[] indices = {3, 2, 0, 1};
        for (int i = 0; i < indices.length; i++) {
            JButton button = new IndexedButton(indices[i]);
            button.setName(String.valueOf(indices[i]));
            button.addActionListener(this);
            panel.add(button);
        }
        return panel;
    }

    private JPanel createCandidatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(0, padding, 0, 0));
        JLabel candidateLabel = new JLabel(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources()
                .getString("ui.dialog.jude_to_java_select_condidate_list.label"));
        candidateModel = createListModel();
        JScrollPane candidateScrollPane = new JScrollPane(candidateList = new JList(candidateModel));
        candidateScrollPane.setPreferredSize(candidateScrollPane.getPreferredSize());
        candidateList.addMouseListener(new CandidateListMouseHandler(this));
        panel.add("North", candidateLabel);
        panel.add("Center", candidateScrollPane);
        panel.add("South", filterPanel = createFilterPanel());
        return panel;
    }

    /**
     * リストモデルを生成します。
     *
     * @return リストモデル
     */
    protected SortedListModel createListModel() {
        SortedListModel model = new SortedListModel();
        model.setComparator(createComparator());
        return model;
    }

    /**
     * With null the panel keeps its default preferred size; otherwise it copies the given
     * component's size so it can reserve matching space.
     */
    protected JPanel createPlaceholder(JComponent c) {
        JPanel panel = new JPanel();
        if (c != null) {
            panel.setPreferredSize(c.getPreferredSize());
        }
        return panel;
    }

    /**
     * パネルタイトルを取得します。
     *
     * @return タイトル
     */
    protected String getPanelTitle() {
        return JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources()
                .getString("ui.dialog.multi_selection_dialog_multi_selection_panel.title");
    }

    /**
     * Puts the filter label and field into a row. focusLost on the field applies a changed filter
     * when the user leaves it. The file type label and combo are created here so the constructor
     * can register a listener on the combo.
     */
    private JPanel createFilterPanel() {
        JPanel panel = new JPanel(new BorderLayout(gap, gap));
        panel.setBorder(new EmptyBorder(padding, padding, 0, 0));
        JPanel filterPanel = new JPanel(new BorderLayout(gap, gap));
        filterPanel.add(
                filterLabel = new JLabel(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources().getString("ui.text.select_filter.label")),
                BorderLayout.WEST);
        filterPanel.add(filterField = new JTextField(), BorderLayout.CENTER);
        filterField.addMouseListener(new JP.co.obnevio.caddies.jomt.jview.TextFieldMouseHandler());
        filterField.addFocusListener(this);
        panel.add(filterPanel, BorderLayout.NORTH);
        fileTypeLabel = new JLabel(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources().getString("ui.text.select_file_type.label"));
        fileTypeCombo = new JComboBox();
        return panel;
    }

    /**
     * オプションパネルを生成します。
     *
     * @return オプションパネル
     */
    protected JPanel createOptionPanel() {
        // Starts as a one-column grid holding the subclass's content; when createExtraOptionPanel
        // returns a panel, the grid becomes two columns and the extra panel goes on the right.
        JPanel panel = new JPanel();

        setTitledBorder(panel, JP.co.obnevio.caddies.jomt.jsystem.AppContext.getViewResources()
                .getString("ui.dialog.multi_selection_dialog_option_panel.title"));
        panel.setLayout(new GridLayout(1, 1, gap, gap));
        panel.add(createOptionContent());
        JPanel extraPanel = createExtraOptionPanel();
        if (extraPanel != null) {
            panel.setLayout(new GridLayout(1, 2, gap, gap));
            panel.add(extraPanel);
        }
        return panel;
    }

    /**
     * オプションの内容を生成します。
     *
     * @return オプションの内容
     */
    protected abstract JPanel createOptionContent();

    /**
     * 追加の拡張オプションと内容を生成します。
     *
     * @return 拡張オプションパネル
     */
    protected JPanel createExtraOptionPanel() {
        // Returning null keeps the option panel to a single column.
        return null;
    }

    /**
     * タイトルを設定します。
     *
     * @param panel コンポーネント
     * @param titleKey タイトル
     */
    protected void setTitledBorder(JComponent panel, String titleKey) {
        // The string passed in becomes the visible title text as is; getPanelTitle and
        // createOptionPanel already pass resolved resource strings.
        TitledBorder border = BorderFactory.createTitledBorder(
                new CompoundBorder(new LineBorder(Color.black), new LineBorder(Color.white)), titleKey);
        border.setTitlePosition(TitledBorder.TOP);
        panel.setBorder(border);
    }

    /**
     * Builds a label and a combo whose entries come from the configuration string array stored
     * under getKeyPrefix(). Each entry is resolved through the system resources. With a prefix p,
     * the label text uses key "p.label" and the saved choice is read from "p.selected", which
     * confirmSelection writes back.
     */
    protected JPanel createEncodingPanel() {
        JP.co.obnevio.caddies.jomt.jview.RowLayout layout = new JP.co.obnevio.caddies.jomt.jview.RowLayout();
        JPanel encodingPanel = new JPanel(layout);
        encodingPanel.setBorder(new EmptyBorder(0, padding, padding, padding));
        encodingCombo = new JP.co.obnevio.caddies.jomt.jview.ItemComboBox();
        encodingCombo.setEditable(false);
        JLabel encodingLabel = new JLabel(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getSystemResource()
                .getString(getKeyPrefix() + ".label"));
        layout.setConstraints(encodingLabel, 1, 0.5, false);
        encodingPanel.add(encodingLabel);
        String[] encodings = JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.getStringArray(getKeyPrefix());
        for (int i = 0; i < encodings.length; i++) {
            encodingCombo.addItem(JP.co.obnevio.caddies.jomt.jsystem.AppContext.getSystemResource().getString(encodings[i]));
        }
        // Without a saved choice the combo falls back to "UTF-8".
        String e = JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.getStringValue(getKeyPrefix() + ".selected");
        if (e != null) {
            encodingCombo.setSelectedItem(e);
        } else {
            encodingCombo.setSelectedItem("UTF-8");
        }
        layout.setConstraints(encodingCombo, 1, 7.0, false);
        encodingPanel.add(encodingCombo);
        return encodingPanel;
    }

    /**
     * 前回保存されたパスのノードを選択状態にします
     */
    private void restoreLastPath() {
        // Nothing is restored until some earlier confirmation has stored a path.
        String lastPath = JP.co.obnevio.caddies.jomt.jsystem.AppContext.getLastSelectedPath();
        if (lastPath == null) {
            return;
        }
        selectPath(lastPath);
    }

    /**
     * 引数parhに合致したノードを選択状態にします
     * @param path 選択状態にするパス
     */
    private void selectPath(String path) {
        // Splits the saved path on the platform separator; split takes a regex, so a backslash
        // separator must be doubled. Element 0 is the hidden root and is skipped. Middle segments
        // are found and expanded; the last is only selected. For example, "R/A/B" finds and
        // expands A, then finds and selects B. When a segment is not found, the first-level path
        // is collapsed and the selection cleared.
        String separaterPattern = File.separator;
        if (separaterPattern.equals("\\")) {
            separaterPattern = "\\\\";
        }
        String[] lastPathArray = path.split(separaterPattern);
        TreePath root = null;
        for (int i = 1; i < lastPathArray.length; i++) {
            boolean isExpand = true;
            if (i == lastPathArray.length - 1) {
                isExpand = false;
            }
            TreePath tp = findRowByName(lastPathArray[i], isExpand);
            if (i == 1) {
                root = tp;
            }
            if (tp != null) {
                Object o = tp.getLastPathComponent();
                ((SourceTreeModel) tree.getModel()).loadNode(o);
            } else {
                tree.collapsePath(root);
                tree.clearSelection();
            }
        }
    }

    /**
     * 引数name、引数isExpandに合致したノードを選択（および展開）し、
     * そのノードパスを返却します
     * @param name 表示ノードの名前
     * @param isExpand 展開する場合はture、展開しない場合はfalse
     * @return 該当ノードのパス情報
     */
    private TreePath findRowByName(String name, boolean isExpand) {
        // Scans the visible rows from searchRow onward. It removes every separator character from
        // a row's text before comparing, so the text can equal a segment produced by splitting on
        // that separator. On a match it selects the row, expands it if asked, scrolls it into view
        // and moves searchRow past it. It returns null when no row matches.
        for (int i = searchRow; i < tree.getRowCount(); i++) {
            TreePath tp = tree.getPathForRow(i);
            String val = tp.getLastPathComponent().toString();
            String separaterPattern = File.separator;
            if (separaterPattern.equals("\\")) {
                separaterPattern = "\\\\";
            }
            val = val.replaceAll(separaterPattern, "");
            if (val.equals(name)) {
                tree.setSelectionPath(tp);
                if (isExpand) {
                    tree.expandPath(tp);
                }
                tree.scrollPathToVisible(tp);
                searchRow = i + 1;
                return tp;
            }
        }
        return null;
    }

    /**
     * ノードを選択します。
     *
     * @param layer モデルノード
     */
    public void selectNode(Object layer) {
        // Only containers can be selected. findPath builds the chain of nodes from the root to the
        // layer, and that chain becomes the TreePath that is selected and expanded.
        if (!source.isContainer(layer)) {
            return;
        }
        List modelFullPath = new ArrayList();
        if (findPath(modelFullPath, source.getRoot(), layer)) {
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(modelFullPath.toArray()));
            tree.expandPath(tree.getSelectionPath());
        }
    }

    /**
     * Depth-first search that appends node and then tests its container children by identity (==),
     * recursing into each one. On failure it removes node again, so path holds only the current
     * chain. Only descendants of the starting node can match, never the starting node itself. For
     * root → A → B with lastElement B, path ends as [root, A, B].
     */
    boolean findPath(List path, Object node, Object lastElement) {
        path.add(node);
        Iterator it = source.getChildren(node).iterator();
        while (it.hasNext()) {
            Object subNode = it.next();
            if (source.isContainer(subNode)) {
                if (subNode == lastElement) {
                    path.add(lastElement);
                    return true;
                } else if (findPath(path, subNode, lastElement)) {
                    return true;
                }
            }
        }
        path.remove(node);
        return false;
    }

    /**
     * フィルタを設定します。
     *
     * @param type ファイルタイプ
     */
    public void setFileType(FileType type) {
        int count = fileTypeCombo.getItemCount();
        for (int i = 0; i < count; i++) {
            fileTypeCombo.removeItemAt(i);
        }
        // The combo shows the FilterItem's toString, which is the type's description.
        fileTypeCombo.addItem(new FilterItem(type));
    }

    /**
     * 選択中のフィルタを取得します。
     *
     * @return ファイルタイプ
     */
    public FileType getFileType() {
        // An index of -1 means nothing is selected; the null return makes matches apply only the
        // matcher.
        int index = fileTypeCombo.getSelectedIndex();
        if (index < 0) {
            return null;
        }
        return ((FilterItem) fileTypeCombo.getItemAt(index)).getFileType();
    }

    /**
     * 要素のフィルタ・アルゴリズムを設定します。
     *
     * @param im . 指定されたアルゴリズムを設定します
     */
    public void setMatcher(ItemMatcher im) {
        // The new matcher is used from the next population or restore onward; lists that are
        // already filled are not refiltered.
        matcher = im;
    }

    /**
     * 入力されたフィルタの文字列を返します。
     *
     * @return 入力されたフィルタ
     */
    public String getFilterText() {
        return filterField.getText();
    }

    /**
     * Order matters: the items are added to the selected model and selected there first, then
     * removed from the candidate model, whose selection is cleared.
     */
    private void addAndSelect(List toAdd) {
        updateListModel(toAdd, selectedList);
        selectInList(toAdd, selectedList);
        ((SortedListModel) candidateList.getModel()).removeItems(toAdd);
        candidateList.clearSelection();
    }

    /**
     * A single item goes through addItem and several through addItems; each path ends with a
     * refresh so the list redraws.
     */
    private void updateListModel(List toAdd, JList modelList) {
        if (toAdd.size() == 1) {
            addToListModel(toAdd.get(0), modelList);
            return;
        }
        SortedListModel model = (SortedListModel) modelList.getModel();
        model.addItems(toAdd);
        model.refresh();
    }

    private void addToListModel(Object element, JList modelList) {
        SortedListModel model = (SortedListModel) modelList.getModel();
        model.addItem(element);
        model.refresh();
    }

    /**
     * Collects the model indices whose elements are in selected. With none it does nothing. With
     * one it calls setSelectedValue with scrolling on. With several it calls setSelectedIndices,
     * so for matches at 1 and 4 it selects {1, 4}.
     */
    private void selectInList(List selected, JList list) {
        List selectedIndex = new ArrayList();
        SortedListModel model = (SortedListModel) list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (selected.contains(model.getElementAt(i))) {
                selectedIndex.add(Integer.valueOf(i));
            }
        }
        if (selectedIndex.isEmpty()) {
            return;
        }
        if (selectedIndex.size() == 1) {
            list.setSelectedValue(model.getElementAt(((Integer) selectedIndex.get(0)).intValue()), true);
            return;
        }
        int[] indexList = new int[selectedIndex.size()];
        for (int i = 0; i < selectedIndex.size(); i++) {
            indexList[i] = ((Integer) selectedIndex.get(i)).intValue();
        }
        list.setSelectedIndices(indexList);
    }

    /**
     * 選択された要素のリストを返します。
     *
     * @return 選択された要素のリスト
     */
    public List getSelectedItems() {
        return selectedModel.getItems();
    }

    /**
     * OK ボタンを押して選択を確定したかどうかを返します。
     *
     * @return OK ボタンが押されたかどうか。
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Showing resets confirmed and repopulates through valueChanged(null) before the window
     * appears; the null event gets past valueChanged's isShowing guard. Hiding drops the reference
     * to the source.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            confirmed = false;
            valueChanged(null);
        }
        super.setVisible(visible);
        if (!visible) {
            source = null;
        }
    }

    /**
     * ツリーの選択が変更された時の処理です。
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Tree events are ignored while the dialog is not showing, for example the selections made
        // during construction. Direct calls with a null event still go through.
        if (!this.isShowing()) {
            if (e != null) {
                return;
            }
        }
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return;
        }
        // The candidates are rebuilt before currentNode is updated, and both list selections are
        // cleared afterwards.
        Object newNode = path.getLastPathComponent();
        populateCandidates(newNode);
        currentNode = newNode;
        candidateList.clearSelection();
        selectedList.clearSelection();
    }

    /**
     * 引数のノードから「候補となる要素」の集合を設定します。
     *
     * @param node 指定のノード
     */
    void populateCandidates(Object node) {
        // The finally block restores the cursor on every exit, including an abort or an exception.
        // An aborted walk shows the subclass's error, requests garbage collection and returns
        // without refreshing the list or updating lastFilter, so the same filter text can trigger
        // a retry.
        try {
            showWaitCursor();
            Iterator it = source.getChildren(node).iterator();
            FileType currentType = getFileType();
            candidateModel.clearItems();
            String filterValue = getFilterText();
            aborted = false;
            collectItems(it, currentType, filterValue, includeSublayersBox.isSelected());
            if (aborted) {
                JP.co.obnevio.caddies.jomt.jview.ErrorReporter.showMessage("app", getErrorKey());
                System.gc();
                return;
            }
            candidateModel.refresh();
            lastFilter = filterValue;
        } finally {
            restoreCursor();
        }
    }

    /**
     * エラーのキーを取得します。
     *
     * @return エラーのキー
     */
    protected abstract String getErrorKey();

    /**
     * Ends the busy state that showWaitCursor began; the two are paired through
     * populateCandidates' try/finally.
     */
    private void restoreCursor() {
        JP.co.obnevio.caddies.jomt.jsystem.AppContext.WindowContext.endBusy();
        getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void showWaitCursor() {
        JP.co.obnevio.caddies.jomt.jsystem.AppContext.WindowContext.beginBusy();
        getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * ソートのためのコンパレータを返します。 デフォルトでは小文字にした文字列に compareTo をします。
     *
     * @return コンパレータ
     */
    protected Comparator createComparator() {
        // Compares lower-cased text, so "apple" sorts before "Banana"; a plain compareTo would put
        // "Banana" first because 'B' (66) is less than 'a' (97).
        return (o1, o2) -> {
            String id1 = o1.toString().toLowerCase();
            String id2 = o2.toString().toLowerCase();
            return id1.compareTo(id2);
        };
    }

    /**
     * イテレータの要素全てをセットします。 上の方の階層から下まで、すべての要素を集めてリストの中に格納します。
     * メモリ使用量が上限に近づいた場合は中断します。
     *
     * @param it . 再帰的に要素を集めるためのイテレータ
     * @param currentType . フィルタの情報
     * @param filterValue . フィルタの値
     */
    private void collectItems(Iterator it, FileType currentType, String filterValue, boolean includeSublayer) {
        // The memory check runs once per call, that is once per tree level, not once per element.
        // Setting aborted also stops the loops of every enclosing call.
        if (aborted || isMemoryLow(90)) {
            aborted = true;
            return;
        }
        while (!aborted && it.hasNext()) {
            Object child = it.next();
            // Non-containers are always candidates; containers are candidates only when isItem
            // says so. Either way, anything already in the selected list, by equals, is skipped.
            if (!source.isContainer(child)) {
                if (!selectedModel.getItems().contains(child)) {
                    addIfMatching(filterValue, currentType, child);
                }
            } else {
                if (source.isItem(child)) {
                    if (!selectedModel.getItems().contains(child)) {
                        addIfMatching(filterValue, currentType, child);
                    }
                }
                // Containers are descended into only when sublayers are included.
                if (includeSublayer) {
                    collectItems(source.getChildren(child).iterator(), currentType, filterValue, includeSublayer);
                }
            }
        }
    }

    /**
     * Used memory is total minus free. With a 1000 MB maximum and percent 90 the limit is 900 MB,
     * so 950 MB in use returns true. Dividing by 100.0 keeps the ratio a double; integer division
     * would give 0.
     */
    private boolean isMemoryLow(int percent) {
        double maxMemory = Runtime.getRuntime().maxMemory();
        double currentMemory = getUsedMemory();
        if (currentMemory > (maxMemory * (percent / 100.0))) {
            return true;
        }
        return false;
    }

    private double getUsedMemory() {
        return (double) Runtime.getRuntime().totalMemory() - (double) Runtime.getRuntime().freeMemory();
    }

    /**
     * マッチした文字がある要素のみをセットします。
     *
     * @param value . フィルタの値
     * @param type . フィルタの情報
     * @param child . 要素
     */
    protected void addIfMatching(String value, FileType type, Object child) {
        // Adds without refreshing; populateCandidates refreshes once after the whole walk.
        if (matches(value, type, child)) {
            candidateModel.addItem(child);
        }
    }

    /**
     * ボタンなどのイベントを処理します。
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Ignores events while hidden. Enter in the filter field repopulates only if the text
        // differs from lastFilter. A file type change always repopulates.
        if (!isShowing()) {
            return;
        }
        Object src = e.getSource();
        if (src == filterField) {
            if (!getFilterText().equals(lastFilter)) {
                valueChanged(null);
            }
            return;
        }
        if (src == fileTypeCombo) {
            valueChanged(null);
        } else if (src == cancelButton) {
            setVisible(false);
        } else if (src == okButton) {
            // With the default minCount of 1, pressing OK with nothing selected shows the
            // lower-limit message with 1 as its argument.
            int count = selectedModel.getSize();
            if (count < minCount) {
                JP.co.obnevio.caddies.jomt.jview.ErrorReporter.showMessage("app", "tell_lowerlimit_multi_selection.message",
                        new Object[]{Integer.valueOf(minCount)});
            } else if (count > maxCount) {
                JP.co.obnevio.caddies.jomt.jview.ErrorReporter.showMessage("app", "tell_upperlimit_multi_selection.message",
                        new Object[]{Integer.valueOf(maxCount)});
            } else {
                confirmSelection();
            }
        } else {
            // Any remaining source is treated as an arrow button; its index picks the move.
            int index = ((IndexedButton) src).getIndex();
            if (index == 3) {
                addAndSelect(candidateModel.getItems());
            } else if (index == 2) {
                addAndSelect(candidateList.getSelectedValuesList());
            } else if (index == 0) {
                // Removed items go back through addSelected before they leave the selected model.
                // addSelected re-applies the filter and type under currentNode, so items that fail
                // the filter are simply dropped.
                List toRemove = selectedList.getSelectedValuesList();
                if (currentNode != null) {
                    addSelected(toRemove);
                }
                selectedModel.removeItems(toRemove);
            } else if (index == 1) {
                if (currentNode != null) {
                    addSelected(selectedModel.getItems());
                }
                selectedModel.clearItems();
            }
        }
    }

    /**
     * 接頭辞を取得します。
     *
     * @return 接頭辞
     */
    protected abstract String getKeyPrefix();

    /**
     * OK ボタンの処理をします。
     */
    protected void confirmSelection() {
        // Each option that a subclass created is written to the configuration. The encoding is
        // saved under the prefix plus ".selected" and the sublayers flag under its shared key. The
        // dialog is then marked confirmed and hidden, and the tree selection, which survives
        // hiding, is saved as the last path.
        if (commentTagBox != null) {
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.setBoolean("ui.export_src.comment_tag",
                    commentTagBox.isSelected());
        }
        if (commentDefinitionBox != null) {
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.setBoolean("ui.export_src.comment_defnition",
                    commentDefinitionBox.isSelected());
        }

        if (unspecifiedAssocBox != null) {
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.setBoolean(
                    "file.export_java_unspecified_association_end", unspecifiedAssocBox.isSelected());
        }

        if (collectionBox != null) {
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.setBoolean("ui.export_src.export_as_collection",
                    collectionBox.isSelected());
        }

        if (encodingCombo != null) {
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.setString(getKeyPrefix() + ".selected",
                    encodingCombo.getSelectedItem().toString());
        }
        if (includeSublayersBox != null) {
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.AppConfig.setBoolean(getSublayersKey(),
                    includeSublayersBox.isSelected());
        }
        confirmed = true;
        setVisible(false);
        saveLastPath();
    }

    /**
     * The same key seeds the checkbox in the constructor.
     */
    private String getSublayersKey() {
        return "ui.export_src.include_sublayers";
    }

    /**
     * 選択されているノードのパスを保存します
     */
    private void saveLastPath() {
        // Builds the string that selectPath later splits. For the path [R, A, B, C, D] it gives
        // "R" + separator + "A" + separator + "B" + separator + "C" + separator + "D";
        // selectPath skips the hidden root R and searches A, B, C, then D.
        TreePath lastNode = tree.getSelectionPath();
        String lastPath = null;
        if (lastNode != null) {
            Object modelFullPath[] = lastNode.getPath();
            for (int i = 0; i < modelFullPath.length; i++) {
                if (i < 1) {
                    lastPath = modelFullPath[i].toString();
                } else if (i > 0) {
                    lastPath += (File.separator);
                    lastPath += modelFullPath[i].toString();
                } else {
                    lastPath += modelFullPath[i].toString();
                }
            }
            // Only a non-null selection overwrites the stored path.
            JP.co.obnevio.caddies.jomt.jsystem.AppContext.setLastSelectedPath(lastPath);
        }
    }

    /**
     * The matcher and the type must both accept the child; a null type leaves the decision to the
     * matcher alone.
     */
    boolean matches(String value, FileType type, Object child) {
        return matcher.matches(value, type, child) && (type == null || type.accepts(child));
    }

    /**
     * 選択から外した要素のうち条件に合うものを候補のリストに戻します。
     *
     * @param toRemove 要素群
     */
    void addSelected(List toRemove) {
        // Empty input returns early. Otherwise it walks currentNode's children; if anything was
        // put back, it refreshes, selects those items in the candidate list and records the
        // filter. Unlike populateCandidates it changes only the cursor and does not begin a busy
        // state.
        if (toRemove.isEmpty()) {
            return;
        }
        try {
            getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean populated = false;
            FileType type = getFileType();
            String filterValue = getFilterText();
            for (Object child : source.getChildren(currentNode)) {
                populated = collectMatching(toRemove, populated, type, filterValue, child);
            }
            if (populated) {
                candidateModel.refresh();
                selectInList(toRemove, candidateList);
                lastFilter = filterValue;
            }
        } finally {
            getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Only non-container children are compared against toRemove, by equals, and a child is added
     * only if it still matches. Containers are searched only while sublayers are included. The
     * populated flag is passed through each recursive call and returned.
     */
    private boolean collectMatching(List toRemove, boolean populated, FileType type, String filterValue, Object child) {
        if (source.isContainer(child)) {
            if (includeSublayersBox.isSelected()) {
                for (Object nextChild : source.getChildren(child)) {
                    populated = collectMatching(toRemove, populated, type, filterValue, nextChild);
                }
            }
        } else {
            for (Object element : toRemove) {
                if (element.equals(child) && matches(filterValue, type, child)) {
                    candidateModel.addItem(child);
                    populated = true;
                }
            }
        }
        return populated;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape hides the dialog like Cancel, leaving confirmed false.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
        }
    }

    /**
     * Nothing happens on focus gain; the filter is applied only when focus leaves the field.
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Leaving the field applies a changed filter, just as Enter does, while the dialog shows.
        if (isShowing() && !getFilterText().equals(lastFilter)) {
            valueChanged(null);
        }
    }

}
