/*
 * OkHttp callback that saves a response body to a file inside the given directory, naming it
 * through NetworkApi.resolveFileName. Bytes are copied in 2048-byte chunks; the absolute path goes
 * to NetworkApi.reportSuccess, and any transport, status or I/O error goes to
 * NetworkApi.reportFailure, both with the helper's outer NetworkApi.
 */
package app.network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloadCallback implements Callback {
    public final String fileName;
    public final String directory;
    public final NetworkApi.ResultCallback callback;
    public final NetworkApi.DownloadHelper helper;

    public FileDownloadCallback(NetworkApi.DownloadHelper helper, NetworkApi.ResultCallback callback, String directory, String fileName) {
        this.helper = helper;
        this.callback = callback;
        this.directory = directory;
        this.fileName = fileName;
    }

    public void onFailure(Request request, IOException e) {
        NetworkApi.reportFailure(this.helper.outer, request, e, this.callback);
    }

    public void onResponse(Response response) {
        InputStream input = null;
        FileOutputStream output = null;
        byte[] buffer = new byte[2048];

        try {
            // The stream is opened before the status check, so finally closes it even when a
            // non-2xx code throws.
            input = response.body().byteStream();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code());
            }
            File dir = new File(this.directory);
            // The mkdirs result is ignored; if the directory still cannot be used, opening the
            // output stream throws and the outer catch reports it.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, NetworkApi.resolveFileName(this.helper.outer, this.fileName));
            output = new FileOutputStream(file);

            int read;
            try {
                do {
                    // At end of stream (-1) the output is flushed and success reported before
                    // returning; finally closes both streams after that report.
                    if ((read = input.read(buffer)) == -1) {
                        output.flush();
                        NetworkApi.reportSuccess(this.helper.outer, file.getAbsolutePath(), this.callback);
                        return;
                    }

                    output.write(buffer, 0, read);
                } while (true);
            } catch (IOException e) {
                NetworkApi.reportFailure(this.helper.outer, response.request(), e, this.callback);
            }
        } catch (IOException e) {
            NetworkApi.reportFailure(this.helper.outer, response.request(), e, this.callback);
            return;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }

        }

    }
}
