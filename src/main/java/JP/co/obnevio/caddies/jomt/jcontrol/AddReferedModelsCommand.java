/*
 * Adds new project-file references to the current model by specializing
 * UpdateReferedModelsCommand. checkReferable extends the parent's checks by refusing a reference
 * to the project itself or to a file already referenced. getProjectFiles supplies no existing
 * files, and setReferTaggedValues appends the new reference as numbered tagged values on the
 * current model.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.ReferModelUtil;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class AddReferedModelsCommand extends UpdateReferedModelsCommand {

    /**
     * 自分自身の参照や、参照済ファイルの重複がないかチェックする
     */
    @Override
    protected boolean checkReferable() {
        if (!super.checkReferable()) {
            return false;
        }

        // Messages are shown only outside command-line mode; the result is false either way.
        boolean refersToSelf = this.isSelfReferring();
        if (refersToSelf) {
            if (! AppContext.isCommandLineMode()) {
                ErrorReporter.showWarning("app", "tell_no_self_refer.message");
            }
            return false;
        }
        // Each requested path is compared as an absolute path, so a relative and an absolute form
        // of the same file count as duplicates; the first duplicate ends the check.
        String[] referedAbsoluteFilePaths = ReferModelUtil.getAllReferedAbsoluteFilePaths();
        for (int i = 0; i < this.referFilePaths.length; i++) {
            String absoluteFilePath = ReferModelUtil.convertRelativeToAbsolute(this.referFilePaths[i]);
            boolean isReferDuplicated = Arrays.asList(referedAbsoluteFilePaths).contains(absoluteFilePath);
            if (isReferDuplicated) {
                if (! AppContext.isCommandLineMode()) {
                    ErrorReporter.showErrorMessage("app", "refer_file_duplicate.message", new Object[] {"\n" + this.referFilePaths[i]});
                }
                return false;
            }
        }
        return true;
    }

    private boolean isSelfReferring() {
        Project project = AppContext.ProjectContext.getCurrentProject();
        // The project path is normalized with convertForAllOsString before the exact string
        // comparison with each converted reference path.
        String absoluteFilePath = JomtUtilities.convertForAllOsString(project.doc.getFilePath());
        for (int i = 0; i < this.referFilePaths.length; i++) {
            if (ReferModelUtil.convertRelativeToAbsolute(this.referFilePaths[i]).equals(absoluteFilePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 追加時は空のコレクションを返す。
     * 
     * @param dirName ディレクトリ名
     * @return 空のコレクション
     */
    @Override
    protected Collection getProjectFiles(String dirName) {
        return new HashSet();
    }

    /**
     * プロジェクトファイル参照情報をタグ付き値としてモデルに落す。
     * 
     * @param fileName ファイル名
     * @param models 参照モデル
     */
    @Override
    protected void setReferTaggedValues(String fileName,
            String models) {
        SimpleModelElement simpleUml = (SimpleModelElement) SimpleUmlUtil
                .getSimpleUml(DefaultModelProvider.getCurrentModel());
        // The current count is also the index of the new entry: with two references at indices 0
        // and 1, num becomes "3" and path, timestamp and models are written under index 2.
        int referFileNumber = ReferModelUtil.getReferFileNumber();
        simpleUml.setTaggedValue("jude.ref_prj.num",
                String.valueOf(referFileNumber + 1));
        simpleUml.setTaggedValue("jude.ref_prj.path." + referFileNumber,
                fileName);
        simpleUml.setTaggedValue("jude.ref_prj.timestamp." + referFileNumber,
                getTimestamp(fileName));
        simpleUml.setTaggedValue("jude.ref_prj.models." + referFileNumber,
                models);
    }

}
