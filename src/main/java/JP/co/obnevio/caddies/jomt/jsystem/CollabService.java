/*
 * Uploads a project's XMI to the collaboration service over HTTP and turns the reply's status into
 * the exceptions callers handle. addProject reads the base address, posts the data stream, and
 * maps the status only after the request body has been fully sent.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;

import javax.activation.DataHandler;

import unnamed.ClientException;
import unnamed.ProjectException;
import unnamed.ServerException;

/** The collaboration service, at the address of the preference "collab.service.url". */
public class CollabService {
    public final WebService webService = new WebService();

    /** Its web service: projects are sent as XMI. */
    public static class WebService {
        /** Stores the XMI in data as project name in folder; both are already URL-encoded. */
        public void addProject(String name, String folder, DataHandler data) throws ProjectException, ServerException, ClientException, RemoteException {
            // A JVM system property with the same key takes precedence over the stored preference,
            // so a launch flag can point at another server.
            String base = System.getProperty("collab.service.url", AppContext.getPreferenceStore().getString("collab.service.url"));
            int status;
            try {
                // name and folder are put into the query unchanged, so callers must pass them
                // already encoded.
                HttpURLConnection c = (HttpURLConnection) new URL(base + "/projects?name=" + name + "&folder=" + folder).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream(); InputStream in = data.getInputStream()) {
                    in.transferTo(out);
                }
                // Both streams are closed before this call, which completes the request and reads
                // the reply.
                status = c.getResponseCode();
            } catch (IOException e) {
                // Any I/O failure, whether opening, sending or reading the status, becomes a
                // RemoteException carrying the base address.
                throw new RemoteException(base, e);
            }
            // Status 409 means the name is taken; 5xx, then other 4xx, map to server and client
            // errors; any other status, such as 200 or 302, returns normally.
            if (status == HttpURLConnection.HTTP_CONFLICT) {
                throw new ProjectException("project exists: " + name);
            } else if (status >= 500) {
                throw new ServerException("server error " + status);
            } else if (status >= 400) {
                throw new ClientException("bad request " + status);
            }
        }
    }
}
