/*
 * Accepts files dragged onto a registered component from outside the application. A drop from
 * within the application is completed at once and otherwise ignored. For other drops the files are
 * read in the file-list flavor and scanned in order. The first project file is opened or the first
 * plugin file is installed, and the scan then stops. The drag callbacks do nothing, so no drop is
 * refused while dragging.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDnDMode extends JomtMode implements DropTargetListener {

    private DataFlavor flavor;
    private static final Logger logger = LoggerFactory.getLogger(FileDnDMode.class);

    public FileDnDMode() {
        super();
        flavor = DataFlavor.javaFileListFlavor;
    }

    @Override
    public void dragEnter( DropTargetDragEvent dtde )
    {
        
    }

    @Override
    public void dragOver( DropTargetDragEvent dtde )
    {
        
    }

    @Override
    public void dragExit( DropTargetEvent dte )
    {
        
    }

    @Override
    public void dropActionChanged( DropTargetDragEvent dtde )
    {
        
    }

    @Override
    public void drop( DropTargetDropEvent dtde ) {

        // A local transfer is reported as done with success, and no work is done for it.
        if( dtde.isLocalTransfer() ) {
            dtde.dropComplete( true );
            return;
        }

        List list = null;
        // If the file list cannot be read, the failure is logged and the whole drop is abandoned.
        try {
            list = dropSupport.getFileList( dtde, flavor );
        } catch( UnsupportedFlavorException e ) {
          logger.error( "error has occurred.", e);
            return;
        } catch( IOException e ) {
          logger.error( "error has occurred.", e);
            return;
        }

        Iterator i = list.iterator();
        while( i.hasNext() ) {
            File file = ( File )i.next();

            if( file == null ) continue;
           

            // The project-file check runs before the plugin check, so a file that passes both is
            // opened as a project.
            if( JomtUtilities.isJudeProjectFile( file ) ) {
                dropSupport.openProjectFile( dtde, file );
                break;
            }
            

            PluginManager manager = AppContext.pluginManager;
            // Without a plugin manager, plugin files are skipped and the scan continues.
            if( manager != null && manager.isPluginFile( file ) ) {
                manager.installPluginFile( file );
                break;
            }
        }
    }

    public void registerDropTarget(Component c){
            // Makes c a drop target for copy actions, with this mode as listener. Drops reach drop
            // only after this is called.
            DropTarget dt = new DropTarget(c,DnDConstants.ACTION_COPY,this);
        dt.setActive(true);
    }

}
