/*
 * Resizes frame presentations to the extents reported for the elements they contain. It takes
 * either every frame in the project or the frames selected in the current diagram, as chosen by
 * the argument string. Each frame's new edges are derived from its minimum resize distances and
 * minimum size. They are applied with two ResizeCommand steps run as sub-commands inside one
 * transaction on the project's entity store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import unnamed.BaseCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * フレームのサイズを調整します。選択されたフレームか、すべてのフレー
 * ムを対象とします。<br>
 * フレームが含む図要素の範囲に合わせて大きさ/位置を調整します。
 */
public class AdjustFrameSizeCommand extends BaseCommand {
	/** 引数文字列 */
	private String argument = new String();

	/**
	 * 引数を指定します。
	 * @param argument 引数文字列
	 */
	@Override
	public void setArgumentString( String argument ){
		this.argument = argument;
	}

	/**
	 * すべてのフレームかが指定されたかを調べます。
	 * @return all(ALL)が指定されたかどうか
	 */
	private boolean isAllScope(){
		return argument.startsWith( "all" );
	}

	/**
	 * テキストで指定されているのが、selected（選択されたもの）かどうかを調べます。
	 *
	 * @return selectedが指定されたかどうか
	 */
	private boolean isSelectedScope(){
		return argument.endsWith( "selected" );
	}

	/**
	 * アクションを実行します。<br>
	 * すべてのフレームか、選択されているフレームが対象です。
	 */
	@Override
	public void execute() {
		try{
			// ストアー
			EntityStore doc =
				AppContext.ProjectContext.getCurrentProject().doc;

			// フレームリストを作成
			List frames =collectFrames();
			// An argument that matches neither scope yields no frames, so nothing is done.
			if( frames.isEmpty() ){
				return;
			}

			try{
				// トランザクションスタート
				doc.beginTransaction();

				Iterator it = frames.iterator();
				while( it.hasNext() ){
					IFramePresentation frame = (IFramePresentation) it.next();

					// 含む要素の範囲外の距離を入手
					double rightLength = frame.getMinResizeRightWidth();
					double leftLength = frame.getMinResizeLeftWidth();
					double upLength = frame.getMinResizeUpHeight();
					double downLength = frame.getMinResizeDownHeight();

					// フレームの大きさを含む要素の範囲に合わせる
					double rightX = frame.getMaxX();
					// Example: max x 200, width 100, left length 150 and right length 80 give
					// leftX 50 and width 130. With a minimum width of 160, the missing 30 is split
					// so leftX becomes 35, width 160 and rightResizeX 195. The vertical values
					// follow the same steps with the up and down heights.
					double leftX = rightX - leftLength;
					double width = leftLength + rightLength - frame.getWidth();
					if( frame.getMinWidth() > width ){
						leftX -= ( frame.getMinWidth() - width ) / 2;
						width = frame.getMinWidth();
					}
					double rightResizeX = leftX + width;

					double topY = frame.getMaxY();
					double bottomY = topY - upLength;
					double height =
						upLength + downLength - frame.getHeight();
					if( frame.getMinHeight() > height ){
						bottomY -= ( frame.getMinHeight() - height ) / 2;
						height = frame.getMinHeight();
					}
					double bottomResizeY = bottomY + height;

					ResizeCommand command = new ResizeCommand();
					// Transactions are turned off on the sub-command so both resize steps run
					// inside this command's transaction and commit or abort with it.
					command.setUseTransaction( false );
					command.setPresentation( frame );

					// 左
					double dx = leftX - frame.getMinX();
					double dy = bottomY - frame.getMinY();
					command.setLocation( new Pnt2d( leftX, bottomY ) );
					command.setSize( frame.getWidth() - dx,
								frame.getHeight() - dy );
					command.setMoveVector( new Vec2d( dx, dy ) );
					executeSubCommand( command );

					// 右
					command.setSize( width, height);
					command.setMoveVector( new Vec2d(
							rightResizeX - rightX,
							bottomResizeY - topY) );
					executeSubCommand( command );
				}

				//トランザクション終了
				doc.commitTransaction();
			}catch( BadTransactionException exc ){
				ErrorReporter.showException( exc );
				doc.abortTransaction();
			}catch( Exception exc ){
				doc.abortTransaction();
				throw exc;
			}
		}catch( Exception e ){
			ErrorReporter.showException( e );
		}
	}


	/**
	 * この命令の対象となるフレームを収集します。<br>
	 * すべてのフレーム、または選択されたフレームを収集します。
	 * @return すべてのフレーム、または選択されたフレームを収集して返します。
	 */
	private List collectFrames(){
		List result = new ArrayList();
		// Scans every UDiagram among the store's entities and collects each of its presentations
		// that is a frame.
		if( isAllScope() ){
			ProjectManager pjm = ProjectManager.getInstance();
			List allDiagrams = pjm.getCurrentProject().doc.getAllEntities();
			Iterator it = allDiagrams.iterator();
			while( it.hasNext() ){
				Object obj = it.next();
				if( ( obj != null ) && ( obj instanceof UDiagram ) ){
					UDiagram diagram = (UDiagram) obj;

					Iterator iter = diagram.getPresentations().iterator();
					while( iter.hasNext() ){
						Object pres = iter.next();
						if( pres instanceof IFramePresentation ){
							result.add( pres );
						}
					}
				}
			}
		}else if( isSelectedScope() && ( AppContext.WindowContext != null ) ){
			// The selected scope needs a window context; without one, or when no selected
			// presentation is a frame, the list stays empty.
			List presList = Arrays.asList(AppContext.WindowContext.getCurrentDiagramView()
																	.getSelectedPresentations());

			Iterator it =
				presList.iterator();
			while( it.hasNext() ){
				Object pres = it.next();
				if( pres instanceof IFramePresentation ){
					result.add( pres );
				}
			}
		}
		return result;
	}
}
