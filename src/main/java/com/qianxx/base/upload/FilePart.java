/*
 * Writes one file as a part of a multipart body: the header with part name, file name and content
 * type, then the file bytes copied in 8 KB chunks, then a line break before the next boundary. The
 * caller must pass the same boundary as the rest of the body.
 */
package com.qianxx.base.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// One file of a multipart form
public class FilePart {
    private final File file;
    private final String partName;
    private final String contentType;

    public FilePart(String fileName, File file, String partName, String contentType, String charset) {
        this.file = file;
        this.partName = partName;
        // A null content type falls back to generic binary.
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
    }

    public void writeTo(OutputStream out, String boundary) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + partName + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
        // The file is opened only at write time, so a missing file throws IOException here, and
        // upload passes that on to its callback.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the file, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        out.write("\r\n".getBytes("UTF-8"));
    }
}
