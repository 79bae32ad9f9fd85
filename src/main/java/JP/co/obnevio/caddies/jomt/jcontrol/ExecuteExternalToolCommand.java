/*
 * Runs an external tool named by the command's argument string. The program path is read from the
 * configuration key "<tool>.program" and the arguments from "<tool>.arguments"; inside the
 * arguments, ${current_project} and ${current_diagram} are replaced by the open project's file
 * path and the active diagram's id. On Windows the program path and the substituted values are
 * wrapped in double quotes. The process is started through ProcessExecutor, and its standard
 * output and error are copied line by line into the log. A missing tool name or program key makes
 * execute do nothing, and an IOException shows an error message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseCommand;

public class ExecuteExternalToolCommand extends BaseCommand
{
    private static final Logger logger = LoggerFactory
            .getLogger(ExecuteExternalToolCommand.class);

    /**
     * Set by setArgumentString and used as the prefix of both configuration keys.
     */
    private String toolName;

    private ProcessExecutor executor = new ProcessExecutor();

    @Override
    public void execute()
    {
        if(toolName == null)
        {
            return;
        }
        String path = AppConfig
                .getStringValue(toolName + ".program");
        if(path == null)
        {
            return;
        }
        try
        {
            String os = System.getProperty("os.name");
            String fullPath = "";
            // Windows is detected by the first three characters of the os.name property.
            if(os.substring(0, 3).equals("Win"))
            {
                // Windowsではパスをダブルクォーテーションで囲む。
                fullPath = "\"" + path.trim() + "\"";
            }
            else
            {
                fullPath = path.trim();
            }
            runProcess(fullPath);
        }
        catch(IOException e)
        {
            ErrorReporter.showError("app",
                    "cannot_run_external_tool.message");
        }
    }

    /**
     * Bundles the program path with the parsed arguments. When there are no arguments,
     * ExecutionInfo's arguments field keeps its default.
     */
    private ExecutionInfo createExecutionInfo(String command)
    {
        List args = buildArguments();
        ExecutionInfo info = new ExecutionInfo();
        info.command = command;
        if(args.isEmpty())
        {
            return info;
        }
        info.arguments = buildArguments();
        return info;
    }

    /**
     * コマンドライン引数を組み立てる。 コマンドライン引数内には以下のコード変数が使用できる。 ${current_diagram}
     * 現在アクティブな図のID ${current_project} 現在アクティブなプロジェクトのパス
     *
     * @return コマンドライン引数を保持するリスト
     */
    private List buildArguments()
    {
        String args = AppConfig
                .getStringValue(toolName
                        + ".arguments");
        if(args == null)
        {
            return new ArrayList();
        }
        // A variable is replaced only when its source exists. With no open project, or no diagram
        // in the active view, ${current_project} or ${current_diagram} is passed through
        // literally.
        Project project = ProjectContext.getCurrentProject();
        boolean isActiveProject = false;
        if(project != null)
        {
            isActiveProject = true;
        }
        String os = System.getProperty("os.name");
        String currentProject = "";
        if(project != null)
        {
            if(os.substring(0, 3).equals("Win"))
            {
                currentProject = "\"" + project.doc.getFilePath() + "\"";
            }
            else
            {
                currentProject = project.doc.getFilePath();
            }
        }
        String currentDiagramId = "";
        DiagramView diagramView = WindowContext.getCurrentDiagramView();
        boolean isActiveDiagram = false;
        if(diagramView != null && diagramView.getDiagram() != null)
        {
            isActiveDiagram = true;
            if(os.substring(0, 3).equals("Win"))
            {
                currentDiagramId = "\"" + diagramView.getDiagram().getId() + "\"";
            }
            else
            {
                currentDiagramId = diagramView.getDiagram().getId();
            }
        }
        // Substitution happens after the split, so a project path containing spaces stays one
        // argument. Two spaces in a row yield an empty argument: "-p  ${current_project}" gives
        // "-p", "" and the path.
        String[] params = args.split(" ");
        List list = new ArrayList();
        for(String param : params)
        {
            String p = param.trim();
            if(isActiveProject)
            {
                p = replaceVariable(p, "${current_project}", currentProject);
            }
            if(isActiveDiagram)
            {
                p = replaceVariable(p, "${current_diagram}", currentDiagramId);
            }
            list.add(p);
        }
        return list;
    }

    /**
     * Replaces every occurrence of target, rescanning from the start after each replacement. For
     * example, "a${x}b${x}" with target "${x}" and replacement "P" becomes "aPb${x}" and then
     * "aPbP".
     */
    private String replaceVariable(String source, String target, String replacement)
    {
        String result = source;
        int index = result.indexOf(target);
        while(index != -1)
        {
            String pre = source.substring(0, index);
            String post = source.substring(index + target.length());
            result = pre + replacement + post;
            source = result;
            index = result.indexOf(target);
        }
        return result;
    }

    @Override
    public void setArgumentString(String s)
    {
        // The whole argument string, untrimmed, becomes the tool name.
        toolName = s;
    }

    protected void runProcess(String command) throws IOException
    {
        // The call blocks until the tool closes its standard output, because that stream is
        // drained on the calling thread.
        executor.setCommand(createExecutionInfo(command).toCommandLine());
        Process proc = executor.start();
        // The error stream is read on a thread of its own while standard output is read to its end
        // on the calling thread, so neither pipe fills and stops the tool.
        new Thread(() -> logStream(proc.getErrorStream(), StreamType.ERR)).start();
        logStream(proc.getInputStream(), StreamType.OUT);
    }

    /**
     * Reads the stream until end of input, logging each line at info level for OUT and at error
     * level for ERR. The reader is closed both when reading finishes and after a read failure.
     */
    protected void logStream(InputStream stream, StreamType type)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try
        {
            String line;
            while((line = reader.readLine()) != null)
            {
                switch(type)
                {
                case OUT:
                    logger.info("PROCESS : {}", line);
                    break;
                case ERR:
                    logger.error("PROCESS : {}", line);
                    break;
                default:
                    break;
                }
            }
        }
        catch(IOException ex)
        {
            logger.error(ex.getMessage(), ex);
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch(IOException ex)
            {
                logger.error(ex.getMessage(), ex);
            }
        }
    }
}
