package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipTranslator {

    /** ロガー。 */
    private static final Logger logger = LoggerFactory.getLogger(ZipTranslator.class);

    /**
     * Copies all of is into a new entry named filename; is is left open, and an IOException is
     * logged and thrown on.
     */
    public void addEntry(ZipOutputStream zos, InputStream is, String filename) throws IOException {
        try {
            ZipEntry entry = new ZipEntry(filename);
            zos.putNextEntry(entry);
            int len;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) > 0) {
                zos.write(buf, 0, len);
            }
            zos.closeEntry();
        } catch (IOException ex) {
        	logger.error("error has occurred", ex);
        	throw ex;
        }
    }

    public void readZip(String filename, ZipOutputStream zos) throws IOException {
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        int len = 0;
        // The name resolves relative to this class's package unless it starts with "/".
        try(ZipInputStream zis = new ZipInputStream(this.getClass().getResourceAsStream(filename))){
            while((ze = zis.getNextEntry()) != null){
                // Each source entry object is reused, so its name and metadata carry over into
                // zos; its compressed size goes, as the data is compressed again.
                ze.setCompressedSize(-1);
                zos.putNextEntry(ze);
                while((len = zis.read(buf)) > 0){
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
            }
        } catch (FileNotFoundException ex) {
            logger.error("error has occurred", ex);
            throw ex;
        } catch (IOException ex) {
            logger.error("error has occurred", ex);
            throw ex;
        }
    }
}
