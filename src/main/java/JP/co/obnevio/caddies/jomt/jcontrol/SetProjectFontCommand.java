/*
 * Applies a chosen font as the project-wide font. Every presentation of every diagram in the
 * project becomes a target. The font name, style, size and three auto flags are written as style
 * entries on the project model, a converted copy is stored on the current project, and the font is
 * pushed to presentations through PresentationStyleUtil. diagramFonts links two hooks:
 * recordDiagramFonts fills it with each diagram's font, and adjustActivityDiagrams reads it to
 * rescale activity diagram grids by the width ratio between that stored font and the new one, so
 * the map must be filled before the rescale runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.FontUtil;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jutil.FontConverter;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * プロジェクト・フォントの設定処理を行う。<p>
 */
public class SetProjectFontCommand extends ProjectFontCommand {
	
	/** ダイアグラムのフォント情報  */
	protected Map diagramFonts = new HashMap();

	/**
	 * フォントの設定に必要とされる UMLプレゼンテーション を取得する。<p>
	 * プロジェクトが所有するすべてのダイアグラムのすべてのプレゼンテーション。<p>
	 */
	@Override
	protected void collectPresentations() {
		// The presentations of each diagram are flattened into one list, in the order getDiagrams
		// returns the diagrams.
		List<UDiagram> diagrams = DefaultModelProvider.getDiagrams(project);
		List list = new ArrayList();
		diagrams.stream().forEach(diagram ->
			list.addAll(diagram.getPresentations())
		);

		// targets is the inherited field the base command works on; a project with no
		// presentations yields a zero-length array rather than null.
		targets = (UPresentation[]) list.toArray(new UPresentation[list.size()]);
	}
	
	/**
	 * プロジェクト・スタイルを保持するモデルを取得する。<p>
	 * プロジェクト・モデル<p>
	 * 
	 * @return プロジェクト・モデル
	 */
	@Override
	protected StyleHolder getProjectModel() {
		return DefaultModelProvider.getCurrentModel();
	}

	/**
	 * プロジェクトに設定できる最大フォントサイズを取得する。<p>
	 * 40 ポイント<p>
	 * 
	 * @return 40
	 */
	@Override
	protected int getMaxFontSize() {
		return 40;
	}

	/**
	 * フォントが変更されたかを判定する。<p>
	 * 現在のプロジェクト・フォントとの比較<p>
	 * 
	 * @return 現在のプロジェクト・フォントと異なれば true
	 */
	@Override
	protected boolean isFontChanged() {
		JFont font = FontUtil.getProjectFont(project);
		// The comparison uses equals against the font stored for the project, so reselecting an
		// identical font reports no change.
		return !selectedFont.equals(font);
	}
	
	/**
	 * プロジェクト・フォントを適用して反映する。<p>
	 */
	@Override
	protected void applyProjectFont() {
		UModel model = DefaultModelProvider.getModel(project);
		// プロジェクト・スタイルをプロジェクト・モデルに設定する
		SimpleModel simple = new SimpleModel(project, model);
		// Style map values are all strings: the size and the three auto flags go through
		// String.valueOf, so size 12 is stored as "12" and a set flag as "true".
		simple.addStyleMap("font.name", selectedFont.getFontName());
		simple.addStyleMap("font.style", selectedFont.getFontStyle());
		simple.addStyleMap("font.size", String.valueOf(selectedFont.getFontSize()));
		simple.addStyleMap("font.name.auto", String.valueOf(fontNameAuto));
		simple.addStyleMap("font.style.auto", String.valueOf(fontStyleAuto));
		simple.addStyleMap("font.size.auto", String.valueOf(fontSizeAuto));
		
		// 現在のプロジェクトにプロジェクト・フォントを設定する
		AppContext.ProjectContext.getCurrentProject().projectFont = FontConverter.convert(selectedFont);
		
		// The font reaches the model's presentations only after the style entries and the
		// project's own font field have been set.
		PresentationStyleUtil.applyFont(model, selectedFont);
	}
	
	/**
	 * フォントに関連した後処理をする。<p>
	 * 現在設定されているフォント情報を記憶する。
	 */
	@Override
	protected void postExecuteFont() {
		// フォント縮尺の処理のためにダイアグラムのフォントを記憶しておく。
		recordDiagramFonts();
	}

	/**
	 * ダイアグラムのフォント情報を保持する。<p>
	 * フォントが調節される前にダイアグラムに設定されているフォントを保持する。<br>
	 * アクティビティ図のグリッドをフォントに合わせて縮尺する際に使用する。<p>
	 */
	private void recordDiagramFonts() {
		List<UDiagram> diagrams = DefaultModelProvider.getDiagrams(project);
		diagrams.stream().forEach(diagram ->{
				// Each put replaces any earlier entry for the same diagram object, so the map
				// holds the font read by the latest call.
				diagramFonts.put(diagram, PresentationStyleUtil.getFont(diagram));
		});
	}

	/**
	 * 現在のプロジェクト・フォントを取得する。<p>
	 * 
	 * @return プロジェクト・フォント
	 */
	@Override
	protected JFont getCurrentFont() {
		return FontUtil.getProjectFont(project);
	}
	
	/**
	 * 既定のプロジェクト・フォントのプロパティ値を取得する。<p>
	 * 
	 * @return 既定のプロジェクト・フォントのプロパティ値
	 */
	@Override
	protected String getDefaultFontKey() {
		return AppContext.getInstance().getProperty("ui.font.default.project");
	}
	
	/**
	* プロジェクトのダイアグラムのプレゼンテーションを必要に応じて調整する。<p>
	* フォント変更に応じてアクティビティ図のグリッドを補正する。<br>
	*
	*/
	@Override
	protected void adjustAfterFontChange() {
		// The base adjustments run first, then the activity diagram grid rescale.
		super.adjustAfterFontChange();
		adjustActivityDiagrams();
	}
	
	/**
	 * アクティビティ図のグリッドを、変更前後のフォントの比率に合わせて縮尺する。<p>
	 * 
	 */
	protected void adjustActivityDiagrams() {
		List<UActivityDiagram> list = DefaultModelProvider.getDiagrams(project).stream()
			.filter(diagram -> diagram instanceof UActivityDiagram)
			.map(diagram -> (UActivityDiagram) diagram)
			.collect(Collectors.toList());
		if(list.isEmpty()) return;
					
		for(UActivityDiagram diagram : list) {
			double baseGrid = 0, current = 0;
			// baseGrid is the width ratio of the letter m between the recorded font and the
			// selected font; the argument order (recorded, then selected) decides which way the
			// ratio scales.
			baseGrid = FontUtil.getWidthRatio(FontConverter.convert((JFont) diagramFonts.get(diagram)),
					FontConverter.convert(selectedFont), "m");
			// A ratio of zero or below skips the diagram and leaves its grid untouched.
			if(baseGrid <= 0) continue;
			
			// The max levels are zero-based, so adding one gives counts; a horizontal max level of
			// 3 gives 4 columns.
			int levelCount = diagram.getVerticalMaxLevel() + 1;
			int columnCount = diagram.getHorizontalMaxLevel() + 1;
			
			// With 4 columns and a ratio of 1.5, the width passed on is 6.0. The true flag goes
			// with the column count from the horizontal level, and false below goes with the level
			// count from the vertical level.
			current = columnCount * baseGrid;
			ActivityDiagramRules.resizeGrid(diagram, current, true);
			
			current = levelCount * baseGrid;
			ActivityDiagramRules.resizeGrid(diagram, current, false);
			// The layout is recomputed once per diagram, after both axes have been resized.
			ActivityDiagramRules.updateLayout(diagram);
		}
	}
}
