/*
 * Uploads the current project to the collaboration web service as a new project. execute refuses
 * projects holding read-only reference data, sets every package's version to 1, and renames the
 * store file and top model after projectName. It then writes the model as UTF-8 XMI into a
 * temporary file and sends that file with projectName and remoteFolder. Failures are never thrown:
 * they are kept in error for the caller to read through getError after execute. The finally block
 * closes the writer, deletes any remaining temporary file and calls finish on every path.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ReferModelUtil;
import JP.co.obnevio.caddies.jomt.jutil.StringConverter;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ClientException;
import unnamed.ProjectException;
import unnamed.ServerException;
import unnamed.Tracer;
import unnamed.XmiWriter;
import unnamed.XmiWriterFactory;

public class AddNewProjectWSCommand extends ExportXMICommand {
    
    private static final Logger logger = LoggerFactory.getLogger(AddNewProjectWSCommand.class);
    
    /** プロジェクト名。 */
    private String projectName = "";

    /** 格納フォルダ名。 */
    private String remoteFolder = "";

    /** エラーオブジェクト。 */
    private Throwable error;
    
    /**
     * Used for the store file name, the top model name and the service call, so it must be set
     * before execute.
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRemoteFolder(String remoteFolder) {
        this.remoteFolder = remoteFolder;
    }

    /**
     * Null after a successful upload, and also after the early returns for a missing project or
     * store, which set nothing.
     */
    public Throwable getError() {
        return error;
    }

    private static final Tracer trace = new Tracer(logger);

    /**
     * プロジェクトを追加する。
     */
    @Override
    public void execute() {
        
        XmiWriter xmiWriter = null;
        File tmp = null;

        try {
            trace.begin("[client]AddNewProjectWSCommand()");

            Project prj = AppContext.ProjectContext.getCurrentProject();
            
            if (prj == null) {
                return;
            }
            
            EntityStore store = prj.doc;
            if (store == null) {
                return;
            }

            // 読み込み専用プロジェクトが含まれている場合はエラーとする
            boolean containsOldVersionReadOnlyData = ReferModelUtil.isOldVersionReadOnlyData(store);
            if (containsOldVersionReadOnlyData) {
                // Both read-only checks store the same message, so a caller cannot tell old from
                // new version data by it.
                error = new Exception("ContainReadOnly");
                return;
            }
            boolean containsNewVersionReadOnlyData = ReferModelUtil.isNewVersionReadOnlyData(store);
            if (containsNewVersionReadOnlyData) {
                error = new Exception("ContainReadOnly");
                return;
            }

            // プロジェクトバージョンの更新
            Collection packages = DefaultModelProvider.getPackages(store.getRoot());
            for (Iterator i = packages.iterator(); i.hasNext(); ) {
                UPackage pkg = (UPackage)i.next();
                pkg.setVersion(1);
            }
            
            // ファイル名の決定
            store.setFileName(projectName + Project.FILE_EXTENTION);
            
            // プロジェクト名の決定
            UPackage model = DefaultModelProvider.getModel(store);
            model.setNameString(projectName);
            
            // 一時ファイル生成
            tmp = File.createTempFile("JUDE-COLLABO-ADD-XMI", "tmp");
                        
            logger.info("save: {}", outputFileName);

            FileOutputStream out = new FileOutputStream(tmp);
            xmiWriter = XmiWriterFactory.create(
                    new OutputStreamWriter(out, "UTF-8"), false);
            try {
                trace.begin("[client]exportXMI()");
                prj.doc.writeXMI(xmiWriter);
                trace.end("[client]exportXMI()");
            } catch (IOException e) {
                error = e;
                return;
            }
            
            // Closed before the file is attached so the upload reads the finished XMI; the finally
            // block closes it again and ignores an IOException there too.
            try {
                xmiWriter.close();
            } catch (IOException ex) {}

            DataHandler handler = new DataHandler(new FileDataSource(tmp));
            trace.end("[client]AddNewProjectWSCommand()");
            try {
                // Each service exception type is stored and ends the command; the temporary file
                // is then removed in finally.
                AppContext.collabService.webService.addProject(
                    StringConverter.convert(projectName),
                    StringConverter.convert(remoteFolder),
                    handler);
            } catch (ProjectException e) {
                error = e;
                return;
            } catch (ServerException e) {
                error = e;
                return;
            } catch (ClientException e) {
                error = e;
                return;
            } catch (RemoteException e) {
                error = e;
                return;
            }

            tmp.delete();
            // Nulled after deletion so the finally block does not delete it a second time.
            tmp = null;

            // ファイル名を初期状態に戻す
            store.setFileName("no_title");
            AppContext.WindowContext.getMainWindow().refresh();
        } catch (Throwable t) {
            error = t;
            return;
        } finally {
            try {
                if (xmiWriter != null) {
                    xmiWriter.close();
                }
            } catch (IOException ex) {}
            xmiWriter = null;
            if (tmp != null) {
                tmp.delete();
            }
            
            // Runs on every exit, including the early returns for a missing project or read-only
            // data.
            super.finish();
        }
    }
}
