/*
 * Describes one file to upload: the file, a display name, content type, charset, field name and an
 * optional ProgressListener set through the chainable setListener. The convenience constructors
 * fill in the file's own name, application/octet-stream and UTF-8.
 */
package app.http;

import java.io.File;

import app.http.listener.ProgressListener;

public class UploadFile {
    private String charset;
    private File file;
    private String name;
    private ProgressListener listener;
    private String fieldName;
    private String contentType;

    /**
     * A null file is rejected and a null fieldName becomes "file"; the other arguments, null
     * included, are stored as given.
     */
    public UploadFile(String name, String contentType, File file, String charset, String fieldName) {
        if (file == null) throw new IllegalArgumentException("file is null");
        if (fieldName == null) fieldName = "file";

        this.file = file;
        this.contentType = contentType;
        this.name = name;
        this.charset = charset;
        setFieldName(fieldName);
    }

    /**
     * file.getName() runs before the null check, so a null file here throws NullPointerException
     * instead of IllegalArgumentException.
     */
    public UploadFile(File file) {
        this(file.getName(), "application/octet-stream", file, "UTF-8", "file");
    }

    public UploadFile(File file, String fieldName) {
        this(file.getName(), "application/octet-stream", file, "UTF-8", fieldName);
    }

    public UploadFile(File file, String fieldName, String contentType) {
        this(file.getName(), contentType, file, "UTF-8", fieldName);
    }

    public String getCharset() {
        return charset;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getContentType() {
        return contentType;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Setters skip the constructor's checks, so setFile(null) or setFieldName(null) is stored as
     * is.
     */
    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public UploadFile setListener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }
}
