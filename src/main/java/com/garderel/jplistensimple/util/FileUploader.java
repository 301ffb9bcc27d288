package com.garderel.jplistensimple.util;

import java.io.File;
import java.util.Map;

/** A multipart upload of a file with fields; the request says where to and how to read the reply. */
public class FileUploader {
    public interface Uploadable {
        File getUploadedFile();
    }

    public abstract static class UploadRequest<U extends Uploadable, R> {
        protected final U mUploadable;

        protected UploadRequest(U uploadable) {
            mUploadable = uploadable;
        }

        protected abstract String buildUploadUrl();

        protected abstract Map<String, String> getParams();

        protected abstract R parseResponse(String body);
    }
}
